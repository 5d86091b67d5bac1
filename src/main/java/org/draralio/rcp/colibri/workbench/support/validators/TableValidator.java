/*
 * Extends the library table validator so each column binding formats error labels through
 * LABELS.format. The three overloads bind a control with a format, with a formatter that decides
 * emptiness, or with neither, each under a plain string label.
 */
package org.draralio.rcp.colibri.workbench.support.validators;

import org.dma.eclipse.swt.input.validation.field.FieldBinding;
import org.dma.eclipse.swt.input.validation.field.FieldError;
import org.dma.eclipse.swt.input.validation.field.FieldLabel;
import org.dma.eclipse.swt.input.validation.table.ColumnBinding;
import org.dma.java.input.FieldFormat;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.nebula.widgets.formattedtext.ITextFormatter;
import org.eclipse.swt.widgets.Control;
import org.draralio.api.language.LABELS;

public abstract class TableValidator<T> extends org.dma.eclipse.swt.input.validation.table.TableValidator<T> {

	public TableValidator(final TableViewer tableViewer) {
		super(tableViewer);
	}

	public ColumnBinding register(final String property, final String label, final Control control, final FieldFormat format) {
		return register(property, new ColumnBinding(new FieldLabel(label), control, format) {
			@Override
			public String formatLabel(final FieldError.ERRORS error, final String message, final String label) {
				return LABELS.format(error, message, label);
			}
		});
	}

	/**
	 * The return type is FieldBinding although a ColumnBinding is built; a column counts as empty
	 * while its formatter reports invalid input.
	 */
	public FieldBinding register(final String property, final String label, final Control control, final ITextFormatter formatter) {
		return register(property, new ColumnBinding(new FieldLabel(label), control) {
			@Override
			public String formatLabel(final FieldError.ERRORS error, final String message, final String label) {
				return LABELS.format(error, message, label);
			}

			@Override
			public boolean isEmpty() {
				return !formatter.isValid();
			}
		});
	}

	/**
	 * Without a format or formatter, only the library's default empty check applies.
	 */
	public ColumnBinding register(final String property, final String label, final Control control) {
		return register(property, new ColumnBinding(new FieldLabel(label), control) {
			@Override
			public String formatLabel(final FieldError.ERRORS error, final String message, final String label) {
				return LABELS.format(error, message, label);
			}
		});
	}
}

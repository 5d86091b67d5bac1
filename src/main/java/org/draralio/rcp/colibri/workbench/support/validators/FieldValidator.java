/*
 * Extends the library field validator so every binding it builds formats error labels through
 * LABELS.format, and adds overloads keyed by FIELDS. String-keyed overloads create bindings of
 * three kinds: with a format, with a formatter that decides emptiness, or with rules only. FIELDS
 * overloads register under the field's name, optionally with an index appended, and choose a kind
 * from the control's type.
 */
package org.draralio.rcp.colibri.workbench.support.validators;

import org.dma.eclipse.swt.input.validation.field.FieldBinding;
import org.dma.eclipse.swt.input.validation.field.FieldError;
import org.dma.eclipse.swt.input.validation.field.FieldLabel;
import org.dma.eclipse.swt.input.validation.field.FieldRules;
import org.dma.java.input.FieldFormat;
import org.eclipse.nebula.widgets.formattedtext.FormattedText;
import org.eclipse.nebula.widgets.formattedtext.ITextFormatter;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.language.LABELS;

public abstract class FieldValidator extends org.dma.eclipse.swt.input.validation.field.FieldValidator {

	/**
	 * The FieldFormat is passed into the binding along with the rules.
	 */
	public FieldBinding register(final String property, final Control label, final Control control, final FieldFormat format, final int rules) {
		return register(property, new FieldBinding(new FieldLabel(label), control, format, new FieldRules(rules)) {
			@Override
			public String formatLabel(final FieldError.ERRORS error, final String message, final String label) {
				return LABELS.format(error, message, label);
			}
		});
	}

	/**
	 * The binding counts as empty whenever the formatter reports invalid input, so incomplete
	 * input fails like missing input.
	 */
	public FieldBinding register(final String property, final Control label, final Control control, final ITextFormatter formatter, final int rules) {
		return register(property, new FieldBinding(new FieldLabel(label), control, new FieldRules(rules)) {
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

	public FieldBinding register(final String property, final Control label, final Control control, final int rules) {
		return register(property, new FieldBinding(new FieldLabel(label), control, new FieldRules(rules)) {
			@Override
			public String formatLabel(final FieldError.ERRORS error, final String message, final String label) {
				return LABELS.format(error, message, label);
			}
		});
	}

	/**
	 * Registers with a null label control.
	 */
	public FieldBinding register(final String property, final Control control, final int rules) {
		return register(property, null, control, rules);
	}

	/**
	 * A FormattedText is registered as its underlying control, with its formatter deciding
	 * emptiness.
	 */
	public FieldBinding register(final FIELDS property, final Control label, final FormattedText formattedText, final int rules) {
		return register(property.name, label, formattedText.getControl(), formattedText.getFormatter(), rules);
	}

	/**
	 * Only Text controls get the field's format; any other control is bound with rules alone.
	 */
	private FieldBinding register(final String property, final Control label, final Control control, final FIELDS format, final int rules) {
		return control instanceof Text ? register(property, label, control, format.format, rules) : register(property, label, control, rules);
	}

	/**
	 * The index is appended to the name, so a field named price with index 2 registers as price2,
	 * the same key getProperty builds.
	 */
	public FieldBinding register(final FIELDS property, final int index, final Control label, final Control control, final FIELDS format, final int rules) {
		return register(property.name + index, label, control, format, rules);
	}

	public FieldBinding register(final FIELDS property, final Control label, final Control control, final FIELDS format, final int rules) {
		return register(property.name, label, control, format, rules);
	}

	/**
	 * The field also serves as its own format source.
	 */
	public FieldBinding register(final FIELDS property, final Control label, final Control control, final int rules) {
		return register(property, label, control, property, rules);
	}

	public FieldBinding getProperty(final FIELDS property, final int index) {
		return getProperty(property.name + index);
	}
}

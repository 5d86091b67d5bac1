/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.swt.input.validation.table;

import org.dma.eclipse.swt.input.validation.field.FieldBinding;
import org.dma.eclipse.swt.input.validation.field.FieldLabel;
import org.dma.eclipse.swt.input.validation.field.FieldRules;
import org.dma.java.input.FieldFormat;
import org.eclipse.swt.widgets.Control;

/**
 * A table column under validation, on its cell editor's control. Columns have no rules: only the
 * format of a non-empty editor text is checked; the rest comes from validateLine.
 */
public class ColumnBinding extends FieldBinding {

	public ColumnBinding(FieldLabel label, Control control, FieldFormat format) {
		super(label, control, format, new FieldRules(0));
	}

	public ColumnBinding(FieldLabel label, Control control) {
		super(label, control, new FieldRules(0));
	}

}

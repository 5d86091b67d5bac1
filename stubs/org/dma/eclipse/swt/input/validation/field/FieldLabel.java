/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.swt.input.validation.field;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * The label of a field: a label control (which shows the field's errors) or a plain text.
 */
public class FieldLabel {

	private final Control control;
	private final String text;

	/** The control may be null (a field without label). */
	public FieldLabel(Control control) {
		this.control = control;
		this.text = null;
	}

	public FieldLabel(String text) {
		this.control = null;
		this.text = text;
	}

	public Control getControl() {
		return control;
	}

	/** The label's text, "" when there is none. */
	public String getText() {
		if (text != null) {
			return text;
		}
		if (control instanceof Label && !control.isDisposed()) {
			return ((Label) control).getText();
		}
		if (control instanceof Button && !control.isDisposed()) {
			return ((Button) control).getText();
		}
		return "";
	}

}

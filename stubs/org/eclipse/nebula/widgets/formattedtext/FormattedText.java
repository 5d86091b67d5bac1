/* Stand-in for the Nebula FormattedText widget (outside code that can't be had here): written from this program's calls. */
package org.eclipse.nebula.widgets.formattedtext;

import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.widgets.Text;

/**
 * Gives a Text a formatter: the edit string is shown while the text has focus, the display string
 * when it loses it, and every edit is parsed into the formatter's value.
 */
public class FormattedText {

	protected Text text;
	protected ITextFormatter formatter;
	protected FocusListener focusListener = new FocusListener() {
		public void focusGained(FocusEvent e) {
			if (formatter != null && formatter.isValid()) {
				show(formatter.getEditString());
			}
		}

		public void focusLost(FocusEvent e) {
			// invalid input stays as typed, so it can be seen and corrected
			if (formatter != null && formatter.isValid()) {
				show(formatter.getDisplayString());
			}
		}
	};

	public FormattedText(Text text) {
		this.text = text;
		text.addFocusListener(focusListener);
	}

	public Text getControl() {
		return text;
	}

	public ITextFormatter getFormatter() {
		return formatter;
	}

	/**
	 * Replaces the formatter; the new one starts from the text already there.
	 */
	public void setFormatter(ITextFormatter formatter) {
		if (this.formatter != null) {
			this.formatter.detach();
			text.removeVerifyListener(this.formatter);
		}
		this.formatter = formatter;
		if (formatter != null) {
			formatter.setText(text);
			formatter.setValue(text.getText());
			text.addVerifyListener(formatter);
			if (formatter.isValid()) {
				show(text.isFocusControl() ? formatter.getEditString() : formatter.getDisplayString());
			}
		}
	}

	/** The formatter's value (the plain text when there is no formatter). */
	public Object getValue() {
		return formatter == null ? text.getText() : formatter.getValue();
	}

	public void setValue(Object value) {
		if (formatter == null) {
			text.setText(value == null ? "" : value.toString());
			return;
		}
		formatter.setValue(value);
		show(text.isFocusControl() ? formatter.getEditString() : formatter.getDisplayString());
	}

	private void show(String string) {
		formatter.setIgnore(true);
		text.setText(string);
		formatter.setIgnore(false);
	}

}

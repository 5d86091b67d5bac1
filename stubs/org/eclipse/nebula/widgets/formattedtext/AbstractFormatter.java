/* Stand-in for the Nebula FormattedText widget (outside code that can't be had here): written from this program's calls. */
package org.eclipse.nebula.widgets.formattedtext;

import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.widgets.Text;

/**
 * Base of the formatters: refuses typed text the subclass does not accept and parses every
 * accepted change into the value.
 */
public abstract class AbstractFormatter implements ITextFormatter {

	protected Text text;
	private boolean ignore = false;
	private boolean valid = false;
	private Object value;

	/** True when the text may be typed (it may still be incomplete). */
	protected abstract boolean accepts(String string);

	/** The value of a complete text, or null when it is not one. */
	protected abstract Object parse(String string);

	/** The value as text, for editing or for display. */
	protected abstract String format(Object value, boolean edit);

	/** The value given to setValue, in the formatter's own type. */
	protected abstract Object convert(Object value);

	public void setText(Text text) {
		this.text = text;
	}

	public void detach() {
		text = null;
	}

	public String getDisplayString() {
		return value == null ? "" : format(value, false);
	}

	public String getEditString() {
		return value == null ? "" : format(value, true);
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value instanceof String ? parse(((String) value).trim()) : convert(value);
		valid = this.value != null;
	}

	public boolean isValid() {
		return valid;
	}

	public boolean isEmpty() {
		return value == null;
	}

	public void setIgnore(boolean ignore) {
		this.ignore = ignore;
	}

	public void verifyText(VerifyEvent e) {
		if (ignore) {
			// the value was set directly: this change only shows it
			ignore = false;
			return;
		}
		final String current = ((Text) e.widget).getText();
		final String next = current.substring(0, e.start) + e.text + current.substring(e.end);
		if (!accepts(next)) {
			e.doit = false;
			return;
		}
		value = next.trim().isEmpty() ? null : parse(next.trim());
		valid = value != null;
	}

}

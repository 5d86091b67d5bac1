/* Stand-in for the Nebula FormattedText widget (outside code that can't be had here): written from this program's calls. */
package org.eclipse.nebula.widgets.formattedtext;

import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.widgets.Text;

/**
 * Formats and parses the text of a Text: it checks each edit as a verify listener and keeps the
 * value parsed from the text.
 */
public interface ITextFormatter extends VerifyListener {

	/** Attaches the formatter to the text it formats. */
	public void setText(Text text);

	/** Detaches the formatter from its text. */
	public void detach();

	/** The value shown while the text is not being edited ("" when there is no value). */
	public String getDisplayString();

	/** The value shown while the text is being edited ("" when there is no value). */
	public String getEditString();

	/** The value parsed from the text, or given to setValue; null when empty or invalid. */
	public Object getValue();

	public void setValue(Object value);

	/** True when the text holds a value of the formatter's type (false when empty). */
	public boolean isValid();

	/** True when there is no value. */
	public boolean isEmpty();

	/** With ignore set, the next change of the text is not parsed (the value was set directly). */
	public void setIgnore(boolean ignore);

}

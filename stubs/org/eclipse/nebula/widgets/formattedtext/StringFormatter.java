/* Stand-in for the Nebula FormattedText widget (outside code that can't be had here): written from this program's calls. */
package org.eclipse.nebula.widgets.formattedtext;

/**
 * Plain text of at most a number of characters (0 = any); its value is the text, trimmed.
 */
public class StringFormatter extends AbstractFormatter {

	private final int size;

	public StringFormatter(int size) {
		this.size = size;
	}

	@Override
	protected boolean accepts(String string) {
		return size == 0 || string.length() <= size;
	}

	@Override
	protected Object parse(String string) {
		return string.isEmpty() ? null : string;
	}

	@Override
	protected String format(Object value, boolean edit) {
		return value.toString();
	}

	@Override
	protected Object convert(Object value) {
		return value == null ? null : value.toString();
	}

}

/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.swt.input.support;

import java.util.regex.Pattern;

import org.dma.java.input.FieldFormat;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.widgets.Text;

/**
 * Keeps a Text matching a pattern made from a field format: strings up to the format size,
 * integers as digits (and the format's special characters). Edits that would break it are refused.
 */
public class RegexMatcher implements VerifyListener {

	private final Text text;
	private final Pattern pattern;

	public RegexMatcher(Text text, FieldFormat format) {
		this.text = text;
		this.pattern = Pattern.compile(regex(format), Pattern.DOTALL);
		text.addVerifyListener(this);
	}

	private static String regex(FieldFormat format) {
		final int size = format.getSize().size;
		final String count = size > 0 ? "{0," + size + "}" : "*";
		switch (format.getType()) {
		case INTEGER:
			final StringBuilder chars = new StringBuilder("\\d");
			for (final char c : format.getSpecialChars()) {
				chars.append(Pattern.quote(String.valueOf(c)));
			}
			return "-?[" + chars + "]" + count;
		default:
			return "." + count;
		}
	}

	public void verifyText(VerifyEvent e) {
		final String current = text.getText();
		final String next = current.substring(0, e.start) + e.text + current.substring(e.end);
		if (!pattern.matcher(next).matches()) {
			e.doit = false;
		}
	}

	public void dispose() {
		if (!text.isDisposed()) {
			text.removeVerifyListener(this);
		}
	}

}

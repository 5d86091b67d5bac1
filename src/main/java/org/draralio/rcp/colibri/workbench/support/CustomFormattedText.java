/*
 * Wraps a Text in a Nebula FormattedText and adds a dispose that detaches the formatter and its
 * listeners.
 */
package org.draralio.rcp.colibri.workbench.support;

import org.eclipse.nebula.widgets.formattedtext.FormattedText;
import org.eclipse.swt.widgets.Text;

public class CustomFormattedText extends FormattedText {

	public CustomFormattedText(Text text) {
		super(text);
	}

	/**
	 * Removes only the listeners this wrapper added and leaves the Text widget itself alive, so
	 * the widget can outlive the formatting.
	 */
	public void dispose() {
		if (formatter != null) {
			formatter.detach();
			text.removeVerifyListener(formatter);
		}
		text.removeFocusListener(focusListener);
	}

}

/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.swt.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * A styled text that calls doUpdate() after every change of its text (to restyle it).
 */
public class CustomStyledText extends StyledText {

	public CustomStyledText(Composite parent, int style) {
		super(parent, style);
		addListener(SWT.Modify, new Listener() {
			public void handleEvent(Event event) {
				doUpdate();
			}
		});
	}

	/** Runs after every change of the text. */
	public void doUpdate() {}

}

/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.swt.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * A text whose font size can be set (the font is disposed with the text).
 */
public class CustomText extends Text {

	private Font font;

	public CustomText(Composite parent, int style) {
		super(parent, style);
		addListener(SWT.Dispose, new Listener() {
			public void handleEvent(Event event) {
				if (font != null) {
					font.dispose();
				}
			}
		});
	}

	@Override
	protected void checkSubclass() {}

	/** Sets the font's height, in points. */
	public void setFontSize(int size) {
		final FontData[] data = getFont().getFontData();
		for (final FontData fontData : data) {
			fontData.setHeight(size);
		}
		final Font old = font;
		setFont(font = new Font(getDisplay(), data));
		if (old != null) {
			old.dispose();
		}
	}

}

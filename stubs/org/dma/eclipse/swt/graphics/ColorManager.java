/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.swt.graphics;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

/**
 * Colours used by the program. SWT colours made from RGB values need neither a display nor
 * disposing.
 */
public class ColorManager {

	public static final Color COLOR_BLACK = new Color(0, 0, 0);
	public static final Color COLOR_WHITE = new Color(255, 255, 255);
	public static final Color COLOR_RED = new Color(255, 0, 0);
	public static final Color COLOR_ORANGE = new Color(255, 128, 0);
	public static final Color COLOR_YELLOW = new Color(255, 255, 0);
	public static final Color COLOR_DARK_GREEN = new Color(0, 128, 0);
	public static final Color COLOR_GRAY = new Color(192, 192, 192);
	public static final Color COLOR_DARK_GRAY = new Color(128, 128, 128);

	/** A system colour, by its SWT.COLOR_* constant. */
	public static Color getColor(int swtColor) {
		return Display.getDefault().getSystemColor(swtColor);
	}

}

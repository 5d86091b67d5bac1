/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.swt.graphics;

import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;

/**
 * Sizes, in pixels, of the system font: average character width and height, and the height of a
 * table item.
 */
public class FontManager {

	public static final int AVERAGE_CHAR_WIDTH;
	public static final int AVERAGE_CHAR_HEIGHT;
	public static final int AVERAGE_ITEM_HEIGHT;

	static {
		final int[] sizes = new int[3];
		final Display display = Display.getDefault();
		// measured on the UI thread (runs at once when already there)
		display.syncExec(new Runnable() {
			public void run() {
				final GC gc = new GC(display);
				try {
					gc.setFont(display.getSystemFont());
					final FontMetrics metrics = gc.getFontMetrics();
					sizes[0] = (int) Math.ceil(metrics.getAverageCharacterWidth());
					sizes[1] = metrics.getHeight();
				} finally {
					gc.dispose();
				}
				final Shell shell = new Shell(display);
				try {
					sizes[2] = new Table(shell, 0).getItemHeight();
				} finally {
					shell.dispose();
				}
			}
		});
		AVERAGE_CHAR_WIDTH = sizes[0];
		AVERAGE_CHAR_HEIGHT = sizes[1];
		AVERAGE_ITEM_HEIGHT = sizes[2];
	}

}

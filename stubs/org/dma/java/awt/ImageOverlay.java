/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.java.awt;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * Writes text over an image: lines of text in a band at the bottom of the image, centred, white
 * with a dark outline so they read on any picture.
 */
public class ImageOverlay {

	private final BufferedImage image;
	private final Graphics2D graphics;

	public ImageOverlay(BufferedImage image, Font font) {
		this.image = image;
		this.graphics = image.createGraphics();
		graphics.setFont(font);
		graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
	}

	/**
	 * Writes one line of text.
	 * @param text the text
	 * @param lines number of lines in the bottom band
	 * @param line this line's position in the band (0 = first)
	 * @param outline outline width in pixels (0 = none)
	 */
	public void writeText(String text, int lines, int line, int outline) {
		FontMetrics metrics = graphics.getFontMetrics();
		int x = (image.getWidth() - metrics.stringWidth(text)) / 2;
		int top = image.getHeight() - lines * metrics.getHeight();
		int y = top + line * metrics.getHeight() + metrics.getAscent();
		graphics.setColor(Color.BLACK);
		for (int dx = -outline; dx <= outline; dx++) {
			for (int dy = -outline; dy <= outline; dy++) {
				if (dx != 0 || dy != 0) graphics.drawString(text, x + dx, y + dy);
			}
		}
		graphics.setColor(Color.WHITE);
		graphics.drawString(text, x, y);
	}

	/** Releases the drawing resources. */
	public void dispose() {
		graphics.dispose();
	}

}

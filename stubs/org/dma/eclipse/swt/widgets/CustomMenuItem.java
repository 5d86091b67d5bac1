/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.swt.widgets;

import java.awt.image.BufferedImage;

import org.dma.eclipse.swt.graphics.ImageManager;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * A menu item whose image may be an AWT image.
 */
public class CustomMenuItem extends MenuItem {

	public CustomMenuItem(Menu parent, int style) {
		super(parent, style);
	}

	@Override
	protected void checkSubclass() {}

	public void setImage(BufferedImage image) {
		setImage(ImageManager.getImage(image));
	}

}

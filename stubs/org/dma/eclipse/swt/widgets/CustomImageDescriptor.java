/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.swt.widgets;

import java.awt.image.BufferedImage;

import org.dma.eclipse.swt.graphics.ImageManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.ImageData;

/**
 * Describes an image made from an AWT image.
 */
public class CustomImageDescriptor extends ImageDescriptor {

	private final BufferedImage image;

	public CustomImageDescriptor(BufferedImage image) {
		this.image = image;
	}

	@Override
	public ImageData getImageData(int zoom) {
		return zoom == 100 ? ImageManager.getImageData(image) : null;
	}

}

/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.jface;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.ImageData;

/**
 * JFace action with a few shortcuts.
 */
public class CustomAction extends Action {

	public CustomAction() {
		super();
	}

	public CustomAction(String text) {
		super(text);
	}

	public void disable() {
		setEnabled(false);
	}

	/** Sets the image from an AWT image. */
	public void setImageDescriptor(BufferedImage image) {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
		final ImageData data = new ImageData(new ByteArrayInputStream(out.toByteArray()));
		setImageDescriptor(ImageDescriptor.createFromImageDataProvider(zoom -> zoom == 100 ? data : null));
	}

}

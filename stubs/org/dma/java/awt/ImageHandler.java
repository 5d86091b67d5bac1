/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.java.awt;

import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.imgscalr.Scalr;

/**
 * An image held as encoded bytes (PNG, JPEG, ...), decoded when first needed.
 */
public class ImageHandler {

	private final byte[] bytes;
	private BufferedImage image;

	public ImageHandler(byte[] bytes) {
		this.bytes = bytes;
	}

	/** The decoded image. */
	private BufferedImage getImage() throws IOException {
		if (image == null) {
			if (bytes == null) throw new IOException("No image");
			image = ImageIO.read(new ByteArrayInputStream(bytes));
			if (image == null) throw new IOException("Unknown image format");
		}
		return image;
	}

	/** A scaled copy of the image (imgscalr), fitted to targetSize as the mode says. */
	public BufferedImage resize(Scalr.Mode mode, int targetSize, BufferedImageOp... ops) throws IOException {
		return Scalr.resize(getImage(), mode, targetSize, ops);
	}

}

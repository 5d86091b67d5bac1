/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.swt.graphics;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Map;
import java.util.WeakHashMap;

import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.widgets.Display;

/**
 * SWT images made from AWT images, encoded bytes or files, kept in REGISTRY, which owns and
 * disposes them (REGISTRY.remove(key) disposes one).
 */
public class ImageManager {

	public static final ImageRegistry REGISTRY = new ImageRegistry(Display.getDefault());

	private static final Map<BufferedImage, String> KEYS = new WeakHashMap<BufferedImage, String>();
	private static int count = 0;

	/**
	 * The registry key of an AWT image: one per image object.
	 */
	public static synchronized String getKey(BufferedImage image) {
		String key = KEYS.get(image);
		if (key == null) {
			KEYS.put(image, key = "awt:" + (++count));
		}
		return key;
	}

	public static Image getImage(BufferedImage image) {
		final String key = getKey(image);
		Image swtImage = REGISTRY.get(key);
		if (swtImage == null) {
			REGISTRY.put(key, swtImage = new Image(Display.getDefault(), getImageData(image)));
		}
		return swtImage;
	}

	/** An image from encoded bytes (png, gif, jpg, bmp, ico); equal bytes share one image. */
	public static Image getImage(byte[] bytes) {
		final String key = "bytes:" + bytes.length + ":" + Arrays.hashCode(bytes);
		Image image = REGISTRY.get(key);
		if (image == null) {
			REGISTRY.put(key, image = new Image(Display.getDefault(), new ByteArrayInputStream(bytes)));
		}
		return image;
	}

	/** An image from a file. */
	public static Image getImage(String path) {
		final String key = "file:" + path;
		Image image = REGISTRY.get(key);
		if (image == null) {
			REGISTRY.put(key, image = new Image(Display.getDefault(), path));
		}
		return image;
	}

	/** The pixels (and transparency) of an AWT image as SWT image data. */
	public static ImageData getImageData(BufferedImage image) {
		final int width = image.getWidth();
		final int height = image.getHeight();
		final ImageData data = new ImageData(width, height, 24, new PaletteData(0xFF0000, 0x00FF00, 0x0000FF));
		final boolean alpha = image.getColorModel().hasAlpha();
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				final int argb = image.getRGB(x, y);
				data.setPixel(x, y, argb & 0xFFFFFF);
				if (alpha) {
					data.setAlpha(x, y, (argb >>> 24) & 0xFF);
				}
			}
		}
		return data;
	}

}

package org.draralio.rcp.pos.workbench.view.groups.artigos;

import java.awt.image.BufferedImage;

import org.dma.eclipse.swt.graphics.ImageManager;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;

/**
 * Registry key of one article's image and the size it was drawn for.
 */
public class ArtigosImageData {

	/*
	 * Atributos
	 */
	private String key;
	
	private Point size;
	
	/*
	 * Constructors
	 */
	
	public ArtigosImageData() {
		// No key and size 0,0, so the first getImage with a real size returns null and forces
		// creation.
		this(null, new Point(0, 0));
	}
	
	public ArtigosImageData(String key, Point size) {
		this.key = key;
		this.size = size;
	}
	
	/*
	 * Estado
	 */
	
	public void dispose() {
		ImageManager.REGISTRY.remove(key);
	}
	
	public Image create(BufferedImage bufferedImage) {
		key = ImageManager.getKey(bufferedImage);
		return ImageManager.getImage(bufferedImage);
	}
	
	public Image getImage(Point size) {
		Image image = ImageManager.REGISTRY.get(key);
		if (size.equals(this.size))
			return image; // Não recriar a mesma imagem no mesmo tamanho
		else {
			// (Re)criar imagem se o parâmetro size for diferente do tamanho atual
			if (image != null)
				dispose(); // Dispose apenas se image já existir
			// The new size is stored before the image is created, so the next call at this size
			// reuses it.
			this.size = size;
			return null;
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		return getClass().getSimpleName() + " [key=" + key + ", size=" + size + "]";
	}
	
}

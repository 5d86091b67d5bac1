/*
 * Article button that draws the article's picture, scaled to the button, with the description and
 * price written over it. It falls back to plain text when there is no picture or rendering fails.
 * ImageData remembers, for each article code, the registry key and the size it last rendered. It
 * lets a redraw at an unchanged size reuse the registered image, and drops that image when the
 * size has changed.
 */
package org.draralio.rcp.pos.workbench.view.groups.artigos;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.util.HashMap;
import java.util.Map;

import org.dma.eclipse.swt.graphics.ImageManager;
import org.dma.java.awt.ImageHandler;
import org.dma.java.awt.ImageOverlay;
import org.dma.java.util.Debug;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.imgscalr.Scalr;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.model.Artigos;
import org.draralio.api.database.model.Artigosprecos;

public class ArtigoImageButton extends ArtigoButton {

	private static final Font TEXT_FONT = new Font("SansSerif", Font.PLAIN, 16);

	/** Per-article cache of the registry key and size of the rendered image. */
	private static class ImageData {

		/**
		 * Keyed by article code and shared by every button. The shown code never removes entries
		 * from it.
		 */
		private static final Map<String, ImageData> DATA_CACHE = new HashMap<String, ImageData>();

		private String key;
		private Point size;

		public static ImageData get(Artigos artigo) {
			ImageData data = DATA_CACHE.get(artigo.getCodigo());
			if(data == null) {
				DATA_CACHE.put(artigo.getCodigo(), data = new ImageData());
			}
			return data;
		}

		/**
		 * Stores the registry key so a later getImage call at the same size can find this image.
		 */
		public Image createImage(BufferedImage bufferedImage) {
			Image image = ImageManager.getImage(bufferedImage);
			key = ImageManager.getKey(bufferedImage);
			return image;
		}

		/** Returns the cached image if the size is unchanged; otherwise drops it and returns null. */
		public Image getImage(Point newSize) {
			// Size starts null, so the first call for an article always returns null and forces a
			// render.
			Image image = ImageManager.REGISTRY.get(key);
			if(newSize.equals(size)) {
				return image;
			}
			size = newSize;
			if(image != null) ImageManager.REGISTRY.remove(key);
			return null;
		}

		@Override
		public String toString() {
			return new StringBuilder()
			.append("key=").append(key).append("; ")
			.append(size)
			.toString();
		}

	}

	private final Artigos artigo;
	private final Artigosprecos preco;
	private final String[] texto = new String[2];

	public Artigos getArtigo() {
		return artigo;
	}

	public Artigosprecos getPreco() {
		return preco;
	}

	/**
	 * Delegates first so the final preco field holds getPrecos(0). texto[0] prefers the second
	 * description when it is non-empty. texto[1] is the unit code followed by the currency symbol
	 * and price, with the price left out when it is zero.
	 */
	public ArtigoImageButton(ArtigosGroup artigosGroup, Artigos artigo) {
		this(artigosGroup, artigo, artigo.getPrecos(0));
		texto[0] = artigo.getDescricao2ToText().isEmpty() ? artigo.getDescricaoToText() : artigo.getDescricao2ToText();
		texto[1] = new StringBuilder().append(preco.getUnidademedida().getCodigo()).append(" ").append(preco.getPrecoiva().signum() == 0 ? "" : ColibriDatabase.getManager().getParametros().getMoeda().getSymbol() + preco.getPrecoivaToText()).toString();
		setToolTipText(artigo.getCodigo());
	}

	private ArtigoImageButton(ArtigosGroup artigosGroup, Artigos artigo, Artigosprecos preco) {
		super(artigosGroup);
		this.artigo = artigo;
		this.preco = preco;
	}

	@Override
	public void setImage() {
		Image image = createImage();
		setImage(image);

		if(image == null) {
			setText(new StringBuilder().append(texto[0]).append("\n").append(texto[1]).toString());
		}
		// Relayouts the parent so the new image or text takes effect.
		getParent().layout(true);
	}

	private Image createImage() {
		if(artigo.hasImagem()) {
			try {
				ImageData data = ImageData.get(artigo);
				Image image = data.getImage(getSize());
				if(image == null) {
					// Example: a 120x80 button with margin 10 gives w=110 and h=70.
					int w = getSize().x - SIZE.margin;
					int h = getSize().y - SIZE.margin;
					BufferedImage scaled;
					// A landscape area fits to height, otherwise to width. With w=110 and h=70,
					// the image is scaled to 70 pixels high.
					if(w > h) {
						scaled = new ImageHandler(artigo.getImagem()).resize(Scalr.Mode.FIT_TO_HEIGHT, h, new BufferedImageOp[0]);
					}
					else {
						scaled = new ImageHandler(artigo.getImagem()).resize(Scalr.Mode.FIT_TO_WIDTH, w, new BufferedImageOp[0]);
					}
					// The canvas is at least w by h, but it grows if the scaled image overflows
					// the other dimension.
					BufferedImage bufferedImage = new BufferedImage(Math.max(w, scaled.getWidth()), Math.max(h, scaled.getHeight()), BufferedImage.TYPE_INT_ARGB);
					Graphics g = bufferedImage.getGraphics();
					// center the scaled image on the canvas
					g.drawImage(scaled, (bufferedImage.getWidth() - scaled.getWidth()) / 2, (bufferedImage.getHeight() - scaled.getHeight()) / 2, null);
					g.dispose();
					scaled.flush();
					ImageOverlay overlay = new ImageOverlay(bufferedImage, TEXT_FONT);
					overlay.writeText(texto[0], 2, 0, 1);
					overlay.writeText(texto[1], 2, 1, 1);
					overlay.dispose();
					// Registers the result so later calls at this size reuse it.
					image = data.createImage(bufferedImage);
					Debug.err("data", data);
				}
				return image;
			}
			catch(Exception e) {
				// Any failure returns null, so setImage shows the text instead.
				e.printStackTrace();
			}
		}
		return null;
	}

}

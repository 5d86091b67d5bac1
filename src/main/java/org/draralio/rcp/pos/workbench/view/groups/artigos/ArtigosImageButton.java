/*
 * Shows one article as a grid button, drawing its picture with the description and price written
 * over it, or just that text when there is no picture. The public constructor takes the article's
 * first price entry and builds the two text lines. setImage, called by the button list with the
 * shared cache, reuses the cached image for this article when the button size is unchanged.
 * Otherwise it scales the stored picture to fit, centres it on a transparent canvas, overlays the
 * text and registers the result.
 */
package org.draralio.rcp.pos.workbench.view.groups.artigos;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.dma.java.awt.ImageHandler;
import org.dma.java.awt.ImageOverlay;
import org.dma.java.util.Debug;
import org.eclipse.swt.graphics.Image;
import org.imgscalr.Scalr;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.model.Artigos;
import org.draralio.api.database.model.Artigosprecos;

public class ArtigosImageButton extends ArtigosButton {

	private static final Font TEXT_FONT = new Font("SansSerif", java.awt.Font.PLAIN, 16);
	
	/*
	 * Atributos
	 */
	
	private final Artigos artigo;
	
	private final Artigosprecos preco;
	
	private final ImageHandler handler;
	
	private final String[] texto = new String[2];
	
	/*
	 * Constructors
	 */
	
	public ArtigosImageButton(ArtigosGroup parent, Artigos artigo) {
		// The first price entry feeds both the text lines and getPreco.
		this(parent, artigo, artigo.getPrecos(0));
		// The secondary description is used when it is not empty.
		texto[0] = artigo.getDescricao2ToText().isEmpty() ? artigo.getDescricaoToText() : artigo.getDescricao2ToText();
		// A zero price leaves out the currency symbol and amount, so only the unit code followed
		// by a space remains.
		texto[1] = preco.getUnidademedida().getCodigo().concat(" ").concat(preco.getPrecoiva().signum() == 0 ? "" : ColibriDatabase.getManager().getParametros().getMoeda().getSymbol().concat(preco.getPrecoivaToText()));
		setToolTipText(artigo.getCodigo());
	}
	
	private ArtigosImageButton(ArtigosGroup parent, Artigos artigo, Artigosprecos preco) {
		super(parent);
		this.artigo = artigo;
		this.preco = preco;
		handler = new ImageHandler(artigo.getImagem());
		getParent().layout(false);
	}
	
	/*
	 * Estado
	 */
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setImage(final ArtigosImageCache cache) {
		Image image = createImage(cache);
		setImage(image);
		// When there is no picture or rendering fails, the two text lines are shown as the button
		// text instead.
		if (image == null)
			setText(texto[0].concat("\n").concat(texto[1]));
	}
	
	private Image createImage(final ArtigosImageCache cache) {
		Debug.out("artigo", artigo);
		if (artigo.hasImagem()) {
			try {
				ArtigosImageData data = cache.get(artigo);
				// Returns the stored image only when the size equals the one from the previous
				// call; otherwise it disposes any stored image, records the new size and returns
				// null, so the picture is rebuilt below.
				Image image = data.getImage(getSize());
				int width = getSize().x - SIZE().margin;
				int height = getSize().y - SIZE().margin;
				if (image == null) {
					// Scales to the shorter side of the area inside the margin; e.g. a 200x120
					// button with margin 10 gives 190x110, so the picture is fit to height 110.
					BufferedImage resized = width > height ? handler.resize(Scalr.Mode.FIT_TO_HEIGHT, height) : handler.resize(Scalr.Mode.FIT_TO_WIDTH, width);
					// The canvas is at least the target area but grows if the scaled picture
					// overshoots it, such as a very wide picture fit to the height.
					BufferedImage canvas = new BufferedImage(Math.max(width, resized.getWidth()), Math.max(height, resized.getHeight()), BufferedImage.TYPE_INT_ARGB);
					Graphics graphics = canvas.getGraphics();
					// Centres the picture; the rest of the ARGB canvas stays transparent.
					graphics.drawImage(resized, (canvas.getWidth() - resized.getWidth()) / 2, (canvas.getHeight() - resized.getHeight()) / 2, null);
					graphics.dispose();
					resized.flush();
					ImageOverlay overlay = new ImageOverlay(canvas, TEXT_FONT);
					overlay.writeText(texto[0], 2, 0, 1);
					overlay.writeText(texto[1], 2, 1, 1);
					overlay.dispose();
					// create stores the registry key in the cache entry, so a later call at the
					// same size returns this image.
					image = data.create(canvas);
					Debug.err("data", data);
				}
				return image;
			} catch(Exception ex) {
				ex.printStackTrace();
				// Any failure while loading or drawing yields null, so the caller falls back to
				// text.
				return null;
			}
		} else
			return null;
	}
	
	/**
	 * Devolver result {@link Artigos}
	 */
	public Artigos getArtigo() {
		return artigo;
	}
	
	/**
	 * Devolver result {@link Artigosprecos}
	 */
	public Artigosprecos getPreco() {
		return preco;
	}

}

/*
 * Caches rendered article images by article code for every button of a list. Clearing disposes
 * each entry's registered image before emptying the map.
 */
package org.draralio.rcp.pos.workbench.view.groups.artigos;

import java.util.HashMap;

import org.draralio.api.database.model.Artigos;

public class ArtigosImageCache extends HashMap<String, ArtigosImageData> {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void clear() {
		for (ArtigosImageData resource : values())
			resource.dispose();
		super.clear();
	}
	
	/**
	 * @return {@link ArtigosImageData} existente ou nova, nunca null
	 */
	public ArtigosImageData get(Artigos artigo) {
		// A missing code gets an empty entry that is stored right away, so the first button to use
		// it builds the image.
		ArtigosImageData data = get(artigo.getCodigo());
		if (data == null)
			put(artigo.getCodigo(), data = new ArtigosImageData());
		return data;
	}
	
}

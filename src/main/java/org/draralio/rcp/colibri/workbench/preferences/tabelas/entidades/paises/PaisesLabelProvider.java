/*
 * Supplies table cell text and images for countries. Text for every column comes from the shared
 * table layout, while only column 0 shows an image, loaded from the icon path Colibri.ICONS gives
 * for the country.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.entidades.paises;

import org.dma.eclipse.swt.graphics.ImageManager;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.draralio.api.Colibri;
import org.draralio.api.database.mapper.TableLayout;
import org.draralio.api.database.model.Paises;

public class PaisesLabelProvider extends LabelProvider implements ITableLabelProvider {

	// Model information
	private final TableLayout tableLayout;

	public PaisesLabelProvider(TableLayout tableLayout) {

		this.tableLayout = tableLayout;
	}

	@Override
	public String getColumnText(Object element, int columnIndex) {

		return tableLayout.getColumnText(element, columnIndex);
	}

	@Override
	public Image getColumnImage(Object element, int columnIndex) {

		// The cast assumes every element in the viewer is a Paises.
		Paises pais = (Paises) element;

		switch (columnIndex) {

			case 0:
				return ImageManager.getImage(Colibri.ICONS.getPath(pais));

			default:
				return null;
		}
	}
}

/*
 * Renders table cells by handing each element and column index to the shared TableLayout, which
 * decides the text. No cell gets an image, because getColumnImage always returns null.
 */
package org.draralio.rcp.colibri.workbench.views.artigos.ficheiro.registo.tabs.existencias;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.draralio.api.database.mapper.TableLayout;

public class ArtigosRegistoTab10LabelProvider extends LabelProvider implements ITableLabelProvider{
	//- CLASS ATTRIBUTES
	private final TableLayout tableLayout;
	//- CONSTRUCTOR 
	public ArtigosRegistoTab10LabelProvider(TableLayout tableLayout) {
		this.tableLayout = tableLayout;
	}
	//- get COLUMN TEXT
	@Override
	public String getColumnText(Object element, int columnIndex) {
		// The layout is the same one the table was built with, so column indexes line up with its
		// columns.
		return tableLayout.getColumnText(element,columnIndex);
	}
	//- get COLUMN IMAGE
	@Override
	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}
}

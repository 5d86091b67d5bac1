/*
 * Supplies each table cell's text by delegating to the TableLayout given at construction, which
 * maps an element and column index to the text. No column shows an image, because getColumnImage
 * returns null.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.ficheiro;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;
import org.draralio.api.database.mapper.TableLayout;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.CustomLabelProvider;

public class EntidadesFicheiroLabelProvider extends CustomLabelProvider implements ITableLabelProvider{

	private final TableLayout tableLayout;
	
	public EntidadesFicheiroLabelProvider(TableLayout tableLayout) {
		this.tableLayout = tableLayout;
	}

	@Override public String getColumnText(Object element, int columnIndex) {
		return tableLayout.getColumnText(element, columnIndex);
	}

	@Override public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}
}

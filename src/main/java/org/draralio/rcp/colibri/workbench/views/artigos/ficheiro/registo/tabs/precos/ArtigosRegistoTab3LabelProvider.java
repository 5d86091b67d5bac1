/*
 * Gives the price table its cell text by asking the table layout for each column, and gives no
 * images.
 */
package org.draralio.rcp.colibri.workbench.views.artigos.ficheiro.registo.tabs.precos;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.draralio.api.database.mapper.TableLayout;

public class ArtigosRegistoTab3LabelProvider extends LabelProvider implements ITableLabelProvider {

	private final TableLayout tableLayout;

	public ArtigosRegistoTab3LabelProvider(TableLayout tableLayout) {
		this.tableLayout = tableLayout;
	}

	public String getColumnText(Object element, int columnIndex) {
		// The column index maps straight to the layout's columns, in the order the layout was
		// built.
		return tableLayout.getColumnText(element, columnIndex);
	}

	public Image getColumnImage(Object element, int columnIndex) {
		// Always null, so no cell shows an icon.
		return null;
	}

}

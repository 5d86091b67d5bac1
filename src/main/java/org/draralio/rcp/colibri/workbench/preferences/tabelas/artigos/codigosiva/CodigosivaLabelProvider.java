/*
 * Gives each table cell its text by passing the element and column index to the TableLayout
 * received at construction.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.codigosiva;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;
import org.draralio.api.database.mapper.TableLayout;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.CustomLabelProvider;

public class CodigosivaLabelProvider extends CustomLabelProvider implements ITableLabelProvider {

	private final TableLayout tableLayout;

	public CodigosivaLabelProvider(TableLayout tableLayout) {
		this.tableLayout = tableLayout;
	}

	public String getColumnText(Object element, int columnIndex) {
		return tableLayout.getColumnText(element, columnIndex);
	}

	public Image getColumnImage(Object element, int columnIndex) {
		// Returning null leaves every cell without an icon, so rows show text only.
		return null;
	}

}

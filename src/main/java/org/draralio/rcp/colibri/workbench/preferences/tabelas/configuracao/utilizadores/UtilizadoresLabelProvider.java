/*
 * Fills the users table's cells by handing each element and column index to the shared
 * TableLayout, and shows no column images.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.utilizadores;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;
import org.draralio.api.database.mapper.TableLayout;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.CustomLabelProvider;

public class UtilizadoresLabelProvider extends CustomLabelProvider implements ITableLabelProvider {

	private final TableLayout tableLayout;
	public UtilizadoresLabelProvider(final TableLayout tableLayout) {
		this.tableLayout = tableLayout;
	}
		
	public Image getColumnImage(Object element, int columnIndex) {

		return null;
	}

	public String getColumnText(Object element, int columnIndex) {

		// Text comes from the same layout instance that the preference gives the container, so the
		// cell text follows that layout's columns.
		return tableLayout.getColumnText(element, columnIndex);
	}

}

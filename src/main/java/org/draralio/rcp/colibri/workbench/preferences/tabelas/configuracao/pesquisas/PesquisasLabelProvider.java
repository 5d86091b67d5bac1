/*
 * Supplies cell text for the Pesquisas table by handing each element and column index to the
 * shared TableLayout; no cell ever gets an image.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.pesquisas;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.draralio.api.database.mapper.TableLayout;

public class PesquisasLabelProvider extends LabelProvider implements
		ITableLabelProvider {

	private final TableLayout tableLayout;

	public PesquisasLabelProvider(TableLayout tableLayout) {
		this.tableLayout = tableLayout;
	}

	public String getColumnText(Object element, int columnIndex) {
		// The column index is passed through unchanged, so column order is whatever the layout
		// defines.
		return tableLayout.getColumnText(element, columnIndex);
	}

	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}
}

/*
 * Supplies the table viewer's cell texts by handing each column request to the TableLayout it was
 * given, and shows no images because getColumnImage returns null.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.layouts;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.draralio.api.database.mapper.TableLayout;

public class LayoutsLabelProvider extends LabelProvider implements
		ITableLabelProvider {

	private final TableLayout tableLayout;

	public LayoutsLabelProvider(TableLayout tableLayout) {
		this.tableLayout = tableLayout;
	}

	@Override
	public String getColumnText(Object element, int columnIndex) {
		return tableLayout.getColumnText(element, columnIndex);
	}

	@Override
	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}
}

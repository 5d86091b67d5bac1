/*
 * Fills the cells of a table viewer by passing each element and column index to the table layout
 * given at construction, so the layout alone decides the text of every column.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.empresa.viaturas;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;
import org.draralio.api.database.mapper.TableLayout;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.CustomLabelProvider;

public class ViaturasLabelProvider extends CustomLabelProvider implements ITableLabelProvider {

	private final TableLayout tableLayout;

	public ViaturasLabelProvider(TableLayout tableLayout) {
		this.tableLayout = tableLayout;
	}

	@Override
	public String getColumnText(Object element, int columnIndex) {
		return tableLayout.getColumnText(element, columnIndex);
	}

	@Override
	public Image getColumnImage(Object element, int columnIndex) {
		// Returning null leaves every column without an icon, so the table shows text only.
		return null;
	}
}

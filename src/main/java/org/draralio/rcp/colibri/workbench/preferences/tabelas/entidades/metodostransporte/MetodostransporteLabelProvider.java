/*
 * Supplies table cell text by passing each element and column index to the table layout; no cell
 * shows an image, because getColumnImage always returns null.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.entidades.metodostransporte;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.draralio.api.database.mapper.TableLayout;

public class MetodostransporteLabelProvider extends LabelProvider implements ITableLabelProvider {

	private final TableLayout tableLayout;

	public MetodostransporteLabelProvider(TableLayout tableLayout) {
		this.tableLayout = tableLayout;
	}

	public String getColumnText(Object element, int columnIndex) {
		return tableLayout.getColumnText(element, columnIndex);
	}

	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}
}

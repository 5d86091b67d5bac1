/*
 * Fills each table cell with text by delegating to the TableLayout given at construction, which
 * maps an element and a column index to a string. No column shows an image.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.familias;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.draralio.api.database.mapper.TableLayout;

public class FamiliasLabelProvider extends LabelProvider implements ITableLabelProvider {

	private final TableLayout tableLayout;

	public FamiliasLabelProvider(TableLayout tableLayout) {
		this.tableLayout = tableLayout;
	}

	public String getColumnText(Object element, int columnIndex) {
		return tableLayout.getColumnText(element, columnIndex);
	}

	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}
}

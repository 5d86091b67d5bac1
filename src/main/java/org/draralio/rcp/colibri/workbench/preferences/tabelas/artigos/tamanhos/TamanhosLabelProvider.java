/*
 * Supplies the table viewer's cell text by passing each element and column index to the table
 * layout; no column shows an image, since getColumnImage returns null.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.tamanhos;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.draralio.api.database.mapper.TableLayout;

public class TamanhosLabelProvider extends LabelProvider implements ITableLabelProvider {
	private final TableLayout tableLayout;
	
	public TamanhosLabelProvider(TableLayout tableLayout) {
		this.tableLayout = tableLayout;
	}

	public String getColumnText(Object element, int columnIndex) {
		return tableLayout.getColumnText(element, columnIndex);
	}

	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}
	
}

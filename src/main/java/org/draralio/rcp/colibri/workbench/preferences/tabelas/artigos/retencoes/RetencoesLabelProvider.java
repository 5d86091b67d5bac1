/*
 * Gets the text of each table cell by passing the element and column index to the TableLayout it
 * was given. No column shows an image, because getColumnImage returns null.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.retencoes;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.draralio.api.database.mapper.TableLayout;

public class RetencoesLabelProvider extends LabelProvider implements ITableLabelProvider {
	
	private final TableLayout tableLayout;

	public RetencoesLabelProvider(TableLayout tableLayout) {
		this.tableLayout = tableLayout;
	}

	public String getColumnText(Object element, int columnIndex) {
		return tableLayout.getColumnText(element, columnIndex); 
	}
		
	public Image getColumnImage(Object element, int columnIndex) {
		return null; 
	}
}

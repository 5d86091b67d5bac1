/*
 * Gives the bank-accounts TableViewer its cell text by passing each element and column index
 * straight to the TableLayout supplied at construction.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.bancos.contasbancarias;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.draralio.api.database.mapper.TableLayout;

public class ContasbancariasLabelProvider extends LabelProvider implements ITableLabelProvider {
	
	private final TableLayout tableLayout;
	
	public ContasbancariasLabelProvider(TableLayout tableLayout) {
		this.tableLayout = tableLayout;
	}
	
	public String getColumnText(Object element, int columnIndex) {
		return tableLayout.getColumnText(element, columnIndex);		
	}
	
	/**
	 * Columns are text-only; returning null leaves every cell without an image.
	 */
	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

}

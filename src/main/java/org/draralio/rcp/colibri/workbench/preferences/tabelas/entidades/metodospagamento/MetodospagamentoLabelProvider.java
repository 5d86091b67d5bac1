/*
 * Fills the cells of a table viewer by passing each element and column index to the table layout
 * it was given.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.entidades.metodospagamento;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.draralio.api.database.mapper.TableLayout;

public class MetodospagamentoLabelProvider extends LabelProvider implements ITableLabelProvider
{
	private final TableLayout tableLayout;
	
	public MetodospagamentoLabelProvider(TableLayout tableLayout)
	{
		this.tableLayout = tableLayout; 
	}

	public String getColumnText(Object element, int columnIndex)
	{
		return tableLayout.getColumnText(element, columnIndex);
	}

	public Image getColumnImage(Object element, int columnIndex)
	{
		// Returning null means no column shows an icon.
		return null;
	}
}

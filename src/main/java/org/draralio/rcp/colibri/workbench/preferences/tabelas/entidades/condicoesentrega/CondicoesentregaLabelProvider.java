/*
 * Supplies the cell text for a JFace table viewer by handing each element and column index to the
 * TableLayout it is given, and shows no images.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.entidades.condicoesentrega;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.draralio.api.database.mapper.TableLayout;

public class CondicoesentregaLabelProvider extends LabelProvider implements ITableLabelProvider 
{
	private final TableLayout tableLayout;
	
	public CondicoesentregaLabelProvider(TableLayout tableLayout) 
	{
		this.tableLayout = tableLayout;
	}

	@Override
	public String getColumnText(Object element, int columnIndex)
	{
		return tableLayout.getColumnText(element, columnIndex);
	}

	@Override
	public Image getColumnImage(Object element, int columnIndex)
	{
		// Returning null leaves every column without an icon.
		return null;
	}

}

/*
 * Supplies cell text for the series table by delegating to the shared table layout with the column
 * index. No cell has an image, since getColumnImage always returns null.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.documentos.shell.tabs.series;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;
import org.draralio.api.database.mapper.TableLayout;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.CustomLabelProvider;

/**
 * Documentos (Shell Tabs 5) - DocumentostiposTab5LabelProvider
 */

public class DocumentostiposTab5LabelProvider extends CustomLabelProvider implements ITableLabelProvider
{	
	private final TableLayout  tableLayout;
	
	public DocumentostiposTab5LabelProvider(TableLayout tableLayout)
	{
		this.tableLayout = tableLayout; 
	}
	
	public String getColumnText(Object element, int columnIndex)
	{
		return tableLayout.getColumnText(element, columnIndex);
	}

	public Image getColumnImage(Object element, int columnIndex)
	{
		return null;
	}
}

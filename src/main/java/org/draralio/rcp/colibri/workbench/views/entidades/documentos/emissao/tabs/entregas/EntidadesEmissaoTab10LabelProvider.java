package org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.tabs.entregas;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.draralio.api.database.mapper.TableLayout;

/**
 * Label provider para a tabela de entregas.
 * 
 */
public class EntidadesEmissaoTab10LabelProvider extends LabelProvider implements ITableLabelProvider
{
	// Informação sobre a Tabela usada pelo Label Provider
	private final TableLayout tableLayout;

	/**
	 * Label provider para a tabela de entregas.
	 * 
	 * @param tableLayout
	 *            Informação sobre a tabela que está a ser usada
	 */
	public EntidadesEmissaoTab10LabelProvider(TableLayout tableLayout)
	{
		this.tableLayout = tableLayout;
	}

	public String getColumnText(Object element, int columnIndex)
	{
		// All cell text comes from tableLayout, so column order and formatting follow the layout
		// of the entregas table.
		return tableLayout.getColumnText(element, columnIndex);
	}

	public Image getColumnImage(Object element, int columnIndex)
	{
		// No column shows an image.
		return null;
	}
}

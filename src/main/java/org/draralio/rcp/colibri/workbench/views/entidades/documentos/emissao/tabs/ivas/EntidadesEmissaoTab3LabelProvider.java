/*
 * Turns each row into cell text by passing the row and column index to the shared table layout.
 * getColumnImage returns null, so cells show no image.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.tabs.ivas;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.draralio.api.database.mapper.TableLayout;

public class EntidadesEmissaoTab3LabelProvider extends LabelProvider implements ITableLabelProvider
{
	private final TableLayout tableLayout;
	public EntidadesEmissaoTab3LabelProvider( TableLayout tableLayout )
	{
		this.tableLayout = tableLayout;
	}
	
	@Override
	public String getColumnText( Object element, int columnIndex )
	{
		return tableLayout.getColumnText( element, columnIndex );
	}
	
	@Override
	public Image getColumnImage( Object element, int columnIndex )
	{
		return null;
	}
}

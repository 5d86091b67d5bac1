package org.draralio.rcp.colibri.workbench.preferences.tabelas.entidades.tiposmorada;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.draralio.api.database.mapper.TableLayout;

/**
 * Classe <i>fornecedor do rótulo</i> da tabela <code>tiposmorada</code>.
 * <p>
 * 
 * 
 */
public class TiposmoradaLabelProvider extends LabelProvider implements ITableLabelProvider
{

	/**
	 * Constructor.
	 * <p>
	 * 
	 */
	public TiposmoradaLabelProvider( TableLayout tableLayout )  
	{
		this.tableLayout = tableLayout;
	}

	/**
	 * Layout da tabela com que está associado o <i>provider</i>.
	 */
	private final TableLayout tableLayout;

	/**
	 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText
	 */
	public String getColumnText( Object element, int columnIndex )
	{
		// Column text comes from the table layout, so the columns and their order follow that
		// layout.
		return tableLayout.getColumnText( element, columnIndex );
	}

	/**
	 * @return null
	 */
	public Image getColumnImage( Object element, int columnIndex ) 
	{
		// No column shows an image.
		return null;
	}
	
}

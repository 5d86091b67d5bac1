package org.draralio.rcp.colibri.workbench.preferences.tabelas.bancos.moedas.shell.tabs.cambios;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.draralio.api.database.mapper.TableLayout;

/**
 * 
 * Implements a label provider for column-based tables
 *
 */
public class MoedasTab2LabelProvider extends LabelProvider implements ITableLabelProvider  {

	/**
	 * Decides the text of each column, and is shared with the table container.
	 */
	private final TableLayout tableLayout;
	/**
	 * Create a label provider for this tableLayout 
	 * @param tableLayout
	 */
	public MoedasTab2LabelProvider(TableLayout tableLayout) {
		this.tableLayout = tableLayout;
	}
	/**
	 * Returns the text for a TableItem for the object <code>element</code> and the column <code>columnIndex</code> 
	 */
	public String getColumnText(Object element, int columnIndex) {
    	// columnIndex must follow the column order produced by createTableColumns on the same
    	// layout.
    	return tableLayout.getColumnText(element, columnIndex);
    }
    /**
	 * Returns the image for a TableItem for the object <code>element</code> and the column <code>columnIndex</code> 
	 */
	public Image getColumnImage(Object element, int columnIndex) {
        // No column shows an image.
        return null;
    } 
}

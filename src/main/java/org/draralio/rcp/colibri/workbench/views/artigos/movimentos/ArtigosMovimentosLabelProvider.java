/*
 * Fills the movements table's cells by passing each element and column index to the shared table
 * layout, and shows no column images.
 */
package org.draralio.rcp.colibri.workbench.views.artigos.movimentos;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;
import org.draralio.api.database.mapper.TableLayout;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.CustomLabelProvider;

public class ArtigosMovimentosLabelProvider extends CustomLabelProvider implements ITableLabelProvider {

	private final TableLayout tableLayout;

	/** Constructor */
	public ArtigosMovimentosLabelProvider(TableLayout tableLayout) {
		this.tableLayout = tableLayout;
	}

	// LABEL PROVIDER
	public String getColumnText(Object element, int columnIndex) {
		// The columns are those defined in the layout passed in, so this class has no column logic
		// of its own.
		return this.tableLayout.getColumnText(element, columnIndex);
	}
	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}
}

/*
 * Fills the units table's cells by passing each element and column index to the shared table
 * layout, and shows no images.
 */
package org.draralio.rcp.colibri.workbench.views.artigos.ficheiro.registo.tabs.unidades;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.draralio.api.database.mapper.TableLayout;

public class ArtigosRegistoTab2LabelProvider extends LabelProvider implements ITableLabelProvider {

	private final TableLayout tableLayout;
	
	/** Constructor */
	public ArtigosRegistoTab2LabelProvider(TableLayout tableLayout) {
		this.tableLayout = tableLayout;
	}

	// LABEL PROVIDER
	public String getColumnText(Object element, int columnIndex) {
		// The column order follows the layout built from the artigosunidades field definitions.
		return this.tableLayout.getColumnText(element, columnIndex);
	}

	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}
}

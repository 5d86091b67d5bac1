/*
 * Supplies the address table's cell text by asking the shared table layout for each element and
 * column index, so the columns show whatever the layout defines; no cell ever gets an image.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.registo.tabs.moradas;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.draralio.api.database.mapper.TableLayout;

public class EntidadesRegistoTab2LabelProvider extends LabelProvider implements ITableLabelProvider {
    // LAYOUT
    private final TableLayout tableLayout;
    // construtor
	public EntidadesRegistoTab2LabelProvider(TableLayout tableLayout) {
		super();
		this.tableLayout=tableLayout;
	}
	@Override
	public String getColumnText(Object element, int columnIndex) {
		return tableLayout.getColumnText(element, columnIndex);
	}
	@Override
	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}
}

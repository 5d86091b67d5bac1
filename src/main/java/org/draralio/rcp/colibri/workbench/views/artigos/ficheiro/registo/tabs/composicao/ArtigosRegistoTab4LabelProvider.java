/*
 * A table label provider that passes each cell's row object and column index unchanged to the
 * TableLayout given at construction, and returns that layout's text; no column gets an image,
 * because getColumnImage returns null.
 */
package org.draralio.rcp.colibri.workbench.views.artigos.ficheiro.registo.tabs.composicao;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.draralio.api.database.mapper.TableLayout;

public class ArtigosRegistoTab4LabelProvider extends LabelProvider implements ITableLabelProvider {

	private final TableLayout tableLayout;

	public ArtigosRegistoTab4LabelProvider(TableLayout tableLayout) {
		this.tableLayout = tableLayout;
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

/*
 * Supplies the viewer's cell text by delegating each column to the shared TableLayout, which the
 * page builds from the table's field definitions; no cell shows an image, since getColumnImage
 * returns null for every element and column.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.bancos.tiposmovimento;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.draralio.api.database.mapper.TableLayout;

public class TiposmovimentoLabelProvider extends LabelProvider implements ITableLabelProvider {

	private final TableLayout tableLayout;

	public TiposmovimentoLabelProvider(final TableLayout tableLayout) {
		this.tableLayout = tableLayout;
	}

	@Override
	public String getColumnText(final Object element, final int columnIndex) {
		return this.tableLayout.getColumnText(element, columnIndex);
	}

	@Override
	public Image getColumnImage(final Object element, final int columnIndex) {
		return null;
	}

}

/*
 * Supplies the table cell text by delegating each element and column index to the table layout. It
 * supplies no images.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.entidades;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;
import org.draralio.api.database.mapper.TableLayout;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.CustomLabelProvider;

public class EntidadestiposLabelProvider extends CustomLabelProvider implements ITableLabelProvider {

	private final TableLayout tableLayout;

	public EntidadestiposLabelProvider(final TableLayout tableLayout) {
		this.tableLayout = tableLayout;
	}

	@Override
	public String getColumnText(final Object element, final int columnIndex) {
		return tableLayout.getColumnText(element, columnIndex);
	}

	@Override
	public Image getColumnImage(final Object element, final int columnIndex) {
		// Returning null leaves every cell without an icon.
		return null;
	}

}

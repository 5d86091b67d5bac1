/*
 * Supplies table cell text for template rows by delegating each element and column index to the
 * table layout, and supplies no images.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.templates;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;
import org.draralio.api.database.mapper.TableLayout;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.CustomLabelProvider;

public class TemplatesLabelProvider extends CustomLabelProvider implements ITableLabelProvider {

	private final TableLayout tableLayout;

	public TemplatesLabelProvider(TableLayout tableLayout) {
		this.tableLayout = tableLayout;
	}

	public String getColumnText(Object element, int columnIndex) {
		return tableLayout.getColumnText(element, columnIndex);
	}

	public Image getColumnImage(Object element, int columnIndex) {
		// Null means no image in any column.
		return null;
	}
}

/*
 * Produces the table's cell text by asking the column layout for the text of a given element and
 * column index. It gives no cell images.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.documentos;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;
import org.draralio.api.database.mapper.TableLayout;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.CustomLabelProvider;

public class EntidadesDocumentosLabelProvider extends CustomLabelProvider implements ITableLabelProvider {

	private final TableLayout tableLayout;

	public EntidadesDocumentosLabelProvider(TableLayout columnLayout) {
		this.tableLayout = columnLayout;
	}

	@Override
	public String getColumnText(Object element, int columnIndex) {
		// The layout maps the column index to the field it shows, so the displayed text follows
		// whichever layout is currently applied.
		return tableLayout.getColumnText(element, columnIndex);
	}

	@Override
	public Image getColumnImage(Object object, int column) {
		return null;
	}

}

/*
 * Gives table cell text by passing each element and column index to the table layout given at
 * construction. It returns no image for any cell, so every column shows text only.
 */
package org.draralio.rcp.colibri.workbench.views.artigos.documentos;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.draralio.api.database.mapper.TableLayout;

public class ArtigosDocumentosLabelProvider extends LabelProvider implements ITableLabelProvider {
	
	private final TableLayout tableLayout;
	
	public ArtigosDocumentosLabelProvider(TableLayout tableLayout) {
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

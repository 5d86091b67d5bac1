/*
 * Supplies the lines table's cell text by delegating to the document-type layout it was given, and
 * shows no images.
 */
package org.draralio.rcp.colibri.workbench.views.artigos.documentos.emissao.tabs.linhas;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.draralio.api.database.mapper.TableLayout;

public class ArtigosEmissaoTab1LabelProvider extends LabelProvider implements ITableLabelProvider {

	private final TableLayout tableLayout;
	
	public ArtigosEmissaoTab1LabelProvider(TableLayout tableLayout) {
		this.tableLayout = tableLayout;
	}
	
	public String getColumnText(Object element, int columnIndex) {
		return tableLayout.getColumnText(element, columnIndex);
	}

	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

}

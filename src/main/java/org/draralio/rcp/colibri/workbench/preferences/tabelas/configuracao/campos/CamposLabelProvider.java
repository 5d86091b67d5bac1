/*
 * Supplies the text of each table cell by passing the element and column index straight to the
 * TableLayout that the preference page shares with the container; getColumnImage returns null, so
 * columns show text only.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.campos;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.draralio.api.database.mapper.TableLayout;

public class CamposLabelProvider extends LabelProvider implements ITableLabelProvider {

	// Attributes

	private final TableLayout tableLayout;

	// Constructors

	public CamposLabelProvider(TableLayout tableLayout) {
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

/*
 * Column text for the communication table is delegated to the shared TableLayout, which maps each
 * element and column index to a string. No column shows an image.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.tabs.comunicacao;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.draralio.api.database.mapper.TableLayout;

public class EntidadesEmissaoTab11LabelProvider extends LabelProvider implements ITableLabelProvider {

	private final TableLayout tableLayout;

	public EntidadesEmissaoTab11LabelProvider(TableLayout tableLayout) {
		this.tableLayout = tableLayout;
	}

	// ///////////////////////////////////////////////
	// LABEL PROVIDER
	// ///////////////////////////////////////////////

	@Override
	public String getColumnText(Object element, int columnIndex) {
		return tableLayout.getColumnText(element, columnIndex);
	}

	@Override
	public Image getColumnImage(Object element, int columnIndex) {
		// Returning null leaves every cell without an icon.
		return null;
	}
}

/*
 * Supplies the lines table's labels. Text for each column comes from the table layout, no images
 * are shown, and the foreground and background colors depend on the line's tipo.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.tabs.linhas;

import org.dma.eclipse.swt.graphics.ColorManager;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.draralio.api.database.mapper.TableLayout;
import org.draralio.api.database.model.Entidadesdocumentoslinhas;

public class EntidadesEmissaoTab1LabelProvider extends LabelProvider implements ITableLabelProvider, ITableColorProvider {
	private final TableLayout tableLayout;

	public EntidadesEmissaoTab1LabelProvider(TableLayout tableLayout) {
		this.tableLayout = tableLayout;
	}

	public String getColumnText(Object element, int columnIndex) {
		return tableLayout.getColumnText(element, columnIndex);
	}

	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

	public Color getForeground(Object element, int columnIndex) {
		// The element is cast without a check, so anything other than a line throws
		// ClassCastException.
		Entidadesdocumentoslinhas linha = (Entidadesdocumentoslinhas) element;
		// tipo 0 gives black text, 2 dark gray, 3 orange; any other value returns null and keeps
		// the table's default color.
		switch (linha.getTipo()) {
		case 0:
			return ColorManager.COLOR_BLACK;
		case 2:
			return ColorManager.COLOR_DARK_GRAY;
		case 3:
			return ColorManager.COLOR_ORANGE;
		default:
			return null;
		}
	}

	public Color getBackground(Object element, int columnIndex) {
		Entidadesdocumentoslinhas linha = (Entidadesdocumentoslinhas) element;
		switch (linha.getTipo()) {
		// Only tipo 0 gets a background, so those lines show black text on dark gray.
		case 0:
			return ColorManager.COLOR_DARK_GRAY;
		default:
			return null;
		}
	}
}

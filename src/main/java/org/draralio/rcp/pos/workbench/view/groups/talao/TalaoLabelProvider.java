/*
 * Gives the text for each column of a receipt line in the table; no column has an image.
 */
package org.draralio.rcp.pos.workbench.view.groups.talao;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.draralio.api.database.model.Entidadesdocumentoslinhas;

public class TalaoLabelProvider extends LabelProvider implements ITableLabelProvider {

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object, int)
	 */
	@Override
	public String getColumnText(final Object element,
			final int columnIndex) {
		// Every element must be a line, or the cast throws.
		final Entidadesdocumentoslinhas linha = (Entidadesdocumentoslinhas) element;
		// The column index is used as an ordinal of TalaoGroup.COLUMNS, so the table columns must
		// be in enum order. An index past the end of the enum throws
		// ArrayIndexOutOfBoundsException, and enum values not listed here show an empty string.
		switch (TalaoGroup.COLUMNS.values()[columnIndex]) {
		case QUANTIDADE:
			return linha.getQuantidadeToText();
		case UNIDADE:
			return linha.getUnidademedida().getCodigo();
		case ARTIGO:
			return linha.getArtigo().getDescricao();
		case PRECO:
			return linha.getPrecoivaToText();
		case TOTAL:
			return linha.getValorliquidoivaToText();
		default:
			break;
		}
		return "";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object, int)
	 */
	@Override
	public Image getColumnImage(final Object element,
			final int columnIndex) {
		return null;
	}
}

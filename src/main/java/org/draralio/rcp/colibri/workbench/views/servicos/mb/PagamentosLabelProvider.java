/*
 * Supplies the cell text for each payment row, choosing the field by treating the column index as
 * an ordinal of PagamentosView.COLUMNS. No images are shown.
 */
package org.draralio.rcp.colibri.workbench.views.servicos.mb;

import org.dma.java.util.TimeDateUtils;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.draralio.api.services.payment.PaymentServiceResponseType;

public class PagamentosLabelProvider extends LabelProvider implements ITableLabelProvider {
	@Override
	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

	@Override
	public String getColumnText(Object element, int columnIndex) {
		PaymentServiceResponseType response = (PaymentServiceResponseType) element;

		// This uses the same column-to-enum mapping as PagamentosComparator, so the columns must
		// follow the COLUMNS order.
		switch (PagamentosView.COLUMNS.values()[columnIndex]) {
		case ID:
			return response.getId().toString();
		case REFERENCIA:
			return response.getReferencia();
		case VALOR:
			// toPlainString writes the amount without exponent notation.
			return response.getValor().toPlainString();
		case DATA:
			return TimeDateUtils.getDateFormatted(response.getDataPagamento());
		case HORA:
			return TimeDateUtils.getTimeFormatted(response.getHoraPagamento());
		case FACTURA:
			// Returns null for a payment that has no linked document.
			return response.getDocumentoKey();
		default:
			return "";
		}
	}
}

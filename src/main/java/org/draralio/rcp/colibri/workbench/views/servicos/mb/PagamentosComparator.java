/*
 * Orders payment-service responses for the payments table by the table's current sort column and
 * direction. The sort column's position among the table's columns is used as an ordinal of
 * PagamentosView.COLUMNS, so the table's column order must match that enum.
 */
package org.draralio.rcp.colibri.workbench.views.servicos.mb;

import org.dma.eclipse.swt.widgets.CustomTable;
import org.dma.java.util.ArrayUtils;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.draralio.api.services.payment.PaymentServiceResponseType;

public class PagamentosComparator extends ViewerComparator {

	@Override
	public int compare(Viewer viewer, Object e1, Object e2) {
		CustomTable table = (CustomTable) viewer.getControl();
		// The index must be a valid position; a sort column not found among the columns cannot be
		// mapped to a COLUMNS value.
		int index = ArrayUtils.indexOf(table.getColumns(), table.getSortColumn());

		PaymentServiceResponseType o1 = (PaymentServiceResponseType) e1;
		PaymentServiceResponseType o2 = (PaymentServiceResponseType) e2;

		int result = 0;

		switch (PagamentosView.COLUMNS.values()[index]) {
		case ID:
			result = o1.getId().compareTo(o2.getId());
			break;
		case REFERENCIA:
			result = o1.getReferencia().compareTo(o2.getReferencia());
			break;
		case VALOR:
			result = o1.getValor().compareTo(o2.getValor());
			break;
		case DATA:
			result = o1.getDataPagamento().compareTo(o2.getDataPagamento());
			break;
		case HORA:
			result = o1.getHoraPagamento().compareTo(o2.getHoraPagamento());
			break;
		case FACTURA:
			// A null document key sorts before a non-null one: o1 null and o2 set gives 0 - 1 =
			// -1, and both null gives 0.
			if (o1.getDocumentoKey() == null || o2.getDocumentoKey() == null)
				result = (o1.getDocumentoKey() == null ? 0 : 1) - (o2.getDocumentoKey() == null ? 0 : 1);
			else
				result = o1.getDocumentoKey().compareTo(o2.getDocumentoKey());
			break;
		}

		// In descending order the result is negated.
		return (table.sortDirection() == CustomTable.SORT_DIRECTION.ASCENDING) ? result : -result;
	}
}

/*
 * Validator for the stock export page that rejects an expired export version for users who are not
 * managers. It rechecks on every pass, because isEdited returns true.
 */
package org.draralio.rcp.colibri.workbench.preferences.processamentos.artigos.inventario;

import org.dma.eclipse.swt.widgets.CustomDateTime;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;
import org.draralio.xml.beans.stocks.IStocksExport;

public class StocksExportValidator extends FieldValidator {

	private final StocksExport preference;

	public StocksExportValidator(StocksExport preference) {
		this.preference = preference;
	}

	@Override
	public boolean isEdited() {
		return true;
	}

	@Override
	public void validateInput() {
		// The property registered under the date label holds the CustomDateTime widget. The cast
		// passes through Object to convert from the type that getDatetime declares.
		CustomDateTime date = (CustomDateTime) (Object) getProperty(LABELS.processamentos_artigos_inventario_data.name()).getDatetime();
		IStocksExport.STOCKS_VERSIONS version = IStocksExport.STOCKS_VERSIONS.values()[getProperty(LABELS.processamentos_artigos_inventario_versao.name()).getList().getSelectionIndex()];
		// Expiry is judged against the chosen date. A user whose isGestor is true may still select
		// an expired version; for anyone else, the version list gets an error.
		if (version.isExpired(date.getCalendar()) && !ColibriDatabase.getManager().getUtilizador().isGestor()) {
			getProperty(LABELS.processamentos_artigos_inventario_versao.name()).setError(LABELS.processamentos_artigos_inventario_versao.toString());
		}
	}

	@Override
	public void validateButtons() {
		preference.getActions().validate();
	}
}

/*
 * Validator for SAFTExport that checks the period order and whether the selected version has
 * expired. It looks up the two dates and the version list under the same keys
 * SAFTExport.registerValidator used. It marks errors on the end date or the version field, then
 * asks the page's actions to validate so the export action can pick up the page's error state.
 */
package org.draralio.rcp.colibri.workbench.preferences.processamentos.documentos.ficheiro;

import org.dma.eclipse.swt.widgets.CustomDateTime;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;
import org.draralio.xml.beans.saft.ISAFTExport;

public class SAFTExportValidator extends FieldValidator {
	
	private final SAFTExport preference;

	public SAFTExportValidator(SAFTExport preference) {
		this.preference = preference;
	}

	public boolean isEdited() {
		return true;
	}

	public void validateInput() {
		CustomDateTime[] dates = new CustomDateTime[] {
				getProperty(LABELS.processamentos_documentos_ficheiro_periodo.name() + "1").getDatetime(),
				getProperty(LABELS.processamentos_documentos_ficheiro_periodo.name() + "2").getDatetime()
		};	
		// DATES CHECK
		if(dates[0].getCalendar().after(dates[1].getCalendar())) {
			getProperty(LABELS.processamentos_documentos_ficheiro_periodo.name() + "2").setError(LABELS.processamentos_documentos_ficheiro_periodo.toString());
		}
		// VERSION CHECK
		ISAFTExport.SAFT_VERSIONS version = ISAFTExport.SAFT_VERSIONS.values()[getProperty(LABELS.processamentos_documentos_ficheiro_versao.name()).getList().getSelectionIndex()];
		// Expiry is judged against the period end date, and users for whom isGestor is true skip
		// this check entirely.
		if(version.isExpired(dates[1].getCalendar()) && !ColibriDatabase.getManager().getUtilizador().isGestor()) {
			getProperty(LABELS.processamentos_documentos_ficheiro_versao.name()).setError(LABELS.processamentos_documentos_ficheiro_versao.toString());
		}
	}

	public void validateButtons() {
		// Hands off to the page's action list, which includes the export action whose isValid
		// checks the page's hasError.
		preference.getActions().validate();
	}

}

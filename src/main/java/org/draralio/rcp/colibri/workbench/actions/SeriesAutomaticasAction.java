/*
 * Checks whether the year has changed since this company last ran the action, using a per-company
 * year kept in the plugin preference store. When the current year is later, it stores the new year
 * and, if an earlier year was on record, asks whether to run the automatic series. The series
 * command for the new year runs only if the user has permission; otherwise a warning is shown.
 */
package org.draralio.rcp.colibri.workbench.actions;

import org.dma.eclipse.jface.dialogs.message.QuestionDialog;
import org.dma.eclipse.jface.dialogs.message.WarningDialog;
import org.dma.java.util.Debug;
import org.dma.java.util.TimeDateUtils;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.Activator;
import org.draralio.rcp.colibri.workbench.preferences.processamentos.documentos.series.SeriesAutomaticas;
import org.draralio.rcp.colibri.workbench.support.actions.CoolbarAction;
import org.draralio.rcp.colibri.workbench.support.actions.ICommandAction;

public class SeriesAutomaticasAction extends CoolbarAction {
	
	
	public SeriesAutomaticasAction() {
		super(LABELS.processamentos_documentos_series.toString());
	}
	
	
	@Override
	public void run() {
		Debug.out(getText());
		final int year = TimeDateUtils.getCurrentYear();
		// last stored year, kept per company
		final String name = String.valueOf(ColibriDatabase.getManager().getEmpresa().getNifParsed()) + "_YEAR";
		final int value = Activator.PLUGIN_STORE.getInt(name);
		// The year is saved before asking, so the question appears once per new year even if the
		// user declines. A later run in the same year finds value equal to year and does nothing.
		if (value < year) {
			Activator.PLUGIN_STORE.setValue(name, year);
			Activator.PLUGIN_STORE.save();
			// A stored value of 0 only records the year and asks nothing.
			if (value > 0) {
				if (QuestionDialog.open(LABELS.pergunta_series_automaticas.toString())) {
					// The anonymous subclass makes getValue return the current year, and the
					// action for the Processamentos command is taken from its action map.
					final ICommandAction action = new SeriesAutomaticas() {
						@Override
						public int getValue() {
							return year;
						}
					}.getActions().get(Utilizadores.COMMANDS.Processamentos);
					if (action.hasPermission()) {
						action.run();
					}
					else {
						WarningDialog.open(LABELS.erro_utilizador_normal.toString());
					}
				}
			}
		}
	}
	
	
}

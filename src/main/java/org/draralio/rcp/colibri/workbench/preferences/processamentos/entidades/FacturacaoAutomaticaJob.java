/*
 * Sets up a background job that passes the chosen document type and creation date to
 * EntidadesdocumentosTask.createEntidadesdocumentos. It hands the task's result to addError and
 * then shows a completion tip from a UI action. The method returns the job unscheduled, so the
 * caller schedules it.
 */
package org.draralio.rcp.colibri.workbench.preferences.processamentos.entidades;

import java.util.Date;

import org.dma.eclipse.core.jobs.CustomJob;
import org.dma.eclipse.core.jobs.UIAction;
import org.eclipse.jface.action.Action;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.manager.tasks.EntidadesdocumentosTask;
import org.draralio.api.database.model.Documentostipos;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.ColibriUIJob;

public class FacturacaoAutomaticaJob extends ColibriUIJob {

	// ----------------------------------------------------------------------
	// JOB
	// ----------------------------------------------------------------------
	
	public CustomJob createEntidadesdocumentos(final Documentostipos tipodocumento, final Date datacriacao) {
		
		setName(LABELS.operacao_registo_processar.toString());
		
		addTask(new Action() {

			@Override
			public void run() {

				EntidadesdocumentosTask entidadesdocumentosTask = new EntidadesdocumentosTask(ColibriDatabase.getManager());
				
				// The database manager is fetched inside run, when the task executes, not when the
				// job is built.
				addError(entidadesdocumentosTask.createEntidadesdocumentos(tipodocumento, datacriacao));
			}
		}).addTask(new UIAction() {

			@Override
			public void run() {

				showTip(LABELS.info_operacao_concluida.toString());
			}
		});
		
		return this;
	}
}

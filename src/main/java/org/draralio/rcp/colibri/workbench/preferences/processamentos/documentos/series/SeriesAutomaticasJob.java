/*
 * Sets up a background job that inserts document series for a given integer through
 * DocumentostiposTask, records the task's result with addError and then shows a completion tip.
 * insertSeries only queues the two tasks and returns the job, so the caller still has to call
 * schedule.
 */
package org.draralio.rcp.colibri.workbench.preferences.processamentos.documentos.series;

import org.dma.eclipse.core.jobs.CustomJob;
import org.dma.eclipse.core.jobs.UIAction;
import org.eclipse.jface.action.Action;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.manager.tasks.DocumentostiposTask;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.ColibriUIJob;

public class SeriesAutomaticasJob extends ColibriUIJob {

	// ----------------------------------------------------------------------
	// JOB
	// ----------------------------------------------------------------------
	
	public CustomJob insertSeries(final int value) {
		
		setName(LABELS.processamentos_documentos_series.toString());
		
		addTask(new Action() {

			@Override
			public void run() {

				DocumentostiposTask documentostiposTask = new DocumentostiposTask(ColibriDatabase.getManager());
				
				// The task's return value goes straight to addError, so the job collects whatever
				// the database work reports.
				addError(documentostiposTask.insertSeries(value));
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

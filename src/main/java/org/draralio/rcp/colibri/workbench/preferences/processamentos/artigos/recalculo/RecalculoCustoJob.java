/*
 * Background job with two tasks added in order. The first runs ArtigosTask.setPrecopcm for the
 * given end date against the database manager. The second shows a completion tip.
 */
package org.draralio.rcp.colibri.workbench.preferences.processamentos.artigos.recalculo;

import java.util.Calendar;

import org.dma.eclipse.core.jobs.UIAction;
import org.eclipse.jface.action.Action;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.manager.tasks.ArtigosTask;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.ColibriUIJob;

public class RecalculoCustoJob extends ColibriUIJob {
	
	/*
	 * CONSTRUCTOR
	 */
	
	public RecalculoCustoJob(final Calendar endDate) {
		super(LABELS.processamentos_artigos_recalculocusto.toString());

		// addTask returns something that accepts another addTask call, which is how the second
		// task is chained onto the first.
		addTask(new Action() {
			
			@Override
			public void run() {
		        ArtigosTask artigosTask = new ArtigosTask(ColibriDatabase.getManager());
		        // Whatever setPrecopcm returns is handed straight to addError; this task makes no
		        // check of its own.
		        addError(artigosTask.setPrecopcm(endDate));
			}
			
		})

		.addTask(new UIAction() {
			
			@Override
			public void run() {
				showTip(LABELS.info_operacao_concluida.toString());
			}
			
		});
	}

}

/*
 * Background job for the VAT conversion. convert names the job and queues two tasks: first the
 * article conversion through ArtigosTask, whose result is passed to addError, then a UI task that
 * shows a completion tip. It returns the job itself so the caller can chain schedule().
 */
package org.draralio.rcp.colibri.workbench.preferences.processamentos.artigos.conversao;

import org.dma.eclipse.core.jobs.CustomJob;
import org.dma.eclipse.core.jobs.UIAction;
import org.eclipse.jface.action.Action;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.manager.tasks.ArtigosTask;
import org.draralio.api.database.model.Codigosiva;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.ColibriUIJob;

public class ConversaoIVAJob extends ColibriUIJob {

	public CustomJob convert(final Codigosiva codigoiva, final Codigosiva codigoiva2) {
		setName(LABELS.processamentos_artigos_conversaoiva.toString());
		addTask(new Action() {
			@Override
			public void run() {
				ArtigosTask task = new ArtigosTask(ColibriDatabase.getManager());
				ConversaoIVAJob.this.addError(task.convert(codigoiva, codigoiva2));
			}
		}).addTask(new UIAction() {
			@Override
			public void run() {
				ConversaoIVAJob.this.showTip(LABELS.info_operacao_concluida.toString());
			}
		});
		return this;
	}
}

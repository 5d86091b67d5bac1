/*
 * Background job that writes a stock export to a folder and then shows a completion tip from a UI
 * task.
 */
package org.draralio.rcp.colibri.workbench.preferences.processamentos.artigos.inventario;

import org.dma.eclipse.core.jobs.UIAction;
import org.dma.java.io.Folder;
import org.eclipse.jface.action.Action;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.ColibriUIJob;
import org.draralio.xml.beans.stocks.IStocksExport;

public class StocksExportJob extends ColibriUIJob {

	public StocksExportJob(final IStocksExport stocks, final Folder folder) {
		super(LABELS.processamentos_artigos_inventario.toString());
		addTask(new Action() {
			@Override
			public void run() {
				// The checks run in order and record at most one error: a failed export first,
				// then an empty result, then an invalid one. For example, an export that succeeds
				// but is empty reports only the empty-file error.
				if (!stocks.export(folder)) StocksExportJob.this.addError(LABELS.info_operacao_falhada.toString());
				else if (stocks.isEmpty()) StocksExportJob.this.addError(LABELS.erro_ficheiro_vazio.toString());
				else if (!stocks.isValid()) StocksExportJob.this.addError(LABELS.erro_ficheiro_invalido.toString());
			}
		}).addTask(new UIAction() {
			@Override
			public void run() {
				StocksExportJob.this.showTip(LABELS.info_operacao_concluida.toString());
			}
		});
	}
}

/*
 * Runs a prepared SAFT import as a job made of three tasks, added in order: process the file,
 * check that the result is valid, then show a completion tip. An exception thrown while
 * processing, or an invalid result, is recorded as a job error instead of being thrown.
 */
package org.draralio.rcp.colibri.workbench.preferences.processamentos.importacao;

import java.io.File;

import org.dma.eclipse.core.jobs.UIAction;
import org.eclipse.jface.action.Action;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.ColibriUIJob;
import org.draralio.xml.beans.saft.ISAFTImport;

public class SAFTImportJob extends ColibriUIJob {
	public SAFTImportJob(final ISAFTImport saft, final File file) {
		super(LABELS.operacao_registo_importar.toString());
		addTask(new Action() {
			@Override
			public void run() {
				try {
					saft.process(file);
				} catch (final Exception e) {
					SAFTImportJob.this.addError(e);
				}
			}
		});
		addTask(new Action() {
			@Override
			public void run() {
				if (!saft.isValid()) {
					SAFTImportJob.this.addError(LABELS.erro_ficheiro_invalido.toString());
				}
			}
		});
		addTask(new UIAction() {
			@Override
			public void run() {
				SAFTImportJob.this.showTip(LABELS.info_operacao_concluida.toString());
			}
		});
	}
}

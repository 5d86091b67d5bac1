/*
 * Background job with two tasks added in order. The first task, named after the SAF-T type,
 * exports into the folder and records an error when the export does not succeed. The second shows
 * a completion tip.
 */
package org.draralio.rcp.colibri.workbench.preferences.processamentos.documentos.ficheiro;

import org.dma.eclipse.core.jobs.UIAction;
import org.dma.java.io.Folder;
import org.eclipse.jface.action.Action;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.ColibriUIJob;
import org.draralio.xml.beans.saft.ISAFTExport;

public class SAFTExportJob extends ColibriUIJob {
	
	/*
	 * CONSTRUCTOR
	 */
	
	public SAFTExportJob(final ISAFTExport saft, final ISAFTExport.SAFT_TYPE type, final Folder folder) {
		super(LABELS.processamentos_documentos_ficheiro.toString());		

		addTask(new Action(type.name()) {
			
			@Override
			public void run() {
		    	// The checks form an else-if chain, so at most one error is recorded. A failed
		    	// write is reported first; emptiness and validity are checked only after a
		    	// successful export.
		    	if(!saft.export(type, folder)) {
		    		addError(LABELS.erro_ficheiro_gravar.toString());
		    	}
		    	else if(saft.isEmpty()) {
		    		addError(LABELS.erro_ficheiro_vazio.toString());
		    	}
		    	else if(!saft.isValid()) {
		    		addError(LABELS.erro_ficheiro_invalido.toString());
		    	}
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

/*
 * Copy puts the table container's selected rows on the clipboard. Paste queues a ColarRegistoJob
 * for the current document and the Artigos class on the view's job list. When that job finishes,
 * its collection is passed to the editor's insert with clear set to false, so existing lines are
 * kept.
 */
package org.draralio.rcp.colibri.workbench.views.artigos.documentos.emissao.tabs.linhas;

import java.util.Collection;

import org.dma.eclipse.swt.copypaste.ICopyPaste;
import org.draralio.api.database.model.Artigos;
import org.draralio.api.database.model.Artigosdocumentos;
import org.draralio.rcp.colibri.workbench.support.views.jobs.ColarRegistoJob;

public final class ArtigosEmissaoTab1CopyPaste implements ICopyPaste {

	private final ArtigosEmissaoTab1 tab;
	
	public ArtigosEmissaoTab1CopyPaste(ArtigosEmissaoTab1 tab) {
		this.tab = tab;
	}
	
	public void executeCopy() {
		tab.getTableContainer().copySelectionToClipboard();
	}

	public void executePaste() {
		Artigosdocumentos documento = tab.getView().getParameters().getDocumentoartigos();
		tab.getView().getJobList().addJob(new ColarRegistoJob(documento, Artigos.class) {
			@Override
			public void done(Collection col) {
				// With clear false: one pasted item and exactly one selected row replace that row;
				// any other case appends the items.
				tab.getTableEditor().insert(col, false);
			}
			
		});
	}

}

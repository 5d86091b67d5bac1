package org.draralio.rcp.colibri.workbench.views.artigos.ficheiro.registo.tabs.composicao;

import java.util.Collection;

import org.dma.eclipse.swt.copypaste.ICopyPaste;
import org.draralio.api.database.model.Artigos;
import org.draralio.api.database.model.Artigoscomposicao;
import org.draralio.rcp.colibri.workbench.support.views.jobs.ColarRegistoJob;

/**
 * Copy and paste hooks for the composition tab. Pasted articles become components of the article.
 */
public final class ArtigosRegistoTab4CopyPaste implements ICopyPaste {

	//- CLASS ATTRIBUTES
	private final ArtigosRegistoTab4 tab;

	//- Simple CONSTRUCTOR
	public ArtigosRegistoTab4CopyPaste(ArtigosRegistoTab4 tab){
		this.tab = tab;
	}

	//- EXECUTE: COPY
	@Override
	public void executeCopy() {
		tab.getTableContainer().copySelectionToClipboard();
	}

	//- EXECUTE: PASTE
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void executePaste() {
		// Only queued here; the view's own paste schedules its job list.
		tab.getView().getJobList().addJob(new ColarRegistoJob(tab.getView().getParameters().getArtigo(), Artigos.class) {
			@Override
			public void done(Collection col) {
				tab.getTableEditor().insert((Collection<Artigoscomposicao>) col);
			}
		});
	}
}

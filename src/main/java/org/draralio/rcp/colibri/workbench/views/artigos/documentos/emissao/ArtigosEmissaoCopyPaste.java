/*
 * Connects the issue view to copy and paste commands, where a paste schedules the view's job list.
 */
package org.draralio.rcp.colibri.workbench.views.artigos.documentos.emissao;

import org.dma.eclipse.swt.copypaste.ICopyPaste;

public final class ArtigosEmissaoCopyPaste implements ICopyPaste {
	
	private final ArtigosEmissaoView view;
	
	public ArtigosEmissaoCopyPaste(ArtigosEmissaoView view) {
		this.view=view;
	}
	
	@Override
	public void executeCopy() {
	}
	
	@Override
	public void executePaste() {
		view.getJobList().schedule();
	}
	
}

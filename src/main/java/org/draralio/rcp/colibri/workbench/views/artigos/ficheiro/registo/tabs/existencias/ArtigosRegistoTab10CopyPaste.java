/*
 * Copy handler for the existencias tab: copy sends the table container's current selection to the
 * clipboard, and paste does nothing.
 */
package org.draralio.rcp.colibri.workbench.views.artigos.ficheiro.registo.tabs.existencias;

import org.dma.eclipse.swt.copypaste.ICopyPaste;

public final class ArtigosRegistoTab10CopyPaste implements ICopyPaste {

	//- CLASS ATTRIBUTES
	private final ArtigosRegistoTab10 tab;
	
	//- Simple CONSTRUCTOR
	public ArtigosRegistoTab10CopyPaste(ArtigosRegistoTab10 tab){
		this.tab = tab;
	}

	//- EXECUTE: COPY
	@Override
	public void executeCopy() {
		// The container is looked up through the tab on each copy, so the tab's contents must
		// already be built.
		tab.getTableContainer().copySelectionToClipboard();
	}

	//- EXECUTE: PASTE
	@Override
	public void executePaste() {
		// NO IMPLEMENTATION
	}
}

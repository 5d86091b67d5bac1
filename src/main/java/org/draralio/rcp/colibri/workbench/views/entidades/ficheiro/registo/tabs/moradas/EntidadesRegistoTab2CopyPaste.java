/*
 * Copy support for the address tab: copy puts the table container's current selection on the
 * clipboard, and paste does nothing.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.registo.tabs.moradas;

import org.dma.eclipse.swt.copypaste.ICopyPaste;

public final class EntidadesRegistoTab2CopyPaste implements ICopyPaste {
    // FRAME
    private final EntidadesRegistoTab2 tab;
	// constructor
	public EntidadesRegistoTab2CopyPaste(EntidadesRegistoTab2 tab) {
		this.tab=tab;
	}
	@Override
	public void executeCopy() {
		tab.getTableContainer().copySelectionToClipboard();
	}
	@Override
	public void executePaste() {
	}
}

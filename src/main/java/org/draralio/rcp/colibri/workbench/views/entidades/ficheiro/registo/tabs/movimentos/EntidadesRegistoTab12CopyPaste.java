/*
 * Connects copy and paste commands to the movements tab: copy puts the table container's selected
 * rows on the clipboard.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.registo.tabs.movimentos;

import org.dma.eclipse.swt.copypaste.ICopyPaste;

public final class EntidadesRegistoTab12CopyPaste implements ICopyPaste {

    private final EntidadesRegistoTab12 tab;

    /**
     *
     * @param tab
     */
    public EntidadesRegistoTab12CopyPaste(final EntidadesRegistoTab12 tab) {
        this.tab = tab;
    }

    @Override
    public void executeCopy() {
        tab.getTableContainer().copySelectionToClipboard();
    }

    @Override
    public void executePaste() {
    }
}

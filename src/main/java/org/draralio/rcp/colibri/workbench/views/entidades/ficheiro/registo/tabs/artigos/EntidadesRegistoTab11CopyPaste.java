/*
 * Copy handler for the articles tab: copy puts the table container's selected rows on the
 * clipboard, and paste is left empty.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.registo.tabs.artigos;

import org.dma.eclipse.swt.copypaste.ICopyPaste;

public final class EntidadesRegistoTab11CopyPaste implements ICopyPaste
{
   private final EntidadesRegistoTab11 tab;
   
   public EntidadesRegistoTab11CopyPaste(EntidadesRegistoTab11 tab)
   {
      this.tab = tab;
   }
   
   @Override
   public void executeCopy()
   {
      tab.getTableContainer().copySelectionToClipboard();
   }

   @Override
   public void executePaste()
   {}
}

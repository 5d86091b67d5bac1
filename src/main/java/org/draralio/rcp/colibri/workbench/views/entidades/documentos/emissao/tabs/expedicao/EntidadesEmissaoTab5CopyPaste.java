/*
 * Handles paste for the tab. executePaste queues a ColarRegistoJob for Entidadesmoradas on the
 * view's job list, and on completion sets the first returned morada on the bound document and
 * reselects the tab; executeCopy does nothing.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.tabs.expedicao;

import java.util.Collection;

import org.dma.eclipse.swt.copypaste.ICopyPaste;
import org.draralio.api.database.model.Entidadesdocumentos;
import org.draralio.api.database.model.Entidadesmoradas;
import org.draralio.rcp.colibri.workbench.support.views.jobs.ColarRegistoJob;

public final class EntidadesEmissaoTab5CopyPaste implements ICopyPaste {

    private final EntidadesEmissaoTab5 tab;

    public EntidadesEmissaoTab5CopyPaste(final EntidadesEmissaoTab5 tab) {
	this.tab = tab;
    }

    @Override
    public void executeCopy() {
    }

    @Override
    public void executePaste() {
	final Entidadesdocumentos documento = tab.getView().getParameters().getDocumentoentidades();
	tab.getView().getJobList().addJob(new ColarRegistoJob(documento, Entidadesmoradas.class) {
	    @Override
	    public void done(final Collection col) {
		// Only the first element is used; the collection must hold at least one, since next() on
		// an empty iterator throws.
		final Entidadesmoradas morada = (Entidadesmoradas) col.iterator().next();
		documento.setMorada(morada);
		tab.select();
	    }
	});
    }

}

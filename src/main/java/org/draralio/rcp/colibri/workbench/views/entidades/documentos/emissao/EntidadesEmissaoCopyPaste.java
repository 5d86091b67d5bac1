/*
 * Wires the copy and paste actions of the emission view. Copy puts either the whole document or
 * its lines on the clipboard. Paste runs a background job whose completion fills the entity field
 * and then adds a line.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao;

import java.util.Arrays;
import java.util.Collection;

import org.dma.eclipse.swt.copypaste.ICopyPaste;
import org.dma.java.util.ClipboardManager;
import org.draralio.api.database.model.Entidades;
import org.draralio.api.database.model.Entidadesdocumentos;
import org.draralio.rcp.colibri.workbench.support.views.jobs.ColarRegistoJob;

public final class EntidadesEmissaoCopyPaste implements ICopyPaste {
	private final EntidadesEmissaoView view;

	public EntidadesEmissaoCopyPaste(final EntidadesEmissaoView view) {
    	this.view = view;
    }

    @Override
	public void executeCopy() {
    	Entidadesdocumentos documento = view.getParameters().getDocumentoentidades();
        // An edited document is copied as a one-element list; an unedited one contributes only its
        // lines.
        ClipboardManager.copyToClipboard(documento.isEdited() ? Arrays.asList(documento) : documento.getLinhasdocumento());
    }

    @Override
	public void executePaste() {
        final Entidadesdocumentos documento = view.getParameters().getDocumentoentidades();
        ColarRegistoJob job = new ColarRegistoJob(documento, Entidades.class) {
            @Override
            public void done(final Collection col) {
                // Only the first pasted item is used. It is accepted only when its entity type
                // equals the one required by the chosen document type, and otherwise the paste has
                // no effect.
                Entidades entidade = (Entidades)col.iterator().next();
                if (entidade.getTipoentidade().equals(view.getParameters().getTipodocumento().getTipoentidade())) {
                	// The entity number text must be set before insertLine runs, so the new line
                	// uses the pasted entity.
                	view.getText_entidade().setText(entidade.getNumeroToText());
                	view.insertLine();
                }
            }
        };
        // The job is added to the view's job list before it is scheduled.
        view.getJobList().addJob(job).schedule();
	}
}

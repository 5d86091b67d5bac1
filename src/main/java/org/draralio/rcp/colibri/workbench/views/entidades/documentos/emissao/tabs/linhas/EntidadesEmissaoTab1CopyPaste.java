/*
 * Copy puts the table container's selection on the clipboard. Paste queues one ColarRegistoJob per
 * accepted record class on the view's job list, each bound to the current document. When a job
 * finishes, its done callback passes the resulting collection to the table editor's insert, with
 * clear set per record class.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.tabs.linhas;

import java.util.Arrays;
import java.util.Collection;

import org.dma.eclipse.swt.copypaste.ICopyPaste;
import org.draralio.api.database.model.Artigos;
import org.draralio.api.database.model.Artigosexistencias;
import org.draralio.api.database.model.Artigosmovimentos;
import org.draralio.api.database.model.Entidadesartigos;
import org.draralio.api.database.model.Entidadesdocumentos;
import org.draralio.api.database.model.Entidadesdocumentoslinhas;
import org.draralio.api.database.model.Entidadesmovimentos;
import org.draralio.rcp.colibri.workbench.support.views.jobs.ColarRegistoJob;

public final class EntidadesEmissaoTab1CopyPaste implements ICopyPaste {
	private final EntidadesEmissaoTab1 tab;

	public EntidadesEmissaoTab1CopyPaste(EntidadesEmissaoTab1 tab) {
		this.tab = tab;
	}

	public void executeCopy() {
		tab.getTableContainer().copySelectionToClipboard();
	}

	public void executePaste() {
		final Entidadesdocumentos documento = tab.getView().getParameters().getDocumentoentidades();
		// The jobs are chained through addJob, one for each source class; how each job reads the
		// clipboard is up to ColarRegistoJob.
		tab.getView().getJobList().addJob(new ColarRegistoJob(documento, Artigosexistencias.class) {
			@Override
			public void done(Collection col) {
				// A pasted Artigosexistencias record does not add a line; it is set as the serial
				// number of the selected line, and nothing happens when no line is selected.
				Entidadesdocumentoslinhas linha = (Entidadesdocumentoslinhas) tab.getTableContainer().getSelectionElement();
				if (linha == null) return;
				// Only the first element of the collection is used.
				linha.setNumeroserie((Artigosexistencias) col.iterator().next());
				// Inserting the updated line with one row selected makes insert replace that row
				// in place.
				tab.getTableEditor().insert(Arrays.asList(linha), false);
			}
		}).addJob(new ColarRegistoJob(documento, Artigos.class) {
			@Override
			public void done(Collection col) {
				tab.getTableEditor().insert(col, false);
			}
		}).addJob(new ColarRegistoJob(documento, Entidadesartigos.class) {
			@Override
			public void done(Collection col) {
				tab.getTableEditor().insert(col, false);
			}
		}).addJob(new ColarRegistoJob(documento, Artigosmovimentos.class) {
			@Override
			public void done(Collection col) {
				// Movements and whole documents pass clear=true, so the table is emptied before
				// their lines are added, while articles and lines are appended or replace the
				// selection.
				tab.getTableEditor().insert(col, true);
			}
		}).addJob(new ColarRegistoJob(documento, Entidadesmovimentos.class) {
			@Override
			public void done(Collection col) {
				tab.getTableEditor().insert(col, true);
			}
		}).addJob(new ColarRegistoJob(documento, Entidadesdocumentos.class) {
			@Override
			public void done(Collection col) {
				tab.getTableEditor().insert(col, true);
			}
		}).addJob(new ColarRegistoJob(documento, Entidadesdocumentoslinhas.class) {
			@Override
			public void done(Collection col) {
				tab.getTableEditor().insert(col, false);
			}
		});
	}
}

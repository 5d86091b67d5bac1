/*
 * Supplies the article document records for the issue view from the database manager. It builds a
 * new document for the document type set in the view parameters, reloads and copies the current
 * one, and steps to the previous or next one. It also stores or deletes the document held in the
 * parameters. Each call reads the view's parameters when it runs, so results follow whichever
 * document the view holds at that moment.
 */
package org.draralio.rcp.colibri.workbench.views.artigos.documentos.emissao;

import org.dma.java.util.MessageList;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.IModelContainer;
import org.draralio.api.database.MethodCallback;
import org.draralio.api.database.model.Artigosdocumentos;

public class ArtigosEmissaoContainer implements IModelContainer<Artigosdocumentos> {
	
	private final ArtigosEmissaoView view;
	
	public ArtigosEmissaoContainer(ArtigosEmissaoView view) {
		this.view = view;
	}
	
	@Override
	public Artigosdocumentos getNewObject() {
		return new Artigosdocumentos(ColibriDatabase.getManager(),view.getParameters().getTipodocumento().getCodigo());
	}
	
	@Override
	public Artigosdocumentos getObjectCopy() {
		// The copy is taken from the record just loaded by key, not from the instance held in the
		// parameters.
		return getCurrentObject().cleanCopy();
	}
	
	@Override
	public Artigosdocumentos getCurrentObject() {
		return ColibriDatabase.getManager().loadArtigosdocumentos(view.getParameters().getDocumentoartigos().getKey());
	}
	
	@Override
	public Artigosdocumentos getPreviousObject() {
		Artigosdocumentos documento=view.getParameters().getDocumentoartigos();
		// With no series there is nothing to step through, so null is returned without a query.
		// Otherwise the lookup uses the type code, series and number of the parameters' document.
		return documento.getSeriedocumento()==null?null:ColibriDatabase.getManager().loadArtigosdocumentos$Previous(documento.getTipodocumento().getCodigo(),documento.getSeriedocumento().getSerie(),documento.getNumerodocumento());
	}
	
	@Override
	public Artigosdocumentos getNextObject() {
		Artigosdocumentos documento=view.getParameters().getDocumentoartigos();
		return documento.getSeriedocumento()==null?null:ColibriDatabase.getManager().loadArtigosdocumentos$Next(documento.getTipodocumento().getCodigo(),documento.getSeriedocumento().getSerie(),documento.getNumerodocumento());
	}
	
	@Override
	public MessageList insertObject(MethodCallback...preCommit) {
		// The pre-commit callbacks are passed straight to the manager, and its message list is
		// returned as the outcome.
		return ColibriDatabase.getManager().storeArtigosdocumentos(view.getParameters().getDocumentoartigos(),preCommit);
	}
	
	@Override
	public MessageList removeObject() {
		return ColibriDatabase.getManager().deleteArtigosdocumentos(view.getParameters().getDocumentoartigos().getKey());
	}
	
}

/*
 * Adapts the article registration view to the model-container interface. Every read goes to the
 * database manager, keyed by the code of the article held in the view's current parameters, so
 * current, previous and next lookups follow whichever article the view last installed. Insert
 * stores that same in-memory article and passes the pre-commit callbacks on. Creating, copying and
 * removing throw UnsupportedOperationException.
 */
package org.draralio.rcp.colibri.workbench.views.artigos.ficheiro.registo;

import org.dma.java.util.MessageList;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.IModelContainer;
import org.draralio.api.database.MethodCallback;
import org.draralio.api.database.model.Artigos;

public class ArtigosRegistoContainer implements IModelContainer<Artigos> {

	private final ArtigosRegistoView view;

	public ArtigosRegistoContainer(ArtigosRegistoView view) {
		this.view = view;
	}

	@Override
	public Artigos getNewObject() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Artigos getObjectCopy() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Artigos getCurrentObject() {
		return ColibriDatabase.getManager().loadArtigos(view.getParameters().getArtigo().getCodigo());
	}

	@Override
	public Artigos getPreviousObject() {
		// Previous and next are found relative to the current code, so an article must already be
		// set in the view parameters.
		return ColibriDatabase.getManager().loadArtigos$Previous(view.getParameters().getArtigo().getCodigo());
	}

	@Override
	public Artigos getNextObject() {
		return ColibriDatabase.getManager().loadArtigos$Next(view.getParameters().getArtigo().getCodigo());
	}

	@Override
	public MessageList insertObject(MethodCallback... preCommit) {
		return ColibriDatabase.getManager().storeArtigos(view.getParameters().getArtigo(), preCommit);
	}

	@Override
	public MessageList removeObject() {
		throw new UnsupportedOperationException();
	}

}

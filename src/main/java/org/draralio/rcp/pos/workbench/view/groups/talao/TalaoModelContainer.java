/*
 * Holds the one receipt document being edited and links it to the database. It builds new
 * documents from the POS parameters, looks up the previous and next ones by type, series and
 * number, and stores the held one. The constructor fills the document at once. Copy and remove are
 * not supported and throw.
 */
package org.draralio.rcp.pos.workbench.view.groups.talao;

import org.dma.java.util.MessageList;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.IModelContainer;
import org.draralio.api.database.MethodCallback;
import org.draralio.api.database.model.Entidadesdocumentos;

/**
 * The Class TalaoModelContainer.
 */
public class TalaoModelContainer implements IModelContainer<Entidadesdocumentos> {

	/** The documento. */
	private Entidadesdocumentos documento;

	/**
	 * Gets the documento.
	 * 
	 * @return the documento
	 */
	public Entidadesdocumentos getDocumento() {
		return documento;
	}

	/**
	 * Instantiates a new talao container.
	 */
	public TalaoModelContainer() {
		createNewObject();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.draralio.api.database.IModelContainer#getNewObject()
	 */
	@Override
	public Entidadesdocumentos getNewObject() {
		// Builds a fresh document on each call for the POS entity and document type; it is not
		// stored here.
		return ColibriDatabase.getManager().getParametrospos().getEntidade().createDocumento(ColibriDatabase.getManager().getParametrospos().getTipodocumento().getCodigo());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.draralio.api.database.IModelContainer#getObjectCopy()
	 */
	@Override
	public Entidadesdocumentos getObjectCopy() {
		throw new UnsupportedOperationException();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.draralio.api.database.IModelContainer#getCurrentObject()
	 */
	@Override
	public Entidadesdocumentos getCurrentObject() {
		// Returns a new document each time it is called, not the held one.
		return getNewObject();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.draralio.api.database.IModelContainer#getPreviousObject()
	 */
	@Override
	public Entidadesdocumentos getPreviousObject() {
		// The lookup key comes from the held documento; the next lookup uses the same key.
		return ColibriDatabase.getManager().loadEntidadesdocumentos$Previous(documento.getTipodocumento().getCodigo(), documento.getSeriedocumento().getSerie(), documento.getNumerodocumento());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.draralio.api.database.IModelContainer#getNextObject()
	 */
	@Override
	public Entidadesdocumentos getNextObject() {
		return ColibriDatabase.getManager().loadEntidadesdocumentos$Next(documento.getTipodocumento().getCodigo(), documento.getSeriedocumento().getSerie(), documento.getNumerodocumento());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.draralio.api.database.IModelContainer#insertObject(org.draralio.api.database.MethodCallback[])
	 */
	@Override
	public MessageList insertObject(final MethodCallback... callback) {
		// Stores the held documento and returns the messages from the store; the callbacks are not
		// used.
		return ColibriDatabase.getManager().storeEntidadesdocumentos(documento);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.draralio.api.database.IModelContainer#removeObject()
	 */
	@Override
	public MessageList removeObject() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Replaces the documento with a new one.
	 */
	public void createNewObject() {
		// Replaces the held document; views reading getDocumento see the new one on their next
		// call.
		documento = getNewObject();
	}

}

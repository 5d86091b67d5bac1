package org.draralio.api.database.manager.tasks;

import java.util.Date;

import org.dma.java.util.MessageList;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.model.Documentostipos;

/**
 * Batch jobs on the entity documents: automatic invoicing.
 */
public class EntidadesdocumentosTask {

	private final DatabaseManager manager;

	public EntidadesdocumentosTask(DatabaseManager manager) {
		this.manager = manager;
	}

	/** Issues the documents of a type dated as given. */
	public MessageList createEntidadesdocumentos(Documentostipos tipodocumento, Date datacriacao) {
		throw new UnsupportedOperationException("issue 12: automatic invoicing with " + tipodocumento);
	}

}

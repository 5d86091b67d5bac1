package org.draralio.api.database.manager.tasks;

import org.dma.java.util.MessageList;
import org.draralio.api.database.manager.DatabaseManager;

/**
 * Batch jobs on the document types: the yearly series.
 */
public class DocumentostiposTask {

	private final DatabaseManager manager;

	public DocumentostiposTask(DatabaseManager manager) {
		this.manager = manager;
	}

	/** Adds the series of a year to every document type. */
	public MessageList insertSeries(int year) {
		throw new UnsupportedOperationException("issue 12: automatic series of " + year);
	}

}

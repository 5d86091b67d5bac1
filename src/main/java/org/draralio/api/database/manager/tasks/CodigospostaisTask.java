package org.draralio.api.database.manager.tasks;

import java.io.File;

import org.dma.java.util.MessageList;
import org.draralio.api.database.manager.DatabaseManager;

/**
 * Import of the postal codes from a file; cancel() stops it between records.
 */
public class CodigospostaisTask {

	private final DatabaseManager manager;

	public CodigospostaisTask(DatabaseManager manager) {
		this.manager = manager;
	}

	/** True when the import should stop (the job was cancelled). */
	public boolean cancel() {
		return false;
	}

	public MessageList importFrom(File file) {
		throw new UnsupportedOperationException("issue 5: import of the postal codes from " + file);
	}

}

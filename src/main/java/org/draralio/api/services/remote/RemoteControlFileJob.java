package org.draralio.api.services.remote;

import org.draralio.api.language.LABELS;
import org.draralio.core.remote.control.ControlFileHandler;

/**
 * Reads the remote control file (messages and remote assistance).
 */
public abstract class RemoteControlFileJob extends RemoteFileJob<ControlFileHandler> {

	public RemoteControlFileJob() {
		super(LABELS.menuoption_ajuda_assistencia.toString());
	}

	@Override
	protected ControlFileHandler read() {
		throw new UnsupportedOperationException("issue 13: remote control file");
	}
}

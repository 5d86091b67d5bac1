package org.draralio.api.services.remote;

import org.draralio.api.language.LABELS;
import org.draralio.core.remote.control.ControlFileHandler;

/**
 * Reads the remote control file (messages and remote assistance), {@value #FILE}.
 */
public abstract class RemoteControlFileJob extends RemoteFileJob<ControlFileHandler> {

	public RemoteControlFileJob() {
		super(LABELS.menuoption_ajuda_assistencia.toString());
	}

	public static final String FILE = "control.properties";

	@Override
	protected ControlFileHandler read() throws Exception {
		return ControlFileHandler.read(load(url(FILE)));
	}
}

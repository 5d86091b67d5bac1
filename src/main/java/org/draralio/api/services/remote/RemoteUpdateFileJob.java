package org.draralio.api.services.remote;

import org.draralio.api.language.LABELS;
import org.draralio.core.remote.updates.UpdateFileHandler;

/**
 * Reads the remote update file (versions and installers per platform).
 */
public abstract class RemoteUpdateFileJob extends RemoteFileJob<UpdateFileHandler> {

	public RemoteUpdateFileJob() {
		super(LABELS.menuoption_ajuda_actualizacao.toString());
	}

	@Override
	protected UpdateFileHandler read() {
		throw new UnsupportedOperationException("issue 13: remote update file");
	}
}

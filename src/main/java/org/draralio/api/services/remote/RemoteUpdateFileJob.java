package org.draralio.api.services.remote;

import java.net.URL;

import org.draralio.api.language.LABELS;
import org.draralio.core.remote.updates.UpdateFileHandler;

/**
 * Reads the remote update file (versions and installers per platform), {@value #FILE}.
 */
public abstract class RemoteUpdateFileJob extends RemoteFileJob<UpdateFileHandler> {

	public RemoteUpdateFileJob() {
		super(LABELS.menuoption_ajuda_actualizacao.toString());
	}

	public static final String FILE = "update.properties";

	@Override
	protected UpdateFileHandler read() throws Exception {
		final URL url = url(FILE);
		return UpdateFileHandler.read(url, load(url));
	}
}

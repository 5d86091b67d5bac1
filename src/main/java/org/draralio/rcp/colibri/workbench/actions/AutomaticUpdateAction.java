/*
 * Runs a background remote update check when the action fires. The job passes the fetched update
 * handler to done(), which looks up the file entry for Colibri.INSTALL_PLATFORM. It marks the
 * application dirty only if the handler's header contains the licence's getNifTitular() value, the
 * entry exists, and that entry's update() returns true.
 */
package org.draralio.rcp.colibri.workbench.actions;

import org.dma.java.util.Debug;
import org.draralio.api.Colibri;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.services.remote.RemoteUpdateFileJob;
import org.draralio.core.remote.updates.UpdateFileHandler;
import org.draralio.core.support.install.RemoteFile;

public class AutomaticUpdateAction extends RemoteUpdateAction {

	@Override
	public void run() {
		Debug.out(getText());
		new RemoteUpdateFileJob() {

			@Override
			public void error() {
			}

			@Override
			public void done(UpdateFileHandler RemoteUpdateFile) {
				RemoteFile RemoteFile = RemoteUpdateFile.getRemoteFile(Colibri.INSTALL_PLATFORM);
				// The null test must come before update(), and short-circuiting keeps update()
				// from running at all when the header lacks the licence value.
				if(RemoteUpdateFile.getHeader().contains(ColibriDatabase.getManager().getLicenca().getNifTitular()) && RemoteFile != null && RemoteFile.update()) {
					Colibri.markDirty();
				}
			}
			
		}.schedule();
	}

}

/*
 * Opens the H2 database web console inside the browser view. initialize ignores the parameters it
 * is given and points the view at a fixed local address. Opening the part starts the H2 web server
 * on the configuration folder and the database folder, and closing the part stops it before
 * disposing the viewer.
 */
package org.draralio.rcp.colibri.workbench.views;

import org.dma.drivers.jdbc.H2WebServer;
import org.dma.java.util.Debug;
import org.draralio.api.Colibri;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.views.ColibriViewFile;
import org.draralio.rcp.colibri.workbench.support.views.ViewParameters;

public class DatabaseView extends BrowserView {
	
	public static final String ID = DatabaseView.class.getCanonicalName();
	
	private H2WebServer server;
	
	@Override
	public void initialize(ViewParameters parameters) {
		// The caller's parameters are replaced, so the page is always the local console under the
		// database window label.
		parameters = new ViewParameters(ID, new ColibriViewFile(
			"http://localhost:8082",
			LABELS.window_database.toString()
		));
		super.initialize(parameters);
	}

	@Override
	public void setIcon() {
		setTitleImage(Colibri.ICONS.COOLBAR_DATABASE);
	}

	@Override
	public void executeOnPartOpened() {
		try {
			server = new H2WebServer(Colibri.FOLDERS.CONFIG.folder, ColibriDatabase.getManager().getParameters().folder);
			server.start();
			Debug.out("H2 WebServer STARTED");
		} catch (Exception e) {
			Debug.out("H2 WebServer RUNNING?");
		}
	}

	@Override
	public void executeOnPartClosed() {
		server.stop();
		Debug.out("H2 WebServer STOPED");
		super.executeOnPartClosed();
	}

}

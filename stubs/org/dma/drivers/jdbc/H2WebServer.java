/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.drivers.jdbc;

import java.io.File;
import java.sql.SQLException;

import org.h2.tools.Server;

/**
 * The H2 database web console (org.h2.tools.Server) on http://localhost:8082, for local use only.
 * One console serves the whole run: the first start starts it and it stays up until the program
 * ends (see stop()).
 */
public class H2WebServer {

	public static final int PORT = 8082;

	private static Server server;

	/**
	 * @param propertiesFolder folder of the console's settings file (.h2.server.properties)
	 * @param baseFolder folder the console's database URLs are relative to
	 */
	public H2WebServer(File propertiesFolder, File baseFolder) throws SQLException {
		if (server == null)
			server = Server.createWebServer(
					"-webPort", String.valueOf(PORT),
					"-properties", propertiesFolder.getAbsolutePath(),
					"-baseDir", baseFolder.getAbsolutePath());
	}

	public void start() throws SQLException {
		if (!server.isRunning(false))
			server.start();
	}

	/**
	 * Leaves the console running: the embedded browser's helper processes inherit its listening
	 * socket and keep it open, so once closed here the port would stay taken without an answer and
	 * the next start could not have it.
	 */
	public void stop() {
	}

}

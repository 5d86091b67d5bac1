/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.drivers.jdbc;

import java.io.File;
import java.sql.SQLException;

import org.h2.tools.Server;

/**
 * The H2 database web console (org.h2.tools.Server) on http://localhost:8082, for local use only.
 */
public class H2WebServer {

	public static final int PORT = 8082;

	private final Server server;

	/**
	 * @param propertiesFolder folder of the console's settings file (.h2.server.properties)
	 * @param baseFolder folder the console's database URLs are relative to
	 */
	public H2WebServer(File propertiesFolder, File baseFolder) throws SQLException {
		server = Server.createWebServer(
				"-webPort", String.valueOf(PORT),
				"-properties", propertiesFolder.getAbsolutePath(),
				"-baseDir", baseFolder.getAbsolutePath());
	}

	public void start() throws SQLException {
		server.start();
	}

	public void stop() {
		server.stop();
	}

}

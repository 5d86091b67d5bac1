/* Stand-in for the program's remote files server (control file, update file and installers; a server that can't be had here): a small HTTP service on this machine. */
package org.draralio.stubs.remote;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Serves the files of a folder as they are: the control file (control.properties: messages and
 * remote assistance), the update file (update.properties: version, readme, licence holders and the
 * installer of each platform) and the installers they name. Run it with
 * {@code java -cp target/classes org.draralio.stubs.remote.RemoteServer [port [folder]]} (default
 * 8768 and the working folder).
 */
public class RemoteServer {

	public static final int PORT = 8768;

	private final HttpServer server;
	private final File folder;

	/** A server of the folder's files on this machine's port (0: any free one). */
	public RemoteServer(int port, File folder) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", this::handle);
	}

	public static void main(String[] args) throws IOException {
		final RemoteServer server = new RemoteServer(args.length > 0 ? Integer.parseInt(args[0]) : PORT, new File(args.length > 1 ? args[1] : "."));
		server.start();
		System.out.println("Remote files stand-in on " + server.getAddress() + " serving " + server.folder.getAbsolutePath());
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** The address of the served folder. */
	public String getAddress() {
		return "http://localhost:" + server.getAddress().getPort();
	}

	private void handle(HttpExchange exchange) throws IOException {
		final File file = new File(folder, exchange.getRequestURI().getPath());
		final boolean found = "GET".equals(exchange.getRequestMethod()) && file.isFile()
				&& file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator);
		final byte[] body = found ? Files.readAllBytes(file.toPath()) : new byte[0];
		exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

}

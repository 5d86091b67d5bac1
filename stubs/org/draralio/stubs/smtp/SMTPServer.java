/* Stand-in for an e-mail (SMTP) server (none can be had here): a small SMTP service on this machine that keeps what it receives. */
package org.draralio.stubs.smtp;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * An SMTP service on localhost, without encryption, that takes any user and password (AUTH
 * PLAIN or LOGIN) and keeps each message received as a file, message-&lt;n&gt;.eml, in its
 * folder. The program reaches it through the SMTP settings of Parâmetros (server localhost, its
 * port, security Nenhuma). Run it with
 * {@code java -cp target/classes org.draralio.stubs.smtp.SMTPServer [port] [folder]} (default 2525,
 * workspace/mail).
 */
public class SMTPServer {

	public static final int PORT = 2525;

	private final ServerSocket socket;
	private final File folder;
	private int count;

	/** A server on this machine's port (0: any free one), keeping the messages in the folder. */
	public SMTPServer(int port, File folder) throws IOException {
		this.socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		this.folder = folder;
		Files.createDirectories(folder.toPath());
	}

	public static void main(String[] args) throws IOException {
		final SMTPServer server = new SMTPServer(args.length > 0 ? Integer.parseInt(args[0]) : PORT, new File(args.length > 1 ? args[1] : "workspace/mail"));
		System.out.println("SMTP stand-in on localhost:" + server.getPort() + ", messages in " + server.folder.getAbsolutePath());
		server.serve();
	}

	/** The folder of the messages received. */
	public File getFolder() {
		return folder;
	}

	public int getPort() {
		return socket.getLocalPort();
	}

	/** Serves on a daemon thread until stopped (a program using it may end meanwhile). */
	public void start() {
		final Thread thread = new Thread(this::serve, "SMTP stand-in");
		thread.setDaemon(true);
		thread.start();
	}

	private void serve() {
		while (!socket.isClosed()) {
			try (Socket client = socket.accept()) {
				session(client);
			} catch (IOException e) {
				// closed, or the client went away
			}
		}
	}

	public void stop() throws IOException {
		socket.close();
	}

	private void session(Socket client) throws IOException {
		final BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
		final PrintWriter out = new PrintWriter(client.getOutputStream(), true);
		reply(out, "220 localhost SMTP stand-in");
		String line;
		while ((line = in.readLine()) != null) {
			final String command = line.toUpperCase();
			if (command.startsWith("EHLO")) {
				reply(out, "250-localhost\r\n250 AUTH PLAIN LOGIN");
			} else if (command.startsWith("AUTH LOGIN")) {
				reply(out, "334 VXNlcm5hbWU6");
				in.readLine();
				reply(out, "334 UGFzc3dvcmQ6");
				in.readLine();
				reply(out, "235 Authenticated");
			} else if (command.startsWith("AUTH PLAIN")) {
				if (line.trim().length() <= "AUTH PLAIN".length()) {
					reply(out, "334 ");
					in.readLine();
				}
				reply(out, "235 Authenticated");
			} else if (command.startsWith("DATA")) {
				reply(out, "354 End data with <CR><LF>.<CR><LF>");
				final StringBuilder message = new StringBuilder();
				while ((line = in.readLine()) != null && !line.equals("."))
					message.append(line.startsWith(".") ? line.substring(1) : line).append("\r\n");
				keep(message.toString());
				reply(out, "250 OK");
			} else if (command.startsWith("QUIT")) {
				reply(out, "221 Bye");
				return;
			} else {
				// HELO, MAIL FROM, RCPT TO, RSET, NOOP
				reply(out, "250 OK");
			}
		}
	}

	private synchronized void keep(String message) throws IOException {
		Files.write(new File(folder, "message-" + (++count) + ".eml").toPath(), message.getBytes(StandardCharsets.ISO_8859_1));
	}

	private static void reply(PrintWriter out, String text) {
		out.print(text + "\r\n");
		out.flush();
	}

}

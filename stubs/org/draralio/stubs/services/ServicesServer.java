/* Stand-in for the EU VAT-number check (VIES) and the maps service (servers that can't be had here): a small HTTP service on this machine. */
package org.draralio.stubs.services;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Two services:
 * <ul>
 * <li>/vies/ms/{country}/vat/{number}: the check of a VAT number, answered in JSON (isValid, name,
 * address). The numbers registered here are valid; any other is not.</li>
 * <li>/maps?q={address}: a page showing the address asked for.</li>
 * </ul>
 * Run it with {@code java -cp target/classes org.draralio.stubs.services.ServicesServer [port]}
 * (default 8766).
 */
public class ServicesServer {

	public static final int PORT = 8766;

	private final HttpServer server;
	private final Map<String, String[]> numbers = new HashMap<String, String[]>();

	/** A server on this machine's port (0: any free one). */
	public ServicesServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/vies", this::vies);
		server.createContext("/maps", this::maps);
		register("PT", "501964843", "Empresa Exemplo, Lda", "Rua do Exemplo 1\n4000-001 Porto");
	}

	public static void main(String[] args) throws IOException {
		final ServicesServer server = new ServicesServer(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
		server.start();
		System.out.println("VIES stand-in on " + server.getAddress("vies") + ", maps on " + server.getAddress("maps"));
	}

	/** Registers a valid VAT number with its holder. */
	public synchronized void register(String country, String number, String name, String address) {
		numbers.put(country + number, new String[] {name, address});
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** The address of a service (vies, maps). */
	public String getAddress(String service) {
		return "http://localhost:" + server.getAddress().getPort() + "/" + service;
	}

	private synchronized void vies(HttpExchange exchange) throws IOException {
		final String[] path = exchange.getRequestURI().getPath().split("/");
		if (path.length != 6 || !path[2].equals("ms") || !path[4].equals("vat")) {
			answer(exchange, 404, "text/plain", "unknown service");
			return;
		}
		final String[] holder = numbers.get(path[3] + path[5]);
		answer(exchange, 200, "application/json", "{\"isValid\":" + (holder != null) + ",\"name\":\"" + json(holder == null ? "---" : holder[0])
				+ "\",\"address\":\"" + json(holder == null ? "---" : holder[1]) + "\"}");
	}

	private void maps(HttpExchange exchange) throws IOException {
		final String query = exchange.getRequestURI().getRawQuery();
		final String address = query == null || !query.startsWith("q=") ? "" : URLDecoder.decode(query.substring(2), StandardCharsets.UTF_8);
		answer(exchange, 200, "text/html; charset=utf-8", "<html><body><h1>Mapa</h1><p>" + address.replace("&", "&amp;").replace("<", "&lt;") + "</p></body></html>");
	}

	private static String json(String text) {
		return text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n");
	}

	private static void answer(HttpExchange exchange, int status, String type, String body) throws IOException {
		final byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}

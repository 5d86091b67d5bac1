/* Stand-in for the tax authority's web services (a server that can't be had here): a small HTTP service on this machine, written from how the program uses its answers. */
package org.draralio.stubs.at;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * The tax authority's web services, one per environment (any first path segment: /testes,
 * /producao). A request is an XML document of fields posted with the company's user and password
 * (HTTP Basic); the answer is one too: codigo 0 and the service's data, or the error's codigo and
 * mensagem. Services:
 * <ul>
 * <li>series: registers a document series (nif, serie, tipoDocumento, numeroInicial, dataInicio);
 * answers its validation code, codigoValidacao. A series is registered once per environment,
 * company and document type.</li>
 * <li>documentos: communicates a document (nif, tipoDocumento, serie, codigoValidacao, numero, data,
 * nifAdquirente, totalIva, total). Refused when its series' validation code is not the one this
 * service gave, when the buyer's NIF (if any) fails its check digit, or when the document was
 * already communicated.</li>
 * </ul>
 * It keeps what it was given while it runs.
 * Run it with {@code java -cp target/classes org.draralio.stubs.at.ATServer [port]} (default 8765).
 */
public class ATServer {

	public static final int PORT = 8765;

	private static final String CODES = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

	private final HttpServer server;
	private final Map<String, String> series = new HashMap<String, String>();
	private final Set<String> documentos = new HashSet<String>();
	private final SecureRandom random = new SecureRandom();

	/** A server on this machine's port (0: any free one). */
	public ATServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", this::handle);
	}

	public static void main(String[] args) throws IOException {
		final ATServer server = new ATServer(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
		server.start();
		System.out.println("Tax authority stand-in on " + server.getAddress("testes") + " and " + server.getAddress("producao"));
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** The address of an environment. */
	public String getAddress(String environment) {
		return "http://localhost:" + server.getAddress().getPort() + "/" + environment;
	}

	private void handle(HttpExchange exchange) throws IOException {
		final String[] path = exchange.getRequestURI().getPath().split("/");
		final String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		final String[] user = user(exchange.getRequestHeaders().getFirst("Authorization"));
		if (user == null) {
			answer(exchange, 401, "1", "Utilizador ou senha inválidos", "");
		} else if (path.length == 3 && path[2].equals("series")) {
			registerSerie(exchange, path[1], request);
		} else if (path.length == 3 && path[2].equals("documentos")) {
			registerDocumento(exchange, path[1], request);
		} else {
			answer(exchange, 404, "9", "Serviço desconhecido", "");
		}
	}

	private synchronized void registerSerie(HttpExchange exchange, String environment, String request) throws IOException {
		final String serie = field(request, "serie");
		if (serie.isEmpty() || field(request, "tipoDocumento").isEmpty()) {
			answer(exchange, 200, "2", "Série ou tipo de documento em falta", "");
		} else if (series.containsKey(serie(environment, request))) {
			answer(exchange, 200, "3", "Série já registada", "");
		} else {
			final StringBuilder codigo = new StringBuilder();
			for (int i = 0; i < 8; i++)
				codigo.append(CODES.charAt(random.nextInt(CODES.length())));
			series.put(serie(environment, request), codigo.toString());
			answer(exchange, 200, "0", "Série registada", "<codigoValidacao>" + codigo + "</codigoValidacao>");
		}
	}

	private synchronized void registerDocumento(HttpExchange exchange, String environment, String request) throws IOException {
		final String nif = field(request, "nifAdquirente");
		if (field(request, "codigoValidacao").isEmpty() || !field(request, "codigoValidacao").equals(series.get(serie(environment, request)))) {
			answer(exchange, 200, "4", "Série " + field(request, "serie") + " não comunicada", "");
		} else if (!nif.isEmpty() && !validNif(nif)) {
			answer(exchange, 200, "5", "NIF do adquirente inválido: " + nif, "");
		} else if (!documentos.add(serie(environment, request) + "/" + field(request, "numero"))) {
			answer(exchange, 200, "6", "Documento já comunicado", "");
		} else {
			answer(exchange, 200, "0", "Documento comunicado: " + field(request, "tipoDocumento") + " " + field(request, "serie") + "/" + field(request, "numero"), "");
		}
	}

	private static String serie(String environment, String request) {
		return environment + "/" + field(request, "nif") + "/" + field(request, "tipoDocumento") + "/" + field(request, "serie");
	}

	/** Nine digits whose last is the check digit of the others (modulo 11). */
	private static boolean validNif(String nif) {
		if (!nif.matches("\\d{9}"))
			return false;
		int sum = 0;
		for (int i = 0; i < 8; i++)
			sum += (nif.charAt(i) - '0') * (9 - i);
		final int check = 11 - sum % 11;
		return nif.charAt(8) - '0' == (check >= 10 ? 0 : check);
	}

	/** The user and password of a Basic authorization with both; null when not. */
	private static String[] user(String authorization) {
		if (authorization == null || !authorization.startsWith("Basic "))
			return null;
		final String[] user = new String(Base64.getDecoder().decode(authorization.substring(6)), StandardCharsets.UTF_8).split(":", 2);
		return user.length == 2 && !user[0].isEmpty() && !user[1].isEmpty() ? user : null;
	}

	private static String field(String xml, String name) {
		final Matcher matcher = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
		return matcher.find() ? matcher.group(1) : "";
	}

	private static void answer(HttpExchange exchange, int status, String codigo, String mensagem, String data) throws IOException {
		final byte[] body = ("<resposta><codigo>" + codigo + "</codigo><mensagem>" + mensagem + "</mensagem>" + data + "</resposta>")
				.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/xml; charset=UTF-8");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

}

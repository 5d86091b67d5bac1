/* Stand-in for the Multibanco payment provider (a server that can't be had here): a small HTTP service on this machine, written from how the program uses its answers. */
package org.draralio.stubs.payment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * The payment provider. A request is an XML document of fields posted to a service; the answer is
 * one too: codigo 0 and the service's data, or the error's codigo and mensagem. Services:
 * <ul>
 * <li>/pagar: a payment made at an ATM or home banking (entidade, subentidade, referencia of 9
 * digits, valor, documento: the document the reference was made for); answers the payment's id,
 * given in order, dated now.</li>
 * <li>/pagamentos: the payments to an entity and sub-entity (entidade, subentidade and the
 * back-office key, chave), each a pagamento (id, referencia, valor, data, hora, documento).</li>
 * </ul>
 * It keeps the payments while it runs. Run it with
 * {@code java -cp target/classes org.draralio.stubs.payment.PaymentServer [port]} (default 8767).
 */
public class PaymentServer {

	public static final int PORT = 8767;

	private final HttpServer server;
	private final List<String[]> payments = new ArrayList<String[]>();

	/** A server on this machine's port (0: any free one). */
	public PaymentServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", this::handle);
	}

	public static void main(String[] args) throws IOException {
		final PaymentServer server = new PaymentServer(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
		server.start();
		System.out.println("Payment provider stand-in on " + server.getAddress("pagamentos") + " and " + server.getAddress("pagar"));
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** The address of a service. */
	public String getAddress(String service) {
		return "http://localhost:" + server.getAddress().getPort() + "/" + service;
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		final String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		final String entidade = field(request, "entidade") + "/" + field(request, "subentidade");
		if (!field(request, "entidade").matches("\\d{5}")) {
			answer(exchange, "1", "Entidade inválida", "");
		} else if (exchange.getRequestURI().getPath().equals("/pagar")) {
			if (!field(request, "referencia").matches("\\d{9}") || !field(request, "valor").matches("\\d+(\\.\\d{1,2})?")) {
				answer(exchange, "2", "Referência ou valor inválidos", "");
			} else {
				final Date now = new Date();
				payments.add(new String[] { entidade, String.valueOf(payments.size() + 1), field(request, "referencia"), field(request, "valor"),
						new SimpleDateFormat("yyyy-MM-dd").format(now), new SimpleDateFormat("HH:mm:ss").format(now), field(request, "documento") });
				answer(exchange, "0", "Pagamento registado", "<id>" + payments.size() + "</id>");
			}
		} else if (exchange.getRequestURI().getPath().equals("/pagamentos")) {
			if (field(request, "chave").isEmpty()) {
				answer(exchange, "3", "Chave de backoffice em falta", "");
			} else {
				final StringBuilder data = new StringBuilder();
				for (String[] payment : payments) {
					if (payment[0].equals(entidade)) {
						data.append("<pagamento><id>").append(payment[1]).append("</id><referencia>").append(payment[2]).append("</referencia><valor>").append(payment[3])
								.append("</valor><data>").append(payment[4]).append("</data><hora>").append(payment[5]).append("</hora><documento>").append(payment[6])
								.append("</documento></pagamento>");
					}
				}
				answer(exchange, "0", "", data.toString());
			}
		} else {
			answer(exchange, "9", "Serviço desconhecido", "");
		}
	}

	private static String field(String xml, String name) {
		final Matcher matcher = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
		return matcher.find() ? matcher.group(1) : "";
	}

	private static void answer(HttpExchange exchange, String codigo, String mensagem, String data) throws IOException {
		final byte[] body = ("<resposta><codigo>" + codigo + "</codigo><mensagem>" + mensagem + "</mensagem>" + data + "</resposta>").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/xml; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

}

package org.draralio.api.services.at;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.draralio.api.database.model.Parametros;

/**
 * The tax authority's web services as the company's parameters set them: the environment
 * (atwebservice: 0 tests, 1 production) and the company's user and password there. A request is
 * a small XML document of fields posted to the service's address; the answer is one too, its
 * "codigo" 0 when the request was accepted, else the reason in "mensagem". The address of each
 * environment comes from the setting draralio.at.webservices (the addresses separated by
 * commas), by default the stand-in on this machine (stubs/org/draralio/stubs/at/ATServer.java).
 */
public class ATWebservice {

	public static final String ADDRESSES_PROPERTY = "draralio.at.webservices";
	public static final String DEFAULT_ADDRESSES = "http://localhost:8765/testes,http://localhost:8765/producao";

	private final Parametros parametros;

	public ATWebservice(Parametros parametros) {
		this.parametros = parametros;
	}

	/** The address of a service (e.g. "series") in the environment of the parameters. */
	public String getAddress(String service) {
		final String[] addresses = System.getProperty(ADDRESSES_PROPERTY, DEFAULT_ADDRESSES).split(",");
		final Integer environment = parametros.getAtwebservice();
		return addresses[environment == null ? 0 : Math.min(environment, addresses.length - 1)].trim() + "/" + service;
	}

	/** The request of these fields, as sent. */
	public static String request(String name, Map<String, String> fields) {
		final StringBuilder sb = new StringBuilder("<").append(name).append('>');
		for (Map.Entry<String, String> field : fields.entrySet()) {
			sb.append('<').append(field.getKey()).append('>').append(escape(field.getValue())).append("</").append(field.getKey()).append('>');
		}
		return sb.append("</").append(name).append('>').toString();
	}

	/**
	 * Posts the request to the service; the fields of its answer.
	 *
	 * @throws IOException when the service cannot be reached or refuses the request (the message
	 *             says why)
	 */
	public Map<String, String> send(String service, String request) throws IOException {
		final String user = Objects.toString(parametros.getAtutilizador(), "") + ":" + Objects.toString(parametros.getAtpassword(), "");
		final Map<String, String> answer = fields(post(getAddress(service), "Basic " + Base64.getEncoder().encodeToString(user.getBytes(StandardCharsets.UTF_8)), request));
		if (!"0".equals(answer.get("codigo")))
			throw new IOException(answer.getOrDefault("mensagem", getAddress(service)));
		return answer;
	}

	/** Posts an XML request to the address, with the authorization when not null; the answer as sent. */
	public static String post(String address, String authorization, String request) throws IOException {
		final HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
		try {
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(30000);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/xml; charset=UTF-8");
			if (authorization != null)
				connection.setRequestProperty("Authorization", authorization);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(request.getBytes(StandardCharsets.UTF_8));
			}
			try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
				return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} finally {
			connection.disconnect();
		}
	}

	/** The fields of a request or answer (its elements within the outer one). */
	public static Map<String, String> fields(String xml) {
		final Map<String, String> fields = new LinkedHashMap<String, String>();
		final Matcher matcher = Pattern.compile("<(\\w+)>([^<]*)</\\1>").matcher(xml);
		while (matcher.find()) {
			fields.put(matcher.group(1), matcher.group(2).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"));
		}
		return fields;
	}

	private static String escape(String value) {
		return value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

}

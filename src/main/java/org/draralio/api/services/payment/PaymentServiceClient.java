package org.draralio.api.services.payment;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.draralio.api.database.model.Parametros;
import org.draralio.api.services.at.ATWebservice;

/**
 * Client of the Multibanco payment provider as the company's parameters set it: its entity,
 * sub-entity and back-office key. The request is a small XML document of fields posted to the
 * provider's address, the setting {@value #URL_PROPERTY}, by default the stand-in on this
 * machine (stubs/org/draralio/stubs/payment/PaymentServer.java); the answer lists the payments
 * (pagamento: id, referencia, valor, data yyyy-MM-dd, hora HH:mm:ss, documento).
 */
public class PaymentServiceClient {

	public static final String URL_PROPERTY = "draralio.payment.url";
	public static final String DEFAULT_URL = "http://localhost:8767/pagamentos";

	private final Parametros parametros;

	public PaymentServiceClient(Parametros parametros) {
		this.parametros = parametros;
	}

	/**
	 * The payments the provider reports to the company's entity and sub-entity.
	 *
	 * @throws IOException when the provider cannot be reached or refuses the request (the message
	 *             says why)
	 */
	public List<PaymentServiceResponseType> getPayments() throws IOException {
		final Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put("entidade", Objects.toString(parametros.getMbentidade(), ""));
		fields.put("subentidade", Objects.toString(parametros.getMbsubentidade(), ""));
		fields.put("chave", Objects.toString(parametros.getMbchavebackoffice(), ""));
		final String answer = ATWebservice.post(System.getProperty(URL_PROPERTY, DEFAULT_URL), null, ATWebservice.request("consultaPagamentos", fields));
		final Map<String, String> resposta = ATWebservice.fields(answer.replaceAll("<pagamento>.*?</pagamento>", ""));
		if (!"0".equals(resposta.get("codigo")))
			throw new IOException(resposta.get("mensagem"));

		final List<PaymentServiceResponseType> payments = new ArrayList<PaymentServiceResponseType>();
		final Matcher matcher = Pattern.compile("<pagamento>(.*?)</pagamento>").matcher(answer);
		try {
			while (matcher.find()) {
				final Map<String, String> pagamento = ATWebservice.fields(matcher.group(1));
				final String documento = pagamento.get("documento");
				payments.add(new PaymentServiceResponseType(Long.valueOf(pagamento.get("id")), pagamento.get("referencia"), new BigDecimal(pagamento.get("valor")),
						new SimpleDateFormat("yyyy-MM-dd").parse(pagamento.get("data")), new SimpleDateFormat("HH:mm:ss").parse(pagamento.get("hora")),
						documento == null || documento.isEmpty() ? null : documento));
			}
		} catch (ParseException | RuntimeException e) {
			throw new IOException(e);
		}
		return payments;
	}

}

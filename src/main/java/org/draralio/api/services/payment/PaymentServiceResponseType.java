/*
 * Holds one payment read from the provider's answer; every field is final, set once by the
 * constructor and only read back through getters, as PaymentServiceClient.getPayments builds one
 * per pagamento element.
 */
package org.draralio.api.services.payment;

import java.math.BigDecimal;
import java.util.Date;

/**
 * A payment reported by the Multibanco payment service.
 */
public class PaymentServiceResponseType {

	private final Long id;
	private final String referencia;
	private final BigDecimal valor;
	private final Date dataPagamento;
	/**
	 * Parsed from HH:mm:ss alone, so its date part is 1 January 1970 and only its time of day
	 * counts; combine it with dataPagamento for the full moment.
	 */
	private final Date horaPagamento;
	private final String documentoKey;

	public PaymentServiceResponseType(final Long id, final String referencia, final BigDecimal valor, final Date dataPagamento, final Date horaPagamento, final String documentoKey) {
		this.id = id;
		this.referencia = referencia;
		this.valor = valor;
		this.dataPagamento = dataPagamento;
		this.horaPagamento = horaPagamento;
		this.documentoKey = documentoKey;
	}

	public Long getId() {
		return id;
	}

	public String getReferencia() {
		return referencia;
	}

	public BigDecimal getValor() {
		return valor;
	}

	public Date getDataPagamento() {
		return dataPagamento;
	}

	public Date getHoraPagamento() {
		return horaPagamento;
	}

	/** Key of the paid document; null when none */
	public String getDocumentoKey() {
		return documentoKey;
	}
}

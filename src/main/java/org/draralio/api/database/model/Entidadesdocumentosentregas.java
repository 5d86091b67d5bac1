/*
 * Holds one payment line of an entity document as a JDO record. A new line takes the document's
 * payment method and due date, starts at value zero with processing state 0, and gets its document
 * and line number from setDocumento. The constructor leaves the key unset; setKey gives it.
 * Changing the value makes the owning document recalculate.
 */
package org.draralio.api.database.model;

import java.math.BigDecimal;
import java.util.Date;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

import org.draralio.api.database.DatabaseModel;
import org.draralio.api.database.manager.DatabaseManager;

/**
 * A payment on account of an entity document (line of Entidadesdocumentos.entregaspagamento): its
 * value, payment method and due date, and whether it was processed (estadoprocessamento 0 = not yet).
 * Key: &lt;documento key&gt;:&lt;numerolinha&gt;.
 */
@PersistenceCapable(detachable = "true")
public class Entidadesdocumentosentregas extends DatabaseModel {

	@PrimaryKey
	private String key;
	@Persistent(defaultFetchGroup = "true")
	private Entidadesdocumentos documento;
	private Integer numerolinha;
	@Persistent(defaultFetchGroup = "true")
	private Metodospagamento metodopagamento;
	private Date datavencimento;
	@Column(length = 19, scale = 6)
	private BigDecimal valor;
	private Integer estadoprocessamento;

	/** For JDO. */
	protected Entidadesdocumentosentregas() {
	}

	Entidadesdocumentosentregas(DatabaseManager manager, Entidadesdocumentos documento, int numerolinha) {
		super(manager);
		// The method and date are taken once, when the line is built; later changes to the
		// document's own values do not reach this line.
		this.metodopagamento = documento.getMetodopagamento();
		this.datavencimento = documento.getDatavencimento();
		this.valor = BigDecimal.ZERO;
		this.estadoprocessamento = 0;
		setDocumento(documento, numerolinha);
	}

	public String getKey() {
		return key;
	}

	void setKey(String key) {
		this.key = key;
	}

	public Entidadesdocumentos getDocumento() {
		return documento;
	}

	/** Puts the payment in a document's list at the given line number. */
	void setDocumento(Entidadesdocumentos documento, int numerolinha) {
		this.documento = documento;
		this.numerolinha = numerolinha;
	}

	public Integer getNumerolinha() {
		return numerolinha;
	}

	public Metodospagamento getMetodopagamento() {
		return metodopagamento;
	}

	public void setMetodopagamento(Metodospagamento metodopagamento) {
		// Java evaluates the arguments left to right, so the old value is read before the third
		// argument assigns the field, and listeners get both old and new.
		firePropertyChange("metodopagamento", this.metodopagamento, this.metodopagamento = metodopagamento);
	}

	public Date getDatavencimento() {
		return datavencimento;
	}

	public void setDatavencimento(Date datavencimento) {
		firePropertyChange("datavencimento", this.datavencimento, this.datavencimento = datavencimento);
	}

	public BigDecimal getValor() {
		return valor;
	}

	/** The value; the document's total delivered follows it. */
	public void setValor(BigDecimal valor) {
		firePropertyChange("valor", this.valor, this.valor = valor);
		// A record made by the no-argument constructor has no document until one is set; then only
		// the field changes.
		if (documento != null) {
			documento.calcular();
		}
	}

	public Integer getEstadoprocessamento() {
		return estadoprocessamento;
	}

	public void setEstadoprocessamento(Integer estadoprocessamento) {
		firePropertyChange("estadoprocessamento", this.estadoprocessamento, this.estadoprocessamento = estadoprocessamento);
	}

	public boolean isEstadoprocessamento(int estadoprocessamento) {
		// A null state matches no number: isEstadoprocessamento(0) is false for it, even though
		// new lines start at 0.
		return this.estadoprocessamento != null && this.estadoprocessamento.intValue() == estadoprocessamento;
	}

	@Override
	public String toString() {
		// Gives "null" when the value is null.
		return String.valueOf(valor);
	}

}

/*
 * Holds one persistent movement record, read and written through its getters and setters. Each
 * setter passes the old value, then the newly assigned one, to firePropertyChange, so every edit
 * is reported. The key is fixed when the record is created and has no setter.
 */
package org.draralio.api.database.model;

import java.math.BigDecimal;
import java.util.Date;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

import org.draralio.api.database.DatabaseModel;

/**
 * A current-account movement of an entity (table entidadesmovimentos): the amount a document
 * moves and what is still pending. One per document; its key is the document's key.
 */
@PersistenceCapable(detachable = "true")
public class Entidadesmovimentos extends DatabaseModel {

	@PrimaryKey
	private String key;
	@Persistent(defaultFetchGroup = "true")
	private Entidades entidade;
	@Persistent(defaultFetchGroup = "true")
	private Documentostipos tipodocumento;
	private Date datacriacao;
	private Date datavencimento;
	private Integer tiposaldo;
	/**
	 * Stored with up to 19 digits, 6 of them after the point, which leaves 13 digits for the whole
	 * part; valorpendente below has the same limits.
	 */
	@Column(length = 19, scale = 6)
	private BigDecimal totalbruto;
	@Column(length = 19, scale = 6)
	private BigDecimal valorpendente;

	/** For JDO. */
	protected Entidadesmovimentos() {
	}

	/** The movement of the document of this key. */
	Entidadesmovimentos(String key) {
		// The key is given only here or filled in by JDO; no method changes it later.
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	public Entidades getEntidade() {
		return entidade;
	}

	public void setEntidade(Entidades entidade) {
		// The argument order matters. this.entidade is read before the assignment runs, so the
		// event carries the old entity and then the new one. The other setters rely on the same
		// order.
		firePropertyChange("entidade", this.entidade, this.entidade = entidade);
	}

	public Documentostipos getTipodocumento() {
		return tipodocumento;
	}

	public void setTipodocumento(Documentostipos tipodocumento) {
		firePropertyChange("tipodocumento", this.tipodocumento, this.tipodocumento = tipodocumento);
	}

	public Date getDatacriacao() {
		return datacriacao;
	}

	public void setDatacriacao(Date datacriacao) {
		firePropertyChange("datacriacao", this.datacriacao, this.datacriacao = datacriacao);
	}

	public Date getDatavencimento() {
		return datavencimento;
	}

	public void setDatavencimento(Date datavencimento) {
		firePropertyChange("datavencimento", this.datavencimento, this.datavencimento = datavencimento);
	}

	public Integer getTiposaldo() {
		return tiposaldo;
	}

	public void setTiposaldo(Integer tiposaldo) {
		firePropertyChange("tiposaldo", this.tiposaldo, this.tiposaldo = tiposaldo);
	}

	public BigDecimal getTotalbruto() {
		return totalbruto;
	}

	public void setTotalbruto(BigDecimal totalbruto) {
		firePropertyChange("totalbruto", this.totalbruto, this.totalbruto = totalbruto);
	}

	public BigDecimal getValorpendente() {
		return valorpendente;
	}

	public void setValorpendente(BigDecimal valorpendente) {
		firePropertyChange("valorpendente", this.valorpendente, this.valorpendente = valorpendente);
	}

	@Override
	public String toString() {
		return key;
	}

}

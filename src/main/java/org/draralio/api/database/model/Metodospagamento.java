/*
 * Holds one payment-method record, identified by its code. A new record starts with tipo 0 and a
 * zero commission. Each setter reports the old and new values through firePropertyChange. equals
 * and hashCode both follow the code, so records with the same non-empty code act as one key in
 * sets and maps.
 */
package org.draralio.api.database.model;

import java.math.BigDecimal;
import java.util.Objects;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.PrimaryKey;

import org.draralio.api.database.DatabaseModel;
import org.draralio.api.database.manager.DatabaseManager;

/**
 * A payment method (table metodospagamento): its type (0 = cash, which opens the POS drawer) and
 * the commission it costs.
 */
@PersistenceCapable(detachable = "true")
public class Metodospagamento extends DatabaseModel {

	@PrimaryKey
	private String codigo;
	private String descricao;
	private Integer tipo;
	/**
	 * Kept to 6 decimal places within 19 digits in all.
	 */
	@Column(length = 19, scale = 6)
	private BigDecimal comissao;

	/** For JDO. */
	protected Metodospagamento() {
	}

	public Metodospagamento(DatabaseManager manager, String codigo) {
		super(manager);
		this.codigo = codigo;
		this.tipo = 0;
		// Starting at zero means getComissao returns null on a new record only if a caller later
		// sets null.
		this.comissao = BigDecimal.ZERO;
	}

	public String getKey() {
		return codigo;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		firePropertyChange("codigo", this.codigo, this.codigo = codigo);
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		firePropertyChange("descricao", this.descricao, this.descricao = descricao);
	}

	public Integer getTipo() {
		return tipo;
	}

	public void setTipo(Integer tipo) {
		firePropertyChange("tipo", this.tipo, this.tipo = tipo);
	}

	public boolean isTipo(int tipo) {
		// A null tipo matches no value. isTipo(0) on a record whose tipo is null returns false
		// instead of failing when the Integer is unboxed.
		return this.tipo != null && this.tipo.intValue() == tipo;
	}

	public BigDecimal getComissao() {
		return comissao;
	}

	public void setComissao(BigDecimal comissao) {
		firePropertyChange("comissao", this.comissao, this.comissao = comissao);
	}

	/** Any record may be removed; the database refuses one still in use. */
	public boolean canRemove() {
		return true;
	}

	/** An unsaved copy to duplicate the record; the code is typed again. */
	public Metodospagamento cloneCopy() {
		final Metodospagamento copy = copyTo(new Metodospagamento());
		// An empty code keeps the copy from equalling its source, because equals compares only
		// non-empty codes.
		copy.setCodigo("");
		return copy;
	}

	@Override
	public boolean equals(Object obj) {
		// Records with a null or empty code are equal only to themselves, so two unsaved copies
		// never compare equal. They still share a hash, which the hashCode contract allows.
		return obj == this || obj instanceof Metodospagamento && codigo != null && !codigo.isEmpty() && codigo.equals(((Metodospagamento) obj).codigo);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(codigo);
	}

	@Override
	public String toString() {
		return codigo + " - " + descricao;
	}

}

/*
 * Holds one price list record, keyed by its code, with a description and a discount, for JDO to
 * store and detach. Each setter saves the previous value, assigns the new one and passes both to
 * firePropertyChange. Equality and hash rest on the code alone, so two loaded instances of the
 * same price list compare equal.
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
 * Price list (preçário): a code, a description and the discount it gives.
 */
@PersistenceCapable(detachable = "true")
public class Precarios extends DatabaseModel {

	@PrimaryKey
	private String codigo;
	private String descricao;
	/**
	 * Up to 19 digits, 6 of them after the decimal point, which leaves 13 for the integer part.
	 */
	@Column(length = 19, scale = 6)
	private BigDecimal desconto;

	/** For JDO. */
	protected Precarios() {
	}

	public Precarios(DatabaseManager manager, String codigo) {
		super(manager);
		this.codigo = codigo;
		// A new record starts with a zero discount rather than null.
		this.desconto = BigDecimal.ZERO;
	}

	/** Any record may be removed; the database refuses one still in use. */
	public boolean canRemove() {
		return true;
	}

	/** An unsaved copy of this record, with the code cleared. */
	public Precarios cloneCopy() {
		final Precarios copy = copyTo(new Precarios());
		copy.setCodigo("");
		return copy;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		final String oldValue = this.codigo;
		this.codigo = codigo;
		firePropertyChange("codigo", oldValue, codigo);
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		final String oldValue = this.descricao;
		this.descricao = descricao;
		firePropertyChange("descricao", oldValue, descricao);
	}

	public BigDecimal getDesconto() {
		return desconto;
	}

	public void setDesconto(BigDecimal desconto) {
		final BigDecimal oldValue = this.desconto;
		this.desconto = desconto;
		firePropertyChange("desconto", oldValue, desconto);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// A null or empty code is equal only to the same instance, so two copies whose codes were
		// cleared stay distinct; otherwise codes must match exactly, e.g. "P1" and "p1" differ.
		return obj instanceof Precarios && codigo != null && !codigo.isEmpty() && codigo.equals(((Precarios) obj).codigo);
	}

	@Override
	public int hashCode() {
		// Objects.hashCode gives 0 for a null code; equal records share a code and so share a
		// hash.
		return Objects.hashCode(codigo);
	}

	@Override
	public String toString() {
		return codigo + " - " + descricao;
	}

}

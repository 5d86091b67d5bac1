/*
 * Holds one withholding tax record, keyed by its code, with a description and a rate, for JDO to
 * store and detach. Each setter saves the previous value, assigns the new one and passes both to
 * firePropertyChange. Equality and hash rest on the code alone, so two loaded instances of the
 * same withholding tax compare equal.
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
 * Withholding tax (retenção): a code, a description and its rate.
 */
@PersistenceCapable(detachable = "true")
public class Retencoes extends DatabaseModel {

	@PrimaryKey
	private String codigo;
	private String descricao;
	/**
	 * Up to 19 digits, 6 of them after the decimal point, so a rate such as 25.5 fits with room to
	 * spare.
	 */
	@Column(length = 19, scale = 6)
	private BigDecimal taxa;

	/** For JDO. */
	protected Retencoes() {
	}

	public Retencoes(DatabaseManager manager, String codigo) {
		super(manager);
		this.codigo = codigo;
		// A new record starts with a zero rate rather than null.
		this.taxa = BigDecimal.ZERO;
	}

	/** Any record may be removed; the database refuses one still in use. */
	public boolean canRemove() {
		return true;
	}

	/** An unsaved copy of this record, with the code cleared. */
	public Retencoes cloneCopy() {
		final Retencoes copy = copyTo(new Retencoes());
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

	public BigDecimal getTaxa() {
		return taxa;
	}

	public void setTaxa(BigDecimal taxa) {
		final BigDecimal oldValue = this.taxa;
		this.taxa = taxa;
		firePropertyChange("taxa", oldValue, taxa);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// A null or empty code is equal only to the same instance, so copies with cleared codes
		// stay distinct; otherwise codes must match exactly.
		return obj instanceof Retencoes && codigo != null && !codigo.isEmpty() && codigo.equals(((Retencoes) obj).codigo);
	}

	@Override
	public int hashCode() {
		// Gives 0 for a null code, matching equals since equal records share a code.
		return Objects.hashCode(codigo);
	}

	@Override
	public String toString() {
		return codigo + " - " + descricao;
	}

}

/*
 * Persistent seller record keyed by its code: the public constructor fills the code and the
 * defaults, setters report each change with the old and new value, and equality, hashing and
 * display rest on the code.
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
 * Seller (vendedor): name, state (0 inactive, 1 active) and commission.
 */
@PersistenceCapable(detachable = "true")
public class Vendedores extends DatabaseModel {

	@PrimaryKey
	private String codigo;
	private String nome;
	private Integer estado;
	/**
	 * Precision 19 with scale 6 leaves 13 digits before the point, so a commission such as 12.5 is
	 * kept with six decimals.
	 */
	@Column(length = 19, scale = 6)
	private BigDecimal comissao;

	/** For JDO. */
	protected Vendedores() {
	}

	/**
	 * New sellers start active (estado 1) with a zero commission, so neither field is null until a
	 * setter changes it.
	 */
	public Vendedores(DatabaseManager manager, String codigo) {
		super(manager);
		this.codigo = codigo;
		this.estado = 1;
		this.comissao = BigDecimal.ZERO;
	}

	/** Any record may be removed; the database refuses one still in use. */
	public boolean canRemove() {
		return true;
	}

	/** An unsaved copy of this record, with the code cleared. */
	public Vendedores cloneCopy() {
		final Vendedores copy = copyTo(new Vendedores());
		// An empty code makes the copy unequal to every other record, the original included, until
		// it gets its own code.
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

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		final String oldValue = this.nome;
		this.nome = nome;
		firePropertyChange("nome", oldValue, nome);
	}

	public Integer getEstado() {
		return estado;
	}

	public void setEstado(Integer estado) {
		final Integer oldValue = this.estado;
		this.estado = estado;
		firePropertyChange("estado", oldValue, estado);
	}

	public BigDecimal getComissao() {
		return comissao;
	}

	public void setComissao(BigDecimal comissao) {
		final BigDecimal oldValue = this.comissao;
		this.comissao = comissao;
		firePropertyChange("comissao", oldValue, comissao);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// A null or empty code never matches, so unsaved records compare only by identity.
		return obj instanceof Vendedores && codigo != null && !codigo.isEmpty() && codigo.equals(((Vendedores) obj).codigo);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(codigo);
	}

	@Override
	public String toString() {
		return codigo + " - " + nome;
	}

}

/*
 * Holds one address type record, keyed by its code, with a description and a numeric type, for JDO
 * to store and detach. Setters report the previous and new values through firePropertyChange, and
 * equality and hash rest on the code alone.
 */
package org.draralio.api.database.model;

import java.util.Objects;

import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.PrimaryKey;

import org.draralio.api.database.DatabaseModel;
import org.draralio.api.database.manager.DatabaseManager;

/**
 * Address type (tipo de morada) of the entities' addresses.
 */
@PersistenceCapable(detachable = "true")
public class Tiposmorada extends DatabaseModel {

	@PrimaryKey
	private String codigo;
	private String descricao;
	/**
	 * Left null by both constructors, so it stays unset until setTipo is called.
	 */
	private Integer tipo;

	/** For JDO. */
	protected Tiposmorada() {
	}

	public Tiposmorada(DatabaseManager manager, String codigo) {
		super(manager);
		this.codigo = codigo;
	}

	/** Any record may be removed; the database refuses one still in use. */
	public boolean canRemove() {
		return true;
	}

	/** An unsaved copy of this record, with the code cleared. */
	public Tiposmorada cloneCopy() {
		final Tiposmorada copy = copyTo(new Tiposmorada());
		copy.setCodigo("");
		return copy;
	}

	/**
	 * Compares safely against an unset type: on a fresh record tipo is null, so isTipo(0) gives
	 * false rather than throwing on unboxing.
	 */
	public boolean isTipo(int tipo) {
		return this.tipo != null && this.tipo.intValue() == tipo;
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

	public Integer getTipo() {
		return tipo;
	}

	public void setTipo(Integer tipo) {
		final Integer oldValue = this.tipo;
		this.tipo = tipo;
		firePropertyChange("tipo", oldValue, tipo);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// A null or empty code is equal only to the same instance, so copies with cleared codes
		// never match one another.
		return obj instanceof Tiposmorada && codigo != null && !codigo.isEmpty() && codigo.equals(((Tiposmorada) obj).codigo);
	}

	@Override
	public int hashCode() {
		// Gives 0 for a null code; equal records share a code and therefore a hash.
		return Objects.hashCode(codigo);
	}

	@Override
	public String toString() {
		return codigo + " - " + descricao;
	}

}

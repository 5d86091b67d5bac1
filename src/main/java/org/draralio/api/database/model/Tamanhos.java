/*
 * Holds one article size record, keyed by its code, with a description, for JDO to store and
 * detach. Setters report the previous and new values through firePropertyChange, and equality and
 * hash rest on the code alone.
 */
package org.draralio.api.database.model;

import java.util.Objects;

import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.PrimaryKey;

import org.draralio.api.database.DatabaseModel;
import org.draralio.api.database.manager.DatabaseManager;

/**
 * Article size (tamanho).
 */
@PersistenceCapable(detachable = "true")
public class Tamanhos extends DatabaseModel {

	@PrimaryKey
	private String codigo;
	private String descricao;

	/** For JDO. */
	protected Tamanhos() {
	}

	public Tamanhos(DatabaseManager manager, String codigo) {
		super(manager);
		// Only the code is set; the description stays null until setDescricao is called.
		this.codigo = codigo;
	}

	/** Any record may be removed; the database refuses one still in use. */
	public boolean canRemove() {
		return true;
	}

	/** An unsaved copy of this record, with the code cleared. */
	public Tamanhos cloneCopy() {
		final Tamanhos copy = copyTo(new Tamanhos());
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

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// A null or empty code is equal only to the same instance; otherwise codes must match
		// exactly, so "M" and "m" are different sizes.
		return obj instanceof Tamanhos && codigo != null && !codigo.isEmpty() && codigo.equals(((Tamanhos) obj).codigo);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(codigo);
	}

	@Override
	public String toString() {
		// Code and description joined by " - ", e.g. "XL" and "Extra large" give "XL - Extra
		// large".
		return codigo + " - " + descricao;
	}

}

package org.draralio.api.database.model;

import java.util.Objects;

import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.PrimaryKey;

import org.draralio.api.database.DatabaseModel;
import org.draralio.api.database.manager.DatabaseManager;

/**
 * A delivery condition of entity documents (table condicoesentrega).
 */
@PersistenceCapable(detachable = "true")
public class Condicoesentrega extends DatabaseModel {

	@PrimaryKey
	private String codigo;
	private String descricao;

	/** For JDO. */
	protected Condicoesentrega() {
	}

	public Condicoesentrega(DatabaseManager manager, String codigo) {
		super(manager);
		this.codigo = codigo;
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

	/** The database refuses a row other records still refer to. */
	public boolean canRemove() {
		return true;
	}

	/** An unsaved copy to duplicate the record; the code is typed again. */
	public Condicoesentrega cloneCopy() {
		final Condicoesentrega copy = copyTo(new Condicoesentrega());
		copy.setCodigo("");
		return copy;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof Condicoesentrega && Objects.equals(codigo, ((Condicoesentrega) obj).getCodigo());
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

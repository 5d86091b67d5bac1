package org.draralio.api.database.model;

import java.util.Objects;

import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.PrimaryKey;

import org.draralio.api.database.DatabaseModel;
import org.draralio.api.database.manager.DatabaseManager;

/**
 * A means of transport (table metodostransporte) of the goods of a document, with its type.
 */
@PersistenceCapable(detachable = "true")
public class Metodostransporte extends DatabaseModel {

	@PrimaryKey
	private String codigo;
	private String descricao;
	private Integer tipo;

	/** For JDO. */
	protected Metodostransporte() {
	}

	public Metodostransporte(DatabaseManager manager, String codigo) {
		super(manager);
		this.codigo = codigo;
		this.tipo = 0;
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

	/** Any record may be removed; the database refuses one still in use. */
	public boolean canRemove() {
		return true;
	}

	/** An unsaved copy to duplicate the record; the code is typed again. */
	public Metodostransporte cloneCopy() {
		final Metodostransporte copy = copyTo(new Metodostransporte());
		copy.setCodigo("");
		return copy;
	}

	@Override
	public boolean equals(Object obj) {
		return obj == this || obj instanceof Metodostransporte && codigo != null && !codigo.isEmpty() && codigo.equals(((Metodostransporte) obj).codigo);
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

package org.draralio.api.database.model;

import java.util.Objects;

import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.PrimaryKey;

import org.draralio.api.database.DatabaseModel;
import org.draralio.api.database.manager.DatabaseManager;

/**
 * A country (table paises), coded as in ISO 3166-1 (two letters).
 */
@PersistenceCapable(detachable = "true")
public class Paises extends DatabaseModel {

	@PrimaryKey
	private String codigo;
	private String descricao;

	/** For JDO. */
	protected Paises() {
	}

	public Paises(DatabaseManager manager, String codigo) {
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

	/** The code is an ISO 3166-1 alpha-2 code: two letters. */
	public boolean isCodigoValid() {
		return codigo != null && codigo.matches("[A-Za-z]{2}");
	}

	/** Any record may be removed; the database refuses one still in use. */
	public boolean canRemove() {
		return true;
	}

	/** An unsaved copy to duplicate the record; the code is typed again. */
	public Paises cloneCopy() {
		final Paises copy = copyTo(new Paises());
		copy.setCodigo("");
		return copy;
	}

	@Override
	public boolean equals(Object obj) {
		return obj == this || obj instanceof Paises && codigo != null && !codigo.isEmpty() && codigo.equals(((Paises) obj).codigo);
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

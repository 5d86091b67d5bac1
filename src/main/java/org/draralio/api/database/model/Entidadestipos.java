package org.draralio.api.database.model;

import java.util.Objects;

import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.PrimaryKey;

import org.draralio.api.database.DatabaseModel;
import org.draralio.api.database.manager.DatabaseManager;

/**
 * An entity type (table entidadestipos): clients, suppliers, … Its tipoentidade tells clients (0)
 * from suppliers (1); each type has its own list of entities and documents.
 */
@PersistenceCapable(detachable = "true")
public class Entidadestipos extends DatabaseModel {

	/** The entity types the program relies on. */
	public enum RECORDS {
		/** The clients: the documents communicated to the tax authority are theirs. */
		cliente("C");

		public final String codigo;

		RECORDS(String codigo) {
			this.codigo = codigo;
		}
	}

	@PrimaryKey
	private String codigo;
	private String descricao;
	private Integer tipoentidade;

	/** For JDO. */
	protected Entidadestipos() {
	}

	public Entidadestipos(DatabaseManager manager, String codigo) {
		super(manager);
		this.codigo = codigo;
		this.tipoentidade = 0;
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

	/** The code, or an empty text when there is none. */
	public String getCodigoToText() {
		return codigo == null ? "" : codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		firePropertyChange("descricao", this.descricao, this.descricao = descricao);
	}

	public Integer getTipoentidade() {
		return tipoentidade;
	}

	public void setTipoentidade(Integer tipoentidade) {
		firePropertyChange("tipoentidade", this.tipoentidade, this.tipoentidade = tipoentidade);
	}

	/** The types in RECORDS stay; any other may be removed (the database refuses one in use). */
	public boolean canRemove() {
		for (RECORDS record : RECORDS.values()) {
			if (record.codigo.equals(codigo)) {
				return false;
			}
		}
		return true;
	}

	/** An unsaved copy to duplicate the record; the code is typed again. */
	public Entidadestipos cloneCopy() {
		final Entidadestipos copy = copyTo(new Entidadestipos());
		copy.setCodigo("");
		return copy;
	}

	@Override
	public boolean equals(Object obj) {
		return obj == this || obj instanceof Entidadestipos && codigo != null && !codigo.isEmpty() && codigo.equals(((Entidadestipos) obj).codigo);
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

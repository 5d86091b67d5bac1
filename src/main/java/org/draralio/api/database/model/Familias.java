package org.draralio.api.database.model;

import java.util.Objects;

import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.PrimaryKey;

import org.draralio.api.database.DatabaseModel;
import org.draralio.api.database.manager.DatabaseManager;

/**
 * A family (table familias) of articles (tabela 0) or of entities (tabela 1).
 */
@PersistenceCapable(detachable = "true")
public class Familias extends DatabaseModel {

	@PrimaryKey
	private String codigo;
	private String descricao;
	private Integer tabela;

	/** For JDO. */
	protected Familias() {
	}

	/** A new record of the given tabela (0 articles, 1 entities), its code still to be typed. */
	public Familias(DatabaseManager manager, Integer tabela) {
		super(manager);
		this.codigo = "";
		this.tabela = tabela;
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

	public Integer getTabela() {
		return tabela;
	}

	public void setTabela(Integer tabela) {
		firePropertyChange("tabela", this.tabela, this.tabela = tabela);
	}

	/** Any record may be removed; the database refuses one still in use. */
	public boolean canRemove() {
		return true;
	}

	/** An unsaved copy to duplicate the record; the code is typed again. */
	public Familias cloneCopy() {
		final Familias copy = copyTo(new Familias());
		copy.setCodigo("");
		return copy;
	}

	@Override
	public boolean equals(Object obj) {
		return obj == this || obj instanceof Familias && codigo != null && !codigo.isEmpty() && codigo.equals(((Familias) obj).codigo);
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

package org.draralio.api.database.model;

import java.util.Objects;

import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.PrimaryKey;

import org.draralio.api.database.DatabaseModel;
import org.draralio.api.database.manager.DatabaseManager;

/**
 * A postal code with its locality (table codigospostais). Addresses refer to it; a code that is not
 * stored yet may still be held by an address as a new instance.
 */
@PersistenceCapable(detachable = "true")
public class Codigospostais extends DatabaseModel {

	@PrimaryKey
	private String codigo;
	private String descricao;
	private String localidade;

	/** For JDO. */
	protected Codigospostais() {
	}

	public Codigospostais(DatabaseManager manager, String codigo) {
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

	/** The code as shown in the address fields ("" when none). */
	public String getCodigoToText() {
		return codigo == null ? "" : codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		firePropertyChange("descricao", this.descricao, this.descricao = descricao);
	}

	public String getLocalidade() {
		return localidade;
	}

	public void setLocalidade(String localidade) {
		firePropertyChange("localidade", this.localidade, this.localidade = localidade);
	}

	/** The database refuses a row other records still refer to. */
	public boolean canRemove() {
		return true;
	}

	/** An unsaved copy to duplicate the record; the code is typed again. */
	public Codigospostais cloneCopy() {
		final Codigospostais copy = copyTo(new Codigospostais());
		copy.setCodigo("");
		return copy;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof Codigospostais && Objects.equals(codigo, ((Codigospostais) obj).getCodigo());
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(codigo);
	}

	@Override
	public String toString() {
		return codigo + " - " + localidade;
	}

}

/*
 * Persistent vehicle record keyed by its code; setters report each change with the old and new
 * value, and equality, hashing and display rest on the code.
 */
package org.draralio.api.database.model;

import java.util.Objects;

import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.PrimaryKey;

import org.draralio.api.database.DatabaseModel;
import org.draralio.api.database.manager.DatabaseManager;

/**
 * Vehicle (viatura) used in transport documents: description and registration plate.
 */
@PersistenceCapable(detachable = "true")
public class Viaturas extends DatabaseModel {

	@PrimaryKey
	private String codigo;
	private String descricao;
	private String matricula;

	/** For JDO. */
	protected Viaturas() {
	}

	/**
	 * Description and plate start null; until they are set, toString of code V1 gives "V1 - null".
	 */
	public Viaturas(DatabaseManager manager, String codigo) {
		super(manager);
		this.codigo = codigo;
	}

	/** Any record may be removed; the database refuses one still in use. */
	public boolean canRemove() {
		return true;
	}

	/** An unsaved copy of this record, with the code cleared. */
	public Viaturas cloneCopy() {
		final Viaturas copy = copyTo(new Viaturas());
		// The empty code keeps the copy unequal to the original until a new code is set.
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

	public String getMatricula() {
		return matricula;
	}

	public void setMatricula(String matricula) {
		final String oldValue = this.matricula;
		this.matricula = matricula;
		firePropertyChange("matricula", oldValue, matricula);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// Records with a null or empty code match only themselves, so two unsaved vehicles are
		// never equal.
		return obj instanceof Viaturas && codigo != null && !codigo.isEmpty() && codigo.equals(((Viaturas) obj).codigo);
	}

	@Override
	public int hashCode() {
		// Hashes the same code equals compares, so equal records hash alike; a null code hashes to
		// 0.
		return Objects.hashCode(codigo);
	}

	@Override
	public String toString() {
		return codigo + " - " + descricao;
	}

}

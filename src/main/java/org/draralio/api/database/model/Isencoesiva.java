package org.draralio.api.database.model;

import java.util.Objects;

import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.PrimaryKey;

import org.draralio.api.database.DatabaseModel;
import org.draralio.api.database.manager.DatabaseManager;

/**
 * A VAT exemption (table isencoesiva): the reason (motivo) and the article of law that grants it.
 */
@PersistenceCapable(detachable = "true")
public class Isencoesiva extends DatabaseModel {

	@PrimaryKey
	private String codigo;
	private String descricao;
	private String artigolegal;
	private Integer motivo;

	/** For JDO. */
	protected Isencoesiva() {
	}

	public Isencoesiva(DatabaseManager manager, String codigo) {
		super(manager);
		this.codigo = codigo;
		this.motivo = 0;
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

	public String getArtigolegal() {
		return artigolegal;
	}

	public void setArtigolegal(String artigolegal) {
		firePropertyChange("artigolegal", this.artigolegal, this.artigolegal = artigolegal);
	}

	public Integer getMotivo() {
		return motivo;
	}

	public void setMotivo(Integer motivo) {
		firePropertyChange("motivo", this.motivo, this.motivo = motivo);
	}

	/** Any record may be removed; the database refuses one still in use. */
	public boolean canRemove() {
		return true;
	}

	/** An unsaved copy to duplicate the record; the code is typed again. */
	public Isencoesiva cloneCopy() {
		final Isencoesiva copy = copyTo(new Isencoesiva());
		copy.setCodigo("");
		return copy;
	}

	@Override
	public boolean equals(Object obj) {
		return obj == this || obj instanceof Isencoesiva && codigo != null && !codigo.isEmpty() && codigo.equals(((Isencoesiva) obj).codigo);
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

package org.draralio.api.database.model;

import java.util.Objects;

import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.PrimaryKey;

import org.draralio.api.database.DatabaseModel;
import org.draralio.api.database.manager.DatabaseManager;

/**
 * An additional field (table campos): a user-defined field with its label and, for electronic
 * invoices (CIUS), the identifier and element name it is exported under.
 */
@PersistenceCapable(detachable = "true")
public class Campos extends DatabaseModel {

	@PrimaryKey
	private String codigo;
	private String descricao;
	private Integer ciusid;
	private String ciusname;

	/** For JDO. */
	protected Campos() {
	}

	public Campos(DatabaseManager manager, String codigo) {
		super(manager);
		this.codigo = codigo;
		this.ciusid = 0;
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

	public Integer getCiusid() {
		return ciusid;
	}

	public void setCiusid(Integer ciusid) {
		firePropertyChange("ciusid", this.ciusid, this.ciusid = ciusid);
	}

	public String getCiusname() {
		return ciusname;
	}

	public void setCiusname(String ciusname) {
		firePropertyChange("ciusname", this.ciusname, this.ciusname = ciusname);
	}

	/** Empty, or an XML element name (a letter or '_' followed by letters, digits, '_', '-' or '.'). */
	public boolean isCiusnameValid() {
		return ciusname == null || ciusname.isEmpty() || ciusname.matches("[A-Za-z_][A-Za-z0-9_.-]*");
	}

	/** The database refuses a row other records still refer to. */
	public boolean canRemove() {
		return true;
	}

	/** An unsaved copy to duplicate the record; the code is typed again. */
	public Campos cloneCopy() {
		final Campos copy = copyTo(new Campos());
		copy.setCodigo("");
		return copy;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof Campos && Objects.equals(codigo, ((Campos) obj).getCodigo());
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

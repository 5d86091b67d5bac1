package org.draralio.api.database.model;

import java.util.Objects;

import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

import org.draralio.api.database.DatabaseModel;
import org.draralio.api.database.manager.DatabaseManager;

/**
 * A warehouse of the company (table armazens), with its address and contacts.
 */
@PersistenceCapable(detachable = "true")
public class Armazens extends DatabaseModel {

	@PrimaryKey
	private String codigo;
	private String descricao;
	private String morada;
	@Persistent(defaultFetchGroup = "true")
	private Codigospostais codigopostal;
	private String telefone;
	private String telefone2;
	private String fax;
	private String email;
	private String contacto;

	/** For JDO. */
	protected Armazens() {
	}

	public Armazens(DatabaseManager manager, String codigo) {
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

	public String getMorada() {
		return morada;
	}

	public void setMorada(String morada) {
		firePropertyChange("morada", this.morada, this.morada = morada);
	}

	public Codigospostais getCodigopostal() {
		return codigopostal;
	}

	/** Also tells the bindings of the locality, which comes from the postal code. */
	public void setCodigopostal(Codigospostais codigopostal) {
		final String localidade = getLocalidade();
		firePropertyChange("codigopostal", this.codigopostal, this.codigopostal = codigopostal);
		firePropertyChange("localidade", localidade, getLocalidade());
	}

	/** The locality of the postal code (bound as FIELDS.codigospostais_localidade.name). */
	public String getLocalidade() {
		return codigopostal == null ? null : codigopostal.getLocalidade();
	}

	/** Writes the locality into the postal code, when there is one. */
	public void setLocalidade(String localidade) {
		final String oldValue = getLocalidade();
		if (codigopostal != null) {
			codigopostal.setLocalidade(localidade);
		}
		firePropertyChange("localidade", oldValue, getLocalidade());
	}

	/** The postal code typed resolved to a stored one. */
	public boolean isCodigopostalValid() {
		return codigopostal != null && codigopostal.isEdited();
	}

	public String getTelefone() {
		return telefone;
	}

	public void setTelefone(String telefone) {
		firePropertyChange("telefone", this.telefone, this.telefone = telefone);
	}

	public String getTelefone2() {
		return telefone2;
	}

	public void setTelefone2(String telefone2) {
		firePropertyChange("telefone2", this.telefone2, this.telefone2 = telefone2);
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		firePropertyChange("fax", this.fax, this.fax = fax);
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		firePropertyChange("email", this.email, this.email = email);
	}

	public String getContacto() {
		return contacto;
	}

	public void setContacto(String contacto) {
		firePropertyChange("contacto", this.contacto, this.contacto = contacto);
	}

	/** The database refuses a row other records still refer to. */
	public boolean canRemove() {
		return true;
	}

	/** An unsaved copy to duplicate the record; the code is typed again. */
	public Armazens cloneCopy() {
		final Armazens copy = copyTo(new Armazens());
		copy.setCodigo("");
		return copy;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof Armazens && Objects.equals(codigo, ((Armazens) obj).getCodigo());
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

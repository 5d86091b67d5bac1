package org.draralio.api.database.model;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

import org.draralio.api.database.DatabaseModel;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TableFieldKey;

/**
 * An address of an entity (line of Entidades.moradas); the first one is the main address.
 * Key: &lt;entidade key&gt;:&lt;numerolinha&gt;.
 */
@PersistenceCapable(detachable = "true")
public class Entidadesmoradas extends DatabaseModel {

	@PrimaryKey
	private String key;
	@Persistent(defaultFetchGroup = "true")
	private Entidades entidade;
	private Integer numerolinha;
	@Persistent(defaultFetchGroup = "true")
	private Tiposmorada tipomorada;
	@Column(jdbcType = "CLOB")
	private String morada;
	@Persistent(defaultFetchGroup = "true")
	private Codigospostais codigopostal;
	private String localidade;
	@Persistent(defaultFetchGroup = "true")
	private Paises pais;

	/** For JDO. */
	protected Entidadesmoradas() {
	}

	Entidadesmoradas(DatabaseManager manager, Entidades entidade, int numerolinha) {
		super(manager);
		setEntidade(entidade, numerolinha);
	}

	public String getKey() {
		return key;
	}

	void setKey(String key) {
		this.key = key;
	}

	public Entidades getEntidade() {
		return entidade;
	}

	/** Puts the address in an entity's list at the given line. */
	void setEntidade(Entidades entidade, int numerolinha) {
		this.entidade = entidade;
		this.numerolinha = numerolinha;
	}

	public Integer getNumerolinha() {
		return numerolinha;
	}

	public Tiposmorada getTipomorada() {
		return tipomorada;
	}

	public void setTipomorada(Tiposmorada tipomorada) {
		firePropertyChange("tipomorada", this.tipomorada, this.tipomorada = tipomorada);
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

	public void setCodigopostal(Codigospostais codigopostal) {
		firePropertyChange("codigopostal", this.codigopostal, this.codigopostal = codigopostal);
	}

	public String getLocalidade() {
		return localidade;
	}

	public void setLocalidade(String localidade) {
		firePropertyChange("localidade", this.localidade, this.localidade = localidade);
	}

	public Paises getPais() {
		return pais;
	}

	public void setPais(Paises pais) {
		firePropertyChange("pais", this.pais, this.pais = pais);
	}

	/**
	 * No postal code, or one of the postal codes table (a typed code that is not in the table
	 * stays unsaved and is invalid).
	 */
	public boolean isCodigopostalValid() {
		return codigopostal == null || codigopostal.isEdited() || codigopostal.getCodigo() == null || codigopostal.getCodigo().isEmpty();
	}

	/** A code typed in a related column selects the record of that code. */
	@Override
	public boolean setValue(TableFieldKey tableKey, Object value) {
		final FIELDS[] fields = tableKey.getFields();
		if (fields.length == 2 && getManager() != null) {
			final String codigo = value == null ? null : value.toString();
			switch (fields[0].name) {
			case "tipomorada":
				setTipomorada(codigo == null ? null : getManager().loadTiposmorada(codigo));
				return true;
			case "codigopostal":
				final Codigospostais found = codigo == null ? null : getManager().loadCodigospostais(codigo);
				setCodigopostal(found == null && codigo != null ? new Codigospostais(getManager(), codigo) : found);
				return true;
			case "pais":
				setPais(codigo == null ? null : getManager().loadPaises(codigo));
				return true;
			default:
				break;
			}
		}
		return super.setValue(tableKey, value);
	}

	/** Clears the address text (the type and country stay). */
	void anonymize() {
		setMorada(null);
		setCodigopostal(null);
		setLocalidade(null);
	}

	/** A copy of this address for another (new) entity, at the same line. */
	Entidadesmoradas copyFor(Entidades entidade) {
		final Entidadesmoradas copy = copyTo(new Entidadesmoradas());
		copy.setManager(entidade.getManager());
		copy.setEntidade(entidade, numerolinha);
		return copy;
	}

	@Override
	public String toString() {
		return morada;
	}

}

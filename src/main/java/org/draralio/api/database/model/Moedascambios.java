package org.draralio.api.database.model;

import java.math.BigDecimal;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

import org.draralio.api.database.DatabaseModel;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.mapper.FIELDS;

/**
 * An exchange rate of a currency (line of Moedas.cambios): how much one unit of the company's
 * currency is worth in it. Key: &lt;moeda codigo&gt;:&lt;numerolinha&gt;.
 */
@PersistenceCapable(detachable = "true")
public class Moedascambios extends DatabaseModel {

	@PrimaryKey
	private String key;
	@Persistent(defaultFetchGroup = "true")
	private Moedas moeda;
	private Integer numerolinha;
	@Column(length = 19, scale = 6)
	private BigDecimal cambio;

	/** For JDO. */
	protected Moedascambios() {
	}

	Moedascambios(DatabaseManager manager, Moedas moeda, int numerolinha) {
		super(manager);
		this.cambio = BigDecimal.ONE;
		setMoeda(moeda, numerolinha);
	}

	public String getKey() {
		return key;
	}

	void setKey(String key) {
		this.key = key;
	}

	public Moedas getMoeda() {
		return moeda;
	}

	/** Puts the rate in a currency's list at the given line. */
	void setMoeda(Moedas moeda, int numerolinha) {
		this.moeda = moeda;
		this.numerolinha = numerolinha;
	}

	public Integer getNumerolinha() {
		return numerolinha;
	}

	public BigDecimal getCambio() {
		return cambio;
	}

	public void setCambio(BigDecimal cambio) {
		firePropertyChange("cambio", this.cambio, this.cambio = cambio);
	}

	/** The line number follows the rate's place in the list; only the rate is typed. */
	@Override
	public boolean isEditable(FIELDS field) {
		return field != FIELDS.moedascambios_numerolinha;
	}

	@Override
	public String toString() {
		return String.valueOf(cambio);
	}

}

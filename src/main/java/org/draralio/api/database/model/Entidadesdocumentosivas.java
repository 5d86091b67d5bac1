package org.draralio.api.database.model;

import java.math.BigDecimal;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

import org.draralio.api.database.DatabaseModel;

/**
 * A line of the VAT summary of an entity document (Entidadesdocumentos.tabelaiva): the taxable
 * value and the VAT of one VAT code. Key: &lt;documento key&gt;/&lt;numerolinha&gt;.
 */
@PersistenceCapable(detachable = "true")
public class Entidadesdocumentosivas extends DatabaseModel {

	@PrimaryKey
	private String key;
	@Persistent(defaultFetchGroup = "true")
	private Entidadesdocumentos documento;
	private Integer numerolinha;
	@Persistent(defaultFetchGroup = "true")
	private Codigosiva codigoiva;
	@Column(length = 19, scale = 6)
	private BigDecimal valorliquido;
	@Column(length = 19, scale = 6)
	private BigDecimal valoriva;

	/** For JDO. */
	protected Entidadesdocumentosivas() {
	}

	/** A line of the document's VAT summary, at the given line, for a VAT code. */
	Entidadesdocumentosivas(Entidadesdocumentos documento, int numerolinha, String key) {
		super(documento.getManager());
		this.documento = documento;
		this.numerolinha = numerolinha;
		this.key = key;
	}

	void setKey(String key) {
		this.key = key;
	}

	/** The VAT code and the values summed for it. */
	void setValores(Codigosiva codigoiva, BigDecimal valorliquido, BigDecimal valoriva) {
		firePropertyChange("codigoiva", this.codigoiva, this.codigoiva = codigoiva);
		firePropertyChange("valorliquido", this.valorliquido, this.valorliquido = valorliquido);
		firePropertyChange("valoriva", this.valoriva, this.valoriva = valoriva);
	}

	public String getKey() {
		return key;
	}

	public Entidadesdocumentos getDocumento() {
		return documento;
	}

	public Integer getNumerolinha() {
		return numerolinha;
	}

	public Codigosiva getCodigoiva() {
		return codigoiva;
	}

	public BigDecimal getValorliquido() {
		return valorliquido;
	}

	public BigDecimal getValoriva() {
		return valoriva;
	}

	@Override
	public String toString() {
		return key;
	}

}

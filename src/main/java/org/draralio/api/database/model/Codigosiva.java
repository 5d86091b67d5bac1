package org.draralio.api.database.model;

import java.math.BigDecimal;
import java.util.Objects;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.PrimaryKey;

import org.draralio.api.database.DatabaseModel;
import org.draralio.api.database.manager.DatabaseManager;

/**
 * A VAT code (table codigosiva): the rate in percent, its type (SAF-T tax code) and the fiscal area
 * it applies to.
 */
@PersistenceCapable(detachable = "true")
public class Codigosiva extends DatabaseModel {

	private static final BigDecimal CEM = BigDecimal.valueOf(100);

	@PrimaryKey
	private String codigo;
	private String descricao;
	@Column(length = 19, scale = 6)
	private BigDecimal taxa;
	private Integer tipotaxa;
	private Integer espacofiscal;

	/** For JDO. */
	protected Codigosiva() {
	}

	public Codigosiva(DatabaseManager manager, String codigo) {
		super(manager);
		this.codigo = codigo;
		this.taxa = BigDecimal.ZERO;
		this.tipotaxa = 0;
		this.espacofiscal = 0;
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

	public BigDecimal getTaxa() {
		return taxa;
	}

	public void setTaxa(BigDecimal taxa) {
		firePropertyChange("taxa", this.taxa, this.taxa = taxa);
	}

	public Integer getTipotaxa() {
		return tipotaxa;
	}

	public void setTipotaxa(Integer tipotaxa) {
		firePropertyChange("tipotaxa", this.tipotaxa, this.tipotaxa = tipotaxa);
	}

	public Integer getEspacofiscal() {
		return espacofiscal;
	}

	public void setEspacofiscal(Integer espacofiscal) {
		firePropertyChange("espacofiscal", this.espacofiscal, this.espacofiscal = espacofiscal);
	}

	/** The rate is a percentage from 0 to 100. */
	public boolean isValid() {
		return taxa != null && taxa.signum() >= 0 && taxa.compareTo(CEM) <= 0;
	}

	/** The database refuses a row other records still refer to. */
	public boolean canRemove() {
		return true;
	}

	/** An unsaved copy to duplicate the record; the code is typed again. */
	public Codigosiva cloneCopy() {
		final Codigosiva copy = copyTo(new Codigosiva());
		copy.setCodigo("");
		return copy;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof Codigosiva && Objects.equals(codigo, ((Codigosiva) obj).getCodigo());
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

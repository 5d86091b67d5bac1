/*
 * Holds one stock movement: the document line that produced it, identified by document type,
 * series, number and line, together with the article, entity, warehouse, serial number, quantity
 * and net value. The public constructor builds the primary key once from those four identifying
 * parts. The setters for those same parts report the change through firePropertyChange but do not
 * rebuild the key. getQuantidadestock combines quantidade with tipomovimento to give the signed
 * amount the movement adds to or takes from stock.
 */
package org.draralio.api.database.model;

import java.math.BigDecimal;
import java.util.Date;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

import org.draralio.api.database.DatabaseModel;

/**
 * A stock movement of an article (table artigosmovimentos): one line of an article or entity
 * document that moved the article, with its quantity and net value. Written when documents are
 * stored; read only in the views. Key <tipodocumento codigo>/<serie>/<numerodocumento>/<numerolinha>.
 */
@PersistenceCapable(detachable = "true")
public class Artigosmovimentos extends DatabaseModel {

	@PrimaryKey
	private String key;
	@Persistent(defaultFetchGroup = "true")
	private Documentostipos tipodocumento;
	@Persistent(defaultFetchGroup = "true")
	private Documentosseries seriedocumento;
	/**
	 * Boxed, so it may be null.
	 */
	private Integer numerodocumento;
	private int numerolinha;
	private Date datadocumento;
	@Persistent(defaultFetchGroup = "true")
	private Artigos artigo;
	@Persistent(defaultFetchGroup = "true")
	private Entidades entidade;
	@Persistent(defaultFetchGroup = "true")
	private Armazens armazem;
	private String numeroserie;
	/**
	 * Kept as it appears on the line. The sign it carries in stock comes from getQuantidadestock,
	 * not from the stored value.
	 */
	@Column(length = 19, scale = 6)
	private BigDecimal quantidade;
	@Column(length = 19, scale = 6)
	private BigDecimal valorliquido;
	private Integer tipostock;
	/** The document type's movimentaartigos when written: 1 entry, 2 exit. */
	private Integer tipomovimento;

	/** For JDO. */
	protected Artigosmovimentos() {
	}

	/** The movement of a document's line. */
	public Artigosmovimentos(Documentostipos tipodocumento, Documentosseries seriedocumento, Integer numerodocumento, int numerolinha) {
		this.tipodocumento = tipodocumento;
		this.seriedocumento = seriedocumento;
		this.numerodocumento = numerodocumento;
		this.numerolinha = numerolinha;
		this.key = tipodocumento.getCodigo() + "/" + (seriedocumento == null ? "" : seriedocumento.getSerie()) + "/" + numerodocumento + "/" + numerolinha;
	}

	public String getKey() {
		return key;
	}

	public Documentostipos getTipodocumento() {
		return tipodocumento;
	}

	/**
	 * Like the series, number and line setters below, this leaves the key built by the constructor
	 * unchanged.
	 */
	public void setTipodocumento(Documentostipos tipodocumento) {
		firePropertyChange("tipodocumento", this.tipodocumento, this.tipodocumento = tipodocumento);
	}

	public Documentosseries getSeriedocumento() {
		return seriedocumento;
	}

	public void setSeriedocumento(Documentosseries seriedocumento) {
		firePropertyChange("seriedocumento", this.seriedocumento, this.seriedocumento = seriedocumento);
	}

	public Integer getNumerodocumento() {
		return numerodocumento;
	}

	public void setNumerodocumento(Integer numerodocumento) {
		firePropertyChange("numerodocumento", this.numerodocumento, this.numerodocumento = numerodocumento);
	}

	public int getNumerolinha() {
		return numerolinha;
	}

	public void setNumerolinha(int numerolinha) {
		firePropertyChange("numerolinha", this.numerolinha, this.numerolinha = numerolinha);
	}

	public Date getDatadocumento() {
		return datadocumento;
	}

	public void setDatadocumento(Date datadocumento) {
		firePropertyChange("datadocumento", this.datadocumento, this.datadocumento = datadocumento);
	}

	public Artigos getArtigo() {
		return artigo;
	}

	public void setArtigo(Artigos artigo) {
		firePropertyChange("artigo", this.artigo, this.artigo = artigo);
	}

	public Entidades getEntidade() {
		return entidade;
	}

	public void setEntidade(Entidades entidade) {
		firePropertyChange("entidade", this.entidade, this.entidade = entidade);
	}

	public Armazens getArmazem() {
		return armazem;
	}

	public void setArmazem(Armazens armazem) {
		firePropertyChange("armazem", this.armazem, this.armazem = armazem);
	}

	public String getNumeroserie() {
		return numeroserie;
	}

	public void setNumeroserie(String numeroserie) {
		firePropertyChange("numeroserie", this.numeroserie, this.numeroserie = numeroserie);
	}

	public BigDecimal getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(BigDecimal quantidade) {
		firePropertyChange("quantidade", this.quantidade, this.quantidade = quantidade);
	}

	public BigDecimal getValorliquido() {
		return valorliquido;
	}

	public void setValorliquido(BigDecimal valorliquido) {
		firePropertyChange("valorliquido", this.valorliquido, this.valorliquido = valorliquido);
	}

	public Integer getTipostock() {
		return tipostock;
	}

	public void setTipostock(Integer tipostock) {
		firePropertyChange("tipostock", this.tipostock, this.tipostock = tipostock);
	}

	public Integer getTipomovimento() {
		return tipomovimento;
	}

	public void setTipomovimento(Integer tipomovimento) {
		firePropertyChange("tipomovimento", this.tipomovimento, this.tipomovimento = tipomovimento);
	}

	/** The quantity as it counts in the stock: an exit's is negative. */
	public BigDecimal getQuantidadestock() {
		// The null check comes first because comparing the Integer with 2 unboxes it. With
		// quantidade 5, tipomovimento 2 gives -5, while tipomovimento 1 or null gives 5.
		// quantidade must be set before calling, since only the negate branch dereferences it and
		// throws when it is null.
		return tipomovimento != null && tipomovimento == 2 ? quantidade.negate() : quantidade;
	}

	@Override
	public String toString() {
		return key;
	}

}

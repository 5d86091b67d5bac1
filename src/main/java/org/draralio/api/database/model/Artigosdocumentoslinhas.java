package org.draralio.api.database.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

import org.draralio.api.database.DatabaseModel;

/**
 * A line of an article document (table artigosdocumentoslinhas): an article in a unit, size and
 * colour, and the quantity moved. Key <documento key>/<numerolinha>.
 */
@PersistenceCapable(detachable = "true")
public class Artigosdocumentoslinhas extends DatabaseModel {

	@PrimaryKey
	private String key;
	@Persistent(defaultFetchGroup = "true")
	private Artigosdocumentos documento;
	private int numerolinha;
	@Persistent(defaultFetchGroup = "true")
	private Artigos artigo;
	@Persistent(defaultFetchGroup = "true")
	private Unidadesmedida unidademedida;
	@Persistent(defaultFetchGroup = "true")
	private Tamanhos tamanho;
	@Persistent(defaultFetchGroup = "true")
	private Cores cor;
	@Persistent(defaultFetchGroup = "true")
	private Armazens armazem;
	@Column(length = 19, scale = 6)
	private BigDecimal quantidade;

	/** For JDO. */
	protected Artigosdocumentoslinhas() {
	}

	/** A line of the document with no article yet, quantity 1 in the given unit and the parameters' warehouse. */
	public Artigosdocumentoslinhas(Artigosdocumentos documento, int numerolinha, Unidadesmedida unidademedida) {
		super(documento.getManager());
		this.documento = documento;
		this.numerolinha = numerolinha;
		this.unidademedida = unidademedida;
		this.armazem = getManager() == null ? null : getManager().getParametros().getArmazem();
		this.quantidade = BigDecimal.ONE;
		updateKey();
	}

	public String getKey() {
		return key;
	}

	/** The key follows the document and line number until the line is stored. */
	void updateKey() {
		if (!isEdited()) {
			final List<String> others = new ArrayList<String>();
			if (documento != null) {
				for (Artigosdocumentoslinhas linha : documento.getLinhasdocumento()) {
					if (linha != this) {
						others.add(linha.getKey());
					}
				}
			}
			key = LineKey.of(documento == null ? "" : documento.getKey(), numerolinha, others);
		}
	}

	public Artigosdocumentos getDocumento() {
		return documento;
	}

	public int getNumerolinha() {
		return numerolinha;
	}

	public void setNumerolinha(int numerolinha) {
		firePropertyChange("numerolinha", this.numerolinha, this.numerolinha = numerolinha);
		updateKey();
	}

	public Artigos getArtigo() {
		return artigo;
	}

	public void setArtigo(Artigos artigo) {
		firePropertyChange("artigo", this.artigo, this.artigo = artigo);
	}

	public boolean hasArtigo() {
		return artigo != null;
	}

	/** The article whose code was typed or scanned (a scanner's suffix left out) in the article cell; none when no article has it. */
	public void setArtigo$Codigobarras(String codigobarras) {
		setArtigo(codigobarras == null || getManager() == null ? null : getManager().loadArtigos(codigobarras.trim()));
	}

	public Unidadesmedida getUnidademedida() {
		return unidademedida;
	}

	public void setUnidademedida(Unidadesmedida unidademedida) {
		firePropertyChange("unidademedida", this.unidademedida, this.unidademedida = unidademedida);
	}

	public Tamanhos getTamanho() {
		return tamanho;
	}

	public void setTamanho(Tamanhos tamanho) {
		firePropertyChange("tamanho", this.tamanho, this.tamanho = tamanho);
	}

	public Cores getCor() {
		return cor;
	}

	public void setCor(Cores cor) {
		firePropertyChange("cor", this.cor, this.cor = cor);
	}

	public Armazens getArmazem() {
		return armazem;
	}

	public void setArmazem(Armazens armazem) {
		firePropertyChange("armazem", this.armazem, this.armazem = armazem);
	}

	public BigDecimal getQuantidade() {
		return quantidade;
	}

	/** The document's total follows the quantities. */
	public void setQuantidade(BigDecimal quantidade) {
		firePropertyChange("quantidade", this.quantidade, this.quantidade = quantidade);
		if (documento != null) {
			documento.updateTotal();
		}
	}

	/** The same line for another document (a copy of the document). */
	Artigosdocumentoslinhas copy(Artigosdocumentos documento) {
		final Artigosdocumentoslinhas copy = new Artigosdocumentoslinhas(documento, numerolinha, unidademedida);
		copy.setArtigo(artigo);
		copy.setTamanho(tamanho);
		copy.setCor(cor);
		copy.setArmazem(armazem);
		copy.quantidade = quantidade;
		return copy;
	}

	@Override
	public String toString() {
		return key;
	}

}

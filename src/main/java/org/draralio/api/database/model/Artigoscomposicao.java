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
 * A component of an article (table artigoscomposicao): another article, in a unit and quantity,
 * one per line. Key <artigo codigo>/<numerolinha>.
 */
@PersistenceCapable(detachable = "true")
public class Artigoscomposicao extends DatabaseModel {

	@PrimaryKey
	private String key;
	@Persistent(defaultFetchGroup = "true")
	private Artigos artigo;
	private int numerolinha;
	@Persistent(defaultFetchGroup = "true")
	private Artigos componente;
	@Persistent(defaultFetchGroup = "true")
	private Unidadesmedida unidademedida;
	@Column(length = 19, scale = 6)
	private BigDecimal quantidade;

	/** For JDO. */
	protected Artigoscomposicao() {
	}

	/** A line of the article's composition: no component yet, quantity 1 in the given unit. */
	public Artigoscomposicao(Artigos artigo, int numerolinha, Unidadesmedida unidademedida) {
		super(artigo.getManager());
		this.artigo = artigo;
		this.numerolinha = numerolinha;
		this.unidademedida = unidademedida;
		this.quantidade = BigDecimal.ONE;
		updateKey();
	}

	public String getKey() {
		return key;
	}

	/** The key follows the line number until the line is stored. */
	void updateKey() {
		if (!isEdited()) {
			final List<String> others = new ArrayList<String>();
			if (artigo != null) {
				for (Artigoscomposicao linha : artigo.getComposicao()) {
					if (linha != this) {
						others.add(linha.getKey());
					}
				}
			}
			key = LineKey.of(artigo == null ? "" : artigo.getCodigo(), numerolinha, others);
		}
	}

	public Artigos getArtigo() {
		return artigo;
	}

	public int getNumerolinha() {
		return numerolinha;
	}

	public void setNumerolinha(int numerolinha) {
		firePropertyChange("numerolinha", this.numerolinha, this.numerolinha = numerolinha);
		updateKey();
	}

	public Artigos getComponente() {
		return componente;
	}

	public void setComponente(Artigos componente) {
		firePropertyChange("componente", this.componente, this.componente = componente);
	}

	public boolean hasComponente() {
		return componente != null;
	}

	public Unidadesmedida getUnidademedida() {
		return unidademedida;
	}

	public void setUnidademedida(Unidadesmedida unidademedida) {
		firePropertyChange("unidademedida", this.unidademedida, this.unidademedida = unidademedida);
	}

	public BigDecimal getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(BigDecimal quantidade) {
		firePropertyChange("quantidade", this.quantidade, this.quantidade = quantidade);
	}

	/** The same component line for another article (a copy of the article). */
	Artigoscomposicao copy(Artigos artigo) {
		final Artigoscomposicao copy = new Artigoscomposicao(artigo, numerolinha, unidademedida);
		copy.setComponente(componente);
		copy.setQuantidade(quantidade);
		return copy;
	}

	@Override
	public String toString() {
		return key;
	}

}

package org.draralio.api.database.model;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Objects;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

import org.draralio.api.database.DatabaseModel;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.language.Language;

/**
 * A price of an article (table artigosprecos): the price with VAT of the article in one price
 * list, unit, size and colour. Key: {@link #generateKey(String, String, String, String, String)}.
 */
@PersistenceCapable(detachable = "true")
public class Artigosprecos extends DatabaseModel {

	@PrimaryKey
	private String key;
	@Persistent(defaultFetchGroup = "true")
	private Artigos artigo;
	private int numerolinha;
	@Persistent(defaultFetchGroup = "true")
	private Precarios precario;
	@Persistent(defaultFetchGroup = "true")
	private Unidadesmedida unidademedida;
	@Persistent(defaultFetchGroup = "true")
	private Tamanhos tamanho;
	@Persistent(defaultFetchGroup = "true")
	private Cores cor;
	@Column(length = 19, scale = 6)
	private BigDecimal precoiva;

	/** For JDO. */
	protected Artigosprecos() {
	}

	/** A price (zero) of the article for the price list, unit, size and colour. */
	public Artigosprecos(Artigos artigo, Precarios precario, Unidadesmedida unidademedida, Tamanhos tamanho, Cores cor) {
		super(artigo.getManager());
		this.artigo = artigo;
		this.precario = precario;
		this.unidademedida = unidademedida;
		this.tamanho = tamanho;
		this.cor = cor;
		this.precoiva = BigDecimal.ZERO;
		updateKey();
	}

	/** The codes of article, price list, unit, size and colour joined by '/' (null counts as ""). */
	public static String generateKey(String artigo, String precario, String unidademedida, String tamanho, String cor) {
		return String.join("/", text(artigo), text(precario), text(unidademedida), text(tamanho), text(cor));
	}

	private static String text(String part) {
		return part == null ? "" : part;
	}

	private String generateKey() {
		return generateKey(artigo == null ? null : artigo.getCodigo(), precario == null ? null : precario.getCodigo(),
				unidademedida == null ? null : unidademedida.getCodigo(), tamanho == null ? null : tamanho.getCodigo(),
				cor == null ? null : cor.getCodigo());
	}

	public String getKey() {
		return key;
	}

	/** The key follows its parts until the price is stored. */
	void updateKey() {
		if (!isEdited()) {
			key = generateKey();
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
	}

	public Precarios getPrecario() {
		return precario;
	}

	public void setPrecario(Precarios precario) {
		firePropertyChange("precario", this.precario, this.precario = precario);
		updateKey();
	}

	public Unidadesmedida getUnidademedida() {
		return unidademedida;
	}

	public void setUnidademedida(Unidadesmedida unidademedida) {
		firePropertyChange("unidademedida", this.unidademedida, this.unidademedida = unidademedida);
		updateKey();
	}

	public Tamanhos getTamanho() {
		return tamanho;
	}

	public void setTamanho(Tamanhos tamanho) {
		firePropertyChange("tamanho", this.tamanho, this.tamanho = tamanho);
		updateKey();
	}

	public Cores getCor() {
		return cor;
	}

	public void setCor(Cores cor) {
		firePropertyChange("cor", this.cor, this.cor = cor);
		updateKey();
	}

	public BigDecimal getPrecoiva() {
		return precoiva;
	}

	public void setPrecoiva(BigDecimal precoiva) {
		firePropertyChange("precoiva", this.precoiva, this.precoiva = precoiva);
	}

	/** The price with VAT with the decimals of its field. */
	public String getPrecoivaToText() {
		final int scale = FIELDS.artigosprecos_precoiva.format.getSize().scale;
		final NumberFormat format = NumberFormat.getNumberInstance(Language.LOCALE);
		format.setMinimumFractionDigits(scale);
		format.setMaximumFractionDigits(scale);
		return precoiva == null ? "" : format.format(precoiva);
	}

	/** The same price for another article (a copy of the article). */
	Artigosprecos copy(Artigos artigo) {
		final Artigosprecos copy = new Artigosprecos(artigo, precario, unidademedida, tamanho, cor);
		copy.setNumerolinha(numerolinha);
		copy.setPrecoiva(precoiva);
		return copy;
	}

	/** Two prices are the same when they are for the same article, price list, unit, size and colour. */
	@Override
	public boolean equals(Object obj) {
		return this == obj || obj instanceof Artigosprecos && generateKey().equals(((Artigosprecos) obj).generateKey());
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(generateKey());
	}

	@Override
	public String toString() {
		return key;
	}

}

package org.draralio.api.database.model;

import java.math.BigDecimal;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

import org.draralio.api.database.DatabaseModel;

/**
 * The stock of an article in a warehouse, per serial number or lot (table artigosexistencias):
 * the quantities that came in and went out. Written by the stock movements; read only here. Key
 * <artigo codigo>/<armazem codigo>/<numeroserie>.
 */
@PersistenceCapable(detachable = "true")
public class Artigosexistencias extends DatabaseModel {

	@PrimaryKey
	private String key;
	@Persistent(defaultFetchGroup = "true")
	private Artigos artigo;
	@Persistent(defaultFetchGroup = "true")
	private Armazens armazem;
	private String numeroserie;
	@Column(length = 19, scale = 6)
	private BigDecimal entradas;
	@Column(length = 19, scale = 6)
	private BigDecimal saidas;

	/** For JDO. */
	protected Artigosexistencias() {
	}

	/** The stock line of an article in a warehouse and serial number, nothing in or out yet. */
	public Artigosexistencias(Artigos artigo, Armazens armazem, String numeroserie) {
		this.key = generateKey(artigo, armazem, numeroserie);
		this.artigo = artigo;
		this.armazem = armazem;
		this.numeroserie = numeroserie;
		this.entradas = BigDecimal.ZERO;
		this.saidas = BigDecimal.ZERO;
	}

	public static String generateKey(Artigos artigo, Armazens armazem, String numeroserie) {
		return artigo.getCodigo() + "/" + armazem.getCodigo() + "/" + (numeroserie == null ? "" : numeroserie);
	}

	public String getKey() {
		return key;
	}

	public Artigos getArtigo() {
		return artigo;
	}

	public Armazens getArmazem() {
		return armazem;
	}

	public String getNumeroserie() {
		return numeroserie;
	}

	public BigDecimal getEntradas() {
		return entradas;
	}

	public BigDecimal getSaidas() {
		return saidas;
	}

	/** Adds a quantity to the entries (or exits). */
	public void add(boolean entrada, BigDecimal quantidade) {
		if (entrada)
			entradas = entradas.add(quantidade);
		else
			saidas = saidas.add(quantidade);
	}

	@Override
	public String toString() {
		return numeroserie;
	}

}

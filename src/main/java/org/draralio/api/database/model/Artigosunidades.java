package org.draralio.api.database.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

import org.draralio.api.database.DatabaseModel;

/**
 * A unit an article is handled in (table artigosunidades), one per line. Key
 * <artigo codigo>/<numerolinha>.
 */
@PersistenceCapable(detachable = "true")
public class Artigosunidades extends DatabaseModel {

	@PrimaryKey
	private String key;
	@Persistent(defaultFetchGroup = "true")
	private Artigos artigo;
	private int numerolinha;
	@Persistent(defaultFetchGroup = "true")
	private Unidadesmedida unidademedida;

	/** For JDO. */
	protected Artigosunidades() {
	}

	/** A line of the article's units, in the given unit. */
	public Artigosunidades(Artigos artigo, int numerolinha, Unidadesmedida unidademedida) {
		super(artigo.getManager());
		this.artigo = artigo;
		this.numerolinha = numerolinha;
		this.unidademedida = unidademedida;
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
				for (Artigosunidades linha : artigo.getUnidades()) {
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

	public Unidadesmedida getUnidademedida() {
		return unidademedida;
	}

	public void setUnidademedida(Unidadesmedida unidademedida) {
		firePropertyChange("unidademedida", this.unidademedida, this.unidademedida = unidademedida);
	}

	/** The same unit line for another article (a copy of the article). */
	Artigosunidades copy(Artigos artigo) {
		return new Artigosunidades(artigo, numerolinha, unidademedida);
	}

	/** Two lines are the same when they give the same article the same unit. */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof Artigosunidades) || unidademedida == null) {
			return false;
		}
		final Artigosunidades other = (Artigosunidades) obj;
		return unidademedida.equals(other.getUnidademedida()) && Objects.equals(artigo, other.getArtigo());
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(unidademedida);
	}

	@Override
	public String toString() {
		return key;
	}

}

package org.draralio.api.database.model;

import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

import org.draralio.api.database.DatabaseModel;

/**
 * An article an entity deals in (table entidadesartigos), listed in the entity record and pasted
 * as lines into its documents: one its documents (not cancelled) hold, written as they are stored
 * (EntidadesdocumentosEmissao). Key: &lt;entidade key&gt;:&lt;artigo codigo&gt;.
 */
@PersistenceCapable(detachable = "true")
public class Entidadesartigos extends DatabaseModel {

	@PrimaryKey
	private String key;
	@Persistent(defaultFetchGroup = "true")
	private Entidades entidade;
	@Persistent(defaultFetchGroup = "true")
	private Artigos artigo;

	/** For JDO. */
	protected Entidadesartigos() {
	}

	/** An article of an entity, as the entity's documents write it. */
	public Entidadesartigos(Entidades entidade, Artigos artigo) {
		this.key = generateKey(entidade.getKey(), artigo.getCodigo());
		this.entidade = entidade;
		this.artigo = artigo;
	}

	public static String generateKey(String entidade, String artigo) {
		return entidade + ":" + artigo;
	}

	public String getKey() {
		return key;
	}

	public Entidades getEntidade() {
		return entidade;
	}

	public void setEntidade(Entidades entidade) {
		firePropertyChange("entidade", this.entidade, this.entidade = entidade);
	}

	public Artigos getArtigo() {
		return artigo;
	}

	@Override
	public String toString() {
		return key;
	}

}

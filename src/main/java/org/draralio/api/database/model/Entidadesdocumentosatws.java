package org.draralio.api.database.model;

import java.util.Date;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

import org.draralio.api.database.DatabaseModel;

/**
 * A communication of an entity document to the tax authority's web service (table
 * entidadesdocumentosatws): when it was sent, the resulting state and the answer's message.
 * Key: &lt;documento key&gt;:&lt;numerolinha&gt;.
 */
@PersistenceCapable(detachable = "true")
public class Entidadesdocumentosatws extends DatabaseModel {

	@PrimaryKey
	private String key;
	@Persistent(defaultFetchGroup = "true")
	private Entidadesdocumentos documento;
	private Integer numerolinha;
	private Date datasistema;
	private Integer estadoenvio;
	@Column(jdbcType = "CLOB")
	private String mensagem;

	/** For JDO. */
	protected Entidadesdocumentosatws() {
	}

	/** The document's communication of that number: now, the document's resulting state and the answer's message. */
	public Entidadesdocumentosatws(Entidadesdocumentos documento, int numerolinha, String mensagem) {
		this.key = documento.getKey() + ":" + numerolinha;
		this.documento = documento;
		this.numerolinha = numerolinha;
		this.datasistema = new Date();
		this.estadoenvio = documento.getEstadoenvio();
		this.mensagem = mensagem;
	}

	public String getKey() {
		return key;
	}

	public Entidadesdocumentos getDocumento() {
		return documento;
	}

	public void setDocumento(Entidadesdocumentos documento) {
		firePropertyChange("documento", this.documento, this.documento = documento);
	}

	public Integer getNumerolinha() {
		return numerolinha;
	}

	public Date getDatasistema() {
		return datasistema;
	}

	public Integer getEstadoenvio() {
		return estadoenvio;
	}

	public String getMensagem() {
		return mensagem;
	}

	@Override
	public String toString() {
		return key;
	}

}

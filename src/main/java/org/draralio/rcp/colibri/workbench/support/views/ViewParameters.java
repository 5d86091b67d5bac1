/*
 * Carries what a view is opened with: the view id, a secondary id that tells instances of the same
 * view apart, and the business object or file behind it. Each constructor derives the secondary id
 * from its argument and fills the related fields, for example taking the entity type from a
 * document type. No setters exist, so the values are fixed once constructed.
 */
package org.draralio.rcp.colibri.workbench.support.views;

import org.eclipse.ui.IViewSite;
import org.draralio.api.birt.report.BIRTReportFile;
import org.draralio.api.database.model.Artigos;
import org.draralio.api.database.model.Artigosdocumentos;
import org.draralio.api.database.model.Documentostipos;
import org.draralio.api.database.model.Entidades;
import org.draralio.api.database.model.Entidadesdocumentos;
import org.draralio.api.database.model.Entidadestipos;
import org.draralio.api.database.model.Pesquisas;

public class ViewParameters {

	private Entidadestipos tipoentidade;
	private Documentostipos tipodocumento;

	private Artigosdocumentos documentoartigos;
	private Entidadesdocumentos documentoentidades;

	private Artigos artigo;
	private Entidades entidade;

	private Pesquisas pesquisa;

	private ColibriViewFile file;

	private final String viewId;
	private final String secondaryId;

	public ViewParameters(IViewSite site) {
		// Copies the site's own secondary id.
		this(site.getId(), site.getSecondaryId());
	}

	public ViewParameters(IViewSite site, Entidadestipos tipoentidade) {
		// Uses the site's view id but takes the secondary id from the entity type, not from the
		// site.
		this(site.getId(), tipoentidade);
	}

	@Deprecated
	public ViewParameters(IViewSite site, Documentostipos tipodocumento) {
		this(site.getId(), tipodocumento);
	}

	public ViewParameters(String viewId) {
		this(viewId, (String) null);
	}

	public ViewParameters(String viewId, Entidadestipos tipoentidade) {
		// A null entity type gives a null secondary id.
		this(viewId, tipoentidade == null ? null : tipoentidade.getCodigo());
		this.tipoentidade = tipoentidade;
	}

	public ViewParameters(String viewId, Documentostipos tipodocumento) {
		// The document type must not be null; its entity type is copied as well.
		this(viewId, tipodocumento.getCodigo());
		this.tipodocumento = tipodocumento;
		this.tipoentidade = tipodocumento.getTipoentidade();
	}

	public ViewParameters(String viewId, Artigosdocumentos documento) {
		// An edited document is identified by its own key and a new one by its document type code,
		// so new documents of one type share a secondary id.
		this(viewId, documento.isEdited() ? documento.getKey() : documento.getTipodocumento().getCodigo());
		this.documentoartigos = documento;
		this.tipodocumento = documento.getTipodocumento();
		this.tipoentidade = this.tipodocumento.getTipoentidade();
	}

	public ViewParameters(String viewId, Entidadesdocumentos documento) {
		this(viewId, documento.isEdited() ? documento.getKey() : documento.getTipodocumento().getCodigo());
		this.documentoentidades = documento;
		this.tipodocumento = documento.getTipodocumento();
		this.tipoentidade = this.tipodocumento.getTipoentidade();
	}

	public ViewParameters(String viewId, Artigos artigo) {
		// An unedited article gets "?" as its secondary id, so all new articles share that one.
		this(viewId, artigo.isEdited() ? artigo.getCodigo() : "?");
		this.artigo = artigo;
	}

	public ViewParameters(String viewId, Entidades entidade) {
		// This follows the same pattern as documents: the key for an edited entity, otherwise its
		// entity type code.
		this(viewId, entidade.isEdited() ? entidade.getKey() : entidade.getTipoentidade().getCodigo());
		this.entidade = entidade;
		this.tipoentidade = entidade.getTipoentidade();
	}

	public ViewParameters(String viewId, Pesquisas pesquisa) {
		this(viewId, null, pesquisa);
	}

	public ViewParameters(String viewId, Entidadestipos tipoentidade, Pesquisas pesquisa) {
		this(viewId, tipoentidade == null ? null : tipoentidade.getCodigo());
		this.tipoentidade = tipoentidade;
		this.pesquisa = pesquisa;
	}

	public ViewParameters(String viewId, BIRTReportFile file) {
		this(viewId, new ColibriViewFile(file));
	}

	public ViewParameters(String viewId, ColibriViewFile file) {
		// The file's url becomes the secondary id; when the file comes from a BIRTReportFile, that
		// url is the report's absolute path.
		this(viewId, file.url);
		this.file = file;
	}

	/**
	 * Every constructor ends here; viewId and secondaryId are the only final fields.
	 */
	public ViewParameters(String viewId, String secondaryId) {
		this.viewId = viewId;
		this.secondaryId = secondaryId;
	}

	@Deprecated
	public void reset() {}

	public Entidadestipos getTipoentidade() {
		return tipoentidade;
	}

	public Documentostipos getTipodocumento() {
		return tipodocumento;
	}

	public Artigosdocumentos getDocumentoartigos() {
		return documentoartigos;
	}

	public Entidadesdocumentos getDocumentoentidades() {
		return documentoentidades;
	}

	public Artigos getArtigo() {
		return artigo;
	}

	public Entidades getEntidade() {
		return entidade;
	}

	public Pesquisas getPesquisa() {
		return pesquisa;
	}

	public ColibriViewFile getFile() {
		return file;
	}

	public String getViewId() {
		return viewId;
	}

	public String getSecondaryId() {
		return secondaryId;
	}

	public String toString() {
		// Joins the ids with a colon; for example, view id v with no secondary id gives "v:null".
		return new StringBuilder(String.valueOf(viewId)).append(":").append(secondaryId).toString();
	}
}

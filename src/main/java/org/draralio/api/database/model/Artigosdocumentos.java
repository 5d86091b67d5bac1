/*
 * Models a stock document whose key is built from its type code, series and number, and whose
 * lines move articles. The constructor picks the type's first series, the next number in it and
 * the first template, then builds the key. Until the document is stored, changing type, series or
 * number rebuilds the key and has each line rebuild its own. Replacing the lines renumbers them
 * and recomputes the total as the sum of their quantities. Pasting, warnings and cleanCopy all go
 * through these same setters, so numbering and keys stay in step.
 */
package org.draralio.api.database.model;

import java.math.BigDecimal;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.Element;
import javax.jdo.annotations.Extension;
import javax.jdo.annotations.Order;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

import org.dma.java.util.ErrorList;
import org.draralio.api.database.DatabaseModel;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.language.LABELS;

/**
 * An article (stock) document (table artigosdocumentos): a document of a type with tabela 0, in a
 * series, whose lines move articles, with its shipping data. Key
 * <tipodocumento codigo>/<serie>/<numerodocumento>.
 */
@PersistenceCapable(detachable = "true")
public class Artigosdocumentos extends DatabaseModel {

	/**
	 * Joined with "/"; for example type "GT", series "A" and number 5 give "GT/A/5", and missing
	 * parts leave empty segments, as in "//".
	 */
	@PrimaryKey
	private String key;
	@Persistent(defaultFetchGroup = "true")
	private Documentostipos tipodocumento;
	@Persistent(defaultFetchGroup = "true")
	private Documentosseries seriedocumento;
	/**
	 * Set to the series' counter plus one; stays null when the type has no series or is not found.
	 */
	private Integer numerodocumento;
	private String numeroauxiliar;
	private Date datasistema;
	@Persistent(defaultFetchGroup = "true")
	private Templates template;
	@Persistent(defaultFetchGroup = "true")
	private Utilizadores autor;
	@Persistent(defaultFetchGroup = "true")
	private Utilizadores editor;
	private String expedicao;
	private String matricula;
	private String localcarga;
	private Date datacarga;
	private Time horacarga;
	private String localdescarga;
	private Date datadescarga;
	private Time horadescarga;
	@Column(jdbcType = "CLOB")
	private String obs;
	/**
	 * A sum of quantities kept by updateTotal, not a money amount; it stays zero until lines are
	 * set.
	 */
	@Column(length = 19, scale = 6)
	private BigDecimal total;
	/**
	 * The lines belong to the document: being dependent, they are deleted with it, and they load
	 * ordered by numerolinha.
	 */
	@Persistent(mappedBy = "documento", defaultFetchGroup = "true")
	@Element(dependent = "true")
	@Order(extensions = @Extension(vendorName = "datanucleus", key = "list-ordering", value = "numerolinha ASC"))
	private List<Artigosdocumentoslinhas> linhasdocumento = new ArrayList<Artigosdocumentoslinhas>();

	/** For JDO. */
	protected Artigosdocumentos() {
	}

	/**
	 * A new document of the type: in its first series with the next number, dated, loaded and
	 * unloaded now, by the current user, with the type's first template.
	 */
	public Artigosdocumentos(DatabaseManager manager, String tipodocumento) {
		super(manager);
		// The manager must not be null here; if the type comes back null, series, number and
		// template stay null and the key ends up "//".
		this.tipodocumento = manager.loadDocumentostipos(tipodocumento);
		if (this.tipodocumento != null) {
			final Collection<Documentosseries> series = this.tipodocumento.getSeries();
			if (!series.isEmpty()) {
				// The first series in the collection's iteration order is taken as the default.
				this.seriedocumento = series.iterator().next();
				// For example, a series whose counter is 41 gives number 42, and a series with a
				// null counter gives 1.
				this.numerodocumento = seriedocumento.getNumero() == null ? 1 : seriedocumento.getNumero() + 1;
			}
			final Collection<Templates> templates = this.tipodocumento.getTemplate();
			if (templates != null && !templates.isEmpty()) {
				this.template = templates.iterator().next();
			}
		}
		this.datasistema = new Date();
		// the goods are loaded and unloaded as the document is issued, unless the user says otherwise
		this.datacarga = this.datadescarga = new Date();
		this.horacarga = this.horadescarga = new Time(System.currentTimeMillis());
		this.autor = manager.getUtilizador();
		this.editor = manager.getUtilizador();
		this.total = BigDecimal.ZERO;
		// Called last because the key reads the type, series and number set above; the line list
		// is still empty here.
		updateKey();
	}

	public String getKey() {
		return key;
	}

	/** The key (and its lines' keys) follow the type, series and number until the document is stored. */
	private void updateKey() {
		// Once the document is stored, its key is frozen even if type, series or number change
		// afterwards.
		if (!isEdited()) {
			key = (tipodocumento == null ? "" : tipodocumento.getCodigo()) + "/"
					+ (seriedocumento == null ? "" : seriedocumento.getSerie()) + "/"
					+ (numerodocumento == null ? "" : numerodocumento);
			// Each line's key is built from the document's key, so the lines are re-keyed right
			// after it.
			for (Artigosdocumentoslinhas linha : linhasdocumento) {
				linha.updateKey();
			}
		}
	}

	public Documentostipos getTipodocumento() {
		return tipodocumento;
	}

	public void setTipodocumento(Documentostipos tipodocumento) {
		firePropertyChange("tipodocumento", this.tipodocumento, this.tipodocumento = tipodocumento);
		// Each of the three key parts calls updateKey after firing its change, so the key never
		// lags its parts.
		updateKey();
	}

	public Documentosseries getSeriedocumento() {
		return seriedocumento;
	}

	public void setSeriedocumento(Documentosseries seriedocumento) {
		firePropertyChange("seriedocumento", this.seriedocumento, this.seriedocumento = seriedocumento);
		updateKey();
	}

	public Integer getNumerodocumento() {
		return numerodocumento;
	}

	public void setNumerodocumento(Integer numerodocumento) {
		firePropertyChange("numerodocumento", this.numerodocumento, this.numerodocumento = numerodocumento);
		updateKey();
	}

	public String getNumeroauxiliar() {
		return numeroauxiliar;
	}

	public void setNumeroauxiliar(String numeroauxiliar) {
		firePropertyChange("numeroauxiliar", this.numeroauxiliar, this.numeroauxiliar = numeroauxiliar);
	}

	public Date getDatasistema() {
		return datasistema;
	}

	public void setDatasistema(Date datasistema) {
		firePropertyChange("datasistema", this.datasistema, this.datasistema = datasistema);
	}

	public Templates getTemplate() {
		return template;
	}

	public void setTemplate(Templates template) {
		firePropertyChange("template", this.template, this.template = template);
	}

	public Utilizadores getAutor() {
		return autor;
	}

	public void setAutor(Utilizadores autor) {
		firePropertyChange("autor", this.autor, this.autor = autor);
	}

	public Utilizadores getEditor() {
		return editor;
	}

	public void setEditor(Utilizadores editor) {
		firePropertyChange("editor", this.editor, this.editor = editor);
	}

	public String getExpedicao() {
		return expedicao;
	}

	public void setExpedicao(String expedicao) {
		firePropertyChange("expedicao", this.expedicao, this.expedicao = expedicao);
	}

	public String getMatricula() {
		return matricula;
	}

	public void setMatricula(String matricula) {
		firePropertyChange("matricula", this.matricula, this.matricula = matricula);
	}

	public String getLocalcarga() {
		return localcarga;
	}

	public void setLocalcarga(String localcarga) {
		firePropertyChange("localcarga", this.localcarga, this.localcarga = localcarga);
	}

	public Date getDatacarga() {
		return datacarga;
	}

	public void setDatacarga(Date datacarga) {
		firePropertyChange("datacarga", this.datacarga, this.datacarga = datacarga);
	}

	public Time getHoracarga() {
		return horacarga;
	}

	public void setHoracarga(Time horacarga) {
		firePropertyChange("horacarga", this.horacarga, this.horacarga = horacarga);
	}

	public String getLocaldescarga() {
		return localdescarga;
	}

	public void setLocaldescarga(String localdescarga) {
		firePropertyChange("localdescarga", this.localdescarga, this.localdescarga = localdescarga);
	}

	public Date getDatadescarga() {
		return datadescarga;
	}

	public void setDatadescarga(Date datadescarga) {
		firePropertyChange("datadescarga", this.datadescarga, this.datadescarga = datadescarga);
	}

	public Time getHoradescarga() {
		return horadescarga;
	}

	public void setHoradescarga(Time horadescarga) {
		firePropertyChange("horadescarga", this.horadescarga, this.horadescarga = horadescarga);
	}

	public String getObs() {
		return obs;
	}

	public void setObs(String obs) {
		firePropertyChange("obs", this.obs, this.obs = obs);
	}

	public BigDecimal getTotal() {
		return total;
	}

	public void setTotal(BigDecimal total) {
		firePropertyChange("total", this.total, this.total = total);
	}

	public boolean isSeriedocumentoValid() {
		return seriedocumento != null;
	}

	public boolean isNumerodocumentoValid() {
		return numerodocumento != null && numerodocumento > 0;
	}

	/** The auxiliary number is optional, but not blank. */
	public boolean isNumeroauxiliarValid() {
		// For example, null, "" and " 12" pass, while "   " fails because it is blank once
		// trimmed.
		return numeroauxiliar == null || numeroauxiliar.isEmpty() || !numeroauxiliar.trim().isEmpty();
	}

	public Collection<Artigosdocumentoslinhas> getLinhasdocumento() {
		return linhasdocumento;
	}

	/** The lines as the table edits them, numbered 1..n in their order; the total follows them. */
	public void setLinhasdocumento(Collection<Artigosdocumentoslinhas> linhasdocumento) {
		// The given collection is copied, not kept, and the lines are renumbered in its order; for
		// example, lines numbered 3, 1, 7 become 1, 2, 3.
		this.linhasdocumento = new ArrayList<Artigosdocumentoslinhas>(linhasdocumento);
		int numerolinha = 1;
		for (Artigosdocumentoslinhas linha : this.linhasdocumento) {
			linha.setNumerolinha(numerolinha++);
		}
		firePropertyChange("linhasdocumento", null, this.linhasdocumento);
		// Recomputed after every replacement, so deleting or adding a line in the table also
		// updates the total.
		updateTotal();
	}

	/** The total is the sum of the lines' quantities. */
	void updateTotal() {
		BigDecimal total = BigDecimal.ZERO;
		for (Artigosdocumentoslinhas linha : linhasdocumento) {
			// Lines without a quantity are skipped; for example, quantities 2, null and 3.5 give
			// 5.5, whatever their units.
			if (linha.getQuantidade() != null) {
				total = total.add(linha.getQuantidade());
			}
		}
		setTotal(total);
	}

	private Unidadesmedida unidademedida() {
		return getManager() == null || getManager().getParametros() == null ? null : getManager().getParametros().getUnidademedida();
	}

	/** A new line in the default unit, for the table editor (not added here). */
	public Artigosdocumentoslinhas createLinhasdocumento() {
		// The line number is only provisional, because setLinhasdocumento renumbers all lines when
		// they are added.
		return new Artigosdocumentoslinhas(this, linhasdocumento.size() + 1, unidademedida());
	}

	/** Pasting into the document. */
	public Paste paste() {
		return new Paste();
	}

	/** What can be pasted into an article document. */
	public class Paste {

		/** One new line for each pasted article. */
		public Collection<Artigosdocumentoslinhas> artigos(Collection<?> artigos) {
			final List<Artigosdocumentoslinhas> linhas = new ArrayList<Artigosdocumentoslinhas>();
			for (Object artigo : artigos) {
				final Artigosdocumentoslinhas linha = createLinhasdocumento();
				// Numbering continues after both the existing lines and those made in this call;
				// with 3 lines already there, pasting two articles gives 4 and 5. The new lines
				// are returned, not added to the document.
				linha.setNumerolinha(getLinhasdocumento().size() + linhas.size() + 1);
				linha.setArtigo((Artigos) artigo);
				linhas.add(linha);
			}
			return linhas;
		}

	}

	/** The checks before the document is stored: a line without an article blocks it. */
	public ErrorList warnings() {
		final ErrorList error = new ErrorList();
		for (Artigosdocumentoslinhas linha : linhasdocumento) {
			// Only errors are reported, one per line without an article, naming that line's
			// number.
			if (!linha.hasArtigo()) {
				error.addError(LABELS.artigosdocumentoslinhas + " " + linha.getNumerolinha() + ": " + LABELS.artigosdocumentoslinhas_artigo + " - "
						+ LABELS.erro_campo_invalido);
			}
		}
		return error;
	}

	/** Editing a line makes the document dirty too. */
	@Override
	public boolean isDirty() {
		// The first dirty line decides; the document's own state is checked only when no line is
		// dirty.
		for (Artigosdocumentoslinhas linha : linhasdocumento) {
			if (linha.isDirty()) {
				return true;
			}
		}
		return super.isDirty();
	}

	/**
	 * An unsaved copy to issue the same document again: same type, series and lines, the series'
	 * next number, dated now, by the current user.
	 */
	public Artigosdocumentos cleanCopy() {
		// After copyTo, the lines are replaced by copies bound to the new document, so none of
		// them points back to this one.
		final Artigosdocumentos copy = copyTo(new Artigosdocumentos());
		final List<Artigosdocumentoslinhas> linhas = new ArrayList<Artigosdocumentoslinhas>();
		for (Artigosdocumentoslinhas linha : linhasdocumento) {
			linhas.add(linha.copy(copy));
		}
		copy.setLinhasdocumento(linhas);
		// Same rule as the constructor, applied to the series' current counter; this also re-keys
		// the copy through setNumerodocumento, and it is null when there is no series.
		copy.setNumerodocumento(seriedocumento == null ? null : seriedocumento.getNumero() == null ? 1 : seriedocumento.getNumero() + 1);
		copy.setDatasistema(new Date());
		// Without a manager, the author and editor stay as copyTo left them.
		if (getManager() != null) {
			copy.setAutor(getManager().getUtilizador());
			copy.setEditor(getManager().getUtilizador());
		}
		return copy;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// A document not yet stored equals only itself, since its key can still change.
		return obj instanceof Artigosdocumentos && isEdited() && Objects.equals(key, ((Artigosdocumentos) obj).getKey());
	}

	@Override
	public int hashCode() {
		// Hashes the key, so two stored documents with the same key fall in the same bucket.
		return Objects.hashCode(key);
	}

	@Override
	public String toString() {
		return key;
	}

}

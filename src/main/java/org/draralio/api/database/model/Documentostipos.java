package org.draralio.api.database.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;
import javax.jdo.annotations.Column;
import javax.jdo.annotations.Element;
import javax.jdo.annotations.Extension;
import javax.jdo.annotations.Join;
import javax.jdo.annotations.Order;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

import org.dma.java.util.ErrorList;
import org.draralio.api.database.DatabaseModel;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.language.LABELS;
import org.draralio.core.support.printer.PRINTERS;

/**
 * A document type (table documentostipos): article (stock) documents when tabela is 0, entity
 * documents when it is 1. It holds the rules of its documents (what they move, how prices and
 * totals are treated), how they are printed and e-mailed, and its series.
 */
@PersistenceCapable(detachable = "true")
public class Documentostipos extends DatabaseModel {

	/** The SAF-T source-document group of a document type. */
	public enum SAFT_DOCUMENT_GROUP {INVOICE, MOVEMENT, WORKING, PAYMENT}

	/** The tax-authority web service a document type's documents are communicated to. */
	public enum SERVICE_DOCUMENT_GROUP {INVOICE, MOVEMENT}

	@PrimaryKey
	private String codigo;
	private String descricao;
	private String titulo;
	@Persistent(defaultFetchGroup = "true")
	private Entidadestipos tipoentidade;
	@Persistent(defaultFetchGroup = "true")
	private Layouts layout;
	@Persistent(table = "documentostipos_templates", defaultFetchGroup = "true")
	@Join
	private List<Templates> template;
	private Integer tabela;
	private Integer estado;
	private Integer tipodocumento;
	private Integer tipodocumentosaft;
	private Integer movimentaartigos;
	private Integer movimentaproducao;
	private Integer tipostock;
	private Integer quantidadependente;
	private Integer movimentaentidades;
	private Integer tiposaldo;
	private Integer valorpendente;
	private Integer movimentabancos;
	private Integer tipocarregamento;
	private Integer tipomercado;
	private Integer actualizaprecoscusto;
	private Integer arredondaprecoscusto;
	private Integer actualizaprecosvenda;
	private Integer arredondaprecosvenda;
	private Integer arredondatotais;
	private Integer copias;
	private Integer copiasemail;
	private String impressora;
	@Column(jdbcType = "CLOB")
	private String textoemail;
	@Persistent(mappedBy = "tipodocumento", defaultFetchGroup = "true")
	@Element(dependent = "true")
	@Order(extensions = @Extension(vendorName = "datanucleus", key = "list-ordering", value = "numerolinha ASC"))
	private List<Documentosseries> series = new ArrayList<Documentosseries>();

	/** For JDO. */
	protected Documentostipos() {
	}

	/** A new, active document type of the given table (0 artigos, 1 entidades). */
	public Documentostipos(DatabaseManager manager, String codigo, int tabela) {
		super(manager);
		this.codigo = codigo;
		this.tabela = tabela;
		// the lines' columns: the first layout of the lines' table (a new database has one)
		final List<Layouts> layouts = manager.getLayoutsCollection(getTabela$Layouts());
		this.layout = layouts.isEmpty() ? null : layouts.get(0);
		this.estado = 1;
		this.tipodocumento = 0;
		this.tipodocumentosaft = 0;
		this.movimentaartigos = 0;
		this.movimentaproducao = 0;
		this.tipostock = 0;
		this.quantidadependente = 0;
		this.movimentaentidades = 0;
		this.tiposaldo = 0;
		this.valorpendente = 0;
		this.movimentabancos = 0;
		this.tipocarregamento = 0;
		this.tipomercado = 0;
		this.actualizaprecoscusto = 0;
		this.arredondaprecoscusto = 0;
		this.actualizaprecosvenda = 0;
		this.arredondaprecosvenda = 0;
		this.arredondatotais = 0;
		this.copias = 0;
		this.copiasemail = 1;
	}

	public String getKey() {
		return codigo;
	}

	public String getCodigo() {
		return codigo;
	}

	/** The keys of series not stored yet follow the code. */
	public void setCodigo(String codigo) {
		firePropertyChange("codigo", this.codigo, this.codigo = codigo);
		for (Documentosseries serie : series) {
			serie.updateKey();
		}
	}

	/** A code is not empty and has no spaces nor '/' (the key separator). */
	public boolean isCodigoValid() {
		return codigo != null && codigo.matches("[^/\\s]+");
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		firePropertyChange("descricao", this.descricao, this.descricao = descricao);
	}

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		firePropertyChange("titulo", this.titulo, this.titulo = titulo);
	}

	public Entidadestipos getTipoentidade() {
		return tipoentidade;
	}

	public void setTipoentidade(Entidadestipos tipoentidade) {
		firePropertyChange("tipoentidade", this.tipoentidade, this.tipoentidade = tipoentidade);
	}

	public Layouts getLayout() {
		return layout;
	}

	public void setLayout(Layouts layout) {
		firePropertyChange("layout", this.layout, this.layout = layout);
	}

	public Integer getTabela() {
		return tabela;
	}

	public void setTabela(Integer tabela) {
		firePropertyChange("tabela", this.tabela, this.tabela = tabela);
	}

	public Integer getEstado() {
		return estado;
	}

	public void setEstado(Integer estado) {
		firePropertyChange("estado", this.estado, this.estado = estado);
	}

	public Integer getTipodocumento() {
		return tipodocumento;
	}

	public void setTipodocumento(Integer tipodocumento) {
		firePropertyChange("tipodocumento", this.tipodocumento, this.tipodocumento = tipodocumento);
	}

	public Integer getTipodocumentosaft() {
		return tipodocumentosaft;
	}

	public void setTipodocumentosaft(Integer tipodocumentosaft) {
		firePropertyChange("tipodocumentosaft", this.tipodocumentosaft, this.tipodocumentosaft = tipodocumentosaft);
	}

	public Integer getMovimentaartigos() {
		return movimentaartigos;
	}

	public void setMovimentaartigos(Integer movimentaartigos) {
		firePropertyChange("movimentaartigos", this.movimentaartigos, this.movimentaartigos = movimentaartigos);
	}

	public Integer getMovimentaproducao() {
		return movimentaproducao;
	}

	public void setMovimentaproducao(Integer movimentaproducao) {
		firePropertyChange("movimentaproducao", this.movimentaproducao, this.movimentaproducao = movimentaproducao);
	}

	public Integer getTipostock() {
		return tipostock;
	}

	public void setTipostock(Integer tipostock) {
		firePropertyChange("tipostock", this.tipostock, this.tipostock = tipostock);
	}

	public Integer getQuantidadependente() {
		return quantidadependente;
	}

	public void setQuantidadependente(Integer quantidadependente) {
		firePropertyChange("quantidadependente", this.quantidadependente, this.quantidadependente = quantidadependente);
	}

	public Integer getMovimentaentidades() {
		return movimentaentidades;
	}

	public void setMovimentaentidades(Integer movimentaentidades) {
		firePropertyChange("movimentaentidades", this.movimentaentidades, this.movimentaentidades = movimentaentidades);
	}

	public Integer getTiposaldo() {
		return tiposaldo;
	}

	public void setTiposaldo(Integer tiposaldo) {
		firePropertyChange("tiposaldo", this.tiposaldo, this.tiposaldo = tiposaldo);
	}

	public Integer getValorpendente() {
		return valorpendente;
	}

	public void setValorpendente(Integer valorpendente) {
		firePropertyChange("valorpendente", this.valorpendente, this.valorpendente = valorpendente);
	}

	public Integer getMovimentabancos() {
		return movimentabancos;
	}

	public void setMovimentabancos(Integer movimentabancos) {
		firePropertyChange("movimentabancos", this.movimentabancos, this.movimentabancos = movimentabancos);
	}

	public Integer getTipocarregamento() {
		return tipocarregamento;
	}

	public void setTipocarregamento(Integer tipocarregamento) {
		firePropertyChange("tipocarregamento", this.tipocarregamento, this.tipocarregamento = tipocarregamento);
	}

	public Integer getTipomercado() {
		return tipomercado;
	}

	public void setTipomercado(Integer tipomercado) {
		firePropertyChange("tipomercado", this.tipomercado, this.tipomercado = tipomercado);
	}

	public Integer getActualizaprecoscusto() {
		return actualizaprecoscusto;
	}

	public void setActualizaprecoscusto(Integer actualizaprecoscusto) {
		firePropertyChange("actualizaprecoscusto", this.actualizaprecoscusto, this.actualizaprecoscusto = actualizaprecoscusto);
	}

	public Integer getArredondaprecoscusto() {
		return arredondaprecoscusto;
	}

	public void setArredondaprecoscusto(Integer arredondaprecoscusto) {
		firePropertyChange("arredondaprecoscusto", this.arredondaprecoscusto, this.arredondaprecoscusto = arredondaprecoscusto);
	}

	public Integer getActualizaprecosvenda() {
		return actualizaprecosvenda;
	}

	public void setActualizaprecosvenda(Integer actualizaprecosvenda) {
		firePropertyChange("actualizaprecosvenda", this.actualizaprecosvenda, this.actualizaprecosvenda = actualizaprecosvenda);
	}

	public Integer getArredondaprecosvenda() {
		return arredondaprecosvenda;
	}

	public void setArredondaprecosvenda(Integer arredondaprecosvenda) {
		firePropertyChange("arredondaprecosvenda", this.arredondaprecosvenda, this.arredondaprecosvenda = arredondaprecosvenda);
	}

	public Integer getArredondatotais() {
		return arredondatotais;
	}

	public void setArredondatotais(Integer arredondatotais) {
		firePropertyChange("arredondatotais", this.arredondatotais, this.arredondatotais = arredondatotais);
	}

	public Integer getCopias() {
		return copias;
	}

	public void setCopias(Integer copias) {
		firePropertyChange("copias", this.copias, this.copias = copias);
	}

	public Integer getCopiasemail() {
		return copiasemail;
	}

	public void setCopiasemail(Integer copiasemail) {
		firePropertyChange("copiasemail", this.copiasemail, this.copiasemail = copiasemail);
	}

	public String getImpressora() {
		return impressora;
	}

	public void setImpressora(String impressora) {
		firePropertyChange("impressora", this.impressora, this.impressora = impressora);
	}

	public String getTextoemail() {
		return textoemail;
	}

	public void setTextoemail(String textoemail) {
		firePropertyChange("textoemail", this.textoemail, this.textoemail = textoemail);
	}

	/** The printer as listed: the label of a known printer, else its name (none = the print dialog). */
	public String getImpressoraToText() {
		final String name = impressora == null ? PRINTERS.DIALOG.name : impressora;
		final PRINTERS printer = PRINTERS.get(name);
		return printer == null ? name : printer.label;
	}

	/** The report templates of the document type (the shell keeps one). */
	public Collection<Templates> getTemplate() {
		return template;
	}

	public void setTemplate(Collection<Templates> template) {
		firePropertyChange("template", this.template, this.template = template == null ? null : new ArrayList<Templates>(template));
	}

	public Collection<Documentosseries> getSeries() {
		return series;
	}

	/** The series as the table edits them, numbered 1..n in their order. */
	public void setSeries(Collection<Documentosseries> series) {
		this.series = new ArrayList<Documentosseries>(series);
		int numerolinha = 1;
		for (Documentosseries serie : this.series) {
			serie.setNumerolinha(numerolinha++);
		}
		firePropertyChange("series", null, this.series);
	}

	/** A new series for the table editor, numbered after the last one (not added here). */
	public Documentosseries createSeries() {
		return new Documentosseries(this, series.size() + 1);
	}

	/** Editing a series makes the document type dirty too. */
	@Override
	public boolean isDirty() {
		for (Documentosseries serie : series) {
			if (serie.isDirty()) {
				return true;
			}
		}
		return super.isDirty();
	}

	public boolean isTabela(int value) {
		return tabela != null && tabela == value;
	}

	public boolean isTipodocumento(int value) {
		return tipodocumento != null && tipodocumento == value;
	}

	public boolean isTipodocumentosaft(int value) {
		return tipodocumentosaft != null && tipodocumentosaft == value;
	}

	public boolean isTiposaldo(int value) {
		return tiposaldo != null && tiposaldo == value;
	}

	public boolean isTipomercado(int value) {
		return tipomercado != null && tipomercado == value;
	}

	public boolean isTipocarregamento(int value) {
		return tipocarregamento != null && tipocarregamento == value;
	}

	public boolean isMovimentaartigos(int value) {
		return movimentaartigos != null && movimentaartigos == value;
	}

	public boolean isMovimentaentidades(int value) {
		return movimentaentidades != null && movimentaentidades == value;
	}

	public boolean isActualizaprecoscusto(int value) {
		return actualizaprecoscusto != null && actualizaprecoscusto == value;
	}

	public boolean isActualizaprecosvenda(int value) {
		return actualizaprecosvenda != null && actualizaprecosvenda == value;
	}

	public boolean isCopias(int value) {
		return copias != null && copias == value;
	}

	/** The layout table of the document lines (Layouts tabela: 3 artigosdocumentoslinhas, 7 entidadesdocumentoslinhas). */
	public int getTabela$Layouts() {
		return isTabela(0) ? 3 : 7;
	}

	/** The template table of the documents (Templates tabela: 2 artigosdocumentos, 5 entidadesdocumentos). */
	public int getTabela$Templates() {
		return isTabela(0) ? 2 : 5;
	}

	/**
	 * The search table the lines are loaded from, by tipocarregamento (1 artigos, 2 artigosmovimentos,
	 * 3 entidadesmovimentos, 4 entidadesdocumentos); null when the lines are typed.
	 */
	public Integer getTabela$Pesquisas() {
		if (tipocarregamento == null) {
			return null;
		}
		switch (tipocarregamento) {
		case 1: return 0;
		case 2: return 1;
		case 3: return 4;
		case 4: return 5;
		default: return null;
		}
	}

	/** SAF-T types: 1-5 FT FS FR ND NC, 6-10 GR GT GA GC GD, 11-24 working documents, 25-26 RC RG. */
	public SAFT_DOCUMENT_GROUP getSAFTDocumentGroup() {
		final int tipo = tipodocumentosaft == null ? 0 : tipodocumentosaft;
		if (tipo >= 1 && tipo <= 5) {
			return SAFT_DOCUMENT_GROUP.INVOICE;
		}
		if (tipo >= 6 && tipo <= 10) {
			return SAFT_DOCUMENT_GROUP.MOVEMENT;
		}
		if (tipo >= 11 && tipo <= 24) {
			return SAFT_DOCUMENT_GROUP.WORKING;
		}
		if (tipo >= 25 && tipo <= 26) {
			return SAFT_DOCUMENT_GROUP.PAYMENT;
		}
		return null;
	}

	/** Invoices and transport documents are communicated to the tax authority; the others are not. */
	public SERVICE_DOCUMENT_GROUP getServiceDocumentGroup() {
		final SAFT_DOCUMENT_GROUP group = getSAFTDocumentGroup();
		if (group == SAFT_DOCUMENT_GROUP.INVOICE) {
			return SERVICE_DOCUMENT_GROUP.INVOICE;
		}
		if (group == SAFT_DOCUMENT_GROUP.MOVEMENT) {
			return SERVICE_DOCUMENT_GROUP.MOVEMENT;
		}
		return null;
	}

	/** A SAF-T document type is set: the documents are signed and exported. */
	public boolean isTipodocumentosaftCertificado() {
		return !isTipodocumentosaft(0);
	}

	/** Article documents have no SAF-T type. */
	public boolean isTipodocumentosaftValid() {
		return !isTabela(0) || isTipodocumentosaft(0);
	}

	/** 1 to the number of copies printed (copias 0 = 1 copy). */
	public boolean isCopiasemailValid() {
		return copiasemail != null && copias != null && copiasemail >= 1 && copiasemail <= copias + 1;
	}

	/** Documents were issued in one of the series. */
	private boolean hasDocumentos() {
		for (Documentosseries serie : series) {
			if (serie.getNumero() != null && serie.getNumero() > 0) {
				return true;
			}
		}
		return false;
	}

	/** The rules that shape issued documents are fixed once a series numbered documents. */
	public boolean isTipodocumentoEditable() {
		return !hasDocumentos();
	}

	public boolean isTipodocumentosaftEditable() {
		return !hasDocumentos();
	}

	public boolean isMovimentaartigosEditable() {
		return !hasDocumentos();
	}

	public boolean isMovimentaentidadesEditable() {
		return !hasDocumentos();
	}

	/** A document type with issued documents stays. */
	public boolean canRemove() {
		return !hasDocumentos();
	}

	/**
	 * Checks before the record is stored, inside its transaction: a validation code may be used by
	 * one series only, in any document type.
	 */
	public ErrorList warnings(PersistenceManager pm) {
		final ErrorList error = new ErrorList();
		for (Documentosseries serie : series) {
			if (serie.hasCodigovalidacao()) {
				final Query<Documentosseries> query = pm.newQuery(Documentosseries.class,
						"codigovalidacao == :codigovalidacao && tipodocumento.codigo != :codigo");
				try {
					if (!query.setParameters(serie.getCodigovalidacao(), codigo).executeList().isEmpty()) {
						error.addError(LABELS.documentosseries_serie + " " + serie.getSerie() + ": " + LABELS.erro_campo_existe);
					}
				} finally {
					query.closeAll();
				}
			}
		}
		return error;
	}

	/** An unsaved copy to create a similar document type: the series are copied, not numbered. */
	public Documentostipos cleanCopy() {
		final Documentostipos copy = copyTo(new Documentostipos());
		final List<Documentosseries> copies = new ArrayList<Documentosseries>();
		for (Documentosseries serie : series) {
			copies.add(serie.cleanCopy(copy));
		}
		copy.setSeries(copies);
		return copy;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		return obj instanceof Documentostipos && codigo != null && !codigo.isEmpty()
				&& codigo.equals(((Documentostipos) obj).getCodigo());
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(codigo);
	}

	@Override
	public String toString() {
		return codigo + " - " + descricao;
	}

}

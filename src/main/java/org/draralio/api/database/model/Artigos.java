package org.draralio.api.database.model;

import java.math.BigDecimal;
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
import org.dma.java.util.MessageList;
import org.draralio.api.database.DatabaseModel;
import org.draralio.api.database.IDatabaseModel;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.language.LABELS;

/**
 * An article (table artigos): its codes and descriptions, VAT, classification, the stock
 * accumulated by its movements, and its lines of units, prices and components. Its stock per
 * warehouse is in {@link #getExistencias()}.
 */
@PersistenceCapable(detachable = "true")
public class Artigos extends DatabaseModel {

	/** The characters a barcode reader ends a code with; typing Enter appends the first one. */
	public static final String[] BARCODE_SUFFIX = {"\n", "\r", "\t"};

	@PrimaryKey
	private String codigo;
	private String descricao;
	private String descricao2;
	private Integer tipo;
	private Integer categoria;
	private Integer tipocusto;
	@Persistent(defaultFetchGroup = "true")
	private Codigosiva codigoiva;
	@Persistent(defaultFetchGroup = "true")
	private Isencoesiva isencaoiva;
	@Persistent(defaultFetchGroup = "true")
	private Retencoes retencao;
	@Persistent(defaultFetchGroup = "true")
	private Grupos grupo;
	@Persistent(defaultFetchGroup = "true")
	private Familias familia;
	@Column(length = 19, scale = 6)
	private BigDecimal stockminimo;
	@Column(length = 19, scale = 6)
	private BigDecimal stockreal;
	@Column(length = 19, scale = 6)
	private BigDecimal entradas;
	@Column(length = 19, scale = 6)
	private BigDecimal saidas;
	@Column(length = 19, scale = 6)
	private BigDecimal precoupv;
	@Column(length = 19, scale = 6)
	private BigDecimal precopcm;
	private Integer botao;
	private Integer estado;
	private String intrastat;
	private Date datacriacao;
	private Date dataalteracao;
	@Persistent(defaultFetchGroup = "true")
	private byte[] imagem;
	@Column(jdbcType = "CLOB")
	private String campo1;
	private String campo2;
	private String campo3;
	private String campo4;
	private String campo5;
	private String campo6;
	private String campo7;
	private String campo8;
	private String campo9;
	private String campo10;
	private String obs;
	@Persistent(mappedBy = "artigo", defaultFetchGroup = "true")
	@Element(dependent = "true")
	@Order(extensions = @Extension(vendorName = "datanucleus", key = "list-ordering", value = "numerolinha ASC"))
	private List<Artigosprecos> precos = new ArrayList<Artigosprecos>();
	@Persistent(mappedBy = "artigo", defaultFetchGroup = "true")
	@Element(dependent = "true")
	@Order(extensions = @Extension(vendorName = "datanucleus", key = "list-ordering", value = "numerolinha ASC"))
	private List<Artigosunidades> unidades = new ArrayList<Artigosunidades>();
	@Persistent(mappedBy = "artigo", defaultFetchGroup = "true")
	@Element(dependent = "true")
	@Order(extensions = @Extension(vendorName = "datanucleus", key = "list-ordering", value = "numerolinha ASC"))
	private List<Artigoscomposicao> composicao = new ArrayList<Artigoscomposicao>();

	/** For JDO. */
	protected Artigos() {
	}

	/** A new, active article with the default VAT code, exemption and withholding of the parameters. */
	public Artigos(DatabaseManager manager, String codigo) {
		super(manager);
		this.codigo = codigo;
		this.tipo = 0;
		this.categoria = 0;
		this.tipocusto = 0;
		this.botao = 1;
		this.estado = 1;
		this.stockminimo = BigDecimal.ZERO;
		this.stockreal = BigDecimal.ZERO;
		this.entradas = BigDecimal.ZERO;
		this.saidas = BigDecimal.ZERO;
		this.precoupv = BigDecimal.ZERO;
		this.precopcm = BigDecimal.ZERO;
		this.datacriacao = new Date();
		if (manager != null && manager.getParametros() != null) {
			this.codigoiva = manager.getParametros().getCodigoiva();
			this.isencaoiva = manager.getParametros().getIsencaoiva();
			this.retencao = manager.getParametros().getRetencao();
		}
	}

	public String getKey() {
		return codigo;
	}

	public String getCodigo() {
		return codigo;
	}

	/** The keys of lines not stored yet follow the code. */
	public void setCodigo(String codigo) {
		firePropertyChange("codigo", this.codigo, this.codigo = codigo);
		for (Artigosprecos linha : precos) {
			linha.updateKey();
		}
		for (Artigosunidades linha : unidades) {
			linha.updateKey();
		}
		for (Artigoscomposicao linha : composicao) {
			linha.updateKey();
		}
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		firePropertyChange("descricao", this.descricao, this.descricao = descricao);
	}

	public String getDescricao2() {
		return descricao2;
	}

	public void setDescricao2(String descricao2) {
		firePropertyChange("descricao2", this.descricao2, this.descricao2 = descricao2);
	}

	public Integer getTipo() {
		return tipo;
	}

	public void setTipo(Integer tipo) {
		firePropertyChange("tipo", this.tipo, this.tipo = tipo);
	}

	public Integer getCategoria() {
		return categoria;
	}

	public void setCategoria(Integer categoria) {
		firePropertyChange("categoria", this.categoria, this.categoria = categoria);
	}

	public Integer getTipocusto() {
		return tipocusto;
	}

	public void setTipocusto(Integer tipocusto) {
		firePropertyChange("tipocusto", this.tipocusto, this.tipocusto = tipocusto);
	}

	public Codigosiva getCodigoiva() {
		return codigoiva;
	}

	public void setCodigoiva(Codigosiva codigoiva) {
		firePropertyChange("codigoiva", this.codigoiva, this.codigoiva = codigoiva);
	}

	public Isencoesiva getIsencaoiva() {
		return isencaoiva;
	}

	public void setIsencaoiva(Isencoesiva isencaoiva) {
		firePropertyChange("isencaoiva", this.isencaoiva, this.isencaoiva = isencaoiva);
	}

	public Retencoes getRetencao() {
		return retencao;
	}

	public void setRetencao(Retencoes retencao) {
		firePropertyChange("retencao", this.retencao, this.retencao = retencao);
	}

	public Grupos getGrupo() {
		return grupo;
	}

	public void setGrupo(Grupos grupo) {
		firePropertyChange("grupo", this.grupo, this.grupo = grupo);
	}

	public Familias getFamilia() {
		return familia;
	}

	public void setFamilia(Familias familia) {
		firePropertyChange("familia", this.familia, this.familia = familia);
	}

	public BigDecimal getStockminimo() {
		return stockminimo;
	}

	public void setStockminimo(BigDecimal stockminimo) {
		firePropertyChange("stockminimo", this.stockminimo, this.stockminimo = stockminimo);
	}

	/** The stock on hand (written by the stock movements). */
	public BigDecimal getStockreal() {
		return stockreal;
	}

	public void setStockreal(BigDecimal stockreal) {
		firePropertyChange("stockreal", this.stockreal, this.stockreal = stockreal);
	}

	/** The quantity that came in (accumulated by the stock movements). */
	public BigDecimal getEntradas() {
		return entradas;
	}

	public void setEntradas(BigDecimal entradas) {
		firePropertyChange("entradas", this.entradas, this.entradas = entradas);
	}

	/** The quantity that went out (accumulated by the stock movements). */
	public BigDecimal getSaidas() {
		return saidas;
	}

	public void setSaidas(BigDecimal saidas) {
		firePropertyChange("saidas", this.saidas, this.saidas = saidas);
	}

	/** The unit price of the last sale. */
	public BigDecimal getPrecoupv() {
		return precoupv;
	}

	public void setPrecoupv(BigDecimal precoupv) {
		firePropertyChange("precoupv", this.precoupv, this.precoupv = precoupv);
	}

	/** The weighted average cost, as the cost recalculation last left it. */
	public BigDecimal getPrecopcm() {
		return precopcm;
	}

	public void setPrecopcm(BigDecimal precopcm) {
		firePropertyChange("precopcm", this.precopcm, this.precopcm = precopcm);
	}

	public Integer getBotao() {
		return botao;
	}

	public void setBotao(Integer botao) {
		firePropertyChange("botao", this.botao, this.botao = botao);
	}

	public Integer getEstado() {
		return estado;
	}

	public void setEstado(Integer estado) {
		firePropertyChange("estado", this.estado, this.estado = estado);
	}

	public String getIntrastat() {
		return intrastat;
	}

	public void setIntrastat(String intrastat) {
		firePropertyChange("intrastat", this.intrastat, this.intrastat = intrastat);
	}

	public Date getDatacriacao() {
		return datacriacao;
	}

	public void setDatacriacao(Date datacriacao) {
		firePropertyChange("datacriacao", this.datacriacao, this.datacriacao = datacriacao);
	}

	public Date getDataalteracao() {
		return dataalteracao;
	}

	public void setDataalteracao(Date dataalteracao) {
		firePropertyChange("dataalteracao", this.dataalteracao, this.dataalteracao = dataalteracao);
	}

	/** The picture (encoded image file), null when none. */
	public byte[] getImagem() {
		return imagem;
	}

	public void setImagem(byte[] imagem) {
		firePropertyChange("imagem", this.imagem, this.imagem = imagem);
	}

	public String getCampo1() {
		return campo1;
	}

	public void setCampo1(String campo1) {
		firePropertyChange("campo1", this.campo1, this.campo1 = campo1);
	}

	public String getCampo2() {
		return campo2;
	}

	public void setCampo2(String campo2) {
		firePropertyChange("campo2", this.campo2, this.campo2 = campo2);
	}

	public String getCampo3() {
		return campo3;
	}

	public void setCampo3(String campo3) {
		firePropertyChange("campo3", this.campo3, this.campo3 = campo3);
	}

	public String getCampo4() {
		return campo4;
	}

	public void setCampo4(String campo4) {
		firePropertyChange("campo4", this.campo4, this.campo4 = campo4);
	}

	public String getCampo5() {
		return campo5;
	}

	public void setCampo5(String campo5) {
		firePropertyChange("campo5", this.campo5, this.campo5 = campo5);
	}

	public String getCampo6() {
		return campo6;
	}

	public void setCampo6(String campo6) {
		firePropertyChange("campo6", this.campo6, this.campo6 = campo6);
	}

	public String getCampo7() {
		return campo7;
	}

	public void setCampo7(String campo7) {
		firePropertyChange("campo7", this.campo7, this.campo7 = campo7);
	}

	public String getCampo8() {
		return campo8;
	}

	public void setCampo8(String campo8) {
		firePropertyChange("campo8", this.campo8, this.campo8 = campo8);
	}

	public String getCampo9() {
		return campo9;
	}

	public void setCampo9(String campo9) {
		firePropertyChange("campo9", this.campo9, this.campo9 = campo9);
	}

	public String getCampo10() {
		return campo10;
	}

	public void setCampo10(String campo10) {
		firePropertyChange("campo10", this.campo10, this.campo10 = campo10);
	}

	public String getObs() {
		return obs;
	}

	public void setObs(String obs) {
		firePropertyChange("obs", this.obs, this.obs = obs);
	}

	public String getDescricaoToText() {
		return descricao == null ? "" : descricao;
	}

	public String getDescricao2ToText() {
		return descricao2 == null ? "" : descricao2;
	}

	public boolean hasImagem() {
		return imagem != null && imagem.length > 0;
	}

	public boolean isTipo(int tipo) {
		return this.tipo != null && this.tipo == tipo;
	}

	/** A code is not empty and has no spaces nor '/' (the key separator). */
	public boolean isCodigoValid() {
		return codigo != null && codigo.matches("[^/\\s]+");
	}

	public boolean isDescricaoValid() {
		return descricao != null && !descricao.trim().isEmpty();
	}

	/** A VAT code with a zero rate needs the exemption reason. */
	public boolean isCodigoivaValid() {
		return codigoiva == null || codigoiva.getTaxa().signum() != 0 || isencaoiva != null;
	}

	/** The stock movements keep to what the article was called: once it moved, the description stays. */
	public boolean isDescricaoEditable() {
		return !hasMovimentos();
	}

	private boolean hasMovimentos() {
		return entradas != null && entradas.signum() != 0 || saidas != null && saidas.signum() != 0;
	}

	public Collection<Artigosprecos> getPrecos() {
		return precos;
	}

	/** The lines as the table edits them, numbered 1..n in their order. */
	public void setPrecos(Collection<Artigosprecos> precos) {
		this.precos = new ArrayList<Artigosprecos>(precos);
		int numerolinha = 1;
		for (Artigosprecos linha : this.precos) {
			linha.setNumerolinha(numerolinha++);
		}
		firePropertyChange("precos", null, this.precos);
	}

	public Collection<Artigosunidades> getUnidades() {
		return unidades;
	}

	/** The lines as the table edits them, numbered 1..n in their order. */
	public void setUnidades(Collection<Artigosunidades> unidades) {
		this.unidades = new ArrayList<Artigosunidades>(unidades);
		int numerolinha = 1;
		for (Artigosunidades linha : this.unidades) {
			linha.setNumerolinha(numerolinha++);
		}
		firePropertyChange("unidades", null, this.unidades);
	}

	public Collection<Artigoscomposicao> getComposicao() {
		return composicao;
	}

	/** The lines as the table edits them, numbered 1..n in their order. */
	public void setComposicao(Collection<Artigoscomposicao> composicao) {
		this.composicao = new ArrayList<Artigoscomposicao>(composicao);
		int numerolinha = 1;
		for (Artigoscomposicao linha : this.composicao) {
			linha.setNumerolinha(numerolinha++);
		}
		firePropertyChange("composicao", null, this.composicao);
	}

	/** The price at the given line index. */
	public Artigosprecos getPrecos(int index) {
		return precos.get(index);
	}

	/**
	 * The stock per warehouse, read when asked: the stock movements write it, and an article's copy
	 * (stored later) must not hold an older one.
	 */
	public List<Artigosexistencias> getExistencias() {
		return getManager() == null || !isEdited() ? new ArrayList<Artigosexistencias>() : getManager().getArtigosexistenciasCollection(codigo);
	}

	private Unidadesmedida unidademedida() {
		return getManager() == null || getManager().getParametros() == null ? null : getManager().getParametros().getUnidademedida();
	}

	/** A new price line in the default unit, for the table editor (not added here). */
	public Artigosprecos createPrecos() {
		final Artigosprecos linha = new Artigosprecos(this, null, unidademedida(), null, null);
		linha.setNumerolinha(precos.size() + 1);
		return linha;
	}

	/** A new unit line in the default unit, for the table editor (not added here). */
	public Artigosunidades createUnidades() {
		return new Artigosunidades(this, unidades.size() + 1, unidademedida());
	}

	/** A new component line in the default unit, for the table editor (not added here). */
	public Artigoscomposicao createComposicao() {
		return new Artigoscomposicao(this, composicao.size() + 1, unidademedida());
	}

	/** Pasting into the article. */
	public Paste paste() {
		return new Paste();
	}

	/** What can be pasted into an article. */
	public class Paste {

		/** One new component line for each pasted article. */
		public Collection<Artigoscomposicao> componentes(Collection<?> artigos) {
			final List<Artigoscomposicao> linhas = new ArrayList<Artigoscomposicao>();
			for (Object artigo : artigos) {
				final Artigoscomposicao linha = createComposicao();
				linha.setNumerolinha(getComposicao().size() + linhas.size() + 1);
				linha.setComponente((Artigos) artigo);
				linhas.add(linha);
			}
			return linhas;
		}

	}

	/** Editing a line makes the article dirty too. */
	@Override
	public boolean isDirty() {
		for (DatabaseModel linha : lines()) {
			if (linha.isDirty()) {
				return true;
			}
		}
		return super.isDirty();
	}

	private List<DatabaseModel> lines() {
		final List<DatabaseModel> lines = new ArrayList<DatabaseModel>(precos);
		lines.addAll(unidades);
		lines.addAll(composicao);
		return lines;
	}

	/** What stands against the action: an invalid record cannot be stored, one that moved stock cannot be removed. */
	public MessageList validate(IDatabaseModel.ACTION action) {
		final MessageList error = new MessageList();
		if (action == IDatabaseModel.ACTION.DELETE) {
			if (hasMovimentos()) {
				error.add(LABELS.artigos_tab_movimentos + ": " + codigo);
			}
		} else {
			if (!isCodigoValid()) {
				error.add(LABELS.artigos_codigo + ": " + LABELS.erro_campo_invalido);
			}
			if (!isDescricaoValid()) {
				error.add(LABELS.artigos_descricao + ": " + LABELS.erro_campo_invalido);
			}
			if (!isCodigoivaValid()) {
				error.add(LABELS.artigos_isencaoiva + ": " + LABELS.erro_campo_invalido);
			}
		}
		return error;
	}

	/** The checks before the article is stored: errors block, warnings ask. */
	public ErrorList warnings() {
		final ErrorList error = new ErrorList();
		for (Object line : validate(isEdited() ? IDatabaseModel.ACTION.UPDATE : IDatabaseModel.ACTION.INSERT)) {
			error.addError(line.toString());
		}
		return error;
	}

	/**
	 * An unsaved copy to create a similar article: same data and lines, no stock, created now. The
	 * code is kept for the user to change.
	 */
	public Artigos cleanCopy() {
		final Artigos copy = copyTo(new Artigos());
		final List<Artigosprecos> precos = new ArrayList<Artigosprecos>();
		for (Artigosprecos linha : this.precos) {
			precos.add(linha.copy(copy));
		}
		final List<Artigosunidades> unidades = new ArrayList<Artigosunidades>();
		for (Artigosunidades linha : this.unidades) {
			unidades.add(linha.copy(copy));
		}
		final List<Artigoscomposicao> composicao = new ArrayList<Artigoscomposicao>();
		for (Artigoscomposicao linha : this.composicao) {
			composicao.add(linha.copy(copy));
		}
		copy.setPrecos(precos);
		copy.setUnidades(unidades);
		copy.setComposicao(composicao);
		copy.setStockreal(BigDecimal.ZERO);
		copy.setEntradas(BigDecimal.ZERO);
		copy.setSaidas(BigDecimal.ZERO);
		copy.setPrecoupv(BigDecimal.ZERO);
		copy.setPrecopcm(BigDecimal.ZERO);
		copy.setDatacriacao(new Date());
		copy.setDataalteracao(null);
		return copy;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		return obj instanceof Artigos && codigo != null && !codigo.isEmpty() && codigo.equals(((Artigos) obj).getCodigo());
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

package org.draralio.api.database.model;

import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

import org.draralio.api.database.DatabaseModel;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TableFieldKey;

/**
 * A line of an entity document (line of Entidadesdocumentos.linhasdocumento): an article in a unit,
 * size and colour, its quantity and price, and the values they make:
 * valorliquido = quantidade x preco - valordesconto, valoriva = valorliquido x VAT rate.
 * Key: &lt;documento key&gt;:&lt;numerolinha&gt;.
 */
@PersistenceCapable(detachable = "true")
public class Entidadesdocumentoslinhas extends DatabaseModel {

	private static final BigDecimal CEM = BigDecimal.valueOf(100);

	@PrimaryKey
	private String key;
	@Persistent(defaultFetchGroup = "true")
	private Entidadesdocumentos documento;
	private Integer numerolinha;
	private Integer tipo;
	@Persistent(defaultFetchGroup = "true")
	private Artigos artigo;
	@Persistent(defaultFetchGroup = "true")
	private Codigosiva codigoiva;
	@Column(length = 19, scale = 6)
	private BigDecimal quantidade;
	@Column(length = 19, scale = 6)
	private BigDecimal preco;
	@Column(length = 19, scale = 6)
	private BigDecimal precoiva;
	@Column(length = 19, scale = 6)
	private BigDecimal valordesconto;
	@Column(length = 19, scale = 6)
	private BigDecimal valorliquido;
	@Column(length = 19, scale = 6)
	private BigDecimal valoriva;
	private String descricao;
	@Persistent(defaultFetchGroup = "true")
	private Unidadesmedida unidademedida;
	@Persistent(defaultFetchGroup = "true")
	private Tamanhos tamanho;
	@Persistent(defaultFetchGroup = "true")
	private Cores cor;
	private String numeroserie;
	@Column(length = 19, scale = 6)
	private BigDecimal formulavalor1;
	@Column(length = 19, scale = 6)
	private BigDecimal formulavalor2;
	@Column(length = 19, scale = 6)
	private BigDecimal formulavalor3;
	@Column(length = 19, scale = 6)
	private BigDecimal formulavalor4;
	@Persistent(defaultFetchGroup = "true")
	private Entidadesdocumentoslinhas linhaorigem;
	@Persistent(defaultFetchGroup = "true")
	private Entidadesmovimentos movimentoorigem;
	/** The line shows its price with VAT (given so, as the POS ticket does): its value with VAT is quantity x that price. */
	private transient boolean ivaincluido;

	/** For JDO. */
	protected Entidadesdocumentoslinhas() {
	}

	/** A line of the document with no article yet: quantity 1, no price, in the company's default unit. */
	Entidadesdocumentoslinhas(DatabaseManager manager, Entidadesdocumentos documento, int numerolinha) {
		super(manager);
		this.tipo = 0;
		this.quantidade = BigDecimal.ONE;
		this.preco = BigDecimal.ZERO;
		this.precoiva = BigDecimal.ZERO;
		this.valordesconto = BigDecimal.ZERO;
		this.valorliquido = BigDecimal.ZERO;
		this.valoriva = BigDecimal.ZERO;
		if (manager != null && manager.getParametros() != null) {
			this.unidademedida = manager.getParametros().getUnidademedida();
		}
		setDocumento(documento, numerolinha);
	}

	public String getKey() {
		return key;
	}

	void setKey(String key) {
		this.key = key;
	}

	public Entidadesdocumentos getDocumento() {
		return documento;
	}

	/** Puts the line in a document's list at the given line number. */
	void setDocumento(Entidadesdocumentos documento, int numerolinha) {
		this.documento = documento;
		this.numerolinha = numerolinha;
	}

	public Integer getNumerolinha() {
		return numerolinha;
	}

	public Integer getTipo() {
		return tipo;
	}

	public void setTipo(Integer tipo) {
		firePropertyChange("tipo", this.tipo, this.tipo = tipo);
	}

	public Artigos getArtigo() {
		return artigo;
	}

	/**
	 * The article of the line, with its description and VAT code; unit, size and colour come from
	 * its first price line of the document entity's price list (else its first), and the price with VAT from it too.
	 */
	public void setArtigo(Artigos artigo) {
		firePropertyChange("artigo", this.artigo, this.artigo = artigo);
		if (artigo != null) {
			setDescricao(artigo.getDescricao());
			codigoiva = artigo.getCodigoiva();
			if (artigo.getPrecos() != null && !artigo.getPrecos().isEmpty()) {
				String key = artigo.getPrecos().iterator().next().getKey();
				final Entidades entidade = documento == null ? null : documento.getEntidade();
				if (entidade != null && entidade.getPrecario() != null) {
					// the key begins with the article's and the price list's codes (Artigosprecos.generateKey)
					final String precario = artigo.getCodigo() + "/" + entidade.getPrecario().getCodigo() + "/";
					for (Artigosprecos preco : artigo.getPrecos()) {
						if (preco.getKey().startsWith(precario)) {
							key = preco.getKey();
							break;
						}
					}
				}
				// loaded by key: the article may come without its lines' references (loadArtigos(codigo, false))
				final Artigosprecos artigopreco = getManager().loadArtigosprecos(key);
				setUnidademedida(artigopreco.getUnidademedida());
				setTamanho(artigopreco.getTamanho());
				setCor(artigopreco.getCor());
				precoiva(artigopreco.getPrecoiva());
			} else {
				calcular();
			}
		}
	}

	/** The article of the given code; false (and no article) when there is none. */
	public boolean setArtigo(String codigo) {
		setArtigo(getManager().loadArtigos(codigo));
		return hasArtigo();
	}

	/** The article in the given unit. */
	public void setArtigo(Artigos artigo, Unidadesmedida unidademedida) {
		setArtigo(artigo);
		setUnidademedida(unidademedida);
	}

	/** The article whose code was typed or scanned (a scanner's suffix left out) in the article cell; none when no article has it. */
	public void setArtigo$Codigobarras(String codigobarras) {
		setArtigo(codigobarras == null ? null : getManager().loadArtigos(codigobarras.trim()));
	}

	public boolean hasArtigo() {
		return artigo != null;
	}

	/** The serial number of the given stock record. */
	public void setNumeroserie(Artigosexistencias existencia) {
		setNumeroserie(existencia.getNumeroserie());
	}

	public BigDecimal getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(BigDecimal quantidade) {
		firePropertyChange("quantidade", this.quantidade, this.quantidade = quantidade);
		calcular();
	}

	public void addQuantidade(BigDecimal quantidade) {
		setQuantidade(valor(this.quantidade).add(quantidade));
	}

	public boolean hasQuantidade() {
		return quantidade != null && quantidade.signum() != 0;
	}

	public String getQuantidadeToText() {
		return FIELDS.entidadesdocumentoslinhas_quantidade.format.format(valor(quantidade));
	}

	public BigDecimal getPreco() {
		return preco;
	}

	/** The price without VAT; the price with VAT follows it. */
	public void setPreco(BigDecimal preco) {
		ivaincluido = false;
		firePropertyChange("preco", this.preco, this.preco = preco);
		precoiva = valor(preco).add(valor(preco).multiply(taxa()).divide(CEM));
		calcular();
	}

	public BigDecimal getPrecoiva() {
		return precoiva;
	}

	/** The price with VAT, which the line then shows; the price without VAT follows it. */
	public void setPrecoiva(BigDecimal precoiva) {
		ivaincluido = true;
		precoiva(precoiva);
	}

	/** The price with VAT; the price without VAT follows it. */
	private void precoiva(BigDecimal precoiva) {
		firePropertyChange("precoiva", this.precoiva, this.precoiva = precoiva);
		final BigDecimal preco = valor(precoiva).multiply(CEM).divide(CEM.add(taxa()), 6, RoundingMode.HALF_UP);
		firePropertyChange("preco", this.preco, this.preco = preco);
		calcular();
	}

	public String getPrecoivaToText() {
		return FIELDS.entidadesdocumentoslinhas_preco.format.format(valor(precoiva));
	}

	public BigDecimal getValordesconto() {
		return valordesconto;
	}

	public void setValordesconto(BigDecimal valordesconto) {
		firePropertyChange("valordesconto", this.valordesconto, this.valordesconto = valordesconto);
		calcular();
	}

	public BigDecimal getValorliquido() {
		return valorliquido;
	}

	public void setValorliquido(BigDecimal valorliquido) {
		firePropertyChange("valorliquido", this.valorliquido, this.valorliquido = valorliquido);
	}

	public BigDecimal getValoriva() {
		return valoriva;
	}

	public void setValoriva(BigDecimal valoriva) {
		firePropertyChange("valoriva", this.valoriva, this.valoriva = valoriva);
	}

	/** The line's value with VAT. */
	private BigDecimal getValorliquidoiva() {
		return valor(valorliquido).add(valor(valoriva));
	}

	public String getValorliquidoivaToText() {
		return FIELDS.entidadesdocumentoslinhas_valorliquido.format.format(getValorliquidoiva());
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		firePropertyChange("descricao", this.descricao, this.descricao = descricao);
	}

	public Unidadesmedida getUnidademedida() {
		return unidademedida;
	}

	public void setUnidademedida(Unidadesmedida unidademedida) {
		firePropertyChange("unidademedida", this.unidademedida, this.unidademedida = unidademedida);
	}

	/** The size of the line; without one (as its price line), a size without code. */
	public Tamanhos getTamanho() {
		return tamanho == null ? new Tamanhos(getManager(), null) : tamanho;
	}

	/** A size without code is none. */
	public void setTamanho(Tamanhos tamanho) {
		firePropertyChange("tamanho", this.tamanho, this.tamanho = tamanho == null || tamanho.getCodigo() == null ? null : tamanho);
	}

	/** The colour of the line; without one (as its price line), a colour without code. */
	public Cores getCor() {
		return cor == null ? new Cores(getManager(), null) : cor;
	}

	/** A colour without code is none. */
	public void setCor(Cores cor) {
		firePropertyChange("cor", this.cor, this.cor = cor == null || cor.getCodigo() == null ? null : cor);
	}

	public String getNumeroserie() {
		return numeroserie;
	}

	public void setNumeroserie(String numeroserie) {
		firePropertyChange("numeroserie", this.numeroserie, this.numeroserie = numeroserie);
	}

	public BigDecimal getFormulavalor1() {
		return formulavalor1;
	}

	public void setFormulavalor1(BigDecimal formulavalor1) {
		firePropertyChange("formulavalor1", this.formulavalor1, this.formulavalor1 = formulavalor1);
	}

	public BigDecimal getFormulavalor2() {
		return formulavalor2;
	}

	public void setFormulavalor2(BigDecimal formulavalor2) {
		firePropertyChange("formulavalor2", this.formulavalor2, this.formulavalor2 = formulavalor2);
	}

	public BigDecimal getFormulavalor3() {
		return formulavalor3;
	}

	public void setFormulavalor3(BigDecimal formulavalor3) {
		firePropertyChange("formulavalor3", this.formulavalor3, this.formulavalor3 = formulavalor3);
	}

	public BigDecimal getFormulavalor4() {
		return formulavalor4;
	}

	public void setFormulavalor4(BigDecimal formulavalor4) {
		firePropertyChange("formulavalor4", this.formulavalor4, this.formulavalor4 = formulavalor4);
	}

	public Entidadesdocumentoslinhas getLinhaorigem() {
		return linhaorigem;
	}

	public void setLinhaorigem(Entidadesdocumentoslinhas linhaorigem) {
		firePropertyChange("linhaorigem", this.linhaorigem, this.linhaorigem = linhaorigem);
	}

	public Entidadesmovimentos getMovimentoorigem() {
		return movimentoorigem;
	}

	public void setMovimentoorigem(Entidadesmovimentos movimentoorigem) {
		firePropertyChange("movimentoorigem", this.movimentoorigem, this.movimentoorigem = movimentoorigem);
	}
	/** The VAT code of the line's article. */
	public Codigosiva getCodigoiva() {
		return codigoiva;
	}

	/** True when the line shows its price with VAT. */
	boolean isIvaincluido() {
		return ivaincluido;
	}

	/** The VAT rate of the line (0 without a VAT code). */
	private BigDecimal taxa() {
		return codigoiva == null || codigoiva.getTaxa() == null ? BigDecimal.ZERO : codigoiva.getTaxa();
	}

	private static BigDecimal valor(BigDecimal value) {
		return value == null ? BigDecimal.ZERO : value;
	}

	/**
	 * The line's values from its quantity, price and discount (rounded as the document's totals); then the document's totals.
	 * A line showing its price with VAT is worth quantity x that price (less the discount with its VAT), its VAT taken out of it.
	 */
	private void calcular() {
		BigDecimal liquido = valor(quantidade).multiply(valor(preco)).subtract(valor(valordesconto));
		BigDecimal iva = valor(liquido).multiply(taxa()).divide(CEM);
		if (ivaincluido && documento != null) {
			final BigDecimal total = documento.arredondar(valor(quantidade).multiply(valor(precoiva)).subtract(valor(valordesconto).multiply(CEM.add(taxa())).divide(CEM)));
			iva = documento.ivacontido(total, taxa());
			liquido = total.subtract(iva);
		}
		setValorliquido(documento == null ? liquido : documento.arredondar(liquido));
		setValoriva(documento == null ? iva : documento.arredondar(iva));
		if (documento != null) {
			documento.calcular();
		}
	}

	/** A code typed in the article, unit, size or colour column selects the record of that code. */
	@Override
	public boolean setValue(TableFieldKey tableKey, Object value) {
		final FIELDS[] fields = tableKey.getFields();
		if (fields.length == 2 && getManager() != null) {
			final String codigo = value == null ? null : value.toString();
			switch (fields[0].name) {
			case "artigo":
				if (codigo == null) {
					setArtigo((Artigos) null);
				} else {
					setArtigo(codigo);
				}
				return true;
			case "unidademedida":
				setUnidademedida(codigo == null ? null : getManager().loadUnidadesmedida(codigo));
				return true;
			case "tamanho":
				setTamanho(codigo == null ? null : getManager().loadTamanhos(codigo));
				return true;
			case "cor":
				setCor(codigo == null ? null : getManager().loadCores(codigo));
				return true;
			default:
				break;
			}
		}
		return super.setValue(tableKey, value);
	}

	/** The lines of a signed document stay as signed (cancelling it is the way out). */
	@Override
	public boolean isEditable(FIELDS field) {
		return documento == null || !documento.isAssinado();
	}

	/** A copy of this line for another (new) document, at the given line, coming from the given line. */
	Entidadesdocumentoslinhas copyFor(Entidadesdocumentos documento, int numerolinha, Entidadesdocumentoslinhas linhaorigem) {
		final Entidadesdocumentoslinhas copy = copyTo(new Entidadesdocumentoslinhas());
		copy.setManager(documento.getManager());
		copy.codigoiva = codigoiva;
		copy.preco = preco;
		copy.precoiva = precoiva;
		copy.ivaincluido = ivaincluido;
		copy.setDocumento(documento, numerolinha);
		copy.setLinhaorigem(linhaorigem);
		return copy;
	}

	@Override
	public String toString() {
		return descricao;
	}

}

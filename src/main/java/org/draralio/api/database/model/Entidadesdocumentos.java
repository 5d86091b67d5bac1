package org.draralio.api.database.model;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.jdo.PersistenceManager;
import javax.jdo.annotations.Column;
import javax.jdo.annotations.Element;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

import org.dma.java.email.EmailAddress;
import org.dma.java.io.Folder;
import org.dma.java.util.ErrorList;
import org.dma.java.util.MessageLine;
import org.dma.java.util.MessageList;
import org.dma.java.util.TimeDateUtils;
import org.draralio.api.birt.report.BIRTEmailParameters;
import org.draralio.api.birt.report.BIRTReport;
import org.draralio.api.birt.report.DocumentReport;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.DatabaseModel;
import org.draralio.api.database.filter.FilterMap;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.query.QueryDefinition;
import org.draralio.api.database.query.QueryOrdering;
import org.draralio.api.language.LABELS;

/**
 * A document of an entity (table entidadesdocumentos): invoice, receipt, order, … of a document
 * type and series, with the entity's data as issued, its lines, payments on account
 * (entregaspagamento) and VAT summary (tabelaiva). The totals are the sums of the lines.
 * Key: &lt;tipodocumento codigo&gt;:&lt;serie&gt;:&lt;numerodocumento&gt;.
 */
@PersistenceCapable(detachable = "true")
public class Entidadesdocumentos extends DatabaseModel {

	/** How many copies of the document a report action makes. */
	public static class ReportCopies {

		private final int count;

		ReportCopies(int count) {
			this.count = count;
		}

		public int count() {
			return count;
		}

	}

	/** The electronic invoice (CIUS) of the document. */
	public interface CIUSExport {

		/** Writes the electronic invoice into the folder; false when it failed. */
		boolean export(Folder folder);

	}

	@PrimaryKey
	private String key;
	@Persistent(defaultFetchGroup = "true")
	private Documentostipos tipodocumento;
	@Persistent(defaultFetchGroup = "true")
	private Documentosseries seriedocumento;
	private Integer numerodocumento;
	@Persistent(defaultFetchGroup = "true")
	private Entidades entidade;
	@Column(jdbcType = "CLOB")
	private String morada;
	@Persistent(defaultFetchGroup = "true")
	private Moedascambios cambio;
	/** The signature of the document (hash chain), once stored. */
	private String hash;
	/** How many times the document was issued (printed). */
	private Integer contadorvias;
	private String numeroauxiliar;
	private Date datacriacao;
	private Date dataauxiliar;
	private String documentcode;
	private String nome;
	@Persistent(defaultFetchGroup = "true")
	private Codigospostais codigopostal;
	private String localidade;
	private String nif;
	@Column(length = 19, scale = 6)
	private BigDecimal percdesconto;
	@Column(length = 19, scale = 6)
	private BigDecimal totalservicos;
	@Column(length = 19, scale = 6)
	private BigDecimal totalretencoes;
	@Column(length = 19, scale = 6)
	private BigDecimal totaliliquido;
	@Column(length = 19, scale = 6)
	private BigDecimal totaldeducoes;
	@Column(length = 19, scale = 6)
	private BigDecimal totaldesconto;
	@Column(length = 19, scale = 6)
	private BigDecimal totalliquido;
	@Column(length = 19, scale = 6)
	private BigDecimal totaliva;
	@Column(length = 19, scale = 6)
	private BigDecimal totalbruto;
	@Column(length = 19, scale = 6)
	private BigDecimal total;
	@Column(length = 19, scale = 6)
	private BigDecimal totalcambio;
	@Column(length = 19, scale = 6)
	private BigDecimal totalentregue;
	@Persistent(defaultFetchGroup = "true")
	private Vendedores vendedor;
	private Date datavencimento;
	@Persistent(defaultFetchGroup = "true")
	private Condicoespagamento condicaopagamento;
	@Persistent(defaultFetchGroup = "true")
	private Metodospagamento metodopagamento;
	@Persistent(defaultFetchGroup = "true")
	private Moedas moeda;
	@Persistent(defaultFetchGroup = "true")
	private Viaturas viatura;
	private String expedicao;
	private String matricula;
	private Date datacarga;
	private Time horacarga;
	private String localcarga;
	private String localidadecarga;
	@Persistent(defaultFetchGroup = "true")
	private Codigospostais codigopostalcarga;
	@Persistent(defaultFetchGroup = "true")
	private Paises paiscarga;
	private Date datadescarga;
	private Time horadescarga;
	private String localdescarga;
	private String localidadedescarga;
	@Persistent(defaultFetchGroup = "true")
	private Codigospostais codigopostaldescarga;
	@Persistent(defaultFetchGroup = "true")
	private Paises paisdescarga;
	@Column(length = 19, scale = 6)
	private BigDecimal pesobruto;
	@Column(length = 19, scale = 6)
	private BigDecimal pesoliquido;
	@Column(length = 19, scale = 6)
	private BigDecimal volume;
	private String embalagens;
	@Persistent(defaultFetchGroup = "true")
	private Condicoesentrega condicaoentrega;
	@Persistent(defaultFetchGroup = "true")
	private Metodostransporte metodotransporte;
	private String dadostransporte;
	private String marcas;
	private Date datasistema;
	@Persistent(defaultFetchGroup = "true")
	private Templates template;
	@Persistent(defaultFetchGroup = "true")
	private Utilizadores autor;
	@Persistent(defaultFetchGroup = "true")
	private Utilizadores editor;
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
	@Column(jdbcType = "CLOB")
	private String obs;
	private Integer estadoenvio;
	private Integer estado;
	@Persistent(mappedBy = "documento", defaultFetchGroup = "true")
	@Element(dependent = "true")
	private List<Entidadesdocumentoslinhas> linhasdocumento = new ArrayList<Entidadesdocumentoslinhas>();
	@Persistent(mappedBy = "documento", defaultFetchGroup = "true")
	@Element(dependent = "true")
	private List<Entidadesdocumentosentregas> entregaspagamento = new ArrayList<Entidadesdocumentosentregas>();
	@Persistent(mappedBy = "documento", defaultFetchGroup = "true")
	@Element(dependent = "true")
	private List<Entidadesdocumentosivas> tabelaiva = new ArrayList<Entidadesdocumentosivas>();

	/** For JDO. */
	protected Entidadesdocumentos() {
	}

	/**
	 * A new document of the given type: its first series and that series' next number, dated
	 * today (its due, auxiliary, loading and unloading dates too) by the current user, with the
	 * type's template and the company's currency and payment defaults.
	 */
	public Entidadesdocumentos(DatabaseManager manager, String tipodocumento) {
		super(manager);
		this.tipodocumento = manager.loadDocumentostipos(tipodocumento);
		if (this.tipodocumento != null) {
			final Collection<Documentosseries> series = this.tipodocumento.getSeries();
			if (series != null && !series.isEmpty()) {
				this.seriedocumento = series.iterator().next();
				this.numerodocumento = proximoNumero(seriedocumento);
			}
			final Collection<Templates> templates = this.tipodocumento.getTemplate();
			if (templates != null && !templates.isEmpty()) {
				this.template = templates.iterator().next();
			}
		}
		this.datacriacao = TimeDateUtils.getCurrentDate();
		this.datavencimento = this.datacriacao;
		this.dataauxiliar = this.datacriacao;
		this.datasistema = new Date();
		// the goods loaded and unloaded as the document is made (the expedition tab requires them)
		this.datacarga = this.datacriacao;
		this.datadescarga = this.datacriacao;
		this.horacarga = new Time(datasistema.getTime());
		this.horadescarga = this.horacarga;
		this.autor = manager.getUtilizador();
		this.editor = this.autor;
		final Parametros parametros = manager.getParametros();
		if (parametros != null) {
			this.moeda = parametros.getMoeda();
			this.condicaopagamento = parametros.getCondicaopagamento();
			this.metodopagamento = parametros.getMetodopagamento();
		}
		this.estado = 0;
		this.estadoenvio = 0;
		this.contadorvias = 0;
		this.percdesconto = BigDecimal.ZERO;
		this.totalservicos = BigDecimal.ZERO;
		this.totalretencoes = BigDecimal.ZERO;
		this.totaliliquido = BigDecimal.ZERO;
		this.totaldeducoes = BigDecimal.ZERO;
		this.totaldesconto = BigDecimal.ZERO;
		this.totalliquido = BigDecimal.ZERO;
		this.totaliva = BigDecimal.ZERO;
		this.totalbruto = BigDecimal.ZERO;
		this.total = BigDecimal.ZERO;
		this.totalcambio = BigDecimal.ZERO;
		this.totalentregue = BigDecimal.ZERO;
		updateKey();
	}

	/** The number after the series' last one. */
	private static Integer proximoNumero(Documentosseries serie) {
		return serie.getNumero() == null ? 1 : serie.getNumero() + 1;
	}

	/** The key of the document with the given type code, series and number. */
	public static String generateKey(String tipodocumento, String serie, Integer numerodocumento) {
		return (tipodocumento == null ? "" : tipodocumento) + "/" + (serie == null ? "" : serie) + "/" + (numerodocumento == null ? "" : numerodocumento);
	}

	public String getKey() {
		return key;
	}

	/** The key follows the type, series and number until the document is stored; its lines follow it. */
	private void updateKey() {
		if (!isEdited()) {
			key = generateKey(tipodocumento == null ? null : tipodocumento.getCodigo(), seriedocumento == null ? null : seriedocumento.getSerie(), numerodocumento);
			updateLinhasKeys();
			updateEntregasKeys();
			for (Entidadesdocumentosivas iva : tabelaiva) {
				if (!iva.isEdited()) {
					iva.setKey(key + "/" + iva.getNumerolinha());
				}
			}
		}
	}

	/**
	 * The keys of the new lines follow the document's key and their line numbers; stored ones keep
	 * theirs (LineKey avoids a key in use).
	 */
	private void updateLinhasKeys() {
		final List<String> keys = new ArrayList<String>();
		for (Entidadesdocumentoslinhas linha : linhasdocumento) {
			if (linha.isEdited()) {
				keys.add(linha.getKey());
			}
		}
		for (Entidadesdocumentoslinhas linha : linhasdocumento) {
			if (!linha.isEdited()) {
				linha.setKey(LineKey.of(key, linha.getNumerolinha(), keys));
				keys.add(linha.getKey());
			}
		}
	}

	/** As updateLinhasKeys, for the payments on account. */
	private void updateEntregasKeys() {
		final List<String> keys = new ArrayList<String>();
		for (Entidadesdocumentosentregas entrega : entregaspagamento) {
			if (entrega.isEdited()) {
				keys.add(entrega.getKey());
			}
		}
		for (Entidadesdocumentosentregas entrega : entregaspagamento) {
			if (!entrega.isEdited()) {
				entrega.setKey(LineKey.of(key, entrega.getNumerolinha(), keys));
				keys.add(entrega.getKey());
			}
		}
	}

	public Documentostipos getTipodocumento() {
		return tipodocumento;
	}

	public void setTipodocumento(Documentostipos tipodocumento) {
		firePropertyChange("tipodocumento", this.tipodocumento, this.tipodocumento = tipodocumento);
		updateKey();
	}

	public Documentosseries getSeriedocumento() {
		return seriedocumento;
	}

	/** The series; a new document takes its next number. */
	public void setSeriedocumento(Documentosseries seriedocumento) {
		firePropertyChange("seriedocumento", this.seriedocumento, this.seriedocumento = seriedocumento);
		if (!isEdited() && seriedocumento != null) {
			setNumerodocumento(proximoNumero(seriedocumento));
		}
		updateKey();
	}

	public Integer getNumerodocumento() {
		return numerodocumento;
	}

	public void setNumerodocumento(Integer numerodocumento) {
		firePropertyChange("numerodocumento", this.numerodocumento, this.numerodocumento = numerodocumento);
		updateKey();
	}

	public Entidades getEntidade() {
		return entidade;
	}

	/**
	 * The entity of the document. On a document not yet signed its name, NIF, main address,
	 * seller, payment terms, currency and invoice discount are copied into the document.
	 */
	public void setEntidade(Entidades entidade) {
		firePropertyChange("entidade", this.entidade, this.entidade = entidade);
		if (entidade != null && !isAssinado()) {
			setNome(entidade.getNome());
			setNif(entidade.getNif());
			if (!entidade.getMoradas().isEmpty()) {
				final Entidadesmoradas principal = entidade.getMoradas(0);
				setMorada(principal.getMorada());
				setCodigopostal(principal.getCodigopostal());
				setLocalidade(principal.getLocalidade());
			}
			setVendedor(entidade.getVendedor());
			if (entidade.getCondicaopagamento() != null) {
				setCondicaopagamento(entidade.getCondicaopagamento());
			}
			if (entidade.getMetodopagamento() != null) {
				setMetodopagamento(entidade.getMetodopagamento());
			}
			if (entidade.getMoeda() != null) {
				setMoeda(entidade.getMoeda());
			}
			setPercdesconto(entidade.getDescontofactura());
		}
	}

	public String getMorada() {
		return morada;
	}

	public void setMorada(String morada) {
		firePropertyChange("morada", this.morada, this.morada = morada);
	}

	/** The unloading place (local, postal code, country) of the goods is the given address. */
	public void setMorada(Entidadesmoradas morada) {
		setLocaldescarga(morada.getMorada());
		setCodigopostaldescarga(morada.getCodigopostal());
		setPaisdescarga(morada.getPais());
	}

	public Moedascambios getCambio() {
		return cambio;
	}

	/** The exchange rate; the total in the document's currency follows it. */
	public void setCambio(Moedascambios cambio) {
		firePropertyChange("cambio", this.cambio, this.cambio = cambio);
		calcular();
	}

	public String getNumeroauxiliar() {
		return numeroauxiliar;
	}

	public void setNumeroauxiliar(String numeroauxiliar) {
		firePropertyChange("numeroauxiliar", this.numeroauxiliar, this.numeroauxiliar = numeroauxiliar);
	}

	public Date getDatacriacao() {
		return datacriacao;
	}

	public void setDatacriacao(Date datacriacao) {
		firePropertyChange("datacriacao", this.datacriacao, this.datacriacao = datacriacao);
	}

	public Date getDataauxiliar() {
		return dataauxiliar;
	}

	public void setDataauxiliar(Date dataauxiliar) {
		firePropertyChange("dataauxiliar", this.dataauxiliar, this.dataauxiliar = dataauxiliar);
	}

	public String getDocumentcode() {
		return documentcode;
	}

	public void setDocumentcode(String documentcode) {
		firePropertyChange("documentcode", this.documentcode, this.documentcode = documentcode);
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		firePropertyChange("nome", this.nome, this.nome = nome);
	}

	public Codigospostais getCodigopostal() {
		return codigopostal;
	}

	public void setCodigopostal(Codigospostais codigopostal) {
		firePropertyChange("codigopostal", this.codigopostal, this.codigopostal = codigopostal);
	}

	public String getLocalidade() {
		return localidade;
	}

	public void setLocalidade(String localidade) {
		firePropertyChange("localidade", this.localidade, this.localidade = localidade);
	}

	public String getNif() {
		return nif;
	}

	public void setNif(String nif) {
		firePropertyChange("nif", this.nif, this.nif = nif);
	}

	public BigDecimal getPercdesconto() {
		return percdesconto;
	}

	public void setPercdesconto(BigDecimal percdesconto) {
		firePropertyChange("percdesconto", this.percdesconto, this.percdesconto = percdesconto);
		calcular();
	}

	public BigDecimal getTotalservicos() {
		return totalservicos;
	}

	public void setTotalservicos(BigDecimal totalservicos) {
		firePropertyChange("totalservicos", this.totalservicos, this.totalservicos = totalservicos);
	}

	public BigDecimal getTotalretencoes() {
		return totalretencoes;
	}

	public void setTotalretencoes(BigDecimal totalretencoes) {
		firePropertyChange("totalretencoes", this.totalretencoes, this.totalretencoes = totalretencoes);
	}

	public BigDecimal getTotaliliquido() {
		return totaliliquido;
	}

	public void setTotaliliquido(BigDecimal totaliliquido) {
		firePropertyChange("totaliliquido", this.totaliliquido, this.totaliliquido = totaliliquido);
	}

	public BigDecimal getTotaldeducoes() {
		return totaldeducoes;
	}

	public void setTotaldeducoes(BigDecimal totaldeducoes) {
		firePropertyChange("totaldeducoes", this.totaldeducoes, this.totaldeducoes = totaldeducoes);
	}

	public BigDecimal getTotaldesconto() {
		return totaldesconto;
	}

	public void setTotaldesconto(BigDecimal totaldesconto) {
		firePropertyChange("totaldesconto", this.totaldesconto, this.totaldesconto = totaldesconto);
	}

	public BigDecimal getTotalliquido() {
		return totalliquido;
	}

	public void setTotalliquido(BigDecimal totalliquido) {
		firePropertyChange("totalliquido", this.totalliquido, this.totalliquido = totalliquido);
	}

	public BigDecimal getTotaliva() {
		return totaliva;
	}

	public void setTotaliva(BigDecimal totaliva) {
		firePropertyChange("totaliva", this.totaliva, this.totaliva = totaliva);
	}

	public BigDecimal getTotalbruto() {
		return totalbruto;
	}

	public void setTotalbruto(BigDecimal totalbruto) {
		firePropertyChange("totalbruto", this.totalbruto, this.totalbruto = totalbruto);
	}

	public BigDecimal getTotal() {
		return total;
	}

	public void setTotal(BigDecimal total) {
		firePropertyChange("total", this.total, this.total = total);
	}

	public BigDecimal getTotalcambio() {
		return totalcambio;
	}

	public void setTotalcambio(BigDecimal totalcambio) {
		firePropertyChange("totalcambio", this.totalcambio, this.totalcambio = totalcambio);
	}

	public BigDecimal getTotalentregue() {
		return totalentregue;
	}

	public void setTotalentregue(BigDecimal totalentregue) {
		firePropertyChange("totalentregue", this.totalentregue, this.totalentregue = totalentregue);
	}

	public Vendedores getVendedor() {
		return vendedor;
	}

	public void setVendedor(Vendedores vendedor) {
		firePropertyChange("vendedor", this.vendedor, this.vendedor = vendedor);
	}

	public Date getDatavencimento() {
		return datavencimento;
	}

	public void setDatavencimento(Date datavencimento) {
		firePropertyChange("datavencimento", this.datavencimento, this.datavencimento = datavencimento);
	}

	public Condicoespagamento getCondicaopagamento() {
		return condicaopagamento;
	}

	public void setCondicaopagamento(Condicoespagamento condicaopagamento) {
		firePropertyChange("condicaopagamento", this.condicaopagamento, this.condicaopagamento = condicaopagamento);
	}

	public Metodospagamento getMetodopagamento() {
		return metodopagamento;
	}

	public void setMetodopagamento(Metodospagamento metodopagamento) {
		firePropertyChange("metodopagamento", this.metodopagamento, this.metodopagamento = metodopagamento);
	}

	public Moedas getMoeda() {
		return moeda;
	}

	public void setMoeda(Moedas moeda) {
		firePropertyChange("moeda", this.moeda, this.moeda = moeda);
	}

	public Viaturas getViatura() {
		return viatura;
	}

	public void setViatura(Viaturas viatura) {
		firePropertyChange("viatura", this.viatura, this.viatura = viatura);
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

	public String getLocalcarga() {
		return localcarga;
	}

	public void setLocalcarga(String localcarga) {
		firePropertyChange("localcarga", this.localcarga, this.localcarga = localcarga);
	}

	public String getLocalidadecarga() {
		return localidadecarga;
	}

	public void setLocalidadecarga(String localidadecarga) {
		firePropertyChange("localidadecarga", this.localidadecarga, this.localidadecarga = localidadecarga);
	}

	public String getLocalidadedescarga() {
		return localidadedescarga;
	}

	public void setLocalidadedescarga(String localidadedescarga) {
		firePropertyChange("localidadedescarga", this.localidadedescarga, this.localidadedescarga = localidadedescarga);
	}

	public Codigospostais getCodigopostalcarga() {
		return codigopostalcarga;
	}

	public void setCodigopostalcarga(Codigospostais codigopostalcarga) {
		firePropertyChange("codigopostalcarga", this.codigopostalcarga, this.codigopostalcarga = codigopostalcarga);
	}

	public Paises getPaiscarga() {
		return paiscarga;
	}

	public void setPaiscarga(Paises paiscarga) {
		firePropertyChange("paiscarga", this.paiscarga, this.paiscarga = paiscarga);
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

	public String getLocaldescarga() {
		return localdescarga;
	}

	public void setLocaldescarga(String localdescarga) {
		firePropertyChange("localdescarga", this.localdescarga, this.localdescarga = localdescarga);
	}

	public Codigospostais getCodigopostaldescarga() {
		return codigopostaldescarga;
	}

	public void setCodigopostaldescarga(Codigospostais codigopostaldescarga) {
		firePropertyChange("codigopostaldescarga", this.codigopostaldescarga, this.codigopostaldescarga = codigopostaldescarga);
	}

	public Paises getPaisdescarga() {
		return paisdescarga;
	}

	public void setPaisdescarga(Paises paisdescarga) {
		firePropertyChange("paisdescarga", this.paisdescarga, this.paisdescarga = paisdescarga);
	}

	public BigDecimal getPesobruto() {
		return pesobruto;
	}

	public void setPesobruto(BigDecimal pesobruto) {
		firePropertyChange("pesobruto", this.pesobruto, this.pesobruto = pesobruto);
	}

	public BigDecimal getPesoliquido() {
		return pesoliquido;
	}

	public void setPesoliquido(BigDecimal pesoliquido) {
		firePropertyChange("pesoliquido", this.pesoliquido, this.pesoliquido = pesoliquido);
	}

	public BigDecimal getVolume() {
		return volume;
	}

	public void setVolume(BigDecimal volume) {
		firePropertyChange("volume", this.volume, this.volume = volume);
	}

	public String getEmbalagens() {
		return embalagens;
	}

	public void setEmbalagens(String embalagens) {
		firePropertyChange("embalagens", this.embalagens, this.embalagens = embalagens);
	}

	public Condicoesentrega getCondicaoentrega() {
		return condicaoentrega;
	}

	public void setCondicaoentrega(Condicoesentrega condicaoentrega) {
		firePropertyChange("condicaoentrega", this.condicaoentrega, this.condicaoentrega = condicaoentrega);
	}

	public Metodostransporte getMetodotransporte() {
		return metodotransporte;
	}

	public void setMetodotransporte(Metodostransporte metodotransporte) {
		firePropertyChange("metodotransporte", this.metodotransporte, this.metodotransporte = metodotransporte);
	}

	public String getDadostransporte() {
		return dadostransporte;
	}

	public void setDadostransporte(String dadostransporte) {
		firePropertyChange("dadostransporte", this.dadostransporte, this.dadostransporte = dadostransporte);
	}

	public String getMarcas() {
		return marcas;
	}

	public void setMarcas(String marcas) {
		firePropertyChange("marcas", this.marcas, this.marcas = marcas);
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

	public Integer getEstadoenvio() {
		return estadoenvio;
	}

	public void setEstadoenvio(Integer estadoenvio) {
		firePropertyChange("estadoenvio", this.estadoenvio, this.estadoenvio = estadoenvio);
	}

	public Integer getEstado() {
		return estado;
	}

	public void setEstado(Integer estado) {
		firePropertyChange("estado", this.estado, this.estado = estado);
	}
	/** The NIF's digits as a number (for the keypad); 0 when it has none. */
	public BigDecimal getNifParsed() {
		final String digits = nif == null ? "" : nif.replaceAll("[^0-9]", "");
		return digits.isEmpty() ? BigDecimal.ZERO : new BigDecimal(digits);
	}

	public List<Entidadesdocumentoslinhas> getLinhasdocumento() {
		return linhasdocumento;
	}

	/** Replaces the lines by the given ones, numbered 1..n in their order; the totals follow. A signed document keeps the lines it was signed with. */
	public void setLinhasdocumento(Collection<Entidadesdocumentoslinhas> linhasdocumento) {
		if (isAssinado()) {
			return;
		}
		final List<Entidadesdocumentoslinhas> oldValue = this.linhasdocumento;
		this.linhasdocumento = new ArrayList<Entidadesdocumentoslinhas>(linhasdocumento);
		numerarLinhas();
		updateLinhasKeys();
		firePropertyChange("linhasdocumento", oldValue, this.linhasdocumento);
		calcular();
	}

	/** A new line of this document, not yet in its list. */
	public Entidadesdocumentoslinhas createLinhasdocumento() {
		final Entidadesdocumentoslinhas linha = new Entidadesdocumentoslinhas(getManager(), this, linhasdocumento.size() + 1);
		final List<String> keys = new ArrayList<String>();
		for (Entidadesdocumentoslinhas other : linhasdocumento) {
			keys.add(other.getKey());
		}
		linha.setKey(LineKey.of(key, linha.getNumerolinha(), keys));
		return linha;
	}

	/** Adds the line at the end of the document. */
	public Entidadesdocumentoslinhas addLinhasdocumento(Entidadesdocumentoslinhas linha) {
		final List<Entidadesdocumentoslinhas> list = new ArrayList<Entidadesdocumentoslinhas>(linhasdocumento);
		list.add(linha);
		setLinhasdocumento(list);
		return linha;
	}

	public void removeLinhasdocumento(Entidadesdocumentoslinhas linha) {
		final List<Entidadesdocumentoslinhas> list = new ArrayList<Entidadesdocumentoslinhas>(linhasdocumento);
		list.remove(linha);
		setLinhasdocumento(list);
	}

	private void numerarLinhas() {
		int numerolinha = 1;
		for (Entidadesdocumentoslinhas linha : linhasdocumento) {
			linha.setDocumento(this, numerolinha++);
		}
	}

	public List<Entidadesdocumentosentregas> getEntregaspagamento() {
		return entregaspagamento;
	}

	/** Replaces the payments on account by the given ones, numbered 1..n; the total delivered follows. */
	public void setEntregaspagamento(Collection<Entidadesdocumentosentregas> entregaspagamento) {
		final List<Entidadesdocumentosentregas> oldValue = this.entregaspagamento;
		this.entregaspagamento = new ArrayList<Entidadesdocumentosentregas>(entregaspagamento);
		int numerolinha = 1;
		for (Entidadesdocumentosentregas entrega : this.entregaspagamento) {
			entrega.setDocumento(this, numerolinha++);
		}
		updateEntregasKeys();
		firePropertyChange("entregaspagamento", oldValue, this.entregaspagamento);
		calcular();
	}

	/** A new payment on account of this document, not yet in its list. */
	public Entidadesdocumentosentregas createEntregaspagamento() {
		final Entidadesdocumentosentregas entrega = new Entidadesdocumentosentregas(getManager(), this, entregaspagamento.size() + 1);
		final List<String> keys = new ArrayList<String>();
		for (Entidadesdocumentosentregas other : entregaspagamento) {
			keys.add(other.getKey());
		}
		entrega.setKey(LineKey.of(key, entrega.getNumerolinha(), keys));
		return entrega;
	}

	/** The VAT summary (one line per VAT code), as stored. */
	public List<Entidadesdocumentosivas> getTabelaiva() {
		return tabelaiva;
	}

	private static final BigDecimal CEM = BigDecimal.valueOf(100);

	private static BigDecimal valor(BigDecimal value) {
		return value == null ? BigDecimal.ZERO : value;
	}

	/** The company's decimals of totals (2 without parameters). */
	private int decimais() {
		final Parametros parametros = getManager() == null ? null : getManager().getParametros();
		return parametros == null || parametros.getDecimaistotais() == null ? 2 : parametros.getDecimaistotais();
	}

	/** A value rounded to the company's decimals of totals. */
	BigDecimal arredondar(BigDecimal value) {
		return valor(value).setScale(decimais(), RoundingMode.HALF_UP);
	}

	/** The rate's percentage of a value, rounded to the decimals of totals. */
	private BigDecimal percentagem(BigDecimal value, BigDecimal taxa) {
		return arredondar(valor(value).multiply(taxa).divide(CEM));
	}

	/** The VAT a value with VAT holds at the rate, rounded to the decimals of totals. */
	BigDecimal ivacontido(BigDecimal value, BigDecimal taxa) {
		return arredondar(valor(value).multiply(taxa).divide(CEM.add(taxa), 6, RoundingMode.HALF_UP));
	}

	/**
	 * The totals from the lines: before discounts (quantity x price) and net by VAT code, less the
	 * document's discount; the VAT summary (one line per VAT code, its VAT on the code's net value);
	 * the discount is before discounts - net, the gross net + VAT; for an entity with withholding,
	 * the services are the net of the lines whose article has a withholding code, each code
	 * withholding its rate of them; the total is gross - withholdings (rounded as the document type
	 * says), in the document's currency at the exchange rate; the total delivered is the sum of the
	 * payments on account. Values are rounded to the decimals of totals of the parameters. When the
	 * lines show their prices with VAT (the POS ticket), a code's value with VAT is what its lines
	 * add up to and its VAT is taken out of it, so the total is the lines' sum; its value before
	 * discounts is taken the same way from the lines' quantity x price with VAT.
	 */
	void calcular() {
		BigDecimal entregue = BigDecimal.ZERO;
		for (Entidadesdocumentosentregas entrega : entregaspagamento) {
			entregue = entregue.add(valor(entrega.getValor()));
		}
		setTotalentregue(entregue);
		// a signed document keeps the totals it was signed with
		if (isAssinado()) {
			return;
		}
		boolean ivaincluido = !linhasdocumento.isEmpty();
		for (Entidadesdocumentoslinhas linha : linhasdocumento) {
			ivaincluido = ivaincluido && linha.isIvaincluido();
		}
		BigDecimal bruto = BigDecimal.ZERO;
		final Map<String, BigDecimal> bases = new LinkedHashMap<String, BigDecimal>();
		final Map<String, BigDecimal> brutos = new LinkedHashMap<String, BigDecimal>();
		final Map<String, Codigosiva> codigos = new LinkedHashMap<String, Codigosiva>();
		final Map<Retencoes, BigDecimal> servicos = new LinkedHashMap<Retencoes, BigDecimal>();
		final boolean retencao = entidade != null && Integer.valueOf(1).equals(entidade.getRetencao());
		for (Entidadesdocumentoslinhas linha : linhasdocumento) {
			final String codigo = linha.getCodigoiva() == null ? null : linha.getCodigoiva().getCodigo();
			if (ivaincluido) {
				brutos.put(codigo, valor(brutos.get(codigo)).add(arredondar(valor(linha.getQuantidade()).multiply(valor(linha.getPrecoiva())))));
			} else {
				bruto = bruto.add(valor(linha.getQuantidade()).multiply(valor(linha.getPreco())));
			}
			codigos.put(codigo, linha.getCodigoiva());
			bases.put(codigo, valor(bases.get(codigo)).add(valor(linha.getValorliquido())).add(ivaincluido ? valor(linha.getValoriva()) : BigDecimal.ZERO));
			if (retencao && linha.hasArtigo() && linha.getArtigo().getRetencao() != null) {
				servicos.put(linha.getArtigo().getRetencao(), valor(servicos.get(linha.getArtigo().getRetencao())).add(valor(linha.getValorliquido())));
			}
		}
		final BigDecimal factor = CEM.subtract(valor(percdesconto));
		final List<Entidadesdocumentosivas> ivas = new ArrayList<Entidadesdocumentosivas>();
		BigDecimal liquido = BigDecimal.ZERO;
		BigDecimal iva = BigDecimal.ZERO;
		for (Map.Entry<String, BigDecimal> base : bases.entrySet()) {
			final BigDecimal valorcodigo = percentagem(base.getValue(), factor);
			final Codigosiva codigoiva = codigos.get(base.getKey());
			final BigDecimal taxa = codigoiva == null ? BigDecimal.ZERO : valor(codigoiva.getTaxa());
			final BigDecimal valoriva = ivaincluido ? ivacontido(valorcodigo, taxa) : percentagem(valorcodigo, taxa);
			final BigDecimal valorliquido = ivaincluido ? valorcodigo.subtract(valoriva) : valorcodigo;
			liquido = liquido.add(valorliquido);
			if (ivaincluido) {
				// the code's value before discounts with VAT, its VAT taken out as from its value: without discounts, it is the net
				final BigDecimal brutocodigo = brutos.get(base.getKey());
				bruto = bruto.add(brutocodigo.subtract(ivacontido(brutocodigo, taxa)));
			}
			if (codigoiva != null) {
				iva = iva.add(valoriva);
				final int numerolinha = ivas.size() + 1;
				final Entidadesdocumentosivas linha = numerolinha <= tabelaiva.size() ? tabelaiva.get(numerolinha - 1) : new Entidadesdocumentosivas(this, numerolinha, key + "/" + numerolinha);
				linha.setValores(codigoiva, valorliquido, valoriva);
				ivas.add(linha);
			}
		}
		if (ivas.size() != tabelaiva.size()) {
			final List<Entidadesdocumentosivas> oldValue = tabelaiva;
			tabelaiva = ivas;
			firePropertyChange("tabelaiva", oldValue, tabelaiva);
		}
		BigDecimal servico = BigDecimal.ZERO;
		BigDecimal retencoes = BigDecimal.ZERO;
		for (Map.Entry<Retencoes, BigDecimal> base : servicos.entrySet()) {
			final BigDecimal valorservico = percentagem(base.getValue(), factor);
			servico = servico.add(valorservico);
			retencoes = retencoes.add(percentagem(valorservico, valor(base.getKey().getTaxa())));
		}
		setTotaliliquido(arredondar(bruto));
		setTotaldesconto(totaliliquido.subtract(liquido));
		setTotalliquido(liquido);
		setTotaliva(iva);
		setTotalbruto(liquido.add(iva));
		setTotalservicos(servico);
		setTotalretencoes(retencoes);
		BigDecimal total = totalbruto.subtract(retencoes);
		if (tipodocumento != null && tipodocumento.getArredondatotais() != null && tipodocumento.getArredondatotais() > 0) {
			total = total.setScale(tipodocumento.getArredondatotais() - 1, RoundingMode.HALF_UP);
		}
		setTotal(total);
		setTotalcambio(cambio == null || cambio.getCambio() == null ? total : arredondar(total.multiply(cambio.getCambio())));
	}

	/**
	 * Expands the lines of composed articles into their components: each component in its unit, at
	 * its own price, the line's quantity times the component's.
	 */
	public void processComposicao() {
		final List<Entidadesdocumentoslinhas> linhas = new ArrayList<Entidadesdocumentoslinhas>();
		for (Entidadesdocumentoslinhas linha : linhasdocumento) {
			if (!linha.hasArtigo() || linha.getArtigo().getComposicao().isEmpty()) {
				linhas.add(linha);
				continue;
			}
			for (Artigoscomposicao composicao : linha.getArtigo().getComposicao()) {
				if (composicao.hasComponente()) {
					final Entidadesdocumentoslinhas componente = createLinhasdocumento();
					componente.setArtigo(composicao.getComponente(), composicao.getUnidademedida());
					componente.setQuantidade(valor(linha.getQuantidade()).multiply(valor(composicao.getQuantidade())));
					linhas.add(componente);
				}
			}
		}
		setLinhasdocumento(linhas);
	}

	public boolean isSeriedocumentoValid() {
		return seriedocumento != null;
	}

	public boolean isNumerodocumentoValid() {
		return numerodocumento != null && numerodocumento > 0;
	}

	/** The auxiliary number is optional, but not blank. */
	public boolean isNumeroauxiliarValid() {
		return numeroauxiliar == null || numeroauxiliar.isEmpty() || !numeroauxiliar.trim().isEmpty();
	}

	/** An entity is set, or the document type moves no entity's current account. */
	public boolean isEntidadeValid() {
		return entidade != null || (tipodocumento != null && !tipodocumento.isMovimentaentidades(1));
	}

	/** The entity's data on the document (name, address, NIF) is typed only for a generic-NIF entity. */
	public boolean isEntidadeEditable() {
		return entidade != null && entidade.isNifGenerico() && !isAssinado();
	}

	/** No postal code, or one of the postal codes table. */
	public boolean isCodigopostalValid() {
		return codigopostal == null || codigopostal.isEdited() || codigopostal.getCodigo() == null || codigopostal.getCodigo().isEmpty();
	}

	/** No NIF (final consumer), or a valid one for the entity's country. */
	public boolean isNifValid() {
		return nif == null || nif.isEmpty() || Entidades.isNifValid(nif, entidade == null ? null : entidade.getPais());
	}

	/** The document is signed (it has its hash). */
	public boolean isAssinado() {
		return hash != null;
	}

	/** The signature of the document (hash chain); null while it is not signed. */
	public String getHash() {
		return hash;
	}

	/**
	 * The signature of the document after the given one (null for the first of its series): the
	 * SHA-256, in Base64, of its date, system time, key and total and the previous signature.
	 */
	String assinatura(String anterior) {
		final String text = new SimpleDateFormat("yyyy-MM-dd").format(datacriacao) + ";" + new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(datasistema) + ";" + key + ";"
				+ valor(total).setScale(2, RoundingMode.HALF_UP).toPlainString() + ";" + (anterior == null ? "" : anterior);
		try {
			return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Signs the document after the given one of its series. */
	void assinar(Entidadesdocumentos anterior) {
		hash = assinatura(anterior == null ? null : anterior.getHash());
	}

	/** An unsigned document has nothing to check; a signed one, its signature chained to the previous document's. */
	public boolean isHashValid() {
		if (hash == null) {
			return true;
		}
		final Entidadesdocumentos anterior = getManager().loadEntidadesdocumentos$Previous(tipodocumento.getCodigo(), seriedocumento.getSerie(), numerodocumento);
		return hash.equals(assinatura(anterior == null ? null : anterior.getHash()));
	}

	/**
	 * Inside the store's transaction, before the document is made persistent: refuses an invalid
	 * document; a new one takes the next number of its series (and is signed when its type is
	 * certified). What it returns runs once the document is persistent: it takes back the current
	 * account, settled movements and stock the stored version wrote and writes this version's
	 * (EntidadesdocumentosEmissao).
	 */
	public Runnable emitir(PersistenceManager pm) {
		final MessageList error = validate(isEdited() ? ACTION.UPDATE : ACTION.INSERT);
		if (!error.isEmpty()) {
			throw new IllegalStateException(error.toString());
		}
		final EntidadesdocumentosEmissao emissao = new EntidadesdocumentosEmissao(pm, this);
		emissao.preparar();
		return new Runnable() {
			@Override
			public void run() {
				emissao.movimentar();
			}
		};
	}

	/**
	 * Inside the delete's transaction, on the stored document: takes back its current account,
	 * settled movements and stock; true when it stays as cancelled (a signed document), false when
	 * it may be deleted.
	 */
	public boolean anular(PersistenceManager pm) {
		new EntidadesdocumentosEmissao(pm, this).anular();
		if (isAssinado()) {
			setEstado(1);
			return true;
		}
		return false;
	}

	/** The document's status as in SAF-T: N (normal) or A (anulado, cancelled). */
	public String getEstadoToText() {
		return estado != null && estado.intValue() == 1 ? "A" : "N";
	}

	public boolean isDatacriacaoEditable() {
		return !isAssinado();
	}

	public boolean isPercdescontoEditable() {
		return !isAssinado();
	}

	/** The sending state of a stored document may be set by hand. */
	public boolean isEstadoenvioEditable() {
		return isEdited();
	}

	/** The document was already issued (printed) at least once. */
	public boolean hasContadorvias() {
		return contadorvias != null && contadorvias.intValue() > 0;
	}

	/** The entity wants its documents by e-mail. */
	public boolean hasSendmail() {
		return entidade != null && !entidade.isSendmail(0);
	}

	/** The entity's e-mail addresses. */
	public List<EmailAddress> getEmailRecipients() {
		return entidade == null ? Collections.<EmailAddress> emptyList() : entidade.getEmailRecipients();
	}

	/**
	 * The copies a report action makes: preview and print the document type's copies (index
	 * copias = copias + 1 copies), e-mail its copiasemail.
	 */
	public ReportCopies getReportCopies(BIRTReport.REPORT_ACTIONS action) {
		if (tipodocumento == null) {
			return new ReportCopies(0);
		}
		if (action == BIRTReport.REPORT_ACTIONS.EMAIL) {
			return new ReportCopies(tipodocumento.getCopiasemail() == null ? 0 : tipodocumento.getCopiasemail());
		}
		return new ReportCopies(tipodocumento.getCopias() == null ? 1 : tipodocumento.getCopias() + 1);
	}

	/** The report of the document (its copies; second issue or not). */
	public BIRTReport createReport(boolean segundavia) {
		return new DocumentReport(this, segundavia);
	}

	/** The report of the document. */
	public BIRTReport createReport() {
		return createReport(false);
	}

	/**
	 * The e-mail of the document's report: to the entity, about the document, with the text of
	 * its type (else of the parameters).
	 */
	public BIRTEmailParameters getEmailParameters() {
		String text = tipodocumento == null ? null : tipodocumento.getTextoemail();
		if ((text == null || text.isEmpty()) && getManager() != null && getManager().getParametros() != null)
			text = getManager().getParametros().getTextoemail();
		return new BIRTEmailParameters(getEmailRecipients(), (tipodocumento == null ? "" : tipodocumento.getDescricao() + " ") + getKey(), text);
	}

	/** The tax authority's answer to the document's last communication; empty when never sent. */
	public String getWebservice$Mensagem() {
		final Entidadesdocumentosatws atws = (getManager() != null ? getManager() : ColibriDatabase.getManager()).loadEntidadesdocumentosatws$Last(key);
		return atws == null ? "" : atws.getMensagem();
	}

	/** The electronic invoice (CIUS-PT, UBL 2.1) of the document. */
	public CIUSExport getCIUSExport() {
		return new EntidadesdocumentosCIUS(this);
	}

	/** Pasting into the document's lines. */
	public Paste paste() {
		return new Paste();
	}

	/** What can be pasted into an entity document: each gives new lines (not yet in the document). */
	public class Paste {

		/** One line for each pasted article. */
		public Collection<Entidadesdocumentoslinhas> artigos(Collection<?> artigos) {
			final List<Entidadesdocumentoslinhas> linhas = new ArrayList<Entidadesdocumentoslinhas>();
			for (Object artigo : artigos) {
				final Entidadesdocumentoslinhas linha = createLinhasdocumento();
				linha.setArtigo((Artigos) artigo);
				linhas.add(linha);
			}
			return linhas;
		}

		/** One line for each pasted article of an entity (the article loaded whole: the rows come without its price lines' references). */
		public Collection<Entidadesdocumentoslinhas> entidadesartigos(Collection<?> entidadesartigos) {
			final List<Entidadesdocumentoslinhas> linhas = new ArrayList<Entidadesdocumentoslinhas>();
			for (Object entidadeartigo : entidadesartigos) {
				final Entidadesdocumentoslinhas linha = createLinhasdocumento();
				linha.setArtigo(((Entidadesartigos) entidadeartigo).getArtigo().getCodigo());
				linhas.add(linha);
			}
			return linhas;
		}

		/** A copy of each pasted line, coming from it. */
		public Collection<Entidadesdocumentoslinhas> entidadesdocumentoslinhas(Collection<?> entidadesdocumentoslinhas) {
			final List<Entidadesdocumentoslinhas> linhas = new ArrayList<Entidadesdocumentoslinhas>();
			for (Object linha : entidadesdocumentoslinhas) {
				linhas.add(((Entidadesdocumentoslinhas) linha).copyFor(Entidadesdocumentos.this, linhasdocumento.size() + linhas.size() + 1, (Entidadesdocumentoslinhas) linha));
			}
			return linhas;
		}

		/** A copy of every line of each pasted document (loaded whole), coming from it. */
		public Collection<Entidadesdocumentoslinhas> entidadesdocumentos(Collection<?> entidadesdocumentos) {
			final List<Entidadesdocumentoslinhas> linhas = new ArrayList<Entidadesdocumentoslinhas>();
			for (Object documento : entidadesdocumentos) {
				linhas.addAll(entidadesdocumentoslinhas(getManager().loadEntidadesdocumentos(((Entidadesdocumentos) documento).getKey()).getLinhasdocumento()));
			}
			return linhas;
		}

		/** One line for each pasted stock movement: its article and quantity, at its net unit value. */
		public Collection<Entidadesdocumentoslinhas> artigosmovimentos(Collection<?> artigosmovimentos) {
			final List<Entidadesdocumentoslinhas> linhas = new ArrayList<Entidadesdocumentoslinhas>();
			for (Object object : artigosmovimentos) {
				final Artigosmovimentos movimento = (Artigosmovimentos) object;
				final Entidadesdocumentoslinhas linha = createLinhasdocumento();
				final BigDecimal quantidade = valor(movimento.getQuantidade()).abs();
				linha.setArtigo(movimento.getArtigo());
				linha.setQuantidade(quantidade);
				linha.setPreco(quantidade.signum() == 0 ? BigDecimal.ZERO : valor(movimento.getValorliquido()).divide(quantidade, 6, RoundingMode.HALF_UP));
				linhas.add(linha);
			}
			return linhas;
		}

		/**
		 * One line settling each pasted current-account movement of the document's entity that is
		 * still pending: the movement's document, at its pending value.
		 */
		public Collection<Entidadesdocumentoslinhas> entidadesmovimentos(Collection<?> entidadesmovimentos) {
			final List<Entidadesdocumentoslinhas> linhas = new ArrayList<Entidadesdocumentoslinhas>();
			for (Object object : entidadesmovimentos) {
				final Entidadesmovimentos movimento = (Entidadesmovimentos) object;
				if (valor(movimento.getValorpendente()).signum() != 0 && entidade != null && movimento.getEntidade() != null && entidade.getKey().equals(movimento.getEntidade().getKey())) {
					final Entidadesdocumentoslinhas linha = createLinhasdocumento();
					linha.setDescricao(movimento.getTipodocumento().getDescricao() + " " + movimento.getKey());
					linha.setMovimentoorigem(movimento);
					linha.setPreco(valor(movimento.getValorpendente()).abs());
					linhas.add(linha);
				}
			}
			return linhas;
		}

		/** Lines from the records a search finds, as when they are pasted (articles, stock or current-account movements, documents). */
		public Collection<Entidadesdocumentoslinhas> filter(FilterMap filtro) {
			final List<?> records = getManager().getCollection(new QueryDefinition(filtro, new QueryOrdering(QueryOrdering.DIRECTION.ASCENDING), null));
			switch (filtro.table) {
			case artigos:
				return artigos(records);
			case artigosmovimentos:
				return artigosmovimentos(records);
			case entidadesmovimentos:
				return entidadesmovimentos(records);
			case entidadesdocumentos:
				return entidadesdocumentos(records);
			default:
				return new ArrayList<Entidadesdocumentoslinhas>();
			}
		}

	}

	/**
	 * What stands against the action: for INSERT and UPDATE the invalid fields, for DELETE a
	 * document already cancelled.
	 */
	public MessageList validate(ACTION action) {
		final MessageList error = new MessageList();
		if (action == ACTION.DELETE) {
			if (estado != null && estado.intValue() == 1) {
				error.add(new MessageLine(LABELS.entidadesdocumentos_titulo).colon().append(LABELS.erro_utilizador_normal));
			}
			return error;
		}
		if (!isSeriedocumentoValid()) {
			error.add(invalid(LABELS.entidadesdocumentos_seriedocumento));
		}
		if (!isNumerodocumentoValid()) {
			error.add(invalid(LABELS.entidadesdocumentos_numerodocumento));
		}
		if (!isNumeroauxiliarValid()) {
			error.add(invalid(LABELS.entidadesdocumentos_numeroauxiliar));
		}
		if (!isEntidadeValid()) {
			error.add(invalid(LABELS.entidadesdocumentos_entidade_button));
		}
		if (linhasdocumento.isEmpty()) {
			error.add(invalid(LABELS.entidadesdocumentos_tab_linhas));
		}
		if (!isCodigopostalValid()) {
			error.add(invalid(LABELS.entidadesdocumentos_codigopostal));
		}
		if (!isNifValid()) {
			error.add(invalid(LABELS.entidadesdocumentos_nif));
		}
		if (template == null) {
			error.add(invalid(LABELS.entidadesdocumentos_template));
		}
		return error;
	}

	private static MessageLine invalid(LABELS label) {
		return new MessageLine(label).colon().append(LABELS.erro_campo_invalido);
	}

	/** Before storing: the errors of validate(). */
	public ErrorList warnings(PersistenceManager pm) {
		final ErrorList error = new ErrorList();
		for (MessageLine line : validate(isEdited() ? ACTION.UPDATE : ACTION.INSERT)) {
			error.addError(line.toString());
		}
		return error;
	}

	/** Editing a line or a payment makes the document dirty too. */
	@Override
	public boolean isDirty() {
		for (Entidadesdocumentoslinhas linha : linhasdocumento) {
			if (linha.isDirty()) {
				return true;
			}
		}
		for (Entidadesdocumentosentregas entrega : entregaspagamento) {
			if (entrega.isDirty()) {
				return true;
			}
		}
		return super.isDirty();
	}

	/**
	 * An unsaved copy to issue the same document again: same type, series, entity data and lines,
	 * the series' next number, dated now by the current user, not signed, issued or sent.
	 */
	public Entidadesdocumentos cleanCopy() {
		final Entidadesdocumentos copy = copyTo(new Entidadesdocumentos());
		// the entity's data copied by setEntidade gives way to this document's own
		copy.setCodigopostal(codigopostal);
		copy.setCondicaopagamento(condicaopagamento);
		copy.contadorvias = 0;
		copy.setEstado(0);
		copy.setEstadoenvio(0);
		if (seriedocumento != null) {
			copy.setNumerodocumento(proximoNumero(seriedocumento));
		}
		copy.setDatacriacao(TimeDateUtils.getCurrentDate());
		copy.setDatasistema(new Date());
		if (getManager() != null) {
			copy.setAutor(getManager().getUtilizador());
			copy.setEditor(getManager().getUtilizador());
		}
		final List<Entidadesdocumentoslinhas> linhas = new ArrayList<Entidadesdocumentoslinhas>();
		for (Entidadesdocumentoslinhas linha : linhasdocumento) {
			linhas.add(linha.copyFor(copy, linhas.size() + 1, linha.getLinhaorigem()));
		}
		copy.setLinhasdocumento(linhas);
		copy.setEntregaspagamento(new ArrayList<Entidadesdocumentosentregas>());
		return copy;
	}

	/** The document's type, series and number. */
	@Override
	public String toString() {
		return (tipodocumento == null ? "" : tipodocumento.getCodigo()) + " " + (seriedocumento == null ? "" : seriedocumento.getSerie()) + "/" + (numerodocumento == null ? "" : numerodocumento);
	}

}

/*
 * Holds one entity record and owns its list of addresses (Entidadesmoradas). The constructor fills
 * defaults from Parametros and adds a first address. While the record is not stored, the key from
 * generateKey is rebuilt, together with the addresses' keys, whenever the type or number changes.
 * Setters announce each change through firePropertyChange, and isDirty also checks the addresses.
 * The is...Valid checks feed validate(), whose messages warnings() turns into errors before it
 * adds a duplicate-NIF warning from a JDO query. checkNif asks a VIES HTTP endpoint, and
 * setVatResult copies the answer into the name and first address.
 */
package org.draralio.api.database.model;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;
import javax.jdo.annotations.Column;
import javax.jdo.annotations.Element;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

import org.dma.java.email.EmailAddress;
import org.dma.java.util.ErrorList;
import org.dma.java.util.MessageLine;
import org.dma.java.util.MessageList;
import org.dma.java.util.TimeDateUtils;
import org.dma.services.vies.CheckVatResult;
import org.draralio.api.Colibri;
import org.draralio.api.database.DatabaseModel;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.language.LABELS;

/**
 * An entity (table entidades) of one entity type: a client, a supplier, … with its addresses
 * (moradas), contacts, financial and tax settings and current-account totals.
 * Key: &lt;tipoentidade codigo&gt;:&lt;numero&gt;.
 */
@PersistenceCapable(detachable = "true")
public class Entidades extends DatabaseModel {

	/** The generic NIF of the Portuguese tax authority (final consumer). */
	public static final String NIF_GENERICO = "999999990";

	/**
	 * Built by generateKey as the type code, "/", and the number, so type C with number 12 gives
	 * "C/12"; updateKey stops changing it once isEdited() is true.
	 */
	@PrimaryKey
	private String key;
	@Persistent(defaultFetchGroup = "true")
	private Entidadestipos tipoentidade;
	private Integer numero;
	private String nome;
	private String nif;
	private String zona;
	@Persistent(defaultFetchGroup = "true")
	private Grupos grupo;
	@Persistent(defaultFetchGroup = "true")
	private Familias familia;
	private String telefone;
	private String telefone2;
	private String telemovel;
	private String fax;
	private String email;
	private String email2;
	private String url;
	private String responsavel;
	@Persistent(defaultFetchGroup = "true")
	private Vendedores vendedor;
	@Persistent(defaultFetchGroup = "true")
	private Condicoespagamento condicaopagamento;
	@Persistent(defaultFetchGroup = "true")
	private Metodospagamento metodopagamento;
	@Persistent(defaultFetchGroup = "true")
	private Moedas moeda;
	private Integer tipopreco;
	@Persistent(defaultFetchGroup = "true")
	private Precarios precario;
	/**
	 * The discount, credit-limit and current-account amounts are all stored with six decimal
	 * places.
	 */
	@Column(length = 19, scale = 6)
	private BigDecimal descontofactura;
	@Column(length = 19, scale = 6)
	private BigDecimal descontorecibo;
	private Integer retencao;
	private Integer regimeiva;
	private Integer tipoiva;
	@Persistent(defaultFetchGroup = "true")
	private Codigosiva codigoiva;
	@Persistent(defaultFetchGroup = "true")
	private Isencoesiva isencaoiva;
	@Column(length = 19, scale = 6)
	private BigDecimal limitecredito;
	private String nomebanco;
	private String iban;
	private Integer estado;
	private Integer sendmail;
	private Date datacriacao;
	private Date dataalteracao;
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
	@Column(length = 19, scale = 6)
	private BigDecimal totaldebito;
	@Column(length = 19, scale = 6)
	private BigDecimal totalcredito;
	@Column(length = 19, scale = 6)
	private BigDecimal saldoreal;
	@Column(length = 19, scale = 6)
	private BigDecimal saldopendente;
	@Column(length = 19, scale = 6)
	private BigDecimal saldoprevisto;
	/**
	 * Addresses point back through their entidade field and are dependent elements, so JDO deletes
	 * them with the entity; index 0 is the main address for getPais and setVatResult.
	 */
	@Persistent(mappedBy = "entidade", defaultFetchGroup = "true")
	@Element(dependent = "true")
	private List<Entidadesmoradas> moradas = new ArrayList<Entidadesmoradas>();

	/** For JDO. */
	protected Entidades() {
	}

	/**
	 * A new entity of the given type, with one (main) address; the tax, currency, payment and
	 * country settings come from the company's defaults (Parametros).
	 */
	public Entidades(DatabaseManager manager, String tipoentidade) {
		super(manager);
		this.tipoentidade = manager.loadEntidadestipos(tipoentidade);
		// A new entity starts with price type 0, withholding, VAT regime and VAT type 0, state 1,
		// no e-mail sending and every amount at zero.
		this.tipopreco = 0;
		this.retencao = 0;
		this.regimeiva = 0;
		this.tipoiva = 0;
		this.estado = 1;
		this.sendmail = 0;
		this.descontofactura = BigDecimal.ZERO;
		this.descontorecibo = BigDecimal.ZERO;
		this.limitecredito = BigDecimal.ZERO;
		this.totaldebito = BigDecimal.ZERO;
		this.totalcredito = BigDecimal.ZERO;
		this.saldoreal = BigDecimal.ZERO;
		this.saldopendente = BigDecimal.ZERO;
		this.saldoprevisto = BigDecimal.ZERO;
		this.datacriacao = TimeDateUtils.getCurrentDate();
		this.dataalteracao = this.datacriacao;
		// Without Parametros, the tax, currency and payment references stay null.
		final Parametros parametros = manager.getParametros();
		if (parametros != null) {
			this.codigoiva = parametros.getCodigoiva();
			this.isencaoiva = parametros.getIsencaoiva();
			this.moeda = parametros.getMoeda();
			this.condicaopagamento = parametros.getCondicaopagamento();
			this.metodopagamento = parametros.getMetodopagamento();
		}
		// The key must exist before createMoradas, which derives the first address's key from it;
		// the address list is still empty here, so only the entity key changes.
		updateKey();
		final Entidadesmoradas morada = createMoradas();
		// Takes the first address type whose tipo is 0 as the main address's type.
		for (Object tipomorada : manager.getTableManager(TABLES.tiposmorada).getCollection()) {
			if (((Tiposmorada) tipomorada).getTipo() != null && ((Tiposmorada) tipomorada).getTipo().intValue() == 0) {
				morada.setTipomorada((Tiposmorada) tipomorada);
				break;
			}
		}
		if (morada.getTipomorada() == null) {
			// a company without a head-office address type gets one
			final Tiposmorada sede = new Tiposmorada(manager, "SEDE");
			sede.setDescricao(FIELDS.tiposmorada_tipo.values[0]);
			sede.setTipo(0);
			manager.storeTiposmorada(sede);
			// The address gets the record loaded back by its code after storing, not the object
			// just built.
			morada.setTipomorada(manager.loadTiposmorada("SEDE"));
		}
		// Clears the address's dirty flag so its default settings do not make the entity's
		// isDirty() true through the address loop.
		morada.setDirty(false);
		// The address is added only once it is complete; createMoradas does not add it itself.
		moradas.add(morada);
	}

	/** The key of the entity with the given type code and number. */
	public static String generateKey(String tipoentidade, Integer numero) {
		// Null parts become empty text, so ("C", null) gives "C/" and (null, null) gives "/".
		return (tipoentidade == null ? "" : tipoentidade) + "/" + (numero == null ? "" : numero);
	}

	public String getKey() {
		return key;
	}

	/** The key follows the type and number until the entity is stored; its addresses follow it. */
	private void updateKey() {
		// Once stored, the key and the addresses' keys stay as they are.
		if (!isEdited()) {
			key = generateKey(tipoentidade == null ? null : tipoentidade.getCodigo(), numero);
			updateMoradasKeys();
		}
	}

	/**
	 * The keys of the new addresses follow the entity's key and their line numbers; stored ones
	 * keep theirs (LineKey avoids a key in use).
	 */
	private void updateMoradasKeys() {
		// Collects the keys of stored addresses first, since they never change here, so the new
		// addresses are keyed around them.
		final List<String> keys = new ArrayList<String>();
		for (Entidadesmoradas morada : moradas) {
			if (morada.isEdited()) {
				keys.add(morada.getKey());
			}
		}
		for (Entidadesmoradas morada : moradas) {
			if (!morada.isEdited()) {
				// Each new key joins the list at once, so the next new address also sees it as
				// taken.
				morada.setKey(LineKey.of(key, morada.getNumerolinha(), keys));
				keys.add(morada.getKey());
			}
		}
	}

	public Entidadestipos getTipoentidade() {
		return tipoentidade;
	}

	public void setTipoentidade(Entidadestipos tipoentidade) {
		firePropertyChange("tipoentidade", this.tipoentidade, this.tipoentidade = tipoentidade);
		// Re-keying follows the change so the key of an unsaved entity always matches its type and
		// number.
		updateKey();
	}

	public Integer getNumero() {
		return numero;
	}

	public void setNumero(Integer numero) {
		firePropertyChange("numero", this.numero, this.numero = numero);
		updateKey();
	}

	/** The number, or an empty text when there is none. */
	public String getNumeroToText() {
		return numero == null ? "" : numero.toString();
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		firePropertyChange("nome", this.nome, this.nome = nome);
	}

	public String getNif() {
		return nif;
	}

	public void setNif(String nif) {
		firePropertyChange("nif", this.nif, this.nif = nif);
	}

	public String getZona() {
		return zona;
	}

	public void setZona(String zona) {
		firePropertyChange("zona", this.zona, this.zona = zona);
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

	public String getTelefone() {
		return telefone;
	}

	public void setTelefone(String telefone) {
		firePropertyChange("telefone", this.telefone, this.telefone = telefone);
	}

	public String getTelefone2() {
		return telefone2;
	}

	public void setTelefone2(String telefone2) {
		firePropertyChange("telefone2", this.telefone2, this.telefone2 = telefone2);
	}

	public String getTelemovel() {
		return telemovel;
	}

	public void setTelemovel(String telemovel) {
		firePropertyChange("telemovel", this.telemovel, this.telemovel = telemovel);
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		firePropertyChange("fax", this.fax, this.fax = fax);
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		firePropertyChange("email", this.email, this.email = email);
	}

	public String getEmail2() {
		return email2;
	}

	public void setEmail2(String email2) {
		firePropertyChange("email2", this.email2, this.email2 = email2);
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		firePropertyChange("url", this.url, this.url = url);
	}

	public String getResponsavel() {
		return responsavel;
	}

	public void setResponsavel(String responsavel) {
		firePropertyChange("responsavel", this.responsavel, this.responsavel = responsavel);
	}

	public Vendedores getVendedor() {
		return vendedor;
	}

	public void setVendedor(Vendedores vendedor) {
		firePropertyChange("vendedor", this.vendedor, this.vendedor = vendedor);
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

	public Integer getTipopreco() {
		return tipopreco;
	}

	public void setTipopreco(Integer tipopreco) {
		firePropertyChange("tipopreco", this.tipopreco, this.tipopreco = tipopreco);
	}

	public Precarios getPrecario() {
		return precario;
	}

	public void setPrecario(Precarios precario) {
		firePropertyChange("precario", this.precario, this.precario = precario);
	}

	public BigDecimal getDescontofactura() {
		return descontofactura;
	}

	public void setDescontofactura(BigDecimal descontofactura) {
		firePropertyChange("descontofactura", this.descontofactura, this.descontofactura = descontofactura);
	}

	public BigDecimal getDescontorecibo() {
		return descontorecibo;
	}

	public void setDescontorecibo(BigDecimal descontorecibo) {
		firePropertyChange("descontorecibo", this.descontorecibo, this.descontorecibo = descontorecibo);
	}

	public Integer getRetencao() {
		return retencao;
	}

	public void setRetencao(Integer retencao) {
		firePropertyChange("retencao", this.retencao, this.retencao = retencao);
	}

	public Integer getRegimeiva() {
		return regimeiva;
	}

	public void setRegimeiva(Integer regimeiva) {
		firePropertyChange("regimeiva", this.regimeiva, this.regimeiva = regimeiva);
	}

	public Integer getTipoiva() {
		return tipoiva;
	}

	public void setTipoiva(Integer tipoiva) {
		firePropertyChange("tipoiva", this.tipoiva, this.tipoiva = tipoiva);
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

	public BigDecimal getLimitecredito() {
		return limitecredito;
	}

	public void setLimitecredito(BigDecimal limitecredito) {
		firePropertyChange("limitecredito", this.limitecredito, this.limitecredito = limitecredito);
	}

	public String getNomebanco() {
		return nomebanco;
	}

	public void setNomebanco(String nomebanco) {
		firePropertyChange("nomebanco", this.nomebanco, this.nomebanco = nomebanco);
	}

	public String getIban() {
		return iban;
	}

	public void setIban(String iban) {
		firePropertyChange("iban", this.iban, this.iban = iban);
	}

	public Integer getEstado() {
		return estado;
	}

	public void setEstado(Integer estado) {
		firePropertyChange("estado", this.estado, this.estado = estado);
	}

	public Integer getSendmail() {
		return sendmail;
	}

	public void setSendmail(Integer sendmail) {
		firePropertyChange("sendmail", this.sendmail, this.sendmail = sendmail);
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

	public BigDecimal getTotaldebito() {
		return totaldebito;
	}

	public void setTotaldebito(BigDecimal totaldebito) {
		firePropertyChange("totaldebito", this.totaldebito, this.totaldebito = totaldebito);
	}

	public BigDecimal getTotalcredito() {
		return totalcredito;
	}

	public void setTotalcredito(BigDecimal totalcredito) {
		firePropertyChange("totalcredito", this.totalcredito, this.totalcredito = totalcredito);
	}

	public BigDecimal getSaldoreal() {
		return saldoreal;
	}

	public void setSaldoreal(BigDecimal saldoreal) {
		firePropertyChange("saldoreal", this.saldoreal, this.saldoreal = saldoreal);
	}

	public BigDecimal getSaldopendente() {
		return saldopendente;
	}

	public void setSaldopendente(BigDecimal saldopendente) {
		firePropertyChange("saldopendente", this.saldopendente, this.saldopendente = saldopendente);
	}

	public BigDecimal getSaldoprevisto() {
		return saldoprevisto;
	}

	public void setSaldoprevisto(BigDecimal saldoprevisto) {
		firePropertyChange("saldoprevisto", this.saldoprevisto, this.saldoprevisto = saldoprevisto);
	}
	/** The country of the main (first) address. */
	public Paises getPais() {
		// Null when there are no addresses; it is also the country that the NIF rule and checkNif
		// use.
		return moradas.isEmpty() ? null : moradas.get(0).getPais();
	}

	public List<Entidadesmoradas> getMoradas() {
		return moradas;
	}

	/** The address at the given index (0 is the main address). */
	public Entidadesmoradas getMoradas(int index) {
		// Throws IndexOutOfBoundsException for an index outside the list.
		return moradas.get(index);
	}

	/** Replaces the addresses by the given ones, numbered 1..n in their order. */
	public void setMoradas(Collection<Entidadesmoradas> moradas) {
		final List<Entidadesmoradas> oldValue = this.moradas;
		// The list is copied, so later changes to the caller's collection do not reach the entity.
		this.moradas = new ArrayList<Entidadesmoradas>(moradas);
		int numerolinha = 1;
		for (Entidadesmoradas morada : this.moradas) {
			// Each address is attached to this entity at its new position, so line numbers run
			// 1..n in the given order whatever they were before.
			morada.setEntidade(this, numerolinha++);
		}
		// Re-keys only the addresses not yet stored, after renumbering, so their keys follow the
		// new line numbers.
		updateMoradasKeys();
		firePropertyChange("moradas", oldValue, this.moradas);
	}

	/** A new address of this entity (in the company's country), not yet in its list. */
	public Entidadesmoradas createMoradas() {
		// The line number is the next position, for example 2 when one address already exists.
		final Entidadesmoradas morada = new Entidadesmoradas(getManager(), this, moradas.size() + 1);
		// Every current key, stored or new, is passed to LineKey.of as already taken.
		final List<String> keys = new ArrayList<String>();
		for (Entidadesmoradas other : moradas) {
			keys.add(other.getKey());
		}
		morada.setKey(LineKey.of(key, morada.getNumerolinha(), keys));
		// Without a manager or Parametros, the address has no country.
		if (getManager() != null && getManager().getParametros() != null) {
			morada.setPais(getManager().getParametros().getPais());
		}
		return morada;
	}

	/** A new document of the given type for this entity. */
	public Entidadesdocumentos createDocumento(String tipodocumento) {
		final Entidadesdocumentos documento = new Entidadesdocumentos(getManager(), tipodocumento);
		documento.setEntidade(this);
		return documento;
	}

	public boolean isTipopreco(int tipopreco) {
		return this.tipopreco != null && this.tipopreco.intValue() == tipopreco;
	}

	public boolean isTipoiva(int tipoiva) {
		return this.tipoiva != null && this.tipoiva.intValue() == tipoiva;
	}

	public boolean isSendmail(int sendmail) {
		return this.sendmail != null && this.sendmail.intValue() == sendmail;
	}

	/** The price list applies only to the price type 0 (prices from a price list). */
	public boolean isPrecarioAvailable() {
		return isTipopreco(0);
	}

	/** The entity has current-account movements (debit or credit totals). */
	private boolean hasMovimentos() {
		// && binds tighter than ||, so this is true when either total is non-null and non-zero;
		// zero or null totals count as no movements.
		return totaldebito != null && totaldebito.signum() != 0 || totalcredito != null && totalcredito.signum() != 0;
	}

	/** The name may change while the entity is new or has no movements. */
	public boolean isNomeEditable() {
		// An unsaved record stays editable even with non-zero totals.
		return !isEdited() || !hasMovimentos();
	}

	/** The NIF may change while the entity is new or has no movements. */
	public boolean isNifEditable() {
		return !isEdited() || !hasMovimentos();
	}

	public boolean isNumeroValid() {
		// Null, zero and negative numbers are invalid.
		return numero != null && numero.intValue() > 0;
	}

	/** The NIF is the tax authority's generic (final consumer) one. */
	public boolean isNifGenerico() {
		// This is an exact text comparison, so the same digits with spaces or a prefix do not
		// count as generic.
		return NIF_GENERICO.equals(nif);
	}

	/**
	 * A Portuguese NIF (entity in Portugal, or without a country in the internal market) has nine
	 * digits and its check digit; a foreign one must not be empty.
	 */
	public boolean isNifValid() {
		return isNifValid(nif, getPais());
	}

	/** The NIF rule of isNifValid(), for a NIF of the given country. */
	static boolean isNifValid(String nif, Paises pais) {
		// The Portuguese rule applies when the country code is PT in any case, or when there is no
		// country and the market is internal; otherwise only a non-blank NIF is needed.
		if (pais == null ? Colibri.MARKET_TYPE == Colibri.MARKETS.INTERNAL : "PT".equalsIgnoreCase(pais.getCodigo())) {
			// Here the NIF must be exactly nine digits, with no spaces and no "PT" prefix, so
			// "PT123456789" fails while "123456789" passes.
			if (nif == null || !nif.matches("[0-9]{9}")) {
				return false;
			}
			int soma = 0;
			for (int i = 0; i < 8; i++) {
				soma += (nif.charAt(i) - '0') * (9 - i);
			}
			// This is the same modulo 11 rule as for the company NIF: remainders 0 and 1 give
			// check digit 0.
			final int digito = 11 - soma % 11;
			return (digito >= 10 ? 0 : digito) == nif.charAt(8) - '0';
		}
		return nif != null && !nif.trim().isEmpty();
	}

	/** The setting with the address of the VIES service. */
	public static final String VIES_PROPERTY = "draralio.vies.url";

	/**
	 * The NIF checked by the EU's VIES service (its address from the setting draralio.vies.url):
	 * valid or not, and the holder's registered name and address. The country is the main
	 * address's (Portugal when none).
	 */
	public CheckVatResult checkNif() throws IOException {
		// The country code comes from the main address, upper-cased; it is "PT" when there is no
		// address, country or code.
		final String pais = getPais() == null || getPais().getCodigo() == null ? "PT" : getPais().getCodigo().toUpperCase();
		// The request path is <base>/ms/<country>/vat/<NIF>, with spaces removed from the NIF and
		// the rest URL-encoded; the base comes from the draralio.vies.url system property or a
		// built-in default.
		final URL url = new URL(System.getProperty(VIES_PROPERTY, "http://localhost:8766/vies") + "/ms/" + pais + "/vat/"
				+ URLEncoder.encode(nif.replace(" ", ""), StandardCharsets.UTF_8));
		final HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		// Gives up with an IOException after 10 seconds trying to connect or 30 seconds waiting
		// for data.
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(30000);
		// An HTTP error status makes getInputStream throw an IOException, which reaches the
		// caller.
		try (InputStream in = connection.getInputStream()) {
			final String answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			// The answer is read with regular expressions rather than a JSON parser; without an
			// isValid true/false field, the whole body becomes the IOException message.
			final Matcher valid = Pattern.compile("\"isValid\"\\s*:\\s*(true|false)").matcher(answer);
			if (!valid.find())
				throw new IOException(answer);
			return new CheckVatResult(Boolean.parseBoolean(valid.group(1)), jsonText(answer, "name"), jsonText(answer, "address"));
		} finally {
			// Runs after success and failure alike.
			connection.disconnect();
		}
	}

	/** The text of a field of a JSON answer, "" when missing. */
	private static String jsonText(String json, String field) {
		// Matches the first "field":"..." pair anywhere in the text and allows escaped characters
		// inside the value.
		final Matcher matcher = Pattern.compile("\"" + field + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
		// Escaped newlines become real ones first, then the backslash before every other escaped
		// character is dropped, so A \"B\" becomes A "B".
		return matcher.find() ? matcher.group(1).replace("\\n", "\n").replaceAll("\\\\(.)", "$1") : "";
	}

	/** Takes the name and the main address the VIES check returned. */
	public void setVatResult(CheckVatResult result) {
		// Overwrites the name with whatever the result holds.
		setNome(result.getName());
		if (!moradas.isEmpty()) {
			// Only the main address's text changes; its other fields are untouched.
			moradas.get(0).setMorada(result.getAddress());
		}
	}

	/** Empty, or an address of the form local@domain.tld. */
	public boolean isEmailValid() {
		// Unlike the company check, the text reaches EmailAddress untrimmed.
		return email == null || email.trim().isEmpty() || new EmailAddress(email).isValid();
	}

	public boolean isEmail2Valid() {
		return email2 == null || email2.trim().isEmpty() || new EmailAddress(email2).isValid();
	}

	/** The valid e-mail addresses of the entity (email, email2), named after it. */
	public List<EmailAddress> getEmailRecipients() {
		final List<EmailAddress> list = new ArrayList<EmailAddress>();
		// Takes email first, then email2; blank ones are skipped and each kept one carries the
		// entity name, so the list holds zero, one or two recipients.
		for (String address : new String[] {email, email2}) {
			if (address != null && !address.trim().isEmpty()) {
				final EmailAddress recipient = new EmailAddress(address, nome);
				if (recipient.isValid()) {
					list.add(recipient);
				}
			}
		}
		return list;
	}

	/** Empty, or an IBAN whose check digits are right (ISO 13616, modulo 97). */
	public boolean isIbanValid() {
		if (iban == null || iban.trim().isEmpty()) {
			return true;
		}
		// After spaces are removed and letters upper-cased, the text needs two letters, two
		// digits, then 1 to 30 letters or digits.
		final String text = iban.replace(" ", "").toUpperCase();
		if (!text.matches("[A-Z]{2}[0-9]{2}[A-Z0-9]{1,30}")) {
			return false;
		}
		final StringBuilder digits = new StringBuilder();
		// The first four characters move to the end and each letter becomes its number (A=10 …
		// Z=35), so "AB12XYZ" becomes XYZAB12 and then 333435101112.
		for (char c : (text.substring(4) + text.substring(0, 4)).toCharArray()) {
			digits.append(Character.getNumericValue(c));
		}
		// BigInteger is used because the digit string can far exceed the range of long; a correct
		// IBAN leaves remainder 1.
		return new BigInteger(digits.toString()).mod(BigInteger.valueOf(97)).intValue() == 1;
	}

	/** With its own VAT (tipoiva not 0), a code with a zero rate needs the exemption (isencaoiva). */
	public boolean isCodigoivaValid() {
		// Valid unless the entity has its own VAT, the code's rate is exactly zero and no
		// exemption is set; signum treats 0.00 as zero too.
		return isTipoiva(0) || codigoiva == null || codigoiva.getTaxa() == null || codigoiva.getTaxa().signum() != 0 || isencaoiva != null;
	}

	/** Removes the personal data: name, NIF, contacts, bank, notes, additional fields and addresses. */
	public void anonymize() {
		// Each change goes through its setter, so listeners see it; the number, type, settings and
		// totals stay.
		setNome(null);
		setNif(null);
		setZona(null);
		setTelefone(null);
		setTelefone2(null);
		setTelemovel(null);
		setFax(null);
		setEmail(null);
		setEmail2(null);
		setUrl(null);
		setResponsavel(null);
		setNomebanco(null);
		setIban(null);
		setObs(null);
		setCampo1(null);
		setCampo2(null);
		setCampo3(null);
		setCampo4(null);
		setCampo5(null);
		setCampo6(null);
		setCampo7(null);
		setCampo8(null);
		setCampo9(null);
		setCampo10(null);
		// Each address clears its own data through its anonymize().
		for (Entidadesmoradas morada : moradas) {
			morada.anonymize();
		}
	}

	/**
	 * What stands against the action: for INSERT and UPDATE the invalid fields, for DELETE the
	 * current-account movements.
	 */
	public MessageList validate(ACTION action) {
		final MessageList error = new MessageList();
		// DELETE is checked only for movements; the field checks below are skipped.
		if (action == ACTION.DELETE) {
			if (hasMovimentos()) {
				error.add(new MessageLine(LABELS.entidades_saldoreal).colon().append(LABELS.erro_utilizador_normal));
			}
			return error;
		}
		if (!isNumeroValid()) {
			error.add(invalid(LABELS.entidades_numero));
		}
		if (nome == null || nome.trim().isEmpty()) {
			error.add(new MessageLine(LABELS.entidades_nome).colon().append(LABELS.erro_campo_obrigatorio));
		}
		if (!isNifValid()) {
			error.add(invalid(LABELS.entidades_nif));
		}
		// Adds one message per address with a bad postal code, so the same message can appear more
		// than once.
		for (Entidadesmoradas morada : moradas) {
			if (!morada.isCodigopostalValid()) {
				error.add(invalid(LABELS.entidades_codigopostal));
			}
		}
		if (!isEmailValid()) {
			error.add(invalid(LABELS.entidades_email));
		}
		if (!isEmail2Valid()) {
			error.add(invalid(LABELS.entidades_email2));
		}
		if (!isIbanValid()) {
			error.add(invalid(LABELS.entidades_iban));
		}
		if (!isCodigoivaValid()) {
			error.add(invalid(LABELS.entidades_isencaoiva));
		}
		// When e-mail sending is set to anything but 0, at least one valid recipient is needed.
		if (!isSendmail(0) && getEmailRecipients().isEmpty()) {
			error.add(invalid(LABELS.entidades_sendmail));
		}
		return error;
	}

	/**
	 * Builds the label, a colon and the invalid-field text, a line shared by the checks above.
	 */
	private static MessageLine invalid(LABELS label) {
		return new MessageLine(label).colon().append(LABELS.erro_campo_invalido);
	}

	/**
	 * Before storing: the errors of validate(), and a warning when another entity of the same type
	 * already has this NIF (the generic NIF excepted).
	 */
	public ErrorList warnings(PersistenceManager pm) {
		final ErrorList error = new ErrorList();
		// Stored records are validated as UPDATE and new ones as INSERT, and every resulting
		// message becomes an error.
		for (MessageLine line : validate(isEdited() ? ACTION.UPDATE : ACTION.INSERT)) {
			error.addError(line.toString());
		}
		// Blank and generic NIFs, and entities without a type, skip the duplicate search.
		if (nif != null && !nif.trim().isEmpty() && !isNifGenerico() && tipoentidade != null) {
			// Looks for another record with the same type code and the exact same NIF text,
			// excluding this key; a match adds a warning, not an error.
			final Query query = pm.newQuery(Entidades.class, "tipoentidade.codigo == :tipoentidade && nif == :nif && key != :key");
			final Collection<?> col = (Collection<?>) query.execute(tipoentidade.getCodigo(), nif, key);
			if (!col.isEmpty()) {
				error.addWarning(new MessageLine(LABELS.entidades_nif).colon().append(LABELS.erro_campo_existe).toString());
			}
			// Releases the query's results once they have been checked.
			query.closeAll();
		}
		return error;
	}

	/**
	 * An unsaved copy to create a similar entity: same type and settings, addresses copied, no
	 * number, no current-account totals, dated today.
	 */
	public Entidades cleanCopy() {
		final Entidades copy = copyTo(new Entidades());
		// setNumero also runs updateKey, so the copy is re-keyed when isEdited() is false for it;
		// this comes before setMoradas so the copied addresses are keyed from the new key.
		copy.setNumero(null);
		copy.setTotaldebito(BigDecimal.ZERO);
		copy.setTotalcredito(BigDecimal.ZERO);
		copy.setSaldoreal(BigDecimal.ZERO);
		copy.setSaldopendente(BigDecimal.ZERO);
		copy.setSaldoprevisto(BigDecimal.ZERO);
		copy.setDatacriacao(TimeDateUtils.getCurrentDate());
		copy.setDataalteracao(copy.getDatacriacao());
		final List<Entidadesmoradas> list = new ArrayList<Entidadesmoradas>();
		for (Entidadesmoradas morada : moradas) {
			// Each address is copied for the new owner, and setMoradas then renumbers them 1..n.
			list.add(morada.copyFor(copy));
		}
		copy.setMoradas(list);
		return copy;
	}

	/** Editing an address makes the entity dirty too. */
	@Override
	public boolean isDirty() {
		// Any dirty address makes the entity dirty, even when its own fields are unchanged.
		for (Entidadesmoradas morada : moradas) {
			if (morada.isDirty()) {
				return true;
			}
		}
		return super.isDirty();
	}

	/** Records of the database are equal when their keys are. */
	@Override
	public boolean equals(Object obj) {
		// Apart from the same instance, only records with isEdited() true and a non-null key
		// compare equal, so two unsaved entities with the same key are not equal.
		return obj == this || obj instanceof Entidades && isEdited() && key != null && key.equals(((Entidades) obj).key);
	}

	@Override
	public int hashCode() {
		// Built from the key alone; a null key gives 0.
		return key == null ? 0 : key.hashCode();
	}

	@Override
	public String toString() {
		// Gives, for example, "12 - Name"; without a number the text starts with " - ".
		return getNumeroToText() + " - " + nome;
	}

}

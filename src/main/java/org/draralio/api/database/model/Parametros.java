/*
 * Keeps the company-wide settings as one persistable record, read and written through getter and
 * setter pairs. Each setter saves the previous value, stores the new one and then reports both
 * through firePropertyChange under the field's own name, so anything listening to the record sees
 * every edit. The ten references to other records sit in the default fetch group, so they load
 * together with the record and can still be read after it is detached. isCodigoivaValid checks the
 * VAT code against the exemption reason, and isSmtpauthentication compares the stored choice with
 * a given one.
 */
package org.draralio.api.database.model;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

import org.draralio.api.database.DatabaseModel;
import org.draralio.api.database.manager.DatabaseManager;

/**
 * The company's general parameters (one record, id 0): warnings, tax-authority web service, e-mail,
 * decimals and prices, Multibanco, and the default codes new records take. A new record starts at
 * the first choice of each option, with 2 decimals and SMTP port 25.
 */
@PersistenceCapable(detachable = "true")
public class Parametros extends DatabaseModel {

	/**
	 * Set to 0 by the public constructor; the JDO constructor leaves it null until the stored
	 * record is loaded into the instance.
	 */
	@PrimaryKey
	private Integer id;
	/**
	 * Each option field holds the index of the chosen option as an Integer, so a setter may store
	 * null; the getters then return null, and callers comparing with intValue() must allow for
	 * that.
	 */
	private Integer avisafacturasvencidas = 0;
	private Integer avisalimitecredito = 0;
	private Integer avisastocknegativo = 0;
	private Integer avisastockminimo = 0;
	private Integer avisacomposicao = 0;
	private Integer avisataxaiva = 0;
	/**
	 * The tax-authority web service user and password are plain strings; their setters fire
	 * changes like any other field.
	 */
	private String atutilizador;
	private String atpassword;
	private Integer atwebservice = 0;
	private Integer sendmail = 0;
	private String smtpserver;
	/**
	 * Only the starting value is set here; setSmtpport accepts any Integer, null included, with no
	 * range check.
	 */
	private Integer smtpport = 25;
	private Integer smtpsecurity = 0;
	private Integer smtpauthentication = 0;
	private String smtpuser;
	private String smtppassword;
	/**
	 * Mapped to a CLOB so the e-mail text is not held to a fixed VARCHAR length.
	 */
	@Column(jdbcType = "CLOB")
	private String textoemail;
	/**
	 * The three decimal counts (quantities, prices, totals) are set independently, and their
	 * setters accept any value without bounds.
	 */
	private Integer decimaisquantidades = 2;
	private Integer decimaisprecos = 2;
	private Integer decimaistotais = 2;
	private Integer precocusto = 0;
	private Integer actualizaprecos = 0;
	private Integer sugestaoprecos = 0;
	/**
	 * The Multibanco settings are an option index plus free-text entity, sub-entity and
	 * back-office key; nothing here validates their format.
	 */
	private Integer mbprovider = 0;
	private String mbentidade;
	private String mbsubentidade;
	private String mbchavebackoffice;
	private Integer mbidpagamento = 0;
	private Integer formatodata = 0;
	private Integer dataregisto = 0;
	/**
	 * Every reference below is fetched with the record, so reading it after detaching does not
	 * need the manager again.
	 */
	@Persistent(defaultFetchGroup = "true")
	private Codigosiva codigoiva;
	@Persistent(defaultFetchGroup = "true")
	private Isencoesiva isencaoiva;
	@Persistent(defaultFetchGroup = "true")
	private Retencoes retencao;
	@Persistent(defaultFetchGroup = "true")
	private Unidadesmedida unidademedida;
	@Persistent(defaultFetchGroup = "true")
	private Condicoespagamento condicaopagamento;
	@Persistent(defaultFetchGroup = "true")
	private Metodospagamento metodopagamento;
	@Persistent(defaultFetchGroup = "true")
	private Paises pais;
	@Persistent(defaultFetchGroup = "true")
	private Moedas moeda;
	@Persistent(defaultFetchGroup = "true")
	private Contasbancarias contabancaria;
	@Persistent(defaultFetchGroup = "true")
	private Armazens armazem;

	/** For JDO. */
	protected Parametros() {
	}

	/** The parameters record (id 0). */
	public Parametros(DatabaseManager manager) {
		// Passes the manager to DatabaseModel, where firePropertyChange and other shared behaviour
		// live.
		super(manager);
		// Fixing the key at 0 makes every new instance the same record, so saving it targets the
		// one parameters row rather than adding another.
		this.id = 0;
	}

	/**
	 * A VAT code with a zero rate needs the exemption reason (isencaoiva); any other code is valid
	 * as it is.
	 */
	public boolean isCodigoivaValid() {
		// Null code passes; otherwise a nonzero rate passes, and a zero rate passes only with an
		// exemption. For example, a zero rate without isencaoiva gives false, and the same rate
		// with isencaoiva set gives true.
		return codigoiva == null || codigoiva.getTaxa().signum() != 0 || isencaoiva != null;
	}

	/**
	 * Answers whether the stored authentication choice equals the given index, for code that
	 * switches on it.
	 */
	public boolean isSmtpauthentication(int smtpauthentication) {
		// The null check comes first, so an unset choice answers false for any argument instead of
		// throwing on intValue().
		return this.smtpauthentication != null && this.smtpauthentication.intValue() == smtpauthentication;
	}

	public Integer getAvisafacturasvencidas() {
		return avisafacturasvencidas;
	}

	public void setAvisafacturasvencidas(Integer avisafacturasvencidas) {
		// The old value is kept before assigning because firePropertyChange needs both values; the
		// same three steps repeat in every setter below.
		final Integer oldValue = this.avisafacturasvencidas;
		this.avisafacturasvencidas = avisafacturasvencidas;
		// Fired after the assignment, so a listener that calls the getter from inside the event
		// already reads the new value.
		firePropertyChange("avisafacturasvencidas", oldValue, avisafacturasvencidas);
	}

	public Integer getAvisalimitecredito() {
		return avisalimitecredito;
	}

	public void setAvisalimitecredito(Integer avisalimitecredito) {
		final Integer oldValue = this.avisalimitecredito;
		this.avisalimitecredito = avisalimitecredito;
		firePropertyChange("avisalimitecredito", oldValue, avisalimitecredito);
	}

	public Integer getAvisastocknegativo() {
		return avisastocknegativo;
	}

	public void setAvisastocknegativo(Integer avisastocknegativo) {
		final Integer oldValue = this.avisastocknegativo;
		this.avisastocknegativo = avisastocknegativo;
		firePropertyChange("avisastocknegativo", oldValue, avisastocknegativo);
	}

	public Integer getAvisastockminimo() {
		return avisastockminimo;
	}

	public void setAvisastockminimo(Integer avisastockminimo) {
		final Integer oldValue = this.avisastockminimo;
		this.avisastockminimo = avisastockminimo;
		firePropertyChange("avisastockminimo", oldValue, avisastockminimo);
	}

	public Integer getAvisacomposicao() {
		return avisacomposicao;
	}

	public void setAvisacomposicao(Integer avisacomposicao) {
		final Integer oldValue = this.avisacomposicao;
		this.avisacomposicao = avisacomposicao;
		firePropertyChange("avisacomposicao", oldValue, avisacomposicao);
	}

	public Integer getAvisataxaiva() {
		return avisataxaiva;
	}

	public void setAvisataxaiva(Integer avisataxaiva) {
		final Integer oldValue = this.avisataxaiva;
		this.avisataxaiva = avisataxaiva;
		firePropertyChange("avisataxaiva", oldValue, avisataxaiva);
	}

	public String getAtutilizador() {
		return atutilizador;
	}

	public void setAtutilizador(String atutilizador) {
		final String oldValue = this.atutilizador;
		this.atutilizador = atutilizador;
		firePropertyChange("atutilizador", oldValue, atutilizador);
	}

	public String getAtpassword() {
		return atpassword;
	}

	public void setAtpassword(String atpassword) {
		// As with the other strings, the new password is stored exactly as passed: no trimming,
		// and null allowed.
		final String oldValue = this.atpassword;
		this.atpassword = atpassword;
		firePropertyChange("atpassword", oldValue, atpassword);
	}

	public Integer getAtwebservice() {
		return atwebservice;
	}

	public void setAtwebservice(Integer atwebservice) {
		final Integer oldValue = this.atwebservice;
		this.atwebservice = atwebservice;
		firePropertyChange("atwebservice", oldValue, atwebservice);
	}

	public Integer getSendmail() {
		return sendmail;
	}

	public void setSendmail(Integer sendmail) {
		final Integer oldValue = this.sendmail;
		this.sendmail = sendmail;
		firePropertyChange("sendmail", oldValue, sendmail);
	}

	public String getSmtpserver() {
		return smtpserver;
	}

	public void setSmtpserver(String smtpserver) {
		final String oldValue = this.smtpserver;
		this.smtpserver = smtpserver;
		firePropertyChange("smtpserver", oldValue, smtpserver);
	}

	public Integer getSmtpport() {
		return smtpport;
	}

	public void setSmtpport(Integer smtpport) {
		// Changing the port does not reset smtpsecurity or smtpauthentication; each option is
		// stored and reported on its own.
		final Integer oldValue = this.smtpport;
		this.smtpport = smtpport;
		firePropertyChange("smtpport", oldValue, smtpport);
	}

	public Integer getSmtpsecurity() {
		return smtpsecurity;
	}

	public void setSmtpsecurity(Integer smtpsecurity) {
		final Integer oldValue = this.smtpsecurity;
		this.smtpsecurity = smtpsecurity;
		firePropertyChange("smtpsecurity", oldValue, smtpsecurity);
	}

	public Integer getSmtpauthentication() {
		return smtpauthentication;
	}

	public void setSmtpauthentication(Integer smtpauthentication) {
		final Integer oldValue = this.smtpauthentication;
		this.smtpauthentication = smtpauthentication;
		firePropertyChange("smtpauthentication", oldValue, smtpauthentication);
	}

	public String getSmtpuser() {
		return smtpuser;
	}

	public void setSmtpuser(String smtpuser) {
		final String oldValue = this.smtpuser;
		this.smtpuser = smtpuser;
		firePropertyChange("smtpuser", oldValue, smtpuser);
	}

	public String getSmtppassword() {
		return smtppassword;
	}

	public void setSmtppassword(String smtppassword) {
		final String oldValue = this.smtppassword;
		this.smtppassword = smtppassword;
		firePropertyChange("smtppassword", oldValue, smtppassword);
	}

	public String getTextoemail() {
		return textoemail;
	}

	public void setTextoemail(String textoemail) {
		final String oldValue = this.textoemail;
		this.textoemail = textoemail;
		firePropertyChange("textoemail", oldValue, textoemail);
	}

	public Integer getDecimaisquantidades() {
		return decimaisquantidades;
	}

	public void setDecimaisquantidades(Integer decimaisquantidades) {
		// Changing a decimal count here does not round any value already stored elsewhere; it only
		// stores the new count and reports it.
		final Integer oldValue = this.decimaisquantidades;
		this.decimaisquantidades = decimaisquantidades;
		firePropertyChange("decimaisquantidades", oldValue, decimaisquantidades);
	}

	public Integer getDecimaisprecos() {
		return decimaisprecos;
	}

	public void setDecimaisprecos(Integer decimaisprecos) {
		final Integer oldValue = this.decimaisprecos;
		this.decimaisprecos = decimaisprecos;
		firePropertyChange("decimaisprecos", oldValue, decimaisprecos);
	}

	public Integer getDecimaistotais() {
		return decimaistotais;
	}

	public void setDecimaistotais(Integer decimaistotais) {
		final Integer oldValue = this.decimaistotais;
		this.decimaistotais = decimaistotais;
		firePropertyChange("decimaistotais", oldValue, decimaistotais);
	}

	public Integer getPrecocusto() {
		return precocusto;
	}

	public void setPrecocusto(Integer precocusto) {
		final Integer oldValue = this.precocusto;
		this.precocusto = precocusto;
		firePropertyChange("precocusto", oldValue, precocusto);
	}

	public Integer getActualizaprecos() {
		return actualizaprecos;
	}

	public void setActualizaprecos(Integer actualizaprecos) {
		final Integer oldValue = this.actualizaprecos;
		this.actualizaprecos = actualizaprecos;
		firePropertyChange("actualizaprecos", oldValue, actualizaprecos);
	}

	public Integer getSugestaoprecos() {
		return sugestaoprecos;
	}

	public void setSugestaoprecos(Integer sugestaoprecos) {
		final Integer oldValue = this.sugestaoprecos;
		this.sugestaoprecos = sugestaoprecos;
		firePropertyChange("sugestaoprecos", oldValue, sugestaoprecos);
	}

	public Integer getMbprovider() {
		return mbprovider;
	}

	public void setMbprovider(Integer mbprovider) {
		final Integer oldValue = this.mbprovider;
		this.mbprovider = mbprovider;
		firePropertyChange("mbprovider", oldValue, mbprovider);
	}

	public String getMbentidade() {
		return mbentidade;
	}

	public void setMbentidade(String mbentidade) {
		final String oldValue = this.mbentidade;
		this.mbentidade = mbentidade;
		firePropertyChange("mbentidade", oldValue, mbentidade);
	}

	public String getMbsubentidade() {
		return mbsubentidade;
	}

	public void setMbsubentidade(String mbsubentidade) {
		final String oldValue = this.mbsubentidade;
		this.mbsubentidade = mbsubentidade;
		firePropertyChange("mbsubentidade", oldValue, mbsubentidade);
	}

	public String getMbchavebackoffice() {
		return mbchavebackoffice;
	}

	public void setMbchavebackoffice(String mbchavebackoffice) {
		final String oldValue = this.mbchavebackoffice;
		this.mbchavebackoffice = mbchavebackoffice;
		firePropertyChange("mbchavebackoffice", oldValue, mbchavebackoffice);
	}

	public Integer getMbidpagamento() {
		return mbidpagamento;
	}

	public void setMbidpagamento(Integer mbidpagamento) {
		final Integer oldValue = this.mbidpagamento;
		this.mbidpagamento = mbidpagamento;
		firePropertyChange("mbidpagamento", oldValue, mbidpagamento);
	}

	public Integer getFormatodata() {
		return formatodata;
	}

	public void setFormatodata(Integer formatodata) {
		// formatodata and dataregisto are option indexes like the warning fields: the setter
		// stores and reports the index without checking it against the available choices.
		final Integer oldValue = this.formatodata;
		this.formatodata = formatodata;
		firePropertyChange("formatodata", oldValue, formatodata);
	}

	public Integer getDataregisto() {
		return dataregisto;
	}

	public void setDataregisto(Integer dataregisto) {
		final Integer oldValue = this.dataregisto;
		this.dataregisto = dataregisto;
		firePropertyChange("dataregisto", oldValue, dataregisto);
	}

	public Codigosiva getCodigoiva() {
		return codigoiva;
	}

	public void setCodigoiva(Codigosiva codigoiva) {
		// Changing the VAT code leaves isencaoiva as it was, so after picking a zero-rate code the
		// record stays invalid until an exemption is set as well.
		final Codigosiva oldValue = this.codigoiva;
		this.codigoiva = codigoiva;
		firePropertyChange("codigoiva", oldValue, codigoiva);
	}

	public Isencoesiva getIsencaoiva() {
		return isencaoiva;
	}

	public void setIsencaoiva(Isencoesiva isencaoiva) {
		final Isencoesiva oldValue = this.isencaoiva;
		// Clearing the exemption while codigoiva has a zero rate makes isCodigoivaValid return
		// false; the setter itself does not check this.
		this.isencaoiva = isencaoiva;
		firePropertyChange("isencaoiva", oldValue, isencaoiva);
	}

	public Retencoes getRetencao() {
		return retencao;
	}

	public void setRetencao(Retencoes retencao) {
		final Retencoes oldValue = this.retencao;
		this.retencao = retencao;
		firePropertyChange("retencao", oldValue, retencao);
	}

	public Unidadesmedida getUnidademedida() {
		return unidademedida;
	}

	public void setUnidademedida(Unidadesmedida unidademedida) {
		final Unidadesmedida oldValue = this.unidademedida;
		this.unidademedida = unidademedida;
		firePropertyChange("unidademedida", oldValue, unidademedida);
	}

	public Condicoespagamento getCondicaopagamento() {
		return condicaopagamento;
	}

	public void setCondicaopagamento(Condicoespagamento condicaopagamento) {
		final Condicoespagamento oldValue = this.condicaopagamento;
		this.condicaopagamento = condicaopagamento;
		firePropertyChange("condicaopagamento", oldValue, condicaopagamento);
	}

	public Metodospagamento getMetodopagamento() {
		return metodopagamento;
	}

	public void setMetodopagamento(Metodospagamento metodopagamento) {
		final Metodospagamento oldValue = this.metodopagamento;
		this.metodopagamento = metodopagamento;
		firePropertyChange("metodopagamento", oldValue, metodopagamento);
	}

	public Paises getPais() {
		return pais;
	}

	public void setPais(Paises pais) {
		final Paises oldValue = this.pais;
		// Reference setters only store the object and fire the change; they do not check that the
		// record they point to is saved or matches the other defaults.
		this.pais = pais;
		firePropertyChange("pais", oldValue, pais);
	}

	public Moedas getMoeda() {
		return moeda;
	}

	public void setMoeda(Moedas moeda) {
		final Moedas oldValue = this.moeda;
		this.moeda = moeda;
		firePropertyChange("moeda", oldValue, moeda);
	}

	public Contasbancarias getContabancaria() {
		return contabancaria;
	}

	public void setContabancaria(Contasbancarias contabancaria) {
		final Contasbancarias oldValue = this.contabancaria;
		this.contabancaria = contabancaria;
		firePropertyChange("contabancaria", oldValue, contabancaria);
	}

	public Armazens getArmazem() {
		return armazem;
	}

	public void setArmazem(Armazens armazem) {
		final Armazens oldValue = this.armazem;
		// The warehouse is the last of the ten fetched references and follows the same
		// store-then-fire pattern as every other setter.
		this.armazem = armazem;
		firePropertyChange("armazem", oldValue, armazem);
	}

}

/*
 * Holds one company bank account as a persistent record, and every setter reports its change
 * through firePropertyChange so bound views follow edits. The postal code is a linked record: the
 * locality is read from it and written into it, and replacing the postal code also announces a
 * locality change. The IBAN is only checked when isIbanValid is called, and duplication goes
 * through copyTo with the code cleared.
 */
package org.draralio.api.database.model;

import java.math.BigDecimal;
import java.util.Objects;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

import org.draralio.api.database.DatabaseModel;
import org.draralio.api.database.manager.DatabaseManager;

/**
 * A bank account of the company (table contasbancarias): bank, holder, address, last cheque
 * number and balance.
 */
@PersistenceCapable(detachable = "true")
public class Contasbancarias extends DatabaseModel {

	@PrimaryKey
	private String codigo;
	private String iban;
	private String numeroconta;
	private String bicswift;
	private String nomebanco;
	private String titular;
	private String morada;
	@Persistent(defaultFetchGroup = "true")
	private Codigospostais codigopostal;
	private String contacto;
	private String telefone;
	private String fax;
	private String email;
	@Column(jdbcType = "CLOB")
	private String obs;
	private Integer ultimocheque;
	@Column(length = 19, scale = 6)
	private BigDecimal saldo;

	/** For JDO. */
	protected Contasbancarias() {
	}

	public Contasbancarias(DatabaseManager manager, String codigo) {
		super(manager);
		this.codigo = codigo;
		// A new account starts with a cheque number of 0 and a zero balance, so neither is null
		// before the first save.
		this.ultimocheque = 0;
		this.saldo = BigDecimal.ZERO;
	}

	public String getKey() {
		return codigo;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		firePropertyChange("codigo", this.codigo, this.codigo = codigo);
	}

	public String getIban() {
		return iban;
	}

	public void setIban(String iban) {
		firePropertyChange("iban", this.iban, this.iban = iban);
	}

	public String getNumeroconta() {
		return numeroconta;
	}

	public void setNumeroconta(String numeroconta) {
		firePropertyChange("numeroconta", this.numeroconta, this.numeroconta = numeroconta);
	}

	public String getBicswift() {
		return bicswift;
	}

	public void setBicswift(String bicswift) {
		firePropertyChange("bicswift", this.bicswift, this.bicswift = bicswift);
	}

	public String getNomebanco() {
		return nomebanco;
	}

	public void setNomebanco(String nomebanco) {
		firePropertyChange("nomebanco", this.nomebanco, this.nomebanco = nomebanco);
	}

	public String getTitular() {
		return titular;
	}

	public void setTitular(String titular) {
		firePropertyChange("titular", this.titular, this.titular = titular);
	}

	public String getMorada() {
		return morada;
	}

	public void setMorada(String morada) {
		firePropertyChange("morada", this.morada, this.morada = morada);
	}

	public Codigospostais getCodigopostal() {
		return codigopostal;
	}

	/** Also tells the bindings of the locality, which comes from the postal code. */
	public void setCodigopostal(Codigospostais codigopostal) {
		// The old locality is read before the postal code is replaced; read afterwards, the event
		// would compare the new value with itself.
		final String localidade = getLocalidade();
		firePropertyChange("codigopostal", this.codigopostal, this.codigopostal = codigopostal);
		firePropertyChange("localidade", localidade, getLocalidade());
	}

	/** The locality of the postal code (bound as FIELDS.codigospostais_localidade.name). */
	public String getLocalidade() {
		return codigopostal == null ? null : codigopostal.getLocalidade();
	}

	/** Writes the locality into the postal code, when there is one. */
	public void setLocalidade(String localidade) {
		final String oldValue = getLocalidade();
		// With no postal code the typed locality is discarded and the event goes from null to
		// null.
		if (codigopostal != null) {
			codigopostal.setLocalidade(localidade);
		}
		firePropertyChange("localidade", oldValue, getLocalidade());
	}

	/** The postal code typed resolved to a stored one. */
	public boolean isCodigopostalValid() {
		return codigopostal != null && codigopostal.isEdited();
	}

	public String getContacto() {
		return contacto;
	}

	public void setContacto(String contacto) {
		firePropertyChange("contacto", this.contacto, this.contacto = contacto);
	}

	public String getTelefone() {
		return telefone;
	}

	public void setTelefone(String telefone) {
		firePropertyChange("telefone", this.telefone, this.telefone = telefone);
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

	public String getObs() {
		return obs;
	}

	public void setObs(String obs) {
		firePropertyChange("obs", this.obs, this.obs = obs);
	}

	public Integer getUltimocheque() {
		return ultimocheque;
	}

	public void setUltimocheque(Integer ultimocheque) {
		firePropertyChange("ultimocheque", this.ultimocheque, this.ultimocheque = ultimocheque);
	}

	public BigDecimal getSaldo() {
		return saldo;
	}

	public void setSaldo(BigDecimal saldo) {
		firePropertyChange("saldo", this.saldo, this.saldo = saldo);
	}

	/** Empty, or an IBAN whose check digits are right (ISO 13616, modulo 97). */
	public boolean isIbanValid() {
		// A blank IBAN counts as valid, so the field is optional.
		if (iban == null || iban.trim().isEmpty()) {
			return true;
		}
		// Spaces are removed and letters upper-cased, so an IBAN typed in groups of four or in
		// lower case still passes.
		final String text = iban.replaceAll("\\s", "").toUpperCase();
		// Two letters, two digits, then 11 to 30 letters or digits: 15 to 34 characters in all.
		if (!text.matches("[A-Z]{2}[0-9]{2}[A-Z0-9]{11,30}")) {
			return false;
		}
		// The country code and check digits move to the end before the remainder is taken.
		final String rearranged = text.substring(4) + text.substring(0, 4);
		int remainder = 0;
		for (char c : rearranged.toCharArray()) {
			final int value = Character.digit(c, 36);
			// A letter is worth 10 to 35, two decimal digits, so the running remainder shifts by
			// 100 instead of 10; for example, a remainder of 5 followed by 'B' (11) gives
			// 5*100+11=511, and 511 % 97 = 26. Taking the remainder at every step keeps the value
			// small and avoids overflow.
			remainder = (value > 9 ? remainder * 100 : remainder * 10) + value;
			remainder %= 97;
		}
		// The check digits are right only when the whole number leaves 1 modulo 97.
		return remainder == 1;
	}

	/** The database refuses a row other records still refer to. */
	public boolean canRemove() {
		return true;
	}

	/** An unsaved copy to duplicate the record; the code is typed again. */
	public Contasbancarias cloneCopy() {
		final Contasbancarias copy = copyTo(new Contasbancarias());
		// Clearing the code through the setter fires a change event, so a form bound to the copy
		// shows the empty code.
		copy.setCodigo("");
		return copy;
	}

	@Override
	public boolean equals(Object obj) {
		// Only the code is compared, so two records with the same code are equal even when their
		// other fields differ; hashCode uses the same field, which keeps the two consistent.
		return obj instanceof Contasbancarias && Objects.equals(codigo, ((Contasbancarias) obj).getCodigo());
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(codigo);
	}

	@Override
	public String toString() {
		return codigo + " - " + nomebanco;
	}

}

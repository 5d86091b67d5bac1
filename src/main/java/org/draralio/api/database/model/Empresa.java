/*
 * Holds one company record for the persistence layer; each setter stores the new value and
 * announces it through firePropertyChange. Besides plain fields, it checks its own data: the NIF
 * against the Portuguese check-digit rule when the market is internal, the e-mail through
 * EmailAddress, and whether the postal code is set and reports isEdited(). setCertificado stores
 * the certificate bytes and their password together, and getCertificadoToText opens them as a
 * PKCS#12 store to describe each X.509 certificate inside.
 */
package org.draralio.api.database.model;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Collections;

import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

import org.dma.java.email.EmailAddress;
import org.draralio.api.Colibri;
import org.draralio.api.database.DatabaseModel;
import org.draralio.api.database.manager.DatabaseManager;

/**
 * The company the database belongs to (table empresa): its identification, address and contacts,
 * logo, and the digital certificate (PKCS#12 file and its password). Key: the record number.
 */
@PersistenceCapable(detachable = "true")
public class Empresa extends DatabaseModel {

	/**
	 * Primary key: the record number given to the constructor, as decimal text, so 1 becomes "1".
	 */
	@PrimaryKey
	private String key;
	private String nif;
	private String nome;
	private String morada;
	@Persistent(defaultFetchGroup = "true")
	private Codigospostais codigopostal;
	private String localidade;
	@Persistent(defaultFetchGroup = "true")
	private Paises pais;
	private String telefone;
	private String telefone2;
	private String telemovel;
	private String fax;
	private String email;
	private String url;
	private String conservatoria;
	private String registocomercial;
	private String capitalsocial;
	private String estabelecimento;
	@Persistent(defaultFetchGroup = "true")
	private byte[] logotipo;
	@Persistent(defaultFetchGroup = "true")
	private byte[] certificado;
	/**
	 * Password for the certificado bytes; only setCertificado writes it, together with those
	 * bytes, and no getter reads it out.
	 */
	private String jkspassword;

	/** For JDO. */
	protected Empresa() {
	}

	/** The company record with the given number. */
	public Empresa(DatabaseManager manager, int numero) {
		super(manager);
		this.key = String.valueOf(numero);
	}

	public String getKey() {
		return key;
	}

	public String getNif() {
		return nif;
	}

	public void setNif(String nif) {
		// Java evaluates this.nif before the assignment inside the call, so the change carries the
		// old value and then the new one; every setter here follows this pattern.
		firePropertyChange("nif", this.nif, this.nif = nif);
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		firePropertyChange("nome", this.nome, this.nome = nome);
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

	public void setCodigopostal(Codigospostais codigopostal) {
		firePropertyChange("codigopostal", this.codigopostal, this.codigopostal = codigopostal);
	}

	public String getLocalidade() {
		return localidade;
	}

	public void setLocalidade(String localidade) {
		firePropertyChange("localidade", this.localidade, this.localidade = localidade);
	}

	public Paises getPais() {
		return pais;
	}

	public void setPais(Paises pais) {
		firePropertyChange("pais", this.pais, this.pais = pais);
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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		firePropertyChange("url", this.url, this.url = url);
	}

	public String getConservatoria() {
		return conservatoria;
	}

	public void setConservatoria(String conservatoria) {
		firePropertyChange("conservatoria", this.conservatoria, this.conservatoria = conservatoria);
	}

	public String getRegistocomercial() {
		return registocomercial;
	}

	public void setRegistocomercial(String registocomercial) {
		firePropertyChange("registocomercial", this.registocomercial, this.registocomercial = registocomercial);
	}

	public String getCapitalsocial() {
		return capitalsocial;
	}

	public void setCapitalsocial(String capitalsocial) {
		firePropertyChange("capitalsocial", this.capitalsocial, this.capitalsocial = capitalsocial);
	}

	public String getEstabelecimento() {
		return estabelecimento;
	}

	public void setEstabelecimento(String estabelecimento) {
		firePropertyChange("estabelecimento", this.estabelecimento, this.estabelecimento = estabelecimento);
	}

	public byte[] getLogotipo() {
		return logotipo;
	}

	public void setLogotipo(byte[] logotipo) {
		firePropertyChange("logotipo", this.logotipo, this.logotipo = logotipo);
	}

	/** The postal code typed resolved to a stored one. */
	public boolean isCodigopostalValid() {
		// False both when there is no postal code and when one is set but isEdited() reports false
		// for it.
		return codigopostal != null && codigopostal.isEdited();
	}

	/** The NIF without country prefix, spaces or other marks: its digits. */
	public String getNifParsed() {
		// Drops every non-digit, so "PT 123 456 789" gives "123456789"; a null NIF gives "".
		return nif == null ? "" : nif.replaceAll("[^0-9]", "");
	}

	/**
	 * In the internal market a Portuguese NIF: 9 digits (after an optional "PT") whose last one is
	 * the modulo 11 check digit. Elsewhere any NIF that is not empty.
	 */
	public boolean isNifValid() {
		if (nif == null || nif.trim().isEmpty()) {
			return false;
		}
		// Outside the internal market no format rule applies, only the not-blank test above.
		if (Colibri.MARKET_TYPE != Colibri.MARKETS.INTERNAL) {
			return true;
		}
		// Whitespace is removed and letters upper-cased first, so "pt 123 456 789" becomes
		// "PT123456789" and then, without the prefix, "123456789".
		final String text = nif.replaceAll("\\s", "").toUpperCase();
		final String digits = text.startsWith("PT") ? text.substring(2) : text;
		if (!digits.matches("[0-9]{9}")) {
			return false;
		}
		// The first eight digits are weighted 9 down to 2; for 123456789 the sum is 156, 156 % 11
		// is 2, and 11 - 2 = 9 matches the last digit.
		int sum = 0;
		for (int i = 0; i < 8; i++) {
			sum += (digits.charAt(i) - '0') * (9 - i);
		}
		final int check = 11 - sum % 11;
		// Remainders 0 and 1 give 11 and 10, and both stand for check digit 0.
		return (check >= 10 ? 0 : check) == digits.charAt(8) - '0';
	}

	/** The NIF can be typed while the company has none; once set it stays. */
	public boolean isNifEditable() {
		return nif == null || nif.trim().isEmpty();
	}

	/** Empty, or a well-formed address. */
	public boolean isEmailValid() {
		// The text is trimmed before checking, so surrounding spaces alone do not make the address
		// invalid.
		return email == null || email.trim().isEmpty() || new EmailAddress(email.trim()).isValid();
	}

	/** Sets the certificate file (PKCS#12 bytes, null to remove it) and its password. */
	public void setCertificado(byte[] certificado, String password) {
		// The password is set before the change is fired, so it already matches the new bytes when
		// the change is announced.
		this.jkspassword = password;
		firePropertyChange("certificado", this.certificado, this.certificado = certificado);
	}

	/** The subject, issuer and validity of each certificate in the file; "" when there is none. */
	public String getCertificadoToText() {
		if (certificado == null) {
			return "";
		}
		final StringBuilder text = new StringBuilder();
		try {
			final KeyStore store = KeyStore.getInstance("PKCS12");
			// A null password is tried as an empty one.
			store.load(new ByteArrayInputStream(certificado), jkspassword == null ? new char[0] : jkspassword.toCharArray());
			final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			// Entries that are not X.509 are skipped; each certificate found adds its subject DN,
			// issuer DN and a yyyy-MM-dd validity range on three lines, with a blank line before
			// every certificate after the first.
			for (String alias : Collections.list(store.aliases())) {
				final Certificate certificate = store.getCertificate(alias);
				if (certificate instanceof X509Certificate) {
					final X509Certificate x509 = (X509Certificate) certificate;
					if (text.length() > 0) {
						text.append("\n\n");
					}
					text.append(x509.getSubjectX500Principal().getName()).append("\n")
							.append(x509.getIssuerX500Principal().getName()).append("\n")
							.append(format.format(x509.getNotBefore())).append(" - ").append(format.format(x509.getNotAfter()));
				}
			}
		} catch (Exception e) {
			// Any failure while loading or reading the store becomes the returned text instead of
			// an exception, so the caller shows the error message where the description would be.
			return e.getMessage() == null ? e.toString() : e.getMessage();
		}
		return text.toString();
	}

	@Override
	public String toString() {
		// Just the name, so null when no name is set.
		return nome;
	}

}

package org.draralio.api.database.model;

import java.io.IOException;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

import org.dma.java.util.TimeDateUtils;
import org.draralio.api.database.DatabaseModel;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.services.at.ATWebservice;

/**
 * A document series of a document type (table documentosseries): the series name, the last
 * number issued in it, and the validation code the tax authority gave it. Key
 * <tipodocumento codigo>/<serie>.
 */
@PersistenceCapable(detachable = "true")
public class Documentosseries extends DatabaseModel {

	@PrimaryKey
	private String key;
	@Persistent(defaultFetchGroup = "true")
	private Documentostipos tipodocumento;
	private int numerolinha;
	private String serie;
	private Integer numero;
	private String codigovalidacao;
	private boolean integracao;

	/** For JDO. */
	protected Documentosseries() {
	}

	/** A new, empty series of the document type, at the given line. */
	public Documentosseries(Documentostipos tipodocumento, int numerolinha) {
		super(tipodocumento.getManager());
		this.tipodocumento = tipodocumento;
		this.numerolinha = numerolinha;
		this.serie = "";
		this.numero = 0;
		this.codigovalidacao = "";
		updateKey();
	}

	/** The current year, the default name of a yearly series. */
	public static Integer getYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	public String getKey() {
		return key;
	}

	/** The key follows its parts until the series is stored. */
	void updateKey() {
		if (!isEdited()) {
			key = (tipodocumento == null ? "" : tipodocumento.getCodigo()) + "/" + serie;
		}
	}

	public Documentostipos getTipodocumento() {
		return tipodocumento;
	}

	public void setTipodocumento(Documentostipos tipodocumento) {
		firePropertyChange("tipodocumento", this.tipodocumento, this.tipodocumento = tipodocumento);
		updateKey();
	}

	public int getNumerolinha() {
		return numerolinha;
	}

	public void setNumerolinha(int numerolinha) {
		firePropertyChange("numerolinha", this.numerolinha, this.numerolinha = numerolinha);
	}

	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		firePropertyChange("serie", this.serie, this.serie = serie);
		updateKey();
	}

	/** The last number issued in the series (0 while none was). */
	public Integer getNumero() {
		return numero;
	}

	public void setNumero(Integer numero) {
		firePropertyChange("numero", this.numero, this.numero = numero);
	}

	public String getCodigovalidacao() {
		return codigovalidacao;
	}

	public void setCodigovalidacao(String codigovalidacao) {
		firePropertyChange("codigovalidacao", this.codigovalidacao, this.codigovalidacao = codigovalidacao);
	}

	public boolean isIntegracao() {
		return integracao;
	}

	public void setIntegracao(boolean integracao) {
		firePropertyChange("integracao", this.integracao, this.integracao = integracao);
	}

	public boolean hasCodigovalidacao() {
		return codigovalidacao != null && !codigovalidacao.isEmpty();
	}

	/** A series name is not empty and has no spaces nor '/' (the key separator). */
	public boolean isSerieValid() {
		return serie != null && serie.matches("[^/\\s]+");
	}

	/** Empty, or at least 8 letters and digits. */
	public boolean isCodigovalidacaoValid() {
		return !hasCodigovalidacao() || codigovalidacao.matches("[A-Za-z0-9]{8,}");
	}

	/** No other series of the same document type has this validation code. */
	public boolean isCodigovalidacaoUnique() {
		if (!hasCodigovalidacao() || tipodocumento == null) {
			return true;
		}
		for (Documentosseries other : tipodocumento.getSeries()) {
			if (other != this && other.getNumerolinha() != numerolinha && codigovalidacao.equals(other.getCodigovalidacao())) {
				return false;
			}
		}
		return true;
	}

	/** Series of certified (SAF-T) document types are communicated to the tax authority. */
	public boolean hasService() {
		return tipodocumento != null && tipodocumento.isTipodocumentosaftCertificado();
	}

	/** The tax-authority service that communicates this series. */
	public Service service() {
		return new Service();
	}

	/** The registration of the series with the tax authority's web service. */
	public class Service {

		public static final String NAME = "series";

		private final ATWebservice webservice = new ATWebservice(getManager().getParametros());

		/** The request that registers the series: its name, document type (SAF-T code), first number and start date. */
		public String request() {
			final Map<String, String> fields = new LinkedHashMap<String, String>();
			fields.put("nif", getManager().getEmpresa().getNif());
			fields.put("serie", serie);
			fields.put("tipoDocumento", FIELDS.documentostipos_tipodocumentosaft.values[tipodocumento.getTipodocumentosaft()].split(" ")[0]);
			fields.put("numeroInicial", String.valueOf(numero + 1));
			fields.put("dataInicio", TimeDateUtils.getDateFormatted(TimeDateUtils.getCurrentDate()));
			return ATWebservice.request("registoSerie", fields);
		}

		/** Where the request goes and what it says, for inspection. */
		public String debug() {
			return webservice.getAddress(NAME) + "\n" + request();
		}

		/**
		 * Registers the series; the validation code the tax authority gave it.
		 *
		 * @throws IOException when the service cannot be reached or refuses the series
		 */
		public String register() throws IOException {
			return webservice.send(NAME, request()).get("codigoValidacao");
		}

	}

	/** A copy of this series for another document type: same name, not numbered, no validation code. */
	Documentosseries cleanCopy(Documentostipos tipodocumento) {
		final Documentosseries copy = new Documentosseries(tipodocumento, numerolinha);
		copy.setSerie(serie);
		copy.setIntegracao(integracao);
		return copy;
	}

	/** Two series are the same when they have the same name in the same document type. */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof Documentosseries) || serie == null || serie.isEmpty()) {
			return false;
		}
		final Documentosseries other = (Documentosseries) obj;
		return serie.equals(other.getSerie()) && Objects.equals(codigo(tipodocumento), codigo(other.getTipodocumento()));
	}

	private static String codigo(Documentostipos tipodocumento) {
		return tipodocumento == null ? null : tipodocumento.getCodigo();
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(serie);
	}

	@Override
	public String toString() {
		return serie;
	}

}

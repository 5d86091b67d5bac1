package org.draralio.api.services.google;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.dma.java.net.HttpURLHandler;
import org.draralio.api.database.model.Entidades;
import org.draralio.api.database.model.Entidadesmoradas;

/**
 * Client of the Google Maps services.
 */
public class GoogleMapsServicesClient {

	private static final GoogleMapsServicesClient INSTANCE = new GoogleMapsServicesClient();

	private GoogleMapsServicesClient() {
	}

	public static GoogleMapsServicesClient getInstance() {
		return INSTANCE;
	}

	/** The setting with the address of the maps service. */
	public static final String URL_PROPERTY = "draralio.maps.url";

	/**
	 * The map of the entity's main address (address, postal code, locality, country) at the maps
	 * service named by the setting draralio.maps.url.
	 */
	public HttpURLHandler url(final Entidades entidade) {
		final Entidadesmoradas morada = entidade.getMoradas(0);
		final StringBuilder address = new StringBuilder();
		for (String part : new String[] {morada.getMorada(), morada.getCodigopostal() == null ? null : morada.getCodigopostal().getCodigo(),
				morada.getLocalidade(), morada.getPais() == null ? null : morada.getPais().getDescricao()}) {
			if (part != null && !part.trim().isEmpty())
				address.append(address.length() == 0 ? "" : ", ").append(part.trim().replace('\n', ' '));
		}
		return new HttpURLHandler(System.getProperty(URL_PROPERTY, "http://localhost:8766/maps") + "?q="
				+ URLEncoder.encode(address.toString(), StandardCharsets.UTF_8));
	}
}

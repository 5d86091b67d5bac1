package org.draralio.api.services.google;

import org.dma.java.net.HttpURLHandler;
import org.draralio.api.database.model.Entidades;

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

	/** The map address of the entity's location */
	public HttpURLHandler url(final Entidades entidade) {
		throw new UnsupportedOperationException("issue 8: Google Maps address of the entity");
	}
}

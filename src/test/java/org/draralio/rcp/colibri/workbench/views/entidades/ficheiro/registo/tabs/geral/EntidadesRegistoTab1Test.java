/*
 * Checks the general tab's NIF and address buttons and the lookups behind them. A record view is
 * first opened on a new V8 entity, and both buttons must be disabled; the view is hidden in
 * finally. Then a local ServicesServer on a free port serves both lookups, and two system
 * properties point the entity's VIES check and the maps client at its addresses. Finally the
 * server is stopped and both properties are cleared, so later tests do not reach it.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.registo.tabs.geral;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.dma.java.net.HttpURLHandler;
import org.dma.services.vies.CheckVatResult;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.model.Codigospostais;
import org.draralio.api.database.model.Entidades;
import org.draralio.api.database.model.Entidadestipos;
import org.draralio.api.language.LABELS;
import org.draralio.api.services.google.GoogleMapsServicesClient;
import org.draralio.rcp.colibri.workbench.support.views.ColibriViewAction;
import org.draralio.rcp.colibri.workbench.support.views.ViewParameters;
import org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.registo.EntidadesRegistoView;
import org.draralio.rcp.tests.UI;
import org.draralio.stubs.services.ServicesServer;
import org.junit.jupiter.api.Test;

/**
 * The general tab's VIES check of the NIF and map of the address: off without the licence; behind
 * it, against the services' stand-in.
 */
class EntidadesRegistoTab1Test {

	@Test
	void checksTheNifAtViesAndMapsTheAddressBehindTheLicence() throws Exception {
		final DatabaseManager manager = ColibriDatabase.getManager();
		final Entidadestipos tipoentidade = new Entidadestipos(manager, "V8");
		tipoentidade.setDescricao("Clientes V8");
		assertTrue(manager.storeEntidadestipos(tipoentidade).isEmpty());
		final Entidades entidade = new Entidades(manager, "V8");
		// run(false) returns the opened view directly. The entity has never been stored, so the
		// record opens as new.
		final EntidadesRegistoView record = (EntidadesRegistoView) new ColibriViewAction(new ViewParameters(EntidadesRegistoView.ID, entidade)).run(false);
		try {
			assertFalse(UI.button(record.getParent(), LABELS.entidades_nif_button.toString()).isEnabled());
			assertFalse(UI.button(record.getParent(), LABELS.entidades_morada_button.toString()).isEnabled());
		} finally {
			UI.window().getActivePage().hideView(record);
		}

		// Port 0 lets the server take any free port; getAddress then gives the URL for each
		// service path.
		final ServicesServer server = new ServicesServer(0);
		server.start();
		System.setProperty(Entidades.VIES_PROPERTY, server.getAddress("vies"));
		System.setProperty(GoogleMapsServicesClient.URL_PROPERTY, server.getAddress("maps"));
		try {
			entidade.setNif("501964843");
			final CheckVatResult result = entidade.checkNif();
			assertTrue(result.isValid());
			// Applying a valid result fills the entity's name and first address from the answer,
			// as the next two assertions show.
			entidade.setVatResult(result);
			assertEquals("Empresa Exemplo, Lda", entidade.getNome());
			assertEquals("Rua do Exemplo 1\n4000-001 Porto", entidade.getMoradas(0).getMorada());
			entidade.setNif("123456789");
			// A second NIF gets an invalid answer from the same server.
			assertFalse(entidade.checkNif().isValid());

			entidade.getMoradas(0).setCodigopostal(new Codigospostais(manager, "4000-001"));
			entidade.getMoradas(0).setLocalidade("Porto");
			// The URL is built from the entity's first address, with its postal code and locality
			// set just above.
			final HttpURLHandler url = GoogleMapsServicesClient.getInstance().url(entidade);
			assertTrue(url.isValid());
			try (InputStream in = new URL(url.toString()).openStream()) {
				// The served page must echo the address, postal code and locality, joined by
				// commas.
				assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Rua do Exemplo 1 4000-001 Porto, 4000-001, Porto"));
			}
		} finally {
			server.stop();
			System.clearProperty(Entidades.VIES_PROPERTY);
			System.clearProperty(GoogleMapsServicesClient.URL_PROPERTY);
		}
	}
}

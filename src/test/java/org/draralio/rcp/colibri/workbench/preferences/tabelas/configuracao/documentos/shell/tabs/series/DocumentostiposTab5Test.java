/*
 * Checks that registering a series from the Séries tab stores the validation code that the server
 * answers. The test stores an entity type and a document type with one series, starts an ATServer,
 * and points ATWebservice at it through a system property. It then calls register three times
 * under different company credentials set by user. The calls expect a credentials error, then
 * success, then an already-registered error. Once the server has stopped, it reads the series'
 * stored validation code and deletes the records it created.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.documentos.shell.tabs.series;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.List;

import org.dma.eclipse.jface.dialogs.message.CustomMessageDialog.DIALOG_TYPES;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.model.Documentosseries;
import org.draralio.api.database.model.Documentostipos;
import org.draralio.api.database.model.Entidadestipos;
import org.draralio.api.database.model.Parametros;
import org.draralio.api.database.model.Utilizadores.COMMANDS;
import org.draralio.api.language.LABELS;
import org.draralio.api.services.at.ATWebservice;
import org.draralio.rcp.tests.Forms;
import org.draralio.rcp.tests.TabelasPage;
import org.draralio.rcp.tests.UI;
import org.draralio.stubs.at.ATServer;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.Test;

/** The Séries tab: a series registered with the tax authority (its stand-in) keeps the validation code it answers. */
class DocumentostiposTab5Test {

	/**
	 * Edits the document type and presses Comunicar on its first series; the error shown (the form
	 * is then closed), null when none (it closes by itself).
	 */
	private static String register(String codigo) {
		// An array lets the error text captured inside the dialog callbacks be returned from this
		// method.
		final String[] error = {null};
		TabelasPage.open("documentostipos", page -> {
			final Shell form = page.edit(codigo);
			final Composite tab = Forms.tab(form, LABELS.documentostipos_tab_series);
			final Table table = UI.find(tab, Table.class).get(0);
			table.setSelection(0);
			table.notifyListeners(SWT.Selection, new Event());
			// The success notice is answered with OK, and the text of any error dialog is kept
			// before it is closed. Both are handled while ComunicarRegisto is pressed on the first
			// series.
			UI.during(DIALOG_TYPES.INFORMATION.title(), dialog -> UI.press(dialog, IDialogConstants.OK_LABEL),
					() -> UI.during(DIALOG_TYPES.ERROR.title(), dialog -> {
						error[0] = UI.text(dialog);
						UI.press(dialog, IDialogConstants.OK_LABEL);
					}, () -> assertTrue(TabelasPage.press(tab, COMMANDS.ComunicarRegisto))));
			// After a success the form has already closed, and after an error it is still open, so
			// it is closed here only when it is still open.
			if (!form.isDisposed())
				form.close();
		});
		return error[0];
	}

	private static void user(String utilizador, String password) {
		final DatabaseManager manager = ColibriDatabase.getManager();
		// The Parametros record under 0 holds the credentials used by the registration, and the
		// manager is refreshed after storing so that it reads the new values.
		final Parametros parametros = manager.loadParametros(0);
		parametros.setAtutilizador(utilizador);
		parametros.setAtpassword(password);
		assertTrue(manager.storeParametros(parametros).isEmpty());
		manager.refresh();
	}

	@Test
	void registersASeriesOnceWithTheCompanysUser() throws IOException {
		final DatabaseManager manager = ColibriDatabase.getManager();
		final Entidadestipos clientes = new Entidadestipos(manager, "RS");
		clientes.setDescricao("Clientes RS");
		assertTrue(manager.storeEntidadestipos(clientes).isEmpty());
		final Documentostipos facturas = new Documentostipos(manager, "FRS", 1);
		facturas.setDescricao("Facturas RS");
		facturas.setTipoentidade(clientes);
		facturas.setTipodocumentosaft(1);
		final Documentosseries serie = facturas.createSeries();
		serie.setSerie("2026");
		facturas.setSeries(List.of(serie));
		assertTrue(manager.storeDocumentostipos(facturas).isEmpty());

		final ATServer server = new ATServer(0);
		server.start();
		// The property takes two comma-separated addresses, both served by the same ATServer under
		// the paths testes and producao.
		System.setProperty(ATWebservice.ADDRESSES_PROPERTY, server.getAddress("testes") + "," + server.getAddress("producao"));
		try {
			user(null, null);
			// With no user or password set, the registration fails with an invalid-credentials
			// message.
			assertTrue(register("FRS").contains("Utilizador ou senha inválidos"));
			user("501964843/1", "segredo");
			// With a user set, the first registration succeeds and no error is shown.
			assertNull(register("FRS"));
			// Registering the same series again is answered as already registered.
			assertTrue(register("FRS").contains("Série já registada"));
		} finally {
			// The server is stopped and the property cleared even when an assertion fails, so
			// later tests do not call a stopped server.
			server.stop();
			System.clearProperty(ATWebservice.ADDRESSES_PROPERTY);
		}
		final String codigo = manager.loadDocumentostipos("FRS").getSeries().iterator().next().getCodigovalidacao();
		// The stored validation code has eight upper-case letters or digits.
		assertTrue(codigo.matches("[A-Z0-9]{8}"), codigo);

		assertTrue(manager.deleteDocumentostipos("FRS").isEmpty());
		assertTrue(manager.deleteEntidadestipos("RS").isEmpty());
	}
}

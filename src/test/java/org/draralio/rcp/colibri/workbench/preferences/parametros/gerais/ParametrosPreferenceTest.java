/*
 * Drives the Parâmetros dialog's general pages. Each test changes widgets through the UI helpers
 * and presses the dialog's OK. It then reads the result back from the workstation preferences,
 * from a fresh PreferenceStore on the preferences file, or from parameters 0 in the
 * DatabaseManager. Combos are chosen by their texts in FIELDS, and the number stored is that
 * text's index: values[1] comes back as 1. The first test restores the preference it toggled; the
 * last builds the dialog by hand with the pages a licence adds.
 */
package org.draralio.rcp.colibri.workbench.preferences.parametros.gerais;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.function.Consumer;

import org.dma.eclipse.jface.preference.PreferenceStore;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.model.Codigosiva;
import org.draralio.api.database.model.Isencoesiva;
import org.draralio.api.database.model.Parametros;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.Activator;
import org.draralio.rcp.colibri.RCPcolibri.PREFERENCES;
import org.draralio.rcp.colibri.workbench.actions.OpenParametrosPreferenceAction;
import org.draralio.rcp.colibri.workbench.preferences.parametros.gerais.nodes.avisos.ParametrosNode3;
import org.draralio.rcp.colibri.workbench.preferences.parametros.gerais.nodes.mail.ParametrosNode4;
import org.draralio.rcp.colibri.workbench.preferences.parametros.gerais.nodes.multibanco.ParametrosNode6;
import org.draralio.rcp.colibri.workbench.preferences.parametros.gerais.nodes.webservice.ParametrosNode5;
import org.draralio.rcp.colibri.workbench.support.preferences.ColibriPreferenceDialog;
import org.draralio.rcp.colibri.workbench.support.preferences.ColibriPreferenceNode;
import org.draralio.rcp.tests.UI;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

/** The Parâmetros dialog's workstation options and the company's parameters. */
class ParametrosPreferenceTest {

	private static final String TITLE = Utilizadores.COMMANDS.Parametros.label.toString();
	private static final String OK = JFaceResources.getString("PreferencesDialog.okButtonLabel");

	/** Opens the dialog as Ficheiro › Parâmetros does and acts on it. */
	private static void open(Consumer<Shell> action) {
		// The action must be enabled for the current user; the test fails before running it
		// otherwise.
		final OpenParametrosPreferenceAction open = new OpenParametrosPreferenceAction(UI.window());
		assertTrue(open.isEnabled());
		UI.inDialog(open::run, TITLE, action);
	}

	@Test
	void keepsAWorkstationOptionInTheStoreForTheNextStart() {
		final boolean before = PREFERENCES.SHOW_TEXT_BUTTONS.value.getBoolean();
		open(shell -> {
			((Button) UI.field(UI.showPage(shell, LABELS.parametros.toString()), LABELS.parametros_showtextbuttons.toString())).setSelection(!before);
			UI.press(shell, OK);
		});
		assertEquals(!before, PREFERENCES.SHOW_TEXT_BUTTONS.value.getBoolean());
		// what the next start reads
		final PreferenceStore store = new PreferenceStore("workspace/" + Activator.PLUGIN_ID + ".prefs");
		assertEquals(!before, store.getValue(PREFERENCES.SHOW_TEXT_BUTTONS.name(), false).getBoolean());
		// Puts back the value read at the start of the test.
		PREFERENCES.SHOW_TEXT_BUTTONS.value.setValue(before);
	}

	@Test
	void refusesAZeroRateVatCodeWithoutExemptionThenStoresTheDefaults() {
		final DatabaseManager manager = ColibriDatabase.getManager();
		// A VAT code and an exemption reason are stored beforehand so the combos can offer them
		// under their toString text.
		final Codigosiva isento = new Codigosiva(manager, "ISE");
		isento.setDescricao("Isento");
		final Isencoesiva artigo9 = new Isencoesiva(manager, "M10");
		artigo9.setDescricao("Artigo 9.º");
		assertTrue(manager.storeCodigosiva(isento).isEmpty());
		assertTrue(manager.storeIsencoesiva(artigo9).isEmpty());

		final String[] refused = new String[2];
		open(shell -> {
			final Composite page = UI.showPage(shell, LABELS.parametros_node_definicoes.toString());
			UI.select((Combo) UI.field(page, LABELS.parametros_codigoiva.toString()), isento.toString());
			UI.select((Combo) UI.field(page, LABELS.parametros_formatodata.toString()), FIELDS.parametros_formatodata.values[1]);
			// This first OK is refused because the chosen VAT code has no exemption reason; the
			// dialog stays open with a tooltip on that field.
			UI.press(shell, OK);
			refused[0] = UI.label(page, LABELS.parametros_isencaoiva.toString()).getToolTipText();
			// Nothing was stored, so the VAT code reads back null and String.valueOf turns it into
			// "null".
			refused[1] = String.valueOf(manager.loadParametros(0).getCodigoiva());
			UI.select((Combo) UI.field(page, LABELS.parametros_isencaoiva.toString()), artigo9.toString());
			// With the exemption chosen, this OK stores the VAT code, the exemption and the date
			// format in one go.
			UI.press(shell, OK);
		});
		assertEquals(LABELS.parametros_isencaoiva + ": " + LABELS.erro_campo_invalido, refused[0]);
		assertEquals("null", refused[1]);
		final Parametros parametros = manager.loadParametros(0);
		assertEquals("ISE", parametros.getCodigoiva().getCodigo());
		assertEquals("M10", parametros.getIsencaoiva().getCodigo());
		assertEquals(1, parametros.getFormatodata());
	}

	@Test
	void storesTheDecimalsAndValuesAndShowsThemAgain() {
		open(shell -> {
			final Composite page = UI.showPage(shell, LABELS.parametros_node_valores.toString());
			final Spinner precos = (Spinner) UI.field(page, LABELS.parametros_decimaisprecos.toString());
			precos.setSelection(4);
			// Notifying Modify by hand lets the page's listeners see the new value as they would
			// an edit made by the user.
			precos.notifyListeners(SWT.Modify, new Event());
			UI.select((Combo) UI.field(page, LABELS.parametros_precocusto.toString()), FIELDS.parametros_precocusto.values[1]);
			UI.press(shell, OK);
		});
		final Parametros parametros = ColibriDatabase.getManager().loadParametros(0);
		assertEquals(4, parametros.getDecimaisprecos());
		assertEquals(1, parametros.getPrecocusto());

		final Object[] shown = new Object[2];
		// Reopening the dialog shows the page loading the stored values back into its widgets;
		// nothing is pressed, so nothing is stored.
		open(shell -> {
			final Composite page = UI.showPage(shell, LABELS.parametros_node_valores.toString());
			shown[0] = ((Spinner) UI.field(page, LABELS.parametros_decimaisprecos.toString())).getSelection();
			shown[1] = ((Combo) UI.field(page, LABELS.parametros_precocusto.toString())).getText();
		});
		assertEquals(4, shown[0]);
		assertEquals(FIELDS.parametros_precocusto.values[1], shown[1]);
	}

	@Test
	void licensedPagesStayHiddenThenStoreOnceAllowed() {
		final ParametrosPreference preference = new ParametrosPreference();
		final IPreferenceNode node = preference.createNodes();
		// Without the licence only two pages are created.
		assertEquals(2, node.getSubNodes().length);
		// the pages createNodes adds when the licence allows them
		node.add(new ColibriPreferenceNode(new ParametrosNode3(LABELS.parametros_node_avisos, preference)));
		node.add(new ColibriPreferenceNode(new ParametrosNode4(LABELS.parametros_node_email, preference)));
		node.add(new ColibriPreferenceNode(new ParametrosNode6(LABELS.parametros_node_multibanco, preference)));
		node.add(new ColibriPreferenceNode(new ParametrosNode5(LABELS.parametros_node_webservice, preference)));
		final PreferenceManager pages = new PreferenceManager();
		pages.addToRoot(node);
		final ColibriPreferenceDialog dialog = new ColibriPreferenceDialog(UI.window().getShell(), pages);
		dialog.setText(TITLE);

		final boolean[] userEnabled = new boolean[2];
		// Subnode 2 is the first page added above, the warnings page, so the dialog opens on it.
		UI.inDialog(() -> dialog.open(node.getSubNodes()[2]), TITLE, shell -> {
			final Composite avisos = UI.showPage(shell, LABELS.parametros_node_avisos.toString());
			UI.select((Combo) UI.field(avisos, LABELS.parametros_avisafacturasvencidas.toString()), FIELDS.parametros_avisafacturasvencidas.values[1]);
			final Composite email = UI.showPage(shell, LABELS.parametros_node_email.toString());
			((Text) UI.field(email, LABELS.parametros_smtpserver.toString())).setText("localhost");
			// The SMTP user field stays disabled until an authentication value that needs it is
			// chosen; userEnabled[1] records the change.
			userEnabled[0] = UI.field(email, LABELS.parametros_smtpuser.toString()).getEnabled();
			UI.select((Combo) UI.field(email, LABELS.parametros_smtpauthentication.toString()), FIELDS.parametros_smtpauthentication.values[1]);
			userEnabled[1] = UI.field(email, LABELS.parametros_smtpuser.toString()).getEnabled();
			final Composite multibanco = UI.showPage(shell, LABELS.parametros_node_multibanco.toString());
			UI.select((Combo) UI.field(multibanco, LABELS.parametros_mbprovider.toString()), FIELDS.parametros_mbprovider.values[1]);
			((Text) UI.field(multibanco, LABELS.parametros_mbentidade.toString())).setText("12345");
			((Text) UI.field(multibanco, LABELS.parametros_mbchavebackoffice.toString())).setText("chave");
			((Text) UI.field(UI.showPage(shell, LABELS.parametros_node_webservice.toString()), LABELS.parametros_atutilizador.toString())).setText("501964843/1");
			// A single OK stores the fields of all four pages.
			UI.press(shell, OK);
		});
		assertFalse(userEnabled[0]);
		assertTrue(userEnabled[1]);
		final Parametros parametros = ColibriDatabase.getManager().loadParametros(0);
		assertEquals(1, parametros.getAvisafacturasvencidas());
		assertEquals("localhost", parametros.getSmtpserver());
		assertEquals(1, parametros.getMbprovider());
		assertEquals("12345", parametros.getMbentidade());
		assertEquals("501964843/1", parametros.getAtutilizador());
	}
}

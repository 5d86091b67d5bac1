/*
 * Opens the Parâmetros dialog, either through its action or as a hand-built
 * ColibriPreferenceDialog, and drives the company pages with the UI helpers. It then reloads
 * company 0 from the DatabaseManager to see what OK stored. Each test first stores the data its
 * page needs to show or validate: a known postal code, a logo or a certificate. The first test
 * presses OK twice in one dialog: the refused press keeps the dialog open with tooltips on the
 * faulty fields, and the accepted press closes it. Pages that a licence adds are added by hand to
 * the nodes createNodes returns.
 */
package org.draralio.rcp.colibri.workbench.preferences.parametros.empresa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.model.Codigospostais;
import org.draralio.api.database.model.Empresa;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.actions.OpenParametrosPreferenceAction;
import org.draralio.rcp.colibri.workbench.preferences.parametros.empresa.nodes.certificados.EmpresaNode3;
import org.draralio.rcp.colibri.workbench.support.preferences.ColibriPreferenceDialog;
import org.draralio.rcp.colibri.workbench.support.preferences.ColibriPreferenceNode;
import org.draralio.rcp.tests.UI;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

/** The company's data, logo and digital certificate in the Parâmetros dialog. */
class EmpresaPreferenceTest {

	/**
	 * The dialog's title comes from the Parametros command's label; UI.inDialog finds the shell by
	 * it.
	 */
	private static final String TITLE = Utilizadores.COMMANDS.Parametros.label.toString();
	/**
	 * JFace's own label for the preference dialog's OK button, so the press matches whatever
	 * language JFace loads.
	 */
	private static final String OK = JFaceResources.getString("PreferencesDialog.okButtonLabel");

	private static void open(Consumer<Shell> action) {
		UI.inDialog(new OpenParametrosPreferenceAction(UI.window())::run, TITLE, action);
	}

	/**
	 * Looks the field up by the text of its label and casts it, so a label whose field is not a
	 * Text throws ClassCastException.
	 */
	private static Text text(Composite page, LABELS label) {
		return (Text) UI.field(page, label.toString());
	}

	@Test
	void refusesMissingOrInvalidDataThenStoresTheCompany() {
		final DatabaseManager manager = ColibriDatabase.getManager();
		// Stored first so this postal code is known when the second OK checks it, while the other
		// code typed below is not.
		final Codigospostais lisboa = new Codigospostais(manager, "1100-148");
		lisboa.setDescricao("Lisboa");
		assertTrue(manager.storeCodigospostais(lisboa).isEmpty());
		// a company whose tax number can still be typed
		final Empresa empresa = manager.loadEmpresa(0);
		// A null tax number keeps the NIF field editable, which nifEnabled[0] then records.
		empresa.setNif(null);
		assertTrue(manager.storeEmpresa(empresa).isEmpty());

		// Kept to show the refused OK stored nothing: the address reloaded right after it must
		// still be this one.
		final String morada = empresa.getMorada();

		final List<String> errors = new ArrayList<>();
		final boolean[] nifEnabled = new boolean[2];
		open(shell -> {
			final Composite page = UI.showPage(shell, LABELS.empresa_node_informacao.toString());
			nifEnabled[0] = text(page, LABELS.empresa_nif).getEnabled();
			text(page, LABELS.empresa_nome).setText("");
			text(page, LABELS.empresa_morada).setText("Rua Augusta, 10");
			text(page, LABELS.empresa_codigopostal).setText("9999-999");
			UI.find(page, Text.class).get(3).setText("Lisboa"); // the locality, beside the postal code
			text(page, LABELS.empresa_nif).setText("501964840");
			text(page, LABELS.empresa_email).setText("geral@");
			UI.press(shell, OK);
			// Each faulty field's label carries its message as a tooltip, in the form "label:
			// error". The empty name gets the required-field error; the unknown postal code, the
			// first tax number and the incomplete email get the invalid-field one.
			for (LABELS label : new LABELS[] {LABELS.empresa_nome, LABELS.empresa_codigopostal, LABELS.empresa_nif, LABELS.empresa_email})
				errors.add(UI.label(page, label.toString()).getToolTipText());
			errors.add(manager.loadEmpresa(0).getMorada());
			text(page, LABELS.empresa_nome).setText("Oficina Silva, Lda.");
			text(page, LABELS.empresa_codigopostal).setText("1100-148");
			text(page, LABELS.empresa_nif).setText("501964843");
			text(page, LABELS.empresa_email).setText("geral@silva.pt");
			// With all four fields corrected, this OK is accepted and the company is stored.
			UI.press(shell, OK);
		});
		assertTrue(nifEnabled[0]);
		assertEquals(List.of(LABELS.empresa_nome + ": " + LABELS.erro_campo_obrigatorio, LABELS.empresa_codigopostal + ": " + LABELS.erro_campo_invalido,
				LABELS.empresa_nif + ": " + LABELS.erro_campo_invalido, LABELS.empresa_email + ": " + LABELS.erro_campo_invalido), errors.subList(0, 4));
		assertEquals(morada, errors.get(4));
		final Empresa stored = manager.loadEmpresa(0);
		assertEquals("Oficina Silva, Lda.", stored.getNome());
		assertEquals("Lisboa", stored.getCodigopostal().getDescricao());
		// The locality typed beside the postal code is stored on the company as well, matching the
		// postal code's description.
		assertEquals("Lisboa", stored.getLocalidade());
		assertEquals("501964843", stored.getNif());
		// once stored, the tax number stays
		open(shell -> nifEnabled[1] = text(UI.showPage(shell, LABELS.empresa_node_informacao.toString()), LABELS.empresa_nif).getEnabled());
		assertFalse(nifEnabled[1]);
	}

	@Test
	void showsTheStoredLogoAndRemovesIt() {
		final ImageLoader loader = new ImageLoader();
		// A 16 by 8 direct-colour image with 24 bits per pixel and red, green and blue masks,
		// saved as PNG so the stored bytes form a readable image.
		loader.data = new ImageData[] {new ImageData(16, 8, 24, new PaletteData(0xFF0000, 0xFF00, 0xFF))};
		final ByteArrayOutputStream png = new ByteArrayOutputStream();
		loader.save(png, SWT.IMAGE_PNG);
		final DatabaseManager manager = ColibriDatabase.getManager();
		final Empresa empresa = manager.loadEmpresa(0);
		empresa.setLogotipo(png.toByteArray());
		assertTrue(manager.storeEmpresa(empresa).isEmpty());

		final Object[] shown = new Object[2];
		open(shell -> {
			final Composite page = UI.showPage(shell, LABELS.empresa_node_imagens.toString());
			final List<Label> labels = UI.find(page, Label.class);
			// The page shows the logo in its last Label.
			final Label logotipo = labels.get(labels.size() - 1);
			shown[0] = logotipo.getImage();
			// Remover clears the label's image at once; the stored logo is removed only by the OK
			// below.
			UI.press(page, LABELS.botao_remover.key());
			shown[1] = logotipo.getImage();
			UI.press(shell, OK);
		});
		assertNotNull(shown[0]);
		assertNull(shown[1]);
		assertNull(manager.loadEmpresa(0).getLogotipo());
	}

	@Test
	void certificatePageStaysHiddenThenShowsAndRemovesTheCertificateOnceAllowed() throws Exception {
		final File pfx = File.createTempFile("empresa", ".pfx");
		// keytool refuses an existing empty file as a keystore, so the temporary file is deleted
		// and only its path is kept.
		assertTrue(pfx.delete());
		// Runs the keytool of the Java running the tests to create a PKCS12 keystore holding one
		// RSA key pair; exit code 0 means it was written.
		final Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair",
				"-alias", "empresa", "-keyalg", "RSA", "-dname", "CN=Oficina Silva", "-storetype", "PKCS12", "-keystore", pfx.getPath(),
				"-storepass", "segredo").inheritIO().start();
		assertEquals(0, keytool.waitFor());
		final DatabaseManager manager = ColibriDatabase.getManager();
		final Empresa empresa = manager.loadEmpresa(0);
		empresa.setCertificado(Files.readAllBytes(pfx.toPath()), "segredo");
		assertTrue(manager.storeEmpresa(empresa).isEmpty());

		final EmpresaPreference preference = new EmpresaPreference();
		final IPreferenceNode node = preference.createNodes();
		// Without the licence the company node has two pages.
		assertEquals(2, node.getSubNodes().length);
		// the page createNodes adds when the licence allows it
		final IPreferenceNode certificados = new ColibriPreferenceNode(new EmpresaNode3(LABELS.empresa_node_certificados, preference));
		node.add(certificados);
		final PreferenceManager pages = new PreferenceManager();
		pages.addToRoot(node);
		final ColibriPreferenceDialog dialog = new ColibriPreferenceDialog(UI.window().getShell(), pages);
		dialog.setText(TITLE);

		final String[] shown = new String[2];
		// Opening on the certificates node shows that page first.
		UI.inDialog(() -> dialog.open(certificados), TITLE, shell -> {
			final Composite page = UI.showPage(shell, LABELS.empresa_node_certificados.toString());
			final Text certificado = UI.find(page, Text.class).get(0);
			shown[0] = certificado.getText();
			UI.press(page, LABELS.botao_remover.key());
			shown[1] = certificado.getText();
			UI.press(shell, OK);
		});
		// The page shows the stored certificate's subject name.
		assertTrue(shown[0].startsWith("CN=Oficina Silva"), shown[0]);
		assertEquals("", shown[1]);
		// After removal and OK the stored certificate reads back as empty text.
		assertEquals("", manager.loadEmpresa(0).getCertificadoToText());
	}
}

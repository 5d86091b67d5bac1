/*
 * Tests the POS ticket through its keys, text fields and dialogs inside the POS perspective. The
 * first test adds articles by barcode, button and clipboard, and then adjusts quantities. It pays
 * 22.50 in cash with 25 tendered. The printer files written to a temporary folder are read back,
 * and the day's summary report is opened. The stored ticket is then checked in the database. The
 * second test sets a typed tax number and then a known client's, and compares the headers. Dialogs
 * are answered by handlers registered before the key that opens them.
 */
package org.draralio.rcp.pos.workbench.view.groups.talao;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.dma.eclipse.swt.graphics.ColorManager;
import org.dma.java.util.ClipboardManager;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.filter.FilterMapRule;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.manager.tasks.TemplatesTask;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Entidadesdocumentos;
import org.draralio.api.database.model.Parametrospos;
import org.draralio.api.database.model.Templates;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.database.query.QueryDefinition;
import org.draralio.api.language.LABELS;
import org.draralio.core.support.printer.PrinterList;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.views.ReportView;
import org.draralio.rcp.pos.workbench.POSPerspectiveTest;
import org.draralio.rcp.pos.workbench.view.POSView;
import org.draralio.rcp.pos.workbench.view.groups.artigos.ArtigosImageButton;
import org.draralio.rcp.tests.POS;
import org.draralio.rcp.tests.Relatorios;
import org.draralio.rcp.tests.UI;
import org.draralio.stubs.printer.PrinterDevice;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IViewReference;
import org.junit.jupiter.api.Test;

/** The POS ticket, from its lines to the payment, its print, the day's summary and the tax number. */
class TalaoGroupTest {

	/**
	 * The first ticket group in the workbench window.
	 */
	private static TalaoGroup talao() {
		return UI.find(UI.window().getShell(), TalaoGroup.class).get(0);
	}

	/** The article field (the ticket's second text; the first is its display). */
	private static Text artigo() {
		// Text index 0 is the display, which also shows the change; index 1 is where codes are
		// typed.
		return UI.find(talao(), Text.class).get(1);
	}

	/** A ticket key, as a touch: 0 up, 1 down, 2 −, 3 +, 4 quantity, 5 price, 6 remove, 7 save, 8 print, 9 payment, 10 options. */
	private static void press(int key) {
		// Selection on the key's button acts as a touch; the index follows the key order listed
		// above.
		UI.find(talao(), TalaoButton.class).get(key).notifyListeners(SWT.Selection, new Event());
	}

	/** Types on the touch keypad and confirms. */
	private static void keypad(Shell shell, String value) {
		// C clears the keypad first, so no earlier value is added to the typed digits.
		UI.press(shell, "C");
		for (char c : value.toCharArray())
			UI.press(shell, String.valueOf(c));
		UI.press(shell, IDialogConstants.OK_LABEL);
	}

	@Test
	void sellsThreeArticlesPaidInCashWithTheChangeAndPrintsTheTicketAfterTheDrawerThenSumsTheDay() throws IOException {
		// tipotroco 1 makes payment ask the tendered amount first; drawer option 2 and the summary
		// template are stored with it.
		final Parametrospos parametros = POS.parametros("POS1", "POS2");
		parametros.setTipotroco(1);
		parametros.setAberturagaveta(2);
		parametros.setTemplate(resumo());
		assertTrue(ColibriDatabase.getManager().storeParametrospos(parametros).isEmpty());
		// The printer device writes into the folder named by this property, so each print is a
		// file the test can read.
		final File folder = Files.createTempDirectory("taloes").toFile();
		System.setProperty(PrinterDevice.FOLDER_PROPERTY, folder.getPath());
		// One-element holders for values that the lambdas fill and the assertions read after the
		// perspective closes.
		final String[] troco = new String[1];
		final File[] pdf = new File[1];
		final List<String> linhas = new ArrayList<>();
		try {
			POSPerspectiveTest.inPerspective(() -> {
				UI.waitUntil(() -> !UI.find(UI.window().getShell(), ArtigosImageButton.class).isEmpty());
				// by barcode (the scanner ends the code with its suffix), twice the same: one line of 2
				artigo().setText("POSCAFE\n");
				artigo().setText("POSCAFE\n");
				// an unknown code adds nothing
				artigo().setText("POSNADA\n");
				// An unknown code leaves no line and turns the field yellow.
				assertEquals(ColorManager.COLOR_YELLOW, artigo().getBackground());
				// by button
				UI.find(UI.window().getShell(), ArtigosImageButton.class).get(0).notifyListeners(SWT.Selection, new Event());
				// picked from the articles' list: Copiar there, Colar here; by kilo, the quantity is asked
				ClipboardManager.copyToClipboard(List.of(ColibriDatabase.getManager().loadArtigos("POSBOLO")));
				// The quantity handler is registered before the paste that opens its dialog; the
				// cake gets 1.5.
				UI.whenShellOpens("Quantidade", shell -> keypad(shell, "1.5"));
				((POSView) UI.window().getActivePage().findView(POSView.ID)).getActions().get(Utilizadores.COMMANDS.ColarRegisto).run();
				// + on the cake (by kilo: a quarter), − on the coffee (by unit: one)
				press(3);
				press(0);
				press(0);
				press(2);
				// Collects column 2 and then column 0 of each row.
				for (TableItem item : UI.find(talao(), Table.class).get(0).getItems())
					linhas.add(item.getText(2) + " " + item.getText(0));

				// the change of 25 tendered, then paid in cash: stored and printed
				UI.whenShellOpens(LABELS.entidadesdocumentos_totalentregue.toString(), shell -> keypad(shell, "25"));
				// The change display is read while the payment dialog is open, before cash is
				// chosen.
				UI.whenShellOpens("Pagamento", shell -> {
					troco[0] = UI.find(talao(), Text.class).get(0).getText();
					UI.press(shell, POS.NUMERARIO);
				});
				press(9);
				// Payment writes two files, the drawer command and the ticket; the test waits for
				// both.
				UI.waitUntil(() -> folder.list().length == 2);

				// the day's summary
				RCPcolibri.PREFERENCES.OPEN_SYSTEM_BROWSER.value.setValue(false);
				UI.whenShellOpens(TalaoGroup.LABELS.teclado_opcoes.toString(), shell -> UI.press(shell, TalaoGroup.LABELS.opcoes_resumo.toString()));
				press(10);
				// The summary view is found by the template's code "TPOSR".
				UI.waitUntil(() -> Relatorios.reportView("TPOSR.") != null);
				final IViewReference resumo = Relatorios.reportView("TPOSR.");
				// The summary PDF's path comes from the view's parameters before the view is
				// closed.
				pdf[0] = new File(((ReportView) resumo.getPart(false)).getParameters().getFile().url);
				UI.window().getActivePage().hideView(resumo);
			});
		} finally {
			// Restores the property and the preference even when the check failed.
			System.clearProperty(PrinterDevice.FOLDER_PROPERTY);
			RCPcolibri.PREFERENCES.OPEN_SYSTEM_BROWSER.value.setToDefault();
		}
		assertEquals(List.of("Café 1,000", "Água 1,000", "Bolo 1,750"), linhas);
		// 25 tendered on 0.70 + 0.80 + 1.75 x 12.00 = 22.50
		assertEquals("Troco " + FIELDS.entidadesdocumentos_total.format.format(new BigDecimal("2.50")), troco[0]);
		// Selects documents by their type's code; exactly one ticket must exist.
		final Collection<Entidadesdocumentos> taloes = ColibriDatabase.getManager().getEntidadesdocumentosCollection(new QueryDefinition(
				TABLES.entidadesdocumentos).setRule(new FilterMapRule(FIELDS.entidadesdocumentos_tipodocumento, FIELDS.documentostipos_codigo).equal(POS.TIPODOCUMENTO)));
		assertEquals(1, taloes.size());
		// Reloaded by key to read the payment method and the lines.
		final Entidadesdocumentos talao = ColibriDatabase.getManager().loadEntidadesdocumentos(taloes.iterator().next().getKey());
		assertEquals(new BigDecimal("22.50"), talao.getTotal().setScale(2));
		assertEquals(POS.NUMERARIO, talao.getMetodopagamento().getDescricao());
		assertEquals(3, talao.getLinhasdocumento().size());
		// the drawer's command, then the ticket, on the document type's printer
		final String[] files = folder.list();
		// Sorting the names puts the raw file first and the PDF second; both are named after the
		// document type's printer.
		Arrays.sort(files);
		assertTrue(files[0].startsWith(POS.IMPRESSORA + "-") && files[0].endsWith("-raw.bin"), files[0]);
		// The raw file must hold exactly printer 0's drawer bytes.
		assertArrayEquals(PrinterList.get(0).drawer, Files.readAllBytes(new File(folder, files[0]).toPath()));
		assertTrue(files[1].startsWith(POS.IMPRESSORA + "-") && files[1].endsWith(".pdf"), files[1]);
		final String ticket = Relatorios.text(new File(folder, files[1]));
		assertTrue(ticket.contains("Bolo") && ticket.contains(FIELDS.entidadesdocumentos_total.format.format(new BigDecimal("22.50"))), ticket);
		// the day's summary holds it
		final String text = Relatorios.text(pdf[0]);
		// The summary must list the ticket's key and its gross total.
		assertTrue(text.contains(talao.getKey()) && text.contains(FIELDS.entidadesmovimentos_totalbruto.format.format(new BigDecimal("22.50"))), text);
	}

	@Test
	void takesATypedTaxNumberOnTheGenericConsumerAndAKnownClientsOnHim() {
		POS.parametros("POS1");
		final String[] headers = new String[2];
		POSPerspectiveTest.inPerspective(() -> {
			// Options and then tax number, typing 123456789 while the ticket has no known client.
			UI.whenShellOpens(TalaoGroup.LABELS.teclado_opcoes.toString(), shell -> UI.press(shell, TalaoGroup.LABELS.opcoes_nif.toString()));
			UI.whenShellOpens(TalaoGroup.LABELS.opcoes_nif.toString(), shell -> keypad(shell, "123456789"));
			press(10);
			// The header must start with "9001 - " and end with the typed number in brackets.
			headers[0] = talao().getText();
			UI.whenShellOpens(TalaoGroup.LABELS.teclado_opcoes.toString(), shell -> UI.press(shell, TalaoGroup.LABELS.opcoes_nif.toString()));
			// POS.NIF is a stored client's number, so the ticket takes that client and the header
			// starts with "9002 - ".
			UI.whenShellOpens(TalaoGroup.LABELS.opcoes_nif.toString(), shell -> keypad(shell, POS.NIF));
			press(10);
			headers[1] = talao().getText();
		});
		assertTrue(headers[0].startsWith("9001 - ") && headers[0].endsWith("(123456789)"), headers[0]);
		assertTrue(headers[1].startsWith("9002 - "), headers[1]);
	}

	/** The summary's template: a list of the entities' movements. */
	private static Templates resumo() {
		final DatabaseManager manager = ColibriDatabase.getManager();
		if (!manager.existsTemplates("TPOSR")) {
			final Templates template = new Templates(manager, "TPOSR");
			template.setDescricao("Resumo do dia");
			template.setTabela(4);
			template.setTipo(1);
			template.setLayout("entidadesmovimentos_key;entidadesmovimentos_totalbruto");
			assertTrue(manager.storeTemplates(template).isEmpty());
			assertTrue(new TemplatesTask(manager).importDesign(Relatorios.template("lista"), "TPOSR").isEmpty());
		}
		return manager.loadTemplates("TPOSR");
	}
}

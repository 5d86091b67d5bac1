/*
 * Tests of EntidadesEmissaoView, the view where entity documents are entered, opened on document
 * types from the Documentos fixture. They cover saving an invoice with its totals, VAT summary,
 * numbering, signature, stock and balance, and then cancelling it. Other tests check that the
 * lines of a signed invoice are locked, that Enter in a line's article cell fills the line, that a
 * saved search adds the articles it finds, and that a document with no lines is refused. The
 * report tests preview, print and e-mail a stored invoice, with mail captured by a local SMTP
 * server. Each test closes its view through close(), which answers the abandon question, and
 * theLinesTabsSearchAddsTheArticlesItFinds restores the loading type it changes on FT10.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.filter.FilterMap;
import org.draralio.api.database.filter.FilterMapRule;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.manager.tasks.TemplatesTask;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Documentostipos;
import org.draralio.api.database.model.Entidades;
import org.draralio.api.database.model.Entidadesdocumentos;
import org.draralio.api.database.model.Entidadesdocumentoslinhas;
import org.draralio.api.database.model.Parametros;
import org.draralio.api.database.model.Pesquisas;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.support.views.ColibriViewAction;
import org.draralio.rcp.colibri.workbench.support.views.ViewParameters;
import org.draralio.rcp.colibri.workbench.views.ReportView;
import org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.tabs.linhas.EntidadesEmissaoTab1;
import org.draralio.rcp.tests.Documentos;
import org.draralio.rcp.tests.Relatorios;
import org.draralio.rcp.tests.UI;
import org.draralio.stubs.printer.PrinterDevice;
import org.draralio.stubs.smtp.SMTPServer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IViewReference;
import org.junit.jupiter.api.Test;

/** Entity documents entered and saved in their view. */
class EntidadesEmissaoViewTest {

	private static EntidadesEmissaoView open(String tipodocumento) {
		// The fixture is loaded before the document type, so the type exists when it is looked up.
		Documentos.fixture();
		return (EntidadesEmissaoView) new ColibriViewAction(new ViewParameters(EntidadesEmissaoView.ID, ColibriDatabase.getManager().loadDocumentostipos(tipodocumento))).run(false);
	}

	private static void close(EntidadesEmissaoView view) {
		// Hiding the view raises the abandon question; UI.during presses Yes in that dialog while
		// hideView runs, so the close goes through.
		UI.during(LABELS.pergunta_operacao_abandonar.toString(), shell -> UI.press(shell, "Yes"), () -> view.getSite().getPage().hideView(view));
	}

	private static void linha(Entidadesdocumentoslinhas linha, String quantidade, String preco, String desconto) {
		// Building the values from strings keeps them exact, so "5.555" keeps its three decimal
		// places.
		linha.setQuantidade(new BigDecimal(quantidade));
		linha.setPreco(new BigDecimal(preco));
		linha.setValordesconto(new BigDecimal(desconto));
	}

	private static void assertValor(String expected, BigDecimal actual) {
		// compareTo ignores scale, so "37.56" equals a stored 37.560, and the message shows both
		// values when they differ.
		assertEquals(0, new BigDecimal(expected).compareTo(actual), expected + " <> " + actual);
	}

	@Test
	void savesAnInvoiceWithItsTotalsVatNumberMovementAndStock() {
		final DatabaseManager manager = ColibriDatabase.getManager();
		final EntidadesEmissaoView view = open("FT10");
		try {
			final int numero = view.getParameters().getDocumentoentidades().getNumerodocumento();
			// Typing entity number 1 fills the document's name from that entity.
			view.getText_entidade().setText("1");
			assertEquals("Cliente D10", view.getParameters().getDocumentoentidades().getNome());
			Documentos.artigo(view, "D10A");
			Documentos.artigo(view, "D10A");
			Documentos.artigo(view, "D10B");
			final List<Entidadesdocumentoslinhas> linhas = view.getParameters().getDocumentoentidades().getLinhasdocumento();
			assertEquals(3, linhas.size());
			linha(linhas.get(0), "2", "10", "2");
			linha(linhas.get(1), "1", "5.555", "0");
			linha(linhas.get(2), "3", "4", "0");
			assertEquals(2, view.getParameters().getDocumentoentidades().getTabelaiva().size(), "the VAT summary follows the lines");

			assertTrue(view.gravarRegistoAction.isEnabled());
			// Documentos.run returns the errors the action reported, so an empty list means the
			// save went through.
			assertEquals(List.of(), Documentos.run(view, view.gravarRegistoAction::run));
			assertEquals(Integer.valueOf(numero + 1), view.getParameters().getDocumentoentidades().getNumerodocumento(), "a new document follows");

			final Entidadesdocumentos factura = manager.loadEntidadesdocumentos("FT10", "S", numero);
			assertValor("37.56", factura.getTotaliliquido());
			assertValor("2.00", factura.getTotaldesconto());
			assertValor("35.56", factura.getTotalliquido());
			assertValor("6.14", factura.getTotaliva());
			assertValor("41.70", factura.getTotal());
			assertValor("5.42", factura.getTabelaiva().get(0).getValoriva());
			assertValor("0.72", factura.getTabelaiva().get(1).getValoriva());
			assertTrue(factura.isAssinado() && factura.isHashValid());
			// The series of FT10 holds the last number used, which is the saved invoice's number.
			assertEquals(Integer.valueOf(numero), manager.loadDocumentostipos("FT10").getSeries().iterator().next().getNumero());
			// Stock and balance are checked as lower bounds, not exact values, because the same
			// article and client can carry movements from other saves in the same database.
			assertTrue(manager.loadArtigos("D10A").getSaidas().compareTo(new BigDecimal("3")) >= 0);
			assertTrue(manager.loadEntidades("D10", 1).getSaldoreal().compareTo(new BigDecimal("41.70")) >= 0);

			// the stored invoice, shown again: cancelled with the invoices' message, it stays
			view.reset(factura);
			UI.waitUntil(view.anularRegistoAction::isEnabled);
			UI.during(LABELS.pergunta_registo_anular.toString(), shell -> UI.press(shell, "Yes"), () -> Documentos.run(view, view.anularRegistoAction::run));
			// After the cancel has been confirmed, the stored invoice's state reads "A".
			assertEquals("A", manager.loadEntidadesdocumentos(factura.getKey()).getEstadoToText());
			// Reloaded after cancelling, the invoice must not offer cancelling again.
			view.reset(manager.loadEntidadesdocumentos(factura.getKey()));
			assertFalse(view.anularRegistoAction.isValid(), "cancelled once");
		} finally {
			close(view);
		}
	}

	@Test
	void aSignedInvoicesLinesAreNotEditedADraftsAre() {
		// Documentos.factura() supplies a stored invoice, the signed document that is shown later.
		final Entidadesdocumentos factura = Documentos.factura();
		final EntidadesEmissaoView view = open("FT10");
		try {
			final TableViewer linhas = view.getTab_linhas().getTableContainer().getViewer();
			final int quantidade = view.getTab_linhas().getTableEditor().getColumnIndex(FIELDS.entidadesdocumentoslinhas_quantidade.name);
			view.getText_entidade().setText("1");
			Documentos.artigo(view, "D10A");
			// cancelEditing ends the edit left by adding the article, so editElement below starts
			// a fresh edit on the quantity column.
			linhas.cancelEditing();
			linhas.editElement(linhas.getElementAt(0), quantidade);
			assertTrue(linhas.isCellEditorActive(), "a draft's quantity is edited");
			// Once the stored invoice is shown, the same edit must leave no cell editor active,
			// the add-line action must leave the row count unchanged, and saving must be invalid.
			view.reset(ColibriDatabase.getManager().loadEntidadesdocumentos(factura.getKey()));
			linhas.editElement(linhas.getElementAt(0), quantidade);
			assertFalse(linhas.isCellEditorActive(), "a signed invoice's is not");
			final int count = linhas.getTable().getItemCount();
			view.getTab_linhas().adicionarLinhaAction.run();
			assertEquals(count, linhas.getTable().getItemCount(), "nor added to");
			assertFalse(view.gravarRegistoAction.isValid());
		} finally {
			close(view);
		}
	}

	@Test
	void enterInALinesArticleCellFillsTheLine() {
		final EntidadesEmissaoView view = open("FT10");
		try {
			view.getText_entidade().setText("1");
			final EntidadesEmissaoTab1 linhas = view.getTab_linhas();
			linhas.adicionarLinhaAction.run();
			// the new line's article cell edited (as a double click on it does), its code typed and Enter, as a scanner ends it
			final String artigo = FIELDS.entidadesdocumentoslinhas_artigo.name + "." + FIELDS.artigos_codigo.name;
			linhas.getTableContainer().getViewer().editElement(linhas.getTableContainer().getSelectionElement(), linhas.getTableEditor().getColumnIndex(artigo));
			final Text text = linhas.getTableEditor().getText(artigo);
			text.setText("D10B");
			// A KeyDown event whose character is SWT.CR is sent straight to the cell's text
			// listeners, the way a scanner's Enter arrives.
			final Event enter = new Event();
			enter.character = SWT.CR;
			text.notifyListeners(SWT.KeyDown, enter);
			assertEquals("D10B", view.getParameters().getDocumentoentidades().getLinhasdocumento().get(0).getArtigo().getCodigo());
			assertFalse(text.isVisible(), "the cell is left");
		} finally {
			close(view);
		}
	}

	@Test
	void theLinesTabsSearchAddsTheArticlesItFinds() {
		final DatabaseManager manager = ColibriDatabase.getManager();
		Documentos.fixture();
		final Documentostipos tipo = manager.loadDocumentostipos("FT10");
		// The loading type is set to 1 and stored before the view opens, and the finally block
		// sets it back to 0 so that other tests see FT10 as before.
		tipo.setTipocarregamento(1);
		assertTrue(manager.storeDocumentostipos(tipo).isEmpty());
		final Pesquisas pesquisa = new Pesquisas(manager, 0);
		pesquisa.setCodigo("CA10");
		pesquisa.setDescricao("Artigo D10B");
		pesquisa.setFiltro(new FilterMap(TABLES.artigos).addRule(new FilterMapRule(FIELDS.artigos_codigo).equal("D10B")));
		assertTrue(manager.storePesquisas(pesquisa).isEmpty());
		final EntidadesEmissaoView view = open("FT10");
		try {
			view.getText_entidade().setText("1");
			// The combo is picked by the presence of the search's "code - description" entry, and
			// that entry is then selected.
			UI.select(UI.find(view.getParent(), Combo.class).stream().filter(combo -> combo.indexOf("CA10 - Artigo D10B") >= 0).findFirst().get(), "CA10 - Artigo D10B");
			// The apply button is matched by either its tooltip or its text equal to the label
			// key, whichever the button carries.
			final Button aplicar = UI.find(view.getParent(), Button.class).stream()
					.filter(button -> LABELS.operacao_filtro_aplicar.key().equals(button.getToolTipText()) || LABELS.operacao_filtro_aplicar.key().equals(button.getText())).findFirst().get();
			assertEquals(List.of(), Documentos.run(view, () -> aplicar.notifyListeners(SWT.Selection, new Event())));
			// Exactly one line, for D10B, must result from applying the search.
			assertEquals(List.of("D10B"), view.getParameters().getDocumentoentidades().getLinhasdocumento().stream().map(linha -> linha.getArtigo().getCodigo()).toList());
		} finally {
			close(view);
			final Documentostipos anterior = manager.loadDocumentostipos("FT10");
			anterior.setTipocarregamento(0);
			assertTrue(manager.storeDocumentostipos(anterior).isEmpty());
		}
	}

	@Test
	void refusesADocumentWithNoLines() {
		final EntidadesEmissaoView view = open("RC10");
		try {
			final Entidadesdocumentos documento = view.getParameters().getDocumentoentidades();
			// The series number is read before the save so that it can be compared after the
			// refusal.
			final Integer numero = ColibriDatabase.getManager().loadDocumentostipos("RC10").getSeries().iterator().next().getNumero();
			view.getText_entidade().setText("1");
			assertTrue(view.gravarRegistoAction.isEnabled());
			// The first error must name the lines tab; the document must not be stored, and the
			// series number must be unchanged, so the refused save uses up no number.
			final List<String> errors = Documentos.run(view, view.gravarRegistoAction::run);
			assertTrue(errors.get(0).contains(LABELS.entidadesdocumentos_tab_linhas.toString()), errors.toString());
			assertNull(ColibriDatabase.getManager().loadEntidadesdocumentos(documento.getKey()));
			assertEquals(numero, ColibriDatabase.getManager().loadDocumentostipos("RC10").getSeries().iterator().next().getNumero());
		} finally {
			close(view);
		}
	}

	/**
	 * The reports of the documents: the invoices' template with the shipped design, printed on
	 * "F10" and e-mailed in one copy, a client 11 that takes its documents by e-mail.
	 */
	private static void relatorios() {
		// It imports the invoice design under "D10", sets FT10's printer to "F10" with one e-mail
		// copy, and stores client 11 with an address and sendmail set to 1.
		Documentos.fixture();
		final DatabaseManager manager = ColibriDatabase.getManager();
		assertTrue(new TemplatesTask(manager).importDesign(Relatorios.template("factura"), "D10").isEmpty());
		final Documentostipos tipo = manager.loadDocumentostipos("FT10");
		tipo.setImpressora("F10");
		tipo.setCopiasemail(1);
		assertTrue(manager.storeDocumentostipos(tipo).isEmpty());
		// Client 11 is created only when missing, so that the several tests calling this helper do
		// not store it twice.
		if (manager.loadEntidades("D10", 11) == null) {
			final Entidades cliente = new Entidades(manager, "D10");
			cliente.setNumero(11);
			cliente.setNome("Cliente Email D10");
			cliente.setEmail("cliente11@exemplo.pt");
			cliente.setSendmail(1);
			assertTrue(manager.storeEntidades(cliente).isEmpty());
		}
	}

	/** An SMTP stand-in started, the SMTP settings of Parâmetros on it. */
	private static SMTPServer servidor() throws IOException {
		// Port 0 is passed to the constructor and the real port is read back after start(), and
		// each mail is kept as a file in the new temporary folder.
		final SMTPServer server = new SMTPServer(0, Files.createTempDirectory("mail").toFile());
		server.start();
		final Parametros parametros = ColibriDatabase.getManager().getParametros();
		// The SMTP settings point at localhost on the server's port with security and
		// authentication set to 0, and they are stored so that sending uses them.
		parametros.setSmtpserver("localhost");
		parametros.setSmtpport(server.getPort());
		parametros.setSmtpsecurity(0);
		parametros.setSmtpauthentication(0);
		parametros.setSmtpuser("empresa@exemplo.pt");
		assertTrue(ColibriDatabase.getManager().storeParametros(parametros).isEmpty());
		return server;
	}

	/** A stored invoice of client 11 shown in the view. */
	private static Entidadesdocumentos facturaEmail(EntidadesEmissaoView view) {
		final DatabaseManager manager = ColibriDatabase.getManager();
		// One line of 3 × D10B at 10 is stored for client 11; the invoice is then reloaded and
		// shown, so the view holds the stored document rather than a draft.
		final Entidadesdocumentos factura = new Entidadesdocumentos(manager, "FT10");
		factura.setEntidade(manager.loadEntidades("D10", 11));
		final Entidadesdocumentoslinhas linha = factura.createLinhasdocumento();
		linha.setArtigo("D10B");
		linha.setQuantidade(new BigDecimal("3"));
		linha.setPreco(BigDecimal.TEN);
		factura.addLinhasdocumento(linha);
		assertTrue(manager.storeEntidadesdocumentos(factura).isEmpty());
		view.reset(manager.loadEntidadesdocumentos(factura.getKey()));
		return factura;
	}

	/** The messages the server kept, one string each. */
	private static String[] mensagens(SMTPServer server) throws IOException {
		// Each file in the server's folder is one message; ISO-8859-1 maps every byte to a
		// character, so reading a raw mail file cannot fail on its encoding.
		final File[] files = server.getFolder().listFiles();
		final String[] messages = new String[files.length];
		for (int i = 0; i < files.length; i++)
			messages[i] = new String(Files.readAllBytes(files[i].toPath()), StandardCharsets.ISO_8859_1);
		return messages;
	}

	@Test
	void previewShowsTheSavedInvoiceWithItsEntityLinesAndTotals() throws IOException {
		relatorios();
		final EntidadesEmissaoView view = open("FT10");
		// With the system browser turned off, the report opens inside the workbench as a
		// ReportView; the finally block puts the preference back to its default.
		RCPcolibri.PREFERENCES.OPEN_SYSTEM_BROWSER.value.setValue(false);
		try {
			final Entidadesdocumentos documento = view.getParameters().getDocumentoentidades();
			view.getText_entidade().setText("11");
			Documentos.artigo(view, "D10A");
			Documentos.artigo(view, "D10A");
			Documentos.artigo(view, "D10B");
			final List<Entidadesdocumentoslinhas> linhas = documento.getLinhasdocumento();
			linha(linhas.get(0), "2", "10", "0");
			linha(linhas.get(1), "1", "5", "0");
			linha(linhas.get(2), "3", "4", "0");
			assertTrue(view.gravarRegistoAction.isEnabled());
			// The preview action must be disabled before the save, while the document is unsaved.
			assertFalse(view.emitirRelatorioAction.isEnabled(), "an unsaved document is not previewed while the licence has a lock");
			assertEquals(List.of(), Documentos.run(view, view.gravarRegistoAction::run));
			// The stored document is shown again, and the test polls until the preview action is
			// enabled.
			view.reset(ColibriDatabase.getManager().loadEntidadesdocumentos(documento.getKey()));
			UI.waitUntil(view.emitirRelatorioAction::isEnabled);
			assertEquals(List.of(), Documentos.run(view, () -> view.emitirRelatorioAction.runWithEvent(new Event())));

			final IViewReference shown = Relatorios.reportView("");
			final ReportView report = (ReportView) shown.getPart(false);
			final String text = Relatorios.text(new File(report.getParameters().getFile().url));
			UI.window().getActivePage().hideView(shown);
			// "37,00" is the net 2 × 10 + 1 × 5 + 3 × 4 = 37, written with a decimal comma.
			for (String expected : new String[] { "Original", "Vendas D10", "Cliente Email D10", "Artigo D10A", "Artigo D10B", "37,00", "43,47" })
				assertTrue(text.contains(expected), expected + " in " + text);
		} finally {
			RCPcolibri.PREFERENCES.OPEN_SYSTEM_BROWSER.value.setToDefault();
			close(view);
		}
	}

	@Test
	void printGoesToTheTypesPrinterThenByEMailToAnEntityThatTakesIt() throws IOException {
		relatorios();
		final SMTPServer server = servidor();
		final EntidadesEmissaoView view = open("FT10");
		try {
			final Entidadesdocumentos factura = facturaEmail(view);
			UI.waitUntil(view.imprimirRelatorioAction::isEnabled);
			// The printer folder is counted before printing, as 0 when it does not exist yet, so
			// the check below expects exactly one new file.
			final int before = PrinterDevice.getFolder().exists() ? PrinterDevice.getFolder().list().length : 0;
			assertEquals(List.of(), Documentos.run(view, () -> view.imprimirRelatorioAction.runWithEvent(new Event())));
			final File[] printed = PrinterDevice.getFolder().listFiles((dir, name) -> name.startsWith("F10-"));
			assertEquals(before + 1, PrinterDevice.getFolder().list().length);
			// Files from earlier prints to F10 stay in the folder, so the most recently modified
			// one is taken as this print.
			File last = printed[0];
			for (File file : printed)
				if (file.lastModified() > last.lastModified())
					last = file;
			assertTrue(Relatorios.text(last).contains("Cliente Email D10"));
			final String[] messages = mensagens(server);
			assertEquals(1, messages.length);
			// The one message sent must have a subject holding "Vendas D10" and the invoice key.
			assertTrue(messages[0].contains("Subject: Vendas D10 " + factura.getKey()), messages[0]);
		} finally {
			server.stop();
			close(view);
		}
	}

	@Test
	void eMailSendsTheDocumentToTheEntityAfterTheQuestion() throws IOException {
		relatorios();
		final SMTPServer server = servidor();
		final EntidadesEmissaoView view = open("FT10");
		try {
			facturaEmail(view);
			UI.waitUntil(view.emailRegistoAction::isEnabled);
			// A one-element array carries the dialog's text out of the lambda, which cannot assign
			// to a local variable.
			final String[] question = new String[1];
			UI.during(LABELS.operacao_relatorio_email.toString(), shell -> {
				question[0] = UI.text(shell);
				UI.press(shell, "Yes");
			}, () -> assertEquals(List.of(), Documentos.run(view, () -> view.emailRegistoAction.runWithEvent(new Event()))));
			// The question must show the client's address, and the single message must be
			// addressed to the client and carry D10.pdf as its attachment.
			assertTrue(question[0].contains("cliente11@exemplo.pt"), question[0]);
			final String[] messages = mensagens(server);
			assertEquals(1, messages.length);
			assertTrue(messages[0].contains("To: Cliente Email D10 <cliente11@exemplo.pt>"), messages[0]);
			assertTrue(messages[0].contains("filename=D10.pdf"), messages[0]);
		} finally {
			server.stop();
			close(view);
		}
	}
}

/*
 * Builds BIRT reports from stored templates and runs EmitirRelatorioJob on them as the views do.
 * It then checks the report text, the preview view, the printer folder and a mail server. store()
 * prepares, once for the class, an entity type RL with three entities, plus a list template and an
 * invoice template whose designs are imported. Each test goes through run(), which schedules the
 * job, collects the text of any error dialog and waits for that job to end. The Task passed in
 * decides what the job does with the file it made.
 */
package org.draralio.rcp.colibri.workbench.support.views.jobs;

import static org.draralio.rcp.tests.Relatorios.template;
import static org.draralio.rcp.tests.Relatorios.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.dma.java.email.EmailAddress;
import org.draralio.api.birt.report.BIRTEmailParameters;
import org.draralio.api.birt.report.BIRTReport;
import org.draralio.api.birt.report.BIRTReportFile;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.filter.FilterMap;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.manager.tasks.TemplatesTask;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Documentostipos;
import org.draralio.api.database.model.Entidades;
import org.draralio.api.database.model.Entidadesdocumentos;
import org.draralio.api.database.model.Entidadesdocumentoslinhas;
import org.draralio.api.database.model.Entidadestipos;
import org.draralio.api.database.model.Parametros;
import org.draralio.api.database.model.Templates;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.support.views.ColibriViewAction;
import org.draralio.rcp.colibri.workbench.support.views.ViewParameters;
import org.draralio.rcp.colibri.workbench.views.ReportView;
import org.draralio.rcp.tests.UI;
import org.draralio.stubs.printer.PrinterDevice;
import org.draralio.stubs.smtp.SMTPServer;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewReference;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A template's report of the records a filter selects, previewed, printed and e-mailed. */
class EmitirRelatorioJobTest {

	/**
	 * Shared by the static setup and the helpers, and set in store() before any test runs.
	 */
	private static DatabaseManager manager;

	@BeforeAll
	static void store() throws IOException {
		manager = ColibriDatabase.getManager();
		final Entidadestipos tipo = new Entidadestipos(manager, "RL");
		tipo.setDescricao("Relatórios");
		assertTrue(manager.storeEntidadestipos(tipo).isEmpty());
		// Number, name and zone: two entities in Lisboa and one in Porto, which the zone filters
		// below split.
		final String[][] entidades = { { "1", "Ana Relatorio", "Lisboa" }, { "2", "Bruno Relatorio", "Porto" }, { "3", "Carla Relatorio", "Lisboa" } };
		for (String[] values : entidades) {
			final Entidades entidade = new Entidades(manager, "RL");
			entidade.setNumero(Integer.valueOf(values[0]));
			entidade.setNome(values[1]);
			entidade.setZona(values[2]);
			entidade.setEmail("cliente" + values[0] + "@exemplo.pt");
			assertTrue(manager.storeEntidades(entidade).isEmpty());
		}
		final Templates lista = new Templates(manager, "RLISTA");
		lista.setDescricao("Lista de relatório");
		lista.setTabela(3);
		lista.setTipo(1);
		lista.setLayout("entidades_numero;entidades_nome;entidades_zona");
		lista.setFiltro("entidades_tipoentidade.entidadestipos_codigo = \"RL\"");
		assertTrue(manager.storeTemplates(lista).isEmpty());
		// importDesign returns an empty result on success, as each store above does.
		assertTrue(new TemplatesTask(manager).importDesign(template("lista"), "RLISTA").isEmpty());
		final Templates factura = new Templates(manager, "RFACTURA");
		factura.setDescricao("Factura de relatório");
		factura.setTabela(5);
		assertTrue(manager.storeTemplates(factura).isEmpty());
		assertTrue(new TemplatesTask(manager).importDesign(template("factura"), "RFACTURA").isEmpty());
	}

	/** The report of a list's template with the list's filter, as the list views make it. */
	private static BIRTReport listReport(String filter) {
		// getFilterMap is overridden so the report selects entidades rows by the given filter;
		// with "" the previews and prints below show all three RL entities.
		return new BIRTReport(manager.loadTemplates("RLISTA")) {
			@Override
			public FilterMap getFilterMap() {
				return new FilterMap(TABLES.entidades, filter);
			}
		};
	}

	/** Runs the job as the views do, the error dialog answered; the file it made and the errors shown. */
	private static BIRTReportFile run(BIRTReport report, BIRTReport.REPORT_ACTIONS action, List<String> errors, Task task) {
		// A one-element array carries the file out of the job's done callback, since a local
		// variable assigned inside the anonymous class would not compile.
		final BIRTReportFile[] made = new BIRTReportFile[1];
		// Any shell titled with the report operation's label is taken as the error dialog: its
		// text is recorded and it is closed so the job can finish.
		UI.during(LABELS.operacao_relatorio_emitir.toString(), (Shell shell) -> {
			errors.add(UI.text(shell));
			shell.close();
		}, () -> {
			// task hands over to the test's Task. done keeps the file, even a null one, and opens
			// it in a ReportView when the run was a preview without error and without the system
			// browser, detached if that preference is set.
			final EmitirRelatorioJob<Entidades> job = new EmitirRelatorioJob<Entidades>(report, action) {
				@Override
				public void task(BIRTReportFile file) throws Exception {
					task.run(this, file);
				}

				@Override
				public void done(BIRTReportFile file) {
					made[0] = file;
					if (!hasError() && action == BIRTReport.REPORT_ACTIONS.PREVIEW && !RCPcolibri.PREFERENCES.OPEN_SYSTEM_BROWSER.value.getBoolean())
						new ColibriViewAction(new ViewParameters(ReportView.ID, file)).run(RCPcolibri.PREFERENCES.DETACH_REPORT_VIEW.value.getBoolean());
				}
			};
			// the end of this job (its error dialog answered), not of every job: another test's may still run
			final AtomicBoolean ended = new AtomicBoolean();
			job.addJobChangeListener(new JobChangeAdapter() {
				@Override
				public void done(IJobChangeEvent event) {
					ended.set(true);
				}
			});
			// The listener is added before scheduling, so the end of even a fast job is seen.
			job.schedule();
			// Returns only once this job's done has fired; by then the dialog handler has gathered
			// its errors into the list.
			UI.waitUntil(ended::get);
		});
		return made[0];
	}

	/**
	 * What the job does with its file in task(): nothing for the previews, print or send for the
	 * others, adding any error they return to the job.
	 */
	private interface Task {
		void run(EmitirRelatorioJob<?> job, BIRTReportFile file) throws Exception;
	}

	@Test
	void previewShowsTheRowsOfTheFilterInADetachedReportView() throws IOException {
		final List<String> errors = new ArrayList<>();
		// The preview must open inside the workbench and detached; both preferences are reset in
		// finally, whatever the outcome.
		RCPcolibri.PREFERENCES.OPEN_SYSTEM_BROWSER.value.setValue(false);
		RCPcolibri.PREFERENCES.DETACH_REPORT_VIEW.value.setValue(true);
		final BIRTReportFile file;
		try {
			file = run(listReport(""), BIRTReport.REPORT_ACTIONS.PREVIEW, errors, (job, f) -> {
			});
		} finally {
			RCPcolibri.PREFERENCES.OPEN_SYSTEM_BROWSER.value.setToDefault();
			RCPcolibri.PREFERENCES.DETACH_REPORT_VIEW.value.setToDefault();
		}
		assertEquals(List.of(), errors);
		final String text = text(file);
		assertTrue(text.contains("Lista de relatório"), text);
		assertTrue(text.contains("Ana Relatorio") && text.contains("Bruno Relatorio") && text.contains("Carla Relatorio"), text);

		IViewReference shown = null;
		for (IViewReference reference : UI.window().getActivePage().getViewReferences())
			if (reference.getId().equals(ReportView.ID))
				shown = reference;
		// The view's title begins with the file name followed by " (".
		assertTrue(shown != null && shown.getPart(false).getTitle().startsWith(file.getName() + " ("), String.valueOf(shown));
		final Shell shell = shown.getPart(false).getSite().getShell();
		// A detached view lives in its own visible shell, not in the main window's.
		assertTrue(shell != UI.window().getShell() && shell.isVisible(), "detached");
		// Hidden so later tests start without it.
		UI.window().getActivePage().hideView(shown);
	}

	@Test
	void theFilterDecidesTheRows() throws IOException {
		final List<String> errors = new ArrayList<>();
		// PRINT with an empty task only makes the file, whose text shows the rows the filter kept:
		// Lisboa gives Ana and Carla, Porto gives only Bruno.
		final String lisboa = text(run(listReport("entidades_zona = \"Lisboa\""), BIRTReport.REPORT_ACTIONS.PRINT, errors, (job, f) -> {
		}));
		assertTrue(lisboa.contains("Ana Relatorio") && lisboa.contains("Carla Relatorio") && !lisboa.contains("Bruno Relatorio"), lisboa);
		final String porto = text(run(listReport("entidades_zona = \"Porto\""), BIRTReport.REPORT_ACTIONS.PRINT, errors, (job, f) -> {
		}));
		assertTrue(porto.contains("Bruno Relatorio") && !porto.contains("Ana Relatorio"), porto);
		assertEquals(List.of(), errors);
	}

	@Test
	void aReportWithoutTemplateIsRefusedWithItsMessage() {
		// the error dialog opens on the active window: the main one, not a detached report view's that closes after its view (and the dialog with it)
		UI.window().getShell().forceActive();
		UI.waitUntil(() -> UI.window().getShell().getDisplay().getActiveShell() == UI.window().getShell());
		final List<String> errors = new ArrayList<>();
		// A report with a null template makes no file, so run returns null; the task throws if the
		// job ever calls it.
		assertNull(run(new BIRTReport(null), BIRTReport.REPORT_ACTIONS.PREVIEW, errors, (job, f) -> {
			throw new AssertionError("no task without a report");
		}));
		assertEquals(1, errors.size());
		// The single message joins the required-field error and the templates label with ": ".
		assertTrue(errors.get(0).contains(LABELS.erro_campo_obrigatorio + ": " + LABELS.templates), errors.get(0));
	}

	@Test
	void printingWritesThePrinterFile() throws IOException {
		final List<String> errors = new ArrayList<>();
		// Counted beforehand, so exactly one new file is expected whatever earlier tests left
		// there.
		final int before = count(PrinterDevice.getFolder());
		// The task prints to the printer named "Escritorio" and adds whatever print returns to the
		// job's errors.
		final BIRTReportFile file = run(listReport(""), BIRTReport.REPORT_ACTIONS.PRINT, errors, (job, f) -> job.addError(f.print("Escritorio")));
		assertEquals(List.of(), errors);
		// The printed file is named after the printer, a dash and the report file's name.
		final File[] printed = PrinterDevice.getFolder().listFiles((dir, name) -> name.startsWith("Escritorio-") && name.endsWith(file.getName()));
		assertEquals(before + 1, count(PrinterDevice.getFolder()));
		assertEquals(1, printed.length);
		assertTrue(text(printed[0]).contains("Carla Relatorio"));
	}

	private static int count(File folder) {
		// File.list returns null when the folder does not exist or cannot be read; that counts as
		// zero.
		final String[] names = folder.list();
		return names == null ? 0 : names.length;
	}

	@Test
	void anInvoiceIsPreviewedWithItsEntityLinesAndTotals() throws IOException {
		// A document type with one copy and the invoice template; the report text then holds both
		// "Original" and "Duplicado".
		final Documentostipos tipo = new Documentostipos(manager, "RFT", 1);
		tipo.setDescricao("Factura RL");
		tipo.setTipoentidade(manager.loadEntidadestipos("RL"));
		tipo.setCopias(1);
		tipo.setTemplate(List.of(manager.loadTemplates("RFACTURA")));
		assertTrue(manager.storeDocumentostipos(tipo).isEmpty());
		final Entidadesdocumentos documento = new Entidadesdocumentos(manager, "RFT");
		// The entity is RL number 2, Bruno Relatorio, whose name the invoice must show.
		documento.setEntidade(manager.loadEntidades("RL", 2));
		// Description, quantity and price: 10 × 0,50 + 4 × 0,25 + 2 × 1,00 = 5,00 + 1,00 + 2,00 =
		// 8,00, the total sought in the text.
		final String[][] linhas = { { "Parafuso", "10", "0.50" }, { "Porca", "4", "0.25" }, { "Anilha", "2", "1.00" } };
		for (String[] values : linhas) {
			final Entidadesdocumentoslinhas linha = documento.createLinhasdocumento();
			linha.setDescricao(values[0]);
			linha.setQuantidade(new BigDecimal(values[1]));
			linha.setPreco(new BigDecimal(values[2]));
			documento.addLinhasdocumento(linha);
		}
		final List<String> errors = new ArrayList<>();
		final String text = text(run(documento.createReport(false), BIRTReport.REPORT_ACTIONS.PREVIEW, errors, (job, f) -> {
		}));
		assertEquals(List.of(), errors);
		for (String expected : new String[] { "Original", "Duplicado", "Factura RL", "Bruno Relatorio", "Parafuso", "Porca", "Anilha", "8,00" })
			assertTrue(text.contains(expected), expected + " in " + text);
		// The preview opened a ReportView, and every one still open is hidden.
		for (IViewReference reference : UI.window().getActivePage().getViewReferences())
			if (reference.getId().equals(ReportView.ID))
				UI.window().getActivePage().hideView(reference);
	}

	@Test
	void eMailReachesTheServerWithTheReportAttached() throws IOException {
		// Port 0 lets the server take a free port, which getPort reads back for the SMTP
		// parameters.
		final SMTPServer server = new SMTPServer(0, Files.createTempDirectory("mail").toFile());
		server.start();
		final Parametros parametros = manager.getParametros();
		parametros.setSmtpserver("localhost");
		parametros.setSmtpport(server.getPort());
		parametros.setSmtpsecurity(0);
		parametros.setSmtpauthentication(1);
		parametros.setSmtpuser("empresa@exemplo.pt");
		parametros.setSmtppassword("senha");
		assertTrue(manager.storeParametros(parametros).isEmpty());
		try {
			final List<String> errors = new ArrayList<>();
			final BIRTEmailParameters email = new BIRTEmailParameters(List.of(new EmailAddress("cliente1@exemplo.pt", "Ana Relatorio")), "Lista", "Segue a lista.");
			// The task sends the report file to Ana's address and adds whatever send returns to
			// the job's errors.
			final BIRTReportFile file = run(listReport(""), BIRTReport.REPORT_ACTIONS.EMAIL, errors, (job, f) -> job.addError(f.send(email)));
			assertEquals(List.of(), errors);
			final File[] messages = server.getFolder().listFiles();
			assertEquals(1, messages.length);
			// ISO-8859-1 maps every byte to a character, so the header checks work whatever
			// encoding the message uses.
			final String message = new String(Files.readAllBytes(messages[0].toPath()), StandardCharsets.ISO_8859_1);
			assertTrue(message.contains("To: Ana Relatorio <cliente1@exemplo.pt>"), message);
			assertTrue(message.contains("Subject: Lista"), message);
			assertTrue(message.contains("filename=" + file.getName()), message);
			assertTrue(message.contains("Segue a lista."), message);
		} finally {
			// Stopped in finally so a failed assertion does not leave the server running.
			server.stop();
		}
	}
}

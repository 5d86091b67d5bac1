/*
 * Tests the Processamentos preferences dialog by driving it through its UI, as a user would.
 * open() starts the dialog the same way the menu action does and passes its shell to a consumer.
 * execute() presses a page's Executar button, answers the confirmation question and waits for the
 * job, then returns the text of the job's message dialog. The codigoiva and artigo helpers store
 * fixtures straight through the shared DatabaseManager. Each test checks the database or the
 * plugin store after the dialog has closed, so values read inside dialog callbacks are carried out
 * in one-element arrays.
 */
package org.draralio.rcp.colibri.workbench.preferences.processamentos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.List;
import java.util.function.Consumer;

import org.dma.eclipse.core.jobs.CustomJob;
import org.dma.eclipse.jface.dialogs.message.CustomMessageDialog.DIALOG_TYPES;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.model.Artigos;
import org.draralio.api.database.model.Codigosiva;
import org.draralio.api.database.model.Documentosseries;
import org.draralio.api.database.model.Documentostipos;
import org.draralio.api.database.model.Empresa;
import org.draralio.api.database.model.Entidades;
import org.draralio.api.database.model.Entidadestipos;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.Activator;
import org.draralio.rcp.colibri.workbench.actions.OpenProcessamentosPreferenceAction;
import org.draralio.rcp.colibri.workbench.actions.SeriesAutomaticasAction;
import org.draralio.rcp.tests.FileChooser;
import org.draralio.rcp.tests.UI;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The Processamentos dialog's pages, each run from its Executar button. */
class ProcessamentoPreferenceDialogTest {

	/**
	 * UI.inDialog uses this title to find the dialog's shell. It is taken from the command's
	 * label, so it follows whatever text that label holds.
	 */
	private static final String TITLE = Utilizadores.COMMANDS.Processamentos.label.toString();

	/**
	 * JUnit gives each test a new empty directory here. It is the export destination and the
	 * import source in the SAF-T test.
	 */
	@TempDir
	File folder;

	/** Opens the dialog as Ficheiro › Processamentos does and acts on it. */
	static void open(Consumer<Shell> action) {
		// The action's run is passed as a method reference, so UI.inDialog decides when the dialog
		// opens and then hands its shell to action.
		UI.inDialog(new OpenProcessamentosPreferenceAction(UI.window())::run, TITLE, action);
	}

	/** Presses the page's Executar, says yes to its question, waits for its job; the job's error, null when none. */
	static String execute(Composite page, String job) {
		// A lambda cannot assign a local variable, so the job dialog's text is written into this
		// one-slot array.
		final String[] error = {null};
		// Both handlers wrap the body that presses Executar, so they are in place before the
		// question and the job dialog can appear. The question is answered YES, which lets the job
		// start.
		UI.during(DIALOG_TYPES.QUESTION.title(), question -> UI.press(question, IDialogConstants.YES_LABEL), () ->
			UI.during(job, dialog -> {
				// The text is taken only if a dialog titled after the job appears. With no such
				// dialog, error[0] stays null, and callers read null as success.
				error[0] = UI.text(dialog).strip();
				UI.press(dialog, IDialogConstants.OK_LABEL);
			}, () -> {
				UI.press(page, LABELS.botao_executar.toString());
				// Blocking until no CustomJob is running means the caller sees the job's finished
				// effect, not a partial one.
				UI.waitUntil(CustomJob::isIdle);
			}));
		return error[0];
	}

	/**
	 * An empty list from storeCodigosiva means the record was accepted, so a fixture that fails to
	 * store stops the test here. The description is built from the code, for example "Taxa P21".
	 */
	private static Codigosiva codigoiva(DatabaseManager manager, String codigo, String taxa, int tipotaxa) {
		final Codigosiva codigoiva = new Codigosiva(manager, codigo);
		codigoiva.setDescricao("Taxa " + codigo);
		codigoiva.setTaxa(new BigDecimal(taxa));
		codigoiva.setTipotaxa(tipotaxa);
		assertTrue(manager.storeCodigosiva(codigoiva).isEmpty());
		return codigoiva;
	}

	/**
	 * The article is stored with the given VAT code, which lets the conversion and export tests
	 * see which code each article ends up with.
	 */
	private static Artigos artigo(DatabaseManager manager, String codigo, Codigosiva codigoiva) {
		final Artigos artigo = new Artigos(manager, codigo);
		artigo.setDescricao("Artigo " + codigo);
		artigo.setCodigoiva(codigoiva);
		assertTrue(manager.storeArtigos(artigo).isEmpty());
		return artigo;
	}

	@Test
	void listsThePagesAndLeavesExecutarToUsersWithThePermission() {
		final DatabaseManager manager = ColibriDatabase.getManager();
		final Entidadestipos tipo = new Entidadestipos(manager, "PRC");
		tipo.setDescricao("Processados");
		assertTrue(manager.storeEntidadestipos(tipo).isEmpty());
		final Utilizadores administrador = manager.getUtilizador();
		// This user is built but never stored. setUtilizador makes it the current user while the
		// dialog runs.
		final Utilizadores utilizador = new Utilizadores(manager, "processos");
		utilizador.setTipo(0);
		utilizador.setEstado(1);
		// Slot 0 holds the plain user's result and slot 1 holds the administrator's.
		final boolean[] enabled = new boolean[2];
		manager.setUtilizador(utilizador);
		try {
			open(shell -> {
				enabled[0] = UI.button(UI.showPage(shell, LABELS.processamentos_documentos_series.toString()), LABELS.botao_executar.toString()).isEnabled();
				UI.showPage(shell, LABELS.processamentos_entidades_liquidacao.toString());
				// The import page's title is the label followed by the version suffix, so showPage
				// must be given the full text.
				UI.showPage(shell, LABELS.processamentos_importacao_saft + " v1.01_01");
			});
		} finally {
			// The administrator is restored in finally, so an assertion failing inside the dialog
			// does not leave later tests running as the limited user.
			manager.setUtilizador(administrador);
		}
		open(shell -> {
			enabled[1] = UI.button(UI.showPage(shell, LABELS.processamentos_documentos_series.toString()), LABELS.botao_executar.toString()).isEnabled();
			// The entity type stored above is looked up as a page titled with its description,
			// "Processados".
			UI.showPage(shell, "Processados");
		});
		assertFalse(enabled[0]);
		assertTrue(enabled[1]);
	}

	@Test
	void convertsTheArticlesOfOneVatCodeToAnotherAndRefusesTheSameCode() {
		final DatabaseManager manager = ColibriDatabase.getManager();
		// P21 is the source and P22 the target. P06 is a third code whose article PCONV2 must come
		// through the conversion unchanged.
		final Codigosiva antiga = codigoiva(manager, "P21", "21", 2);
		final Codigosiva nova = codigoiva(manager, "P22", "22", 2);
		final Codigosiva outra = codigoiva(manager, "P06", "6", 0);
		artigo(manager, "PCONV1", antiga);
		artigo(manager, "PCONV2", outra);
		final String[] refused = {null};
		open(shell -> {
			final Composite page = UI.showPage(shell, LABELS.processamentos_artigos_conversaoiva.toString());
			// Choosing the same code in both combos should refuse the pair. The refusal shows in
			// the tooltip on the second combo's label and disables Executar.
			UI.select((Combo) UI.field(page, LABELS.codigosiva_taxa + " 1"), antiga.toString());
			UI.select((Combo) UI.field(page, LABELS.codigosiva_taxa + " 2"), antiga.toString());
			refused[0] = UI.label(page, LABELS.codigosiva_taxa + " 2").getToolTipText();
			assertFalse(UI.button(page, LABELS.botao_executar.toString()).isEnabled());
			// Once a different target is chosen, Executar is enabled again, and the run must
			// report no error.
			UI.select((Combo) UI.field(page, LABELS.codigosiva_taxa + " 2"), nova.toString());
			assertTrue(UI.button(page, LABELS.botao_executar.toString()).isEnabled());
			assertEquals(null, execute(page, LABELS.processamentos_artigos_conversaoiva.toString()));
		});
		assertNotNull(refused[0]);
		assertEquals("P22", manager.loadArtigos("PCONV1").getCodigoiva().getCodigo());
		assertEquals("P06", manager.loadArtigos("PCONV2").getCodigoiva().getCodigo());
	}

	@Test
	void addsTheYearsSeriesAndAsksForThemOnceAtTheFirstStartOfANewYear() {
		final DatabaseManager manager = ColibriDatabase.getManager();
		// The document type starts with a single series, "2025". The page then adds "2031", and
		// the yearly action later adds the current year.
		final Documentostipos tipo = new Documentostipos(manager, "PSA", 1);
		tipo.setDescricao("Séries automáticas");
		final Documentosseries serie = tipo.createSeries();
		serie.setSerie("2025");
		tipo.setSeries(List.of(serie));
		assertTrue(manager.storeDocumentostipos(tipo).isEmpty());

		open(shell -> {
			final Composite page = UI.showPage(shell, LABELS.processamentos_documentos_series.toString());
			((Text) UI.field(page, LABELS.documentosseries_serie.toString(1))).setText("2031");
			assertEquals(null, execute(page, LABELS.processamentos_documentos_series.toString()));
		});
		assertEquals(List.of("2025", "2031"), manager.loadDocumentostipos("PSA").getSeries().stream().map(Documentosseries::getSerie).toList());

		// The stored year is older than this one
		final String name = manager.getEmpresa().getNifParsed() + "_YEAR";
		final int year = Documentosseries.getYear();
		Activator.PLUGIN_STORE.setValue(name, year - 1);
		final int[] questions = {0};
		UI.during(DIALOG_TYPES.QUESTION.title(), question -> {
			questions[0]++;
			UI.press(question, IDialogConstants.YES_LABEL);
		}, () -> {
			// The wait between the two runs lets the first job store the year before the second
			// run reads it. Without it, the question could be asked twice.
			new SeriesAutomaticasAction().run();
			UI.waitUntil(CustomJob::isIdle);
			new SeriesAutomaticasAction().run();
		});
		assertEquals(1, questions[0]);
		assertEquals(year, Activator.PLUGIN_STORE.getInt(name));
		// The new year's series is expected after the existing ones, in the order they were added.
		assertEquals(List.of("2025", "2031", String.valueOf(year)), manager.loadDocumentostipos("PSA").getSeries().stream().map(Documentosseries::getSerie).toList());
	}

	@Test
	void exportsTheSaftFileIntoTheChosenFolderAndImportsItBackRefusingAnotherFile() throws Exception {
		final DatabaseManager manager = ColibriDatabase.getManager();
		// Company record 0 is filled in only when it has no NIF. The export file's name starts
		// with the parsed NIF, which the listing below depends on.
		final Empresa empresa = manager.loadEmpresa(0);
		if (empresa.getNif() == null || empresa.getNif().isEmpty()) {
			empresa.setNif("501964843");
			empresa.setNome("Empresa");
			assertTrue(manager.storeEmpresa(empresa).isEmpty());
		}
		artigo(manager, "PSAFT", codigoiva(manager, "PS23", "23", 2));
		// The parsed NIF is read back from the manager, so the file prefix matches what the export
		// used.
		final String nif = manager.getEmpresa().getNifParsed();

		final String[] error = {null};
		open(shell -> {
			final Composite page = UI.showPage(shell, LABELS.processamentos_documentos_ficheiro.toString());
			// This sets the answer for the next file chooser, here the destination folder. It must
			// be called before execute opens that chooser.
			FileChooser.answer(folder);
			error[0] = execute(page, LABELS.processamentos_documentos_ficheiro.toString());
		});
		// Only files starting with "SAFT-PT_" and the NIF are counted, and exactly one must exist.
		// The file is written even though the job reports the empty-file error checked below.
		final File[] files = folder.listFiles((dir, file) -> file.startsWith("SAFT-PT_" + nif));
		assertEquals(1, files.length);
		assertTrue(Files.readString(files[0].toPath()).contains("<ProductCode>PSAFT</ProductCode>"));
		// no invoices in the last month
		assertEquals(LABELS.erro_ficheiro_vazio.toString(), error[0]);

		// Changing the article's description in the exported file makes the import's effect
		// visible in the database.
		Files.writeString(files[0].toPath(), Files.readString(files[0].toPath()).replace("Artigo PSAFT", "Importado"));
		final File outro = new File(folder, "outro.xml");
		Files.writeString(outro.toPath(), "<outro/>");
		final String[] refused = {null};
		open(shell -> {
			final Composite page = UI.showPage(shell, LABELS.processamentos_importacao_saft + " v1.01_01");
			((Button) UI.field(page, LABELS.artigos.toString())).setSelection(true);
			// The first import is given a file that is not a SAF-T document and must be refused
			// with erro_ficheiro_invalido. The second import is given the edited export and must
			// succeed.
			FileChooser.answer(outro);
			refused[0] = execute(page, LABELS.operacao_registo_importar.toString());
			FileChooser.answer(files[0]);
			error[0] = execute(page, LABELS.operacao_registo_importar.toString());
		});
		assertEquals(LABELS.erro_ficheiro_invalido.toString(), refused[0]);
		assertEquals(null, error[0]);
		// The stored description now comes from the imported file.
		assertEquals("Importado", manager.loadArtigos("PSAFT").getDescricao());
	}
}

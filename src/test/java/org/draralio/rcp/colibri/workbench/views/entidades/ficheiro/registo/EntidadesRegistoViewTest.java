/*
 * Drives the entity record view through the workbench against the shared database. A one-time
 * setup stores the type R8 and a postal code. Each test then opens the type's list from the menu
 * tree and opens or creates a record from it. It checks when the save action is enabled, what rows
 * end up stored, and how the confirmation dialogs are answered. The only state shared between
 * tests is the open views, so close hides the list and record views after every test. It answers
 * the abandon question with yes, so unsaved edits cannot hold a view open into the next test.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.registo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.dma.eclipse.jface.dialogs.message.CustomMessageDialog.DIALOG_TYPES;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.model.Codigospostais;
import org.draralio.api.database.model.Entidades;
import org.draralio.api.database.model.Entidadestipos;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.ColibriUI;
import org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.EntidadesFicheiroView;
import org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.registo.tabs.moradas.EntidadesRegistoTab2;
import org.draralio.rcp.colibri.workbench.views.tree.model.ITreeNode;
import org.draralio.rcp.tests.UI;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IViewReference;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The entity record, opened from the list: its rules, saving, stepping, copying, anonymising and deleting. */
class EntidadesRegistoViewTest {

	/**
	 * Type code used three ways: for the stored type, as the list's secondary id, and as the
	 * secondary id of a new record view.
	 */
	private static final String TIPO = "R8";

	/**
	 * Runs once for the class. It stores the type and the postal code that every client's first
	 * address refers to, then marks the workbench dirty and updates it before any test walks the
	 * menu tree for the type's group.
	 */
	@BeforeAll
	static void tipo() {
		final DatabaseManager manager = ColibriDatabase.getManager();
		final Entidadestipos tipoentidade = new Entidadestipos(manager, TIPO);
		tipoentidade.setDescricao("Clientes R8");
		// Each store call must return an empty result, which these tests treat as success.
		assertTrue(manager.storeEntidadestipos(tipoentidade).isEmpty());
		final Codigospostais codigopostal = new Codigospostais(manager, "4808-002");
		codigopostal.setLocalidade("Guimarães");
		assertTrue(manager.storeCodigospostais(codigopostal).isEmpty());
		ColibriUI.markDirty();
		ColibriUI.update();
	}

	@AfterEach
	void close() {
		// Hides every open list or record view. A record with unsaved edits asks whether to
		// abandon them, and the answer is yes so the hide goes through.
		for (IViewReference reference : UI.window().getActivePage().getViewReferences()) {
			if (reference.getId().equals(EntidadesFicheiroView.ID) || reference.getId().equals(EntidadesRegistoView.ID)) {
				UI.during(LABELS.pergunta_operacao_abandonar.toString(), dialog -> UI.press(dialog, IDialogConstants.YES_LABEL),
						() -> UI.window().getActivePage().hideView(reference));
			}
		}
	}

	/**
	 * Runs the first child of every menu group whose text equals the type's description. It then
	 * fetches the list by the type as secondary id and dispatches events until the view reports it
	 * has loaded.
	 */
	private static EntidadesFicheiroView list() {
		for (ITreeNode group : ColibriUI.getMenuTree()) {
			if (group.getText().equals("Clientes R8"))
				group.getChildren().iterator().next().run();
		}
		final EntidadesFicheiroView view = (EntidadesFicheiroView) UI.window().getActivePage().findViewReference(EntidadesFicheiroView.ID, TIPO).getView(false);
		waitFor(view::isInitialized);
		return view;
	}

	/**
	 * Finds an open record view by secondary id, or returns null when none is open. A new record
	 * uses the type code; an existing one uses its entity key.
	 */
	private static EntidadesRegistoView record(String secondaryId) {
		final IViewReference reference = UI.window().getActivePage().findViewReference(EntidadesRegistoView.ID, secondaryId);
		return reference == null ? null : (EntidadesRegistoView) reference.getView(false);
	}

	/**
	 * Stores a client directly, without the UI, with its first address pointing at the postal code
	 * stored in setup. A store error fails the test; the stored entity is returned for further
	 * edits.
	 */
	private static Entidades client(int numero, String nome, String nif) {
		final Entidades entidade = new Entidades(ColibriDatabase.getManager(), TIPO);
		entidade.setNumero(numero);
		entidade.setNome(nome);
		entidade.setNif(nif);
		entidade.getMoradas(0).setCodigopostal(ColibriDatabase.getManager().loadCodigospostais("4808-002"));
		assertTrue(ColibriDatabase.getManager().storeEntidades(entidade).isEmpty());
		return entidade;
	}

	/**
	 * Returns the stored client of the type with this number, or null once it is deleted (as the
	 * deletion check expects).
	 */
	private static Entidades load(int numero) {
		return ColibriDatabase.getManager().loadEntidades(TIPO, numero);
	}

	/** Selects the list's row of the client with this number. */
	private static void select(EntidadesFicheiroView view, int numero) {
		// Resets the table before searching. Rows are matched by the number shown in column 0.
		view.getTableContainer().resetTable();
		final Table table = view.getTableContainer().getTable();
		for (int i = 0; i < table.getItemCount(); i++) {
			if (table.getItem(i).getText(0).equals(String.valueOf(numero))) {
				table.setSelection(i);
				// Setting the selection programmatically sends no selection event in SWT, so the
				// event is fired by hand for the list's actions to see the new row.
				table.notifyListeners(SWT.Selection, new Event());
				return;
			}
		}
		throw new AssertionError("no row " + numero);
	}

	private static void nif(EntidadesRegistoView record, String nif) {
		// The NIF text field has no label of its own. It is taken as the control right after the
		// NIF button among that button's siblings, so this depends on the order of controls in the
		// layout.
		final Control button = UI.button(record.getParent(), LABELS.entidades_nif_button.toString());
		final List<Control> siblings = List.of(button.getParent().getChildren());
		((Text) siblings.get(siblings.indexOf(button) + 1)).setText(nif);
	}

	/** Saves the record and waits for the job; the text of the error it shows, null when none. */
	private static String save(EntidadesRegistoView record) {
		// A one-element array lets the dialog callback hand the error text back out of the lambda.
		final String[] error = {null};
		UI.during(DIALOG_TYPES.ERROR.title(), dialog -> {
			error[0] = UI.text(dialog);
			UI.press(dialog, IDialogConstants.OK_LABEL);
		}, () -> {
			// Saving runs as a background job, so the wait keeps dispatching events until the
			// record is no longer busy. An error dialog opened during the save is answered within
			// this span.
			record.gravarRegistoAction.runWithEvent(null);
			waitFor(() -> !record.isBusy());
		});
		return error[0];
	}

	/** Runs the action, answering its question with yes. */
	private static void confirmed(String title, Runnable action) {
		UI.during(title, dialog -> UI.press(dialog, IDialogConstants.YES_LABEL), action);
	}

	@Test
	void refusesAMalformedNifAndAMissingName() {
		// A new record opens with the type code as its secondary id.
		list().novoRegistoAction.run();
		final EntidadesRegistoView record = record(TIPO);
		// the addresses tab as the record keeps it with the licence's FULL_PERMISSIONS, filled as its selection fills it
		new EntidadesRegistoTab2(record).getTableContainer().updateTable();
		UI.type(record.getParent(), LABELS.entidades_numero, "21");
		UI.type(record.getParent(), LABELS.entidades_nome, "Inês Rocha");
		UI.type(record.getParent(), LABELS.entidades_codigopostal, "4808-002");
		// The number, name and postal code are valid, so this first NIF alone keeps save disabled.
		nif(record, "123456780");
		// Dispatches the pending modify events so the record's validation runs before the action's
		// state is read.
		flush();
		assertFalse(record.gravarRegistoAction.isEnabled());
		nif(record, "123456789");
		UI.type(record.getParent(), LABELS.entidades_nome, "");
		flush();
		assertFalse(record.gravarRegistoAction.isEnabled());
		// An empty required field shows its label joined by ": " to the required-field error on
		// the label's tooltip.
		assertEquals(LABELS.entidades_nome + ": " + LABELS.erro_campo_obrigatorio, UI.label(record.getParent(), LABELS.entidades_nome.toString()).getToolTipText());
		UI.type(record.getParent(), LABELS.entidades_nome, "Inês Rocha");
		flush();
		assertTrue(record.gravarRegistoAction.isEnabled());
		// a new client gets no e-mail; asking for it needs an address
		final Combo email = (Combo) UI.field(record.getParent(), LABELS.entidades_sendmail);
		assertEquals("Não", email.getText());
		// Asking for e-mail while the record has no e-mail address disables save again.
		UI.select(email, "Sim");
		flush();
		assertFalse(record.gravarRegistoAction.isEnabled());
		UI.select(email, "Não");
		flush();
		// A null result means no error dialog opened during the save.
		assertNull(save(record));
		assertEquals("Inês Rocha", load(21).getNome());
	}

	/** Dispatches events until the condition holds (a job ends without an event); fails after 20 seconds. */
	private static void waitFor(BooleanSupplier condition) {
		// Deadline of 20 000 ms from the first check.
		final long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			// The empty 50 ms timer makes sure sleep() wakes even when no event arrives. That way
			// a condition changed by a background job is checked again at least every 50 ms.
			Display.getCurrent().timerExec(50, () -> {
			});
			if (!Display.getCurrent().readAndDispatch())
				Display.getCurrent().sleep();
		}
	}

	private static void flush() {
		// Dispatches until the event queue is empty and never sleeps, so it returns at once when
		// nothing is pending.
		while (Display.getCurrent().readAndDispatch()) {
		}
	}

	@Test
	void editsStepsDuplicatesAnonymisesAndDeletes() {
		// Two clients with consecutive numbers, so stepping back from 32 lands on 31 and stepping
		// forward returns to 32.
		client(31, "Diana Reis", "100000029");
		client(32, "Eva Sousa", "100000037");
		final EntidadesFicheiroView view = list();
		select(view, 32);
		view.getTableContainer().editObject();
		// An existing client's record is keyed by the entity key built from type and number.
		final EntidadesRegistoView record = record(Entidades.generateKey(TIPO, 32));
		UI.type(record.getParent(), LABELS.entidades_nome, "Eva Maria Sousa");
		assertNull(save(record));
		assertEquals("Eva Maria Sousa", load(32).getNome());

		// previous and next go by number within the type
		record.registoAnteriorAction.runWithEvent(null);
		// Both parts are needed: the job must have ended and the loaded entity must have changed
		// to the neighbouring number.
		waitFor(() -> !record.isBusy() && record.getParameters().getEntidade().getNumero() == 31);
		record.proximoRegistoAction.runWithEvent(null);
		waitFor(() -> !record.isBusy() && record.getParameters().getEntidade().getNumero() == 32);

		// anonymised after the question
		confirmed(LABELS.operacao_registo_anonimizar.toString(), () -> record.anonimizarRegistoAction.runWithEvent(null));
		waitFor(() -> !record.isBusy() && load(32).getNome() == null);
		assertNull(load(32).getNif());

		// duplicated: a new record with the same data, stored under its own number
		select(view, 31);
		// Duplicating the selected client 31 opens a new record under the type code with no
		// number, and 33 is then typed in.
		view.duplicarRegistoAction.runWithEvent(null);
		final EntidadesRegistoView copy = record(TIPO);
		assertNull(copy.getParameters().getEntidade().getNumero());
		UI.type(copy.getParent(), LABELS.entidades_numero, "33");
		// the same NIF as another client's is a warning, confirmed
		final String[] warning = {null};
		// Client 33 gets client 31's NIF, so saving asks for confirmation with a warning. The save
		// runs inside this span so that question is answered with yes and its text is captured.
		UI.during(LABELS.pergunta_operacao_confirmar.toString(), dialog -> {
			warning[0] = UI.text(dialog);
			UI.press(dialog, IDialogConstants.YES_LABEL);
		}, () -> assertNull(save(copy)));
		// The warning names the NIF field with the already-exists error.
		assertTrue(warning[0].contains(LABELS.entidades_nif + ": " + LABELS.erro_campo_existe));
		assertEquals("Diana Reis", load(33).getNome());

		// deleted after the question
		select(view, 33);
		// Deletion asks a question under the generic question title. After yes, loading 33 returns
		// null.
		confirmed(DIALOG_TYPES.QUESTION.title(), () -> view.anularRegistoAction.runWithEvent(null));
		assertNull(load(33));
	}

	@Test
	void deletesOnlyAClientWithoutMovements() {
		final Entidades entidade = client(41, "Gil Matos", "100000045");
		entidade.setTotaldebito(BigDecimal.TEN);
		assertTrue(ColibriDatabase.getManager().storeEntidades(entidade).isEmpty());
		client(42, "Helena Sá", "100000053");
		final EntidadesFicheiroView view = list();
		select(view, 41);
		assertFalse(view.anularRegistoAction.isValid());
		select(view, 42);
		assertTrue(view.anularRegistoAction.isValid());
	}
}

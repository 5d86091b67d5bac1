package org.draralio.rcp.tests;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.dma.eclipse.jface.dialogs.CustomPreferenceDialog;
import org.dma.eclipse.jface.dialogs.message.CustomMessageDialog.DIALOG_TYPES;
import org.draralio.api.database.model.Utilizadores.COMMANDS;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.actions.OpenTabelasPreferenceAction;
import org.draralio.rcp.colibri.workbench.support.preferences.ColibriPreferencePage;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriShell;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.PlatformUI;

/**
 * A page of Ficheiro › Tabelas in a test's hands: the dialog opened as the menu's
 * OpenTabelasPreferenceAction opens it, the page chosen in its tree, its actions pressed, its rows
 * read and its record form (a ColibriShell) filled and saved.
 */
public final class TabelasPage {

	/** The page shown. */
	public final ColibriPreferencePage page;
	private final Composite control;
	private final Table table;

	private TabelasPage(PreferenceDialog dialog, String node) {
		dialog.getTreeViewer().setSelection(new StructuredSelection(((CustomPreferenceDialog) dialog).findNode(node)), true);
		page = (ColibriPreferencePage) dialog.getSelectedPage();
		control = (Composite) page.getControl();
		table = UI.find(control, Table.class).get(0);
		flush();
	}

	/**
	 * Opens Tabelas as the menu does, shows the page of a node (its table's name, "grupos:1" for
	 * the entities' groups), runs the steps on it and closes the dialog; what the steps throw is
	 * thrown here.
	 */
	public static void open(String node, Consumer<TabelasPage> steps) {
		final Throwable[] failure = {new AssertionError("Tabelas did not open")};
		UI.whenShellOpens(COMMANDS.Tabelas.label.toString(), shell -> {
			final PreferenceDialog dialog = (PreferenceDialog) shell.getData();
			try {
				failure[0] = null;
				steps.accept(new TabelasPage(dialog, node));
			} catch (Throwable e) {
				failure[0] = e;
			}
			dialog.close();
		});
		new OpenTabelasPreferenceAction(PlatformUI.getWorkbench().getActiveWorkbenchWindow()).run();
		if (failure[0] instanceof Error)
			throw (Error) failure[0];
		if (failure[0] != null)
			throw new AssertionError(failure[0]);
	}

	/** Runs what the events queued so far ask for (a form validates once it is up). */
	public static void flush() {
		while (Display.getCurrent().readAndDispatch()) {
		}
	}

	/**
	 * Presses the page's action: its tool item, or, for those without one, the key the keyboard
	 * handler runs it by. Returns the record form it opened, if any.
	 */
	public Shell press(COMMANDS command) {
		if (!press(control, command))
			page.getActions().get(command).runWithEvent(null);
		return form();
	}

	/** Presses the tool item of an action in a composite (a page, a form's tab); false when there is none. */
	public static boolean press(Composite parent, COMMANDS command) {
		for (ToolBar toolBar : UI.find(parent, ToolBar.class)) {
			for (ToolItem item : toolBar.getItems()) {
				if (item.getData() instanceof ActionContributionItem
						&& command.name().equals(((ActionContributionItem) item.getData()).getAction().getId())) {
					item.notifyListeners(SWT.Selection, new Event());
					flush();
					return true;
				}
			}
		}
		return false;
	}

	/** Adds a line on a form's tab: the line is edited as it is added, the value typed and Enter applies it. */
	public static void addLine(Composite tab, String value) {
		if (!press(tab, COMMANDS.AdicionarLinha))
			throw new AssertionError("no Adicionar linha");
		final Text editor = UI.find(tab, Text.class).stream().filter(Text::isVisible).findFirst().get();
		editor.setText(value);
		final Event enter = new Event();
		enter.character = SWT.CR;
		editor.notifyListeners(SWT.KeyDown, enter);
		flush();
	}

	/** The record form open, null when none. */
	public static Shell form() {
		flush();
		for (Shell shell : Display.getCurrent().getShells()) {
			if (shell instanceof ColibriShell && !shell.isDisposed() && shell.isVisible())
				return shell;
		}
		return null;
	}

	/** Saves the form with its Gravar button (which must be enabled); returns the error shown, null when none. */
	public static String save(Shell form) {
		if (!UI.button(form, LABELS.botao_gravar.toString()).isEnabled())
			throw new AssertionError("Gravar disabled");
		return errorOf(() -> UI.press(form, LABELS.botao_gravar.toString()));
	}

	/** Runs an action; the error dialog it opens, if any, is read and closed. Returns its text, null when none. */
	private static String errorOf(Runnable action) {
		final String[] error = {null};
		UI.during(DIALOG_TYPES.ERROR.title(), dialog -> {
			error[0] = UI.text(dialog);
			UI.press(dialog, IDialogConstants.OK_LABEL);
		}, action);
		flush();
		return error[0];
	}

	/** The error the form's field of this label shows (its label turns red, the error is its tip). */
	public static String error(Shell form, Object label) {
		for (Label control : UI.find(form, Label.class)) {
			if (label.toString().equals(control.getText()))
				return control.getToolTipText();
		}
		throw new AssertionError("no label " + label);
	}

	/** The texts of the rows in a column. */
	public List<String> column(int index) {
		final List<String> texts = new ArrayList<>();
		for (TableItem item : table.getItems())
			texts.add(item.getText(index));
		return texts;
	}

	/** Clicks a column's header: the rows sorted by it (again: the other way). */
	public List<String> sort(int column) {
		table.getColumn(column).notifyListeners(SWT.Selection, new Event());
		flush();
		return column(0);
	}

	/** Selects the row showing this text in its first column. */
	public TabelasPage select(String text) {
		final int index = column(0).indexOf(text);
		if (index < 0)
			throw new AssertionError("no row " + text + " in " + column(0));
		table.setSelection(index);
		table.notifyListeners(SWT.Selection, new Event());
		flush();
		return this;
	}

	/** Double-clicks the row: the form to edit it. */
	public Shell edit(String text) {
		select(text);
		table.notifyListeners(SWT.DefaultSelection, new Event());
		return form();
	}

	/** Presses Anular on the row and answers the question; returns the error shown, null when none. */
	public String delete(String text, boolean yes) {
		return errorOf(() -> UI.during(DIALOG_TYPES.QUESTION.title(),
				question -> UI.press(question, yes ? IDialogConstants.YES_LABEL : IDialogConstants.NO_LABEL),
				() -> select(text).press(COMMANDS.AnularRegisto)));
	}

	/** Searches the column of this label for the text, as Enter in the search field does; returns the rows' codes. */
	public List<String> search(Object column, String text) {
		final Combo combo = UI.find(control, Combo.class).get(0);
		if (combo.indexOf(column.toString()) < 0)
			throw new AssertionError("no column " + column);
		combo.select(combo.indexOf(column.toString()));
		combo.notifyListeners(SWT.Selection, new Event());
		final Text field = UI.find(control, Text.class).get(0);
		field.setText(text);
		final Event enter = new Event();
		enter.keyCode = SWT.CR;
		enter.character = SWT.CR;
		// as a key press: the dialog's traversal first (a default button would take it), then the key
		if (!field.traverse(SWT.TRAVERSE_RETURN, enter))
			field.notifyListeners(SWT.KeyDown, enter);
		flush();
		return column(0);
	}
}

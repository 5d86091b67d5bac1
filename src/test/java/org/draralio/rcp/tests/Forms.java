package org.draralio.rcp.tests;

import java.util.List;

import org.draralio.api.database.model.Utilizadores.COMMANDS;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriShell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;

/** The parts of a record form beyond its fields: its tabs, the two lists that pick a table's fields. */
public final class Forms {

	private Forms() {
	}

	/** Shows the tab with this title (of a form or a page), as a click on it would; its controls. */
	public static Composite tab(Composite form, Object title) {
		final TabFolder tabs = UI.find(form, TabFolder.class).get(0);
		for (int i = 0; i < tabs.getItemCount(); i++) {
			if (tabs.getItem(i).getText().equals(title.toString())) {
				tabs.setSelection(i);
				tabs.notifyListeners(SWT.Selection, new Event());
				return (Composite) tabs.getItem(i).getControl();
			}
		}
		throw new AssertionError("no tab " + title);
	}

	/** Moves the fields with these labels, in order, from the available list to the chosen one (a layout's, a search's, a template's). */
	public static void pick(Shell form, String... labels) {
		final org.eclipse.swt.widgets.List available = UI.find(form, org.eclipse.swt.widgets.List.class).get(0);
		for (String label : labels) {
			available.setSelection(available.indexOf(label));
			available.notifyListeners(SWT.Selection, new Event());
			((ColibriShell) form).getActions().get(COMMANDS.InserirLinha).runWithEvent(null);
		}
	}

	/** The labels of the chosen fields. */
	public static List<String> chosen(Shell form) {
		return List.of(UI.find(form, org.eclipse.swt.widgets.List.class).get(1).getItems());
	}
}

package org.draralio.rcp.tests;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/** The tests' hands on the program's windows, from its UI thread. */
public final class UI {

	private UI() {
	}

	/** The program's main window. */
	public static IWorkbenchWindow window() {
		return PlatformUI.getWorkbench().getWorkbenchWindows()[0];
	}

	/** Dispatches events until the condition holds; fails after 20 seconds. */
	public static void waitUntil(BooleanSupplier condition) {
		final Display display = Display.getCurrent();
		final long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			if (!display.readAndDispatch())
				display.sleep();
		}
	}

	/** Acts on the next shell opened with this title, from the event loop of whatever window is running then. */
	public static void whenShellOpens(String title, Consumer<Shell> action) {
		final Display display = Display.getCurrent();
		display.timerExec(100, new Runnable() {
			@Override
			public void run() {
				for (Shell shell : display.getShells()) {
					if (shell.isVisible() && title.equals(shell.getText())) {
						action.accept(shell);
						return;
					}
				}
				display.timerExec(100, this);
			}
		});
	}

	/** Runs the action; a shell with this title that opens meanwhile (a question, an error) is handed to the handler. */
	public static void during(String title, Consumer<Shell> handler, Runnable action) {
		final Display display = Display.getCurrent();
		final boolean[] done = {false};
		display.timerExec(100, new Runnable() {
			@Override
			public void run() {
				if (done[0])
					return;
				for (Shell shell : display.getShells()) {
					if (shell.isVisible() && title.equals(shell.getText())) {
						handler.accept(shell);
						return;
					}
				}
				display.timerExec(100, this);
			}
		});
		try {
			action.run();
		} finally {
			done[0] = true;
		}
	}

	/** The texts of the labels within a composite, one a line. */
	public static String text(Composite parent) {
		final StringBuilder text = new StringBuilder();
		for (Label label : find(parent, Label.class))
			text.append(label.getText()).append('\n');
		return text.toString();
	}

	/** The controls of a type within a composite, in creation order. */
	public static <T extends Control> List<T> find(Composite parent, Class<T> type) {
		final List<T> found = new ArrayList<>();
		for (Control control : parent.getChildren()) {
			if (type.isInstance(control))
				found.add(type.cast(control));
			if (control instanceof Composite)
				found.addAll(find((Composite) control, type));
		}
		return found;
	}

	/** The field after the label with this text (a LABELS constant or a string; the "*" of a required field's left out). */
	public static Control field(Composite parent, Object label) {
		final Label control = label(parent, label.toString());
		final List<Control> siblings = Arrays.asList(control.getParent().getChildren());
		return siblings.get(siblings.indexOf(control) + 1);
	}

	/** Types the text into the field after the label (in a combo, selects the item of this text). */
	public static void type(Composite parent, Object label, String text) {
		final Control field = field(parent, label);
		if (field instanceof Combo) {
			select((Combo) field, text);
		} else {
			((Text) field).setText(text);
		}
	}

	/** The button with this text. */
	public static Button button(Composite parent, String text) {
		for (Button button : find(parent, Button.class)) {
			if (text.replace("&", "").equals(button.getText().replace("&", "")))
				return button;
		}
		throw new AssertionError("no button " + text);
	}

	/** Presses the button with this text. */
	public static void press(Composite parent, String text) {
		button(parent, text).notifyListeners(SWT.Selection, new Event());
	}

	/**
	 * Runs something that opens a modal dialog with this title and acts on the dialog; a dialog the
	 * action leaves open is cancelled.
	 */
	public static void inDialog(Runnable opener, String title, Consumer<Shell> action) {
		whenShellOpens(title, shell -> {
			try {
				action.accept(shell);
			} finally {
				if (!shell.isDisposed())
					press(shell, IDialogConstants.CANCEL_LABEL);
			}
		});
		opener.run();
	}

	/** Shows the page with this title of the preference dialog in the shell, as a click in its tree would; its controls. */
	public static Composite showPage(Shell shell, String title) {
		final PreferenceDialog dialog = (PreferenceDialog) shell.getData();
		for (IPreferenceNode node : dialog.getPreferenceManager().getElements(PreferenceManager.PRE_ORDER)) {
			if (title.equals(node.getLabelText())) {
				dialog.getTreeViewer().setSelection(new StructuredSelection(node), true);
				return (Composite) node.getPage().getControl();
			}
		}
		throw new AssertionError("no page " + title);
	}

	/** Selects the item with this text in a combo, as a click would. */
	public static void select(Combo combo, String item) {
		combo.select(combo.indexOf(item));
		combo.notifyListeners(SWT.Selection, new Event());
	}

	/** The label with this text in a page (the "*" of a required field's left out). */
	public static Label label(Composite page, String text) {
		for (Label label : find(page, Label.class)) {
			if (label.getText().replace("*", "").equals(text))
				return label;
		}
		throw new AssertionError("no label " + text);
	}

}

package org.draralio.rcp.tests;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;

/** The tests' hands on the program's windows, from its UI thread. */
public final class UI {

	private UI() {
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

	/** Presses the button with this text. */
	public static void press(Composite parent, String text) {
		for (Button button : find(parent, Button.class)) {
			if (text.equals(button.getText().replace("&", ""))) {
				button.notifyListeners(SWT.Selection, new Event());
				return;
			}
		}
		throw new AssertionError("no button " + text);
	}
}

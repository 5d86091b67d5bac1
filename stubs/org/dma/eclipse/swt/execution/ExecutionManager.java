/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.swt.execution;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Runs actions from keys pressed in controls (or from a button's selection). A registration with a
 * view id is a pick: after its action (which opens that view) it waits until the view calls
 * notifyPendingExecutions, and then its responses run in order (e.g. reopen the calling view,
 * paste).
 */
public class ExecutionManager {

	private static final List<Execution> EXECUTIONS = new ArrayList<Execution>();
	private static final List<Execution> PENDING = new ArrayList<Execution>();

	private static final Listener KEY_LISTENER = new Listener() {
		public void handleEvent(Event event) {
			for (final Execution execution : new ArrayList<Execution>(EXECUTIONS)) {
				if (execution.control == event.widget && execution.hasKeys() && execution.matches(event)) {
					event.doit = false;
					execute(execution);
				}
			}
		}
	};

	private static final Listener SELECTION_LISTENER = new Listener() {
		public void handleEvent(Event event) {
			for (final Execution execution : new ArrayList<Execution>(EXECUTIONS)) {
				if (execution.control == event.widget && !execution.hasKeys()) {
					execute(execution);
				}
			}
		}
	};

	private static void execute(Execution execution) {
		if (execution.viewId != null) {
			// a new pick for the same view replaces the one still waiting
			removePending(execution.viewId, execution.secondaryId);
			PENDING.add(execution);
		}
		execution.action.run();
	}

	private static Execution add(Control control, String viewId, String secondaryId, IAction action, KeyStroke[] keys) {
		final Execution execution = new Execution(control, viewId, secondaryId, action, keys);
		boolean listening = false;
		for (final Execution other : EXECUTIONS) {
			listening |= other.control == control;
		}
		if (!listening) {
			control.addListener(SWT.KeyDown, KEY_LISTENER);
			control.addListener(SWT.Selection, SELECTION_LISTENER);
		}
		EXECUTIONS.add(execution);
		return execution;
	}

	private static KeyStroke[] key(int keyCode) {
		return new KeyStroke[] { KeyStroke.getInstance(keyCode) };
	}

	/** The action runs on any of the keys (on the control's selection when there are none). */
	public static Execution register(Control control, IAction action, KeyStroke... keys) {
		return add(control, null, null, action, keys);
	}

	public static Execution register(Control control, IAction action, int keyCode) {
		return add(control, null, null, action, key(keyCode));
	}

	/** A pick: the action opens view viewId, whose notify runs the responses. */
	public static Execution register(Control control, String viewId, IAction action, int keyCode) {
		return add(control, viewId, null, action, key(keyCode));
	}

	public static Execution register(Control control, String viewId, String secondaryId, IAction action, int keyCode) {
		return add(control, viewId, secondaryId, action, key(keyCode));
	}

	public static Execution register(Control control, String viewId, String secondaryId, IAction action, KeyStroke... keys) {
		return add(control, viewId, secondaryId, action, keys);
	}

	/** Removes every registration of the control, waiting ones included. */
	public static void unregister(Control control) {
		for (final Iterator<Execution> it = EXECUTIONS.iterator(); it.hasNext();) {
			if (it.next().control == control) {
				it.remove();
			}
		}
		for (final Iterator<Execution> it = PENDING.iterator(); it.hasNext();) {
			if (it.next().control == control) {
				it.remove();
			}
		}
		if (control != null && !control.isDisposed()) {
			control.removeListener(SWT.KeyDown, KEY_LISTENER);
			control.removeListener(SWT.Selection, SELECTION_LISTENER);
		}
	}

	/** The view viewId (with no secondary id) has its result: the picks waiting for it respond. */
	public static void notifyPendingExecutions(String viewId) {
		notifyPendingExecutions(viewId, null);
	}

	public static void notifyPendingExecutions(String viewId, String secondaryId) {
		for (final Execution execution : removePending(viewId, secondaryId)) {
			for (final IAction response : execution.responses) {
				response.run();
			}
		}
	}

	private static List<Execution> removePending(String viewId, String secondaryId) {
		final List<Execution> removed = new ArrayList<Execution>();
		for (final Iterator<Execution> it = PENDING.iterator(); it.hasNext();) {
			final Execution execution = it.next();
			if (execution.viewId.equals(viewId) && (secondaryId == null ? execution.secondaryId == null : secondaryId.equals(execution.secondaryId))) {
				it.remove();
				removed.add(execution);
			}
		}
		return removed;
	}

}

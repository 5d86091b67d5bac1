/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.swt.execution;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;

/**
 * One registration of ExecutionManager: a control, the keys that run the action (none = the
 * control's selection) and, for a pick, the view it waits for and the responses to run when
 * that view notifies.
 */
public class Execution {

	final Control control;
	final String viewId;
	final String secondaryId;
	final IAction action;
	private final KeyStroke[] keys;
	final List<IAction> responses = new ArrayList<IAction>();

	Execution(Control control, String viewId, String secondaryId, IAction action, KeyStroke[] keys) {
		this.control = control;
		this.viewId = viewId;
		this.secondaryId = secondaryId;
		this.action = action;
		this.keys = keys;
	}

	/** Adds an action to run, in order, when the view notifies; returns this for chaining. */
	public Execution addResponse(IAction response) {
		responses.add(response);
		return this;
	}

	boolean hasKeys() {
		return keys.length > 0;
	}

	/** True when the key event is one of the keys. */
	boolean matches(Event event) {
		for (final KeyStroke key : keys) {
			if (key.getNaturalKey() == event.keyCode && key.getModifierKeys() == (event.stateMask & SWT.MODIFIER_MASK)) {
				return true;
			}
		}
		return false;
	}

}

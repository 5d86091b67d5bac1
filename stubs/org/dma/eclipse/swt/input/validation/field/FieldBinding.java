/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.swt.input.validation.field;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.dma.eclipse.swt.graphics.ColorManager;
import org.dma.eclipse.swt.input.validation.IValidator;
import org.dma.eclipse.swt.input.validation.ValidationManager;
import org.dma.eclipse.swt.widgets.CustomDateTime;
import org.dma.java.input.FieldFormat;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * A field under validation: its label, control, optional format and rules, and its current error.
 * An error colours the label (the control when there is no label) red and shows in its tooltip.
 */
public class FieldBinding {

	/** Controls showing errors, with their own colour and tooltip and the bindings in error. */
	private static final Map<Control, Marker> MARKERS = new WeakHashMap<Control, Marker>();

	private static class Marker {
		final Color foreground;
		final String toolTip;
		final Set<FieldBinding> errors = new LinkedHashSet<FieldBinding>();

		Marker(Control control) {
			foreground = control.getForeground();
			toolTip = control.getToolTipText();
		}
	}

	private final FieldLabel label;
	private final Control control;
	private final FieldFormat format;
	private final FieldRules rules;

	private FieldError error;
	private boolean disable = false;
	private boolean disabled = false;
	private IValidator validator;

	private final Listener listener = new Listener() {
		public void handleEvent(Event event) {
			if (validator != null) {
				ValidationManager.validate(validator);
			}
		}
	};

	private final VerifyListener uppercase = new VerifyListener() {
		public void verifyText(VerifyEvent e) {
			e.text = e.text.toUpperCase();
		}
	};

	public FieldBinding(FieldLabel label, Control control, FieldFormat format, FieldRules rules) {
		this.label = label;
		this.control = control;
		this.format = format;
		this.rules = rules;
	}

	public FieldBinding(FieldLabel label, Control control, FieldRules rules) {
		this(label, control, null, rules);
	}

	/**
	 * The text shown for an error: message is null for the rule errors (REQUIRED, SIZE, FORMAT,
	 * MATCH) and the program's text for CUSTOM.
	 */
	public String formatLabel(FieldError.ERRORS error, String message, String label) {
		return label + ": " + (message == null ? error.name() : message);
	}

	/** True when the field holds nothing: no text, no list selection (other controls never are). */
	public boolean isEmpty() {
		if (control instanceof List) {
			return ((List) control).getSelectionIndex() < 0;
		}
		if (control instanceof Text || control instanceof Combo || control instanceof CCombo || control instanceof StyledText) {
			return getText().trim().isEmpty();
		}
		return false;
	}

	public Control getControl() {
		return control;
	}

	public Button getButton() {
		return (Button) control;
	}

	public List getList() {
		return (List) control;
	}

	public CustomDateTime getDatetime() {
		return (CustomDateTime) control;
	}

	/** The control's text ("" for controls without one). */
	public String getText() {
		if (control instanceof Text) {
			return ((Text) control).getText();
		}
		if (control instanceof Combo) {
			return ((Combo) control).getText();
		}
		if (control instanceof CCombo) {
			return ((CCombo) control).getText();
		}
		if (control instanceof StyledText) {
			return ((StyledText) control).getText();
		}
		if (control instanceof Button) {
			return ((Button) control).getText();
		}
		if (control instanceof Label) {
			return ((Label) control).getText();
		}
		return "";
	}

	/** Gives the field an error with the program's message. */
	public void setError(String message) {
		error = new FieldError(FieldError.ERRORS.CUSTOM, message);
	}

	/** Disables the control and drops its error (until the next validation). */
	public void disable() {
		disable = true;
		error = null;
		applyEnabled();
	}

	public boolean hasError() {
		return error != null;
	}

	/** The error text, null when there is no error. */
	public String getError() {
		return error == null ? null : formatLabel(error.error, error.message, label.getText());
	}

	/**
	 * Starts listening to the control: its changes re-run the validator (with its manager).
	 */
	public void attach(IValidator validator) {
		this.validator = validator;
		if (!control.isDisposed()) {
			control.addListener(SWT.Modify, listener);
			control.addListener(SWT.Selection, listener);
			if (rules.is(IFieldRules.UPPERCASE) && control instanceof Text) {
				((Text) control).addVerifyListener(uppercase);
			}
		}
	}

	/**
	 * Stops listening, clears the error shown and enables the control again if it was disabled
	 * here.
	 */
	public void detach() {
		validator = null;
		error = null;
		disable = false;
		if (!control.isDisposed()) {
			control.removeListener(SWT.Modify, listener);
			control.removeListener(SWT.Selection, listener);
			if (control instanceof Text) {
				((Text) control).removeVerifyListener(uppercase);
			}
			applyEnabled();
		}
		show();
	}

	/**
	 * Clears the error and applies the rules (edited = the validator's record is stored).
	 */
	public void check(boolean edited) {
		error = null;
		disable = false;
		if (control.isDisposed()) {
			return;
		}
		if (rules.is(IFieldRules.DISABLED) || (rules.is(IFieldRules.LOCKED) && edited)) {
			disable();
			return;
		}
		if (isEmpty()) {
			if (rules.is(IFieldRules.REQUIRED)) {
				error = new FieldError(FieldError.ERRORS.REQUIRED, null);
			}
			return;
		}
		final String text = getText().trim();
		if (rules.is(IFieldRules.MATCH) && control instanceof Combo && ((Combo) control).indexOf(text) < 0) {
			error = new FieldError(FieldError.ERRORS.MATCH, null);
			return;
		}
		if (format != null && !(control instanceof Button) && !(control instanceof List)) {
			checkFormat(text);
		}
	}

	/** Strings: their length; integers: digits (or the format's special characters) and their count. */
	private void checkFormat(String text) {
		final int size = format.getSize().size;
		switch (format.getType()) {
		case STRING:
			if (size > 0 && text.length() > size) {
				error = new FieldError(FieldError.ERRORS.SIZE, null);
			}
			break;
		case INTEGER:
			int digits = 0;
			for (final char c : text.toCharArray()) {
				if (Character.isDigit(c)) {
					digits++;
				} else if (!isSpecial(c) && !(c == '-' && digits == 0)) {
					error = new FieldError(FieldError.ERRORS.FORMAT, null);
					return;
				}
			}
			if (size > 0 && digits > size) {
				error = new FieldError(FieldError.ERRORS.SIZE, null);
			}
			break;
		default:
			break;
		}
	}

	private boolean isSpecial(char c) {
		for (final char special : format.getSpecialChars()) {
			if (special == c) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Shows the state found by the last check: enabled or disabled, error colour and tooltip.
	 */
	public void show() {
		applyEnabled();
		final Control marked = label.getControl() != null ? label.getControl() : control;
		if (marked == null || marked.isDisposed()) {
			return;
		}
		Marker marker = MARKERS.get(marked);
		if (error != null) {
			if (marker == null) {
				MARKERS.put(marked, marker = new Marker(marked));
			}
			marker.errors.add(this);
		} else if (marker != null) {
			marker.errors.remove(this);
		}
		if (marker == null) {
			return;
		}
		if (marker.errors.isEmpty()) {
			MARKERS.remove(marked);
			marked.setForeground(marker.foreground);
			marked.setToolTipText(marker.toolTip);
		} else {
			marked.setForeground(ColorManager.COLOR_RED);
			marked.setToolTipText(marker.errors.iterator().next().getError());
		}
	}

	private void applyEnabled() {
		if (control.isDisposed()) {
			return;
		}
		if (disable && !disabled && control.getEnabled()) {
			control.setEnabled(false);
			disabled = true;
		} else if (!disable && disabled) {
			control.setEnabled(true);
			disabled = false;
		}
	}

}

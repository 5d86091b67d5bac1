/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.swt.dialogs.button;

import java.math.BigDecimal;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Touch numeric keypad: digits, decimal point, clear and backspace; OK hands the typed text to
 * done(), which closes the keypad by returning true. Cancel closes without it.
 */
public class ButtonKeypad extends ButtonShell {

	private static final String[] KEYS = { "7", "8", "9", "4", "5", "6", "1", "2", "3", "0", ".", "C" };

	private String value = "";
	private Text display;

	public ButtonKeypad(Shell parent) {
		super(parent);
	}

	/** Receives the typed text ("" when nothing was typed); true closes the keypad. */
	public boolean done(String result) {
		return true;
	}

	/** The value the keypad starts with (a number or a text such as a NIF). */
	public void setValue(Object value) {
		this.value = value == null ? "" : value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : value.toString();
	}

	@Override
	void createContents() {
		shell.setLayout(new GridLayout(3, true));
		display = new Text(shell, SWT.BORDER | SWT.RIGHT | SWT.READ_ONLY);
		display.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
		display.setText(value);
		for (final String key : KEYS) {
			button(shell, key, BUTTON_HEIGHT, new Runnable() {
				public void run() {
					type(key);
				}
			});
		}
		button(shell, "\u2190", BUTTON_HEIGHT, new Runnable() {
			public void run() {
				final String text = display.getText();
				display.setText(text.isEmpty() ? text : text.substring(0, text.length() - 1));
			}
		});
		button(shell, IDialogConstants.OK_LABEL, BUTTON_HEIGHT, new Runnable() {
			public void run() {
				if (done(display.getText())) {
					close();
				}
			}
		});
		button(shell, IDialogConstants.CANCEL_LABEL, BUTTON_HEIGHT, new Runnable() {
			public void run() {
				close();
			}
		});
	}

	private void type(String key) {
		final String text = display.getText();
		if (key.equals("C")) {
			display.setText("");
		} else if (!key.equals(".") || !text.contains(".")) {
			display.setText(text + key);
		}
	}

}

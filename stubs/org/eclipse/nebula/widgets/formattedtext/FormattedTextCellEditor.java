/* Stand-in for the Nebula FormattedText widget (outside code that can't be had here): written from this program's calls. */
package org.eclipse.nebula.widgets.formattedtext;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * Cell editor on a FormattedText. Its value is the formatter's value, or the text when there is no
 * formatter. Enter or keypad Enter applies and leaves the cell, in a multi-line editor too (its
 * callers' cells take typed or scanned codes, which end with Enter); Escape cancels.
 */
public class FormattedTextCellEditor extends CellEditor {

	protected FormattedText formattedText;

	public FormattedTextCellEditor(Composite parent) {
		this(parent, SWT.SINGLE);
	}

	public FormattedTextCellEditor(Composite parent, int style) {
		super(parent, style);
	}

	@Override
	protected Control createControl(Composite parent) {
		final Text text = new Text(parent, getStyle());
		text.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.character == SWT.ESC) {
					fireCancelEditor();
				} else if (e.character == SWT.CR) {
					e.doit = false;
					fireApplyEditorValue();
					deactivate();
				}
			}
		});
		text.addTraverseListener(new TraverseListener() {
			public void keyTraversed(TraverseEvent e) {
				if (e.detail == SWT.TRAVERSE_ESCAPE || e.detail == SWT.TRAVERSE_RETURN) {
					e.doit = false;
				}
			}
		});
		text.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				final boolean oldValid = isValueValid();
				final boolean newValid = isCorrect(doGetValue());
				markDirty();
				valueChanged(oldValid, newValid);
			}
		});
		text.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				FormattedTextCellEditor.this.focusLost();
			}
		});
		formattedText = new FormattedText(text);
		return text;
	}

	public void setFormatter(ITextFormatter formatter) {
		formattedText.setFormatter(formatter);
	}

	@Override
	protected Object doGetValue() {
		return formattedText.getValue();
	}

	@Override
	protected void doSetFocus() {
		formattedText.getControl().setFocus();
		formattedText.getControl().selectAll();
	}

	@Override
	protected void doSetValue(Object value) {
		formattedText.setValue(value);
	}

}

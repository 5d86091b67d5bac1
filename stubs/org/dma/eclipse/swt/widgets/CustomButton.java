/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.swt.widgets;

import java.awt.image.BufferedImage;

import org.dma.eclipse.swt.graphics.ImageManager;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * A button that runs an action when pressed (as a tool item does: runWithEvent) and follows the
 * action's enabled state.
 */
public class CustomButton extends org.eclipse.swt.widgets.Button {

	private IAction action;

	private final IPropertyChangeListener actionListener = new IPropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent event) {
			if (IAction.ENABLED.equals(event.getProperty()) && !isDisposed()) {
				setEnabled(action.isEnabled());
			}
		}
	};

	public CustomButton(Composite parent, int style) {
		super(parent, style);
		addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				if (action != null && action.isEnabled()) {
					action.runWithEvent(event);
				}
			}
		});
		addListener(SWT.Dispose, new Listener() {
			public void handleEvent(Event event) {
				if (action != null) {
					action.removePropertyChangeListener(actionListener);
				}
			}
		});
	}

	@Override
	protected void checkSubclass() {}

	/**
	 * The action run when the button is pressed; a button disabled before (e.g. by a licence) stays so. An
	 * action without text takes the button's (its tooltip when it shows none).
	 */
	public void setSelectionAction(IAction action) {
		if (this.action != null) {
			this.action.removePropertyChangeListener(actionListener);
		}
		if (action.getText() == null) {
			action.setText(getText().isEmpty() ? getToolTipText() : getText());
		}
		this.action = action;
		action.addPropertyChangeListener(actionListener);
		setEnabled(getEnabled() && action.isEnabled());
	}

	public void setImage(BufferedImage image) {
		setImage(ImageManager.getImage(image));
	}

}

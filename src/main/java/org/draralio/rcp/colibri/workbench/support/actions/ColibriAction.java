/*
 * Base action that accepts application icons and sizes them to the standard action icon size.
 */
package org.draralio.rcp.colibri.workbench.support.actions;

import org.dma.eclipse.jface.CustomAction;
import org.draralio.api.Colibri;
import org.draralio.rcp.colibri.workbench.InterfaceVARS;

public abstract class ColibriAction extends CustomAction {
	public ColibriAction(String text) {
		super(text);
	}

	/**
	 * Converts the application icon to an image descriptor at the action icon size.
	 */
	public void setImageDescriptor(Colibri.ICONS icon) {
		setImageDescriptor(icon.getImage(InterfaceVARS.ICON_ACTION_SIZE));
	}

}

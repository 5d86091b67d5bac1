/*
 * Push button for the family row, sized from the POS parameters for the primary monitor's width.
 * FamiliasGroup reads the same size for its spacing and column count, so the two always agree.
 */
package org.draralio.rcp.pos.workbench.view.groups.familias;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Display;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.model.Parametrospos;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriButton;

/**
 * The Class FamiliasButton.
 */
public class FamiliasButton extends ColibriButton {

	/**
	 * Size.
	 * 
	 * @return the POS button size
	 */
	public static Parametrospos.POSButtonSize SIZE() {
		// Display.getCurrent() is null off the UI thread, so call this only from that thread.
		return ColibriDatabase.getManager().getParametrospos().getBotao2size(Display.getCurrent().getPrimaryMonitor().getClientArea().width);
	}

	public FamiliasButton(final FamiliasGroup parent) {
		super(parent, SWT.PUSH | SWT.WRAP);
		final GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		gridData.widthHint = SIZE().width;
		gridData.heightHint = SIZE().height;
		setLayoutData(gridData);
	}
}

/*
 * Builds a push button sized for the article grid. Its width comes from the POS button-size
 * parameters for the primary monitor's width, and its height splits the parent group's client
 * height across its rows. Plain buttons ignore the image cache, and subclasses override setImage
 * to use it.
 */
package org.draralio.rcp.pos.workbench.view.groups.artigos;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Display;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.model.Parametrospos;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriButton;

public class ArtigosButton extends ColibriButton {

	/**
	 * Re-read on every call, so the size follows the current parameters and monitor;
	 * Display.getCurrent only returns a display on the UI thread.
	 */
	public static Parametrospos.POSButtonSize SIZE() {
		return ColibriDatabase.getManager().getParametrospos().getBotao3size(Display.getCurrent().getPrimaryMonitor().getClientArea().width);
	}
	
	public ArtigosButton(final ArtigosGroup parent) {
		super(parent, SWT.PUSH | SWT.WRAP | SWT.CENTER);
		final GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		gridData.widthHint = SIZE().width;
		// Example: client height 300, 3 rows and spacing 6 give 300 / 3 - 6 = 94.
		gridData.heightHint = parent.getClientArea().height / parent.getNumRows() - SIZE().spacing;
		setLayoutData(gridData);
	}
	
	/** Botoes simples nao usam imagens da cache */
	public void setImage(final ArtigosImageCache cache) {
	}

}

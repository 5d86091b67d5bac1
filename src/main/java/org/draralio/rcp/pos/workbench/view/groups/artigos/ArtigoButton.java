/*
 * Base push button for the article group, sized from the getBotao3size entry in the POS parameters
 * for the primary monitor width. SIZE is computed once when the class loads, so the database
 * manager and the default Display must be ready the first time the class is used. Subclasses fill
 * in the image through setImage().
 */
package org.draralio.rcp.pos.workbench.view.groups.artigos;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Display;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.model.Parametrospos;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriButton;

public class ArtigoButton extends ColibriButton {

	public static final Parametrospos.POSButtonSize SIZE;

	static {
		Parametrospos parametrospos = ColibriDatabase.getManager().getParametrospos();
		SIZE = parametrospos.getBotao3size(Display.getDefault().getPrimaryMonitor().getClientArea().width);
	}

	public ArtigoButton(ArtigosGroup artigosGroup) {
		super(artigosGroup, SWT.PUSH | SWT.WRAP | SWT.CENTER);
		int rows = artigosGroup.getNumRows();
		// spread the leftover vertical space evenly among the rows
		int extra = (artigosGroup.getClientArea().height - (rows * (SIZE.height + SIZE.spacing) - SIZE.spacing)) / rows;
		GridData layout = new GridData(SWT.FILL, SWT.FILL, true, false);
		layout.widthHint = SIZE.width;
		layout.heightHint = SIZE.height + extra;
		setLayoutData(layout);
	}

	/**
	 * Does nothing here, so a plain ArtigoButton shows no image.
	 */
	public void setImage() {
	}

}

/*
 * Push button for the family group with a fixed size taken from the getBotao2size entry in the POS
 * parameters for the primary monitor width. SIZE is computed once at class load, so the database
 * manager and the default Display must be ready then.
 */
package org.draralio.rcp.pos.workbench.view.groups.familias;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Display;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.model.Parametrospos;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriButton;

public class FamiliaButton extends ColibriButton {

	public static final Parametrospos.POSButtonSize SIZE;

	static {
		Parametrospos parametrospos = ColibriDatabase.getManager().getParametrospos();
		SIZE = parametrospos.getBotao2size(Display.getDefault().getPrimaryMonitor().getClientArea().width);
	}

	public FamiliaButton(FamiliasGroup familiasGroup) {
		super(familiasGroup, SWT.PUSH | SWT.WRAP);
		GridData layout = new GridData(SWT.FILL, SWT.FILL, true, false);
		layout.widthHint = SIZE.width;
		// Unlike ArtigoButton, the height does not absorb the group's leftover vertical space.
		layout.heightHint = SIZE.height;
		setLayoutData(layout);
	}

}

/*
 * Push button for the receipt area with two sizing modes. It takes either a fixed width and height
 * from the POS size for the primary monitor, or no size hint and a span over several grid columns.
 */
package org.draralio.rcp.pos.workbench.view.groups.talao;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.model.Parametrospos;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriButton;

/**
 * The Class TalaoButton.
 */
public class TalaoButton extends ColibriButton {

	/**
	 * Size.
	 * 
	 * @return the POS button size
	 */
	public static Parametrospos.POSButtonSize SIZE() {
		return ColibriDatabase.getManager().getParametrospos().getBotao1size(Display.getCurrent().getPrimaryMonitor().getClientArea().width);
	}

	/**
	 * Fills its cell without grabbing extra space, so its size comes from the columns it spans.
	 */
	public TalaoButton(final Composite parent, final int horizontalSpan) {
		super(parent, SWT.PUSH | SWT.WRAP);
		final GridData gridData = new GridData(SWT.FILL, SWT.FILL, false, false);
		gridData.horizontalSpan = horizontalSpan;
		setLayoutData(gridData);
	}

	public TalaoButton(final Composite parent) {
		super(parent, SWT.PUSH | SWT.WRAP);
		setLayoutData(new GridData(SIZE().width, SIZE().height));
	}
}

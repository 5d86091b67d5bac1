/* Stand-in for the GEF palette view of the BIRT report designer (which can't run on this platform): a plain view under its id, where the BIRT perspective places it. */
package org.draralio.stubs.birt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

/** The designer's palette (org.eclipse.gef.ui.palette_view): empty, as the design is edited as text. */
public class PaletteView extends ViewPart {

	@Override
	public void createPartControl(Composite parent) {
		new Composite(parent, SWT.NONE);
	}

	@Override
	public void setFocus() {
	}
}

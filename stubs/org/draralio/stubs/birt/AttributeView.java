/* Stand-in for the attribute view of the BIRT report designer (which can't run on this platform): a plain view under its id, where the BIRT perspective places it. */
package org.draralio.stubs.birt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

/** The designer's attributes of the chosen element (org.eclipse.birt.report.designer.ui.attributes.AttributeView): empty, as the design is edited as text. */
public class AttributeView extends ViewPart {

	@Override
	public void createPartControl(Composite parent) {
		new Composite(parent, SWT.NONE);
	}

	@Override
	public void setFocus() {
	}
}

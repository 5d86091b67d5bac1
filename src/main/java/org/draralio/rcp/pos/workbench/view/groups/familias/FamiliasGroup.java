/*
 * A one-row group of family buttons whose column count follows its width. Subclasses receive each
 * chosen family through selection. resize must be called to fill the group, since the constructor
 * only sets up the layout and an empty button list.
 */
package org.draralio.rcp.pos.workbench.view.groups.familias;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.draralio.api.database.model.Familias;

public abstract class FamiliasGroup extends Group {

	private final FamiliasButtonList buttons;

	/**
	 * Left empty so SWT allows subclassing Group, which it otherwise rejects.
	 */
	protected void checkSubclass() {}

	public abstract void selection(Familias familias);

	/**
	 * Instantiates a new POS group familias.
	 * 
	 * @param parent
	 *            the parent
	 */
	public FamiliasGroup(final Composite parent) {
		super(parent, SWT.NONE);
		final GridLayout layout = new GridLayout(1, true);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.horizontalSpacing = FamiliasButton.SIZE().spacing;
		layout.verticalSpacing = FamiliasButton.SIZE().spacing;
		setLayout(layout);
		setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		buttons = new FamiliasButtonList(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.swt.widgets.Widget#dispose()
	 */
	@Override
	public void dispose() {
		buttons.dispose();
		super.dispose();
	}

	/**
	 * Resize.
	 */
	public void resize() {
		// Fits n buttons with n-1 gaps: a width of 520, a button of 100 and a spacing of 5 give
		// 525/105 = 5 columns.
		int numColumns = (getClientArea().width + FamiliasButton.SIZE().spacing) / (FamiliasButton.SIZE().width + FamiliasButton.SIZE().spacing);
		final GridLayout layout = (GridLayout) getLayout();
		layout.numColumns = numColumns = Math.max(1, numColumns);
		buttons.resize(numColumns);
	}
}

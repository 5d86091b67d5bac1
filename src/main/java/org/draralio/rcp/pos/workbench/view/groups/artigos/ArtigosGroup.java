/*
 * Lays article buttons out in an SWT group as a grid whose columns and rows come from the client
 * area and the POS button size. Subclasses decide what happens when an article button is picked.
 * Family changes and resizes are passed to the button list, which rebuilds the buttons.
 */
package org.draralio.rcp.pos.workbench.view.groups.artigos;

import org.dma.java.util.Debug;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.draralio.api.database.model.Familias;

public abstract class ArtigosGroup extends Group {

	/*
	 * Atributos
	 */
	
	private final ArtigosButtonList buttons;
	
	/*
	 * Constructors
	 */
	
	public ArtigosGroup(Composite parent) {
		super(parent, SWT.NONE);
		final GridLayout gridLayout = new GridLayout(1, true);
		// Zero margins and button-size spacing match the getNumRows and resize formulas, which
		// assume the whole client area holds buttons separated by that spacing.
		gridLayout.marginWidth = gridLayout.marginHeight = 0;
		gridLayout.horizontalSpacing = ArtigosButton.SIZE().spacing;
		gridLayout.verticalSpacing = ArtigosButton.SIZE().spacing;
		setLayout(gridLayout);
		setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		buttons = new ArtigosButtonList(this);
	}
	
	/*
	 * Override
	 */
	
	@Override 
	public void dispose() {
		buttons.dispose();
		super.dispose();
	}
	
	/** Permite subclasses do widget SWT */
	protected void checkSubclass() {
	}
	
	public abstract void selection(ArtigosImageButton button);
	
	public void selection(final Familias familia) {
		buttons.selection(familia);
	}
	
	public int getNumRows() {
		// Adding one spacing allows for n buttons having only n - 1 gaps; e.g. height 300, button
		// 90, spacing 6 give 306 / 96 = 3 rows.
		return (getClientArea().height + ArtigosButton.SIZE().spacing) / (ArtigosButton.SIZE().height + ArtigosButton.SIZE().spacing);
	}
	
	public void resize() {
		int numColumns = (getClientArea().width + ArtigosButton.SIZE().spacing) / (ArtigosButton.SIZE().width + ArtigosButton.SIZE().spacing);
		GridLayout gridLayout = (GridLayout)getLayout();
		// The layout always gets at least one column, but the slot count below uses the raw value,
		// so a zero-column width yields zero slots, which the button list ignores.
		gridLayout.numColumns = Math.max(1, numColumns);
		Debug.err("numColumns", numColumns);
		Debug.err("getNumRows", getNumRows());
		buttons.resize(numColumns * getNumRows());
	}

}

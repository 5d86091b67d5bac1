/*
 * Keeps the buttons of one FamiliasGroup in a single row: a previous arrow, a page of family
 * buttons, and a next arrow. FamiliasGroup calls resize with its column count, which reloads the
 * families and rebuilds the row. The arrow handlers move the page and rebuild again. The list owns
 * both the buttons and the FamiliasList, and dispose releases both.
 */
package org.draralio.rcp.pos.workbench.view.groups.familias;

import java.util.ArrayList;
import java.util.Collection;

import org.dma.java.util.Debug;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.draralio.api.Colibri;
import org.draralio.api.database.model.Familias;

/**
 * The Class FamiliasButtonList.
 */
public class FamiliasButtonList extends ArrayList<FamiliasButton> {

	/** The Constant FIXED_BUTTONS. */
	private static final int FIXED_BUTTONS = 2;

	/** The contents. */
	private final FamiliasList familias = new FamiliasList();

	private final FamiliasGroup parent;

	/**
	 * Instantiates a new familias button list.
	 * 
	 * @param parent
	 *            the parent
	 */
	public FamiliasButtonList(final FamiliasGroup parent) {
		this.parent = parent;
	}

	/**
	 * Disposes the buttons and clears the familias.
	 */
	public void dispose() {
		disposeButtons();
		familias.clear();
	}

	/**
	 * Resize.
	 * 
	 * @param columnsCount
	 *            the new columns count
	 */
	public void resize(final int columnsCount) {
		if (columnsCount > 0) {
			// Two columns are kept for the arrows; for example, 5 columns leave 3 family buttons
			// per page.
			familias.setCount(columnsCount - FIXED_BUTTONS);
			// Reloads from the database and returns to the first page, so every resize starts
			// over.
			familias.reset();
			createButtons();
		}
	}

	/**
	 * Removes the buttons.
	 */
	private void disposeButtons() {
		for (final FamiliasButton button : this) {
			button.dispose();
		}
		clear();
	}

	/**
	 * Creates the buttons.
	 */
	private void createButtons() {
		final Collection<FamiliasButton> col = new ArrayList<FamiliasButton>();
		// reset widget
		parent.setRedraw(false);
		disposeButtons();
		if (!familias.isEmpty()) {
			try {
				FamiliasButton button;
				// button prev
				button = new FamiliasButton(parent);
				col.add(button);
				button.setImage(Colibri.ICONS.TOOLBAR_SETA_ESQUERDA);
				button.setEnabled(familias.hasPrevious());
				button.addSelectionListener(new SelectionAdapter() {

					@Override
					public void widgetSelected(final SelectionEvent e) {
						familias.previous();
						createButtons();
					}
				});
				// familia buttons
				int count = familias.getCount();
				// Stops at the end of the list or after count buttons. For example, index 6, count
				// 3 and size 8 draw buttons for 6 and 7 only. A count of zero or less draws none.
				for (int i = familias.getIndex(); i < familias.size() && count > 0; count--, i++) {
					Debug.out(i);
					final Familias familia = familias.get(i);
					button = new FamiliasButton(parent);
					col.add(button);
					button.setText(familia.getDescricao());
					button.setToolTipText(familia.getDescricao());
					// The list index is kept on the widget so the handler can fetch the family at
					// selection time.
					button.setData(i);
					button.addSelectionListener(new SelectionAdapter() {

						@Override
						public void widgetSelected(final SelectionEvent e) {
							final FamiliasButton button = (FamiliasButton) e.widget;
							final int index = (Integer) button.getData();
							parent.selection(familias.get(index));
						}
					});
				}
				button = new FamiliasButton(parent);
				col.add(button);
				button.setImage(Colibri.ICONS.TOOLBAR_SETA_DIREITA);
				button.setEnabled(familias.hasNext());
				button.addSelectionListener(new SelectionAdapter() {

					@Override
					public void widgetSelected(final SelectionEvent e) {
						familias.next();
						createButtons();
					}
				});
			} catch (final Exception e) {
				// Buttons made before a failure stay in col and are still added, so the next
				// rebuild or dispose releases them.
				e.printStackTrace();
			}
		}
		addAll(col);
		// reset group
		parent.setText("Familias (" + familias.size() + ")");
		parent.setRedraw(true);
		parent.layout();
	}
}

/*
 * Keeps the buttons shown in an article group and rebuilds them whenever the family, the page or
 * the group's size changes. resize sets how many articles fit on a page, and selection reloads the
 * family's articles into the paged list. createButtons then disposes the old buttons and lays out
 * a left arrow, one image button per article on the current page, and a right arrow. One image
 * cache is shared by all buttons across rebuilds and is only emptied by dispose.
 */
package org.draralio.rcp.pos.workbench.view.groups.artigos;

import java.util.ArrayList;
import java.util.Collection;

import org.dma.java.util.Debug;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.draralio.api.Colibri;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.model.Artigos;
import org.draralio.api.database.model.Familias;

public class ArtigosButtonList extends ArrayList<ArtigosButton> {

	/**
	 * The two arrow buttons take slots on every page, so the number of articles per page is the
	 * slot count minus two.
	 */
	private static final int FIXED_BUTTONS = 2;
	
	/*
	 * Atributos
	 */
	private Familias familia;
	
	private final ArtigosImageCache cache;
	
	private final ArtigosList artigos;
	
	private final ArtigosGroup parent;
	
	/*
	 * Constructors
	 */
	public ArtigosButtonList(ArtigosGroup parent) {
		// Starts on the first family configured in the POS parameters, or on none if that list is
		// empty.
		familia = ColibriDatabase.getManager().getParametrospos().getFamilias().isEmpty() ? null : ColibriDatabase.getManager().getParametrospos().getFamilias(0);
		cache = new ArtigosImageCache();
		artigos = new ArtigosList();
		this.parent = parent;
	}
	
	/*
	 * Public
	 */
	public void dispose() {
		disposeButtons();
		artigos.clear();
		cache.clear();
	}
	
	/*
	 * Estado
	 */
	public void resize(int rowBy) {
		if (rowBy>0) {
			// Example: 4 columns by 3 rows give 12 slots, so 10 articles per page, and the current
			// family is reloaded; a slot count of zero or less is ignored.
			artigos.setCount(rowBy - FIXED_BUTTONS);
			selection(familia);
		}
	}
	
	public void selection(Familias familia) {
		this.familia = familia;
		// reset empties the list and returns to index 0 before loading, so a newly selected family
		// always starts on its first page.
		artigos.reset(familia);
		createButtons(familia);
	}
	
	private void disposeButtons() {
		for (ArtigosButton btn : this)
			btn.dispose();
		clear();
	}
	
	private void createButtons(final Familias familia) {
		final Collection<ArtigosButton> col = new ArrayList<>();
		
		// Redraw stays off while the old buttons are disposed and the new ones created, and is
		// turned back on, followed by a layout, once all are in place.
		parent.setRedraw(false);
		disposeButtons();
		// With no articles not even the arrows are created, but the group title is still updated
		// below.
		if (!artigos.isEmpty()) {
			try {
				
				// Seta esquerda
				{
					ArtigosButton btn = new ArtigosButton(parent);
					col.add(btn);
					btn.setImage(Colibri.ICONS.TOOLBAR_SETA_ESQUERDA);
					btn.setEnabled(artigos.hasPrevious());
					btn.addSelectionListener(new SelectionAdapter() {
						@Override
						public void widgetSelected(final SelectionEvent selectionEvent) {
							// Arrow handlers move the page and rebuild every button for the family
							// captured when these buttons were made.
							ArtigosButtonList.this.artigos.previous();
							createButtons(familia);
						}
					});
				}
				
				// Artigos
				{
					int buttonCount = artigos.getCount();
					// Stops at the page size or the end of the list, whichever comes first; e.g.
					// index 10, page size 10 and 15 articles give five buttons, for articles 10 to
					// 14.
					for(int i = artigos.getIndex(); i < artigos.size() && buttonCount > 0 ; buttonCount--, i++) {
						Debug.out(i);
						ArtigosButton btn = new ArtigosImageButton(parent, artigos.get(i));
						col.add(btn);
						btn.addSelectionListener(new SelectionAdapter() {
							@Override
							public void widgetSelected(final SelectionEvent selectionEvent) {
								// The event's widget is an ArtigosImageButton created in this
								// loop, so the cast holds; the group's abstract selection decides
								// what picking an article does.
								final ArtigosImageButton btn = (ArtigosImageButton)selectionEvent.widget;
								parent.selection(btn);
							}
						});
					}
				}
				
				// Seta direita
				{
					ArtigosButton btn = new ArtigosButton(parent);
					col.add(btn);
					btn.setImage(Colibri.ICONS.TOOLBAR_SETA_DIREITA);
					btn.setEnabled(artigos.hasNext());
					btn.addSelectionListener(new SelectionAdapter() {
						@Override
						public void widgetSelected(final SelectionEvent selectionEvent) {
							ArtigosButtonList.this.artigos.next();
							createButtons(familia);
						}
					});
				}
			
			} catch(Exception ex) {
				// Buttons created before an exception stay in col, so they are still added and
				// shown.
				ex.printStackTrace();
			}
		}
		addAll(col);
		// Each button draws from the shared cache, so an article already rendered at the same
		// button size reuses that image.
		for (ArtigosButton btn : col)
			btn.setImage(cache);
		// The count is all of the family's articles, not just those on the current page.
		parent.setText(familia == null ? "" : familia.getDescricao() + " (" + artigos.size() + ")");
		parent.setRedraw(true);
		parent.layout();
	}
	
}

/*
 * Builds a view with a left column holding a FamiliasGroup above an ArtigosGroup, and a right
 * column holding a TalaoGroup that takes focus. Picking a family passes it to the ArtigosGroup.
 * Picking an article button sends its article and price to the TalaoGroup and appends the article
 * to a running selection, which is copied to the clipboard when the view is deactivated. A paste
 * action reads articles from the clipboard and hands each code to the TalaoGroup. Left-column
 * resizing only runs once the initialized flag is set, which the opened and activated hooks do and
 * the closed hook undoes.
 */
package org.draralio.rcp.pos.workbench.view;

import java.util.ArrayList;
import java.util.Collection;

import org.dma.java.util.ClipboardManager;
import org.dma.java.util.Debug;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PartInitException;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.model.Artigos;
import org.draralio.api.database.model.Familias;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.rcp.colibri.workbench.support.actions.CommandAction;
import org.draralio.rcp.colibri.workbench.support.views.ColibriViewPart;
import org.draralio.rcp.colibri.workbench.support.views.ViewParameters;
import org.draralio.rcp.pos.workbench.view.groups.artigos.ArtigosGroup;
import org.draralio.rcp.pos.workbench.view.groups.artigos.ArtigosImageButton;
import org.draralio.rcp.pos.workbench.view.groups.familias.FamiliasGroup;
import org.draralio.rcp.pos.workbench.view.groups.talao.TalaoGroup;

public class POSView extends ColibriViewPart<ViewParameters> {
	
	public static final String ID = POSView.class.getCanonicalName();
	
	private Composite composite_left;
	private Composite composite_right;
	
	private FamiliasGroup group_familias;
	private ArtigosGroup group_artigos;
	private TalaoGroup group_talao;
	
	/**
	 * Gains one entry for each article button picked, duplicates included, and is copied to the
	 * clipboard on deactivation.
	 */
	private final Collection<Artigos> selection = new ArrayList<Artigos>();
	
	@Override
	public boolean isBusy() {
		return false;
	}
	
	@Override
	public void createControl() {
		setTitle();
		createActions(this);
		createContents(getParent());
		
		// resize once on first paint, then again whenever the families group resizes
		composite_left.addListener(SWT.Paint, new Listener() {
			@Override
			public void handleEvent(final Event event) {
				Debug.err("Resize", event);
				// resize returns false until the part is initialized, so the paint listener stays
				// attached and retries on each paint until then.
				if (POSView.this.resize()) {
					POSView.this.composite_left.removeListener(SWT.Paint, this);
					POSView.this.group_familias.addListener(SWT.Resize, new Listener() {
						@Override
						public void handleEvent(final Event event) {
							// asyncExec defers the resize until the current resize event has been
							// handled, rather than laying out again from inside it.
							Display.getCurrent().asyncExec(new Runnable() {
								@Override
								public void run() {
									POSView.this.resize();
								}
							});
						}
					});
				}
			}
		});
	}
	
	@Override
	public void setFocus() {
		group_talao.setFocus();
	}
	
	/**
	 * Order matters: the families group resizes and the left column is laid out before the
	 * articles group resizes, so the articles group sizes against the space left over. Before
	 * initialization it does nothing and returns false.
	 */
	public boolean resize() {
		if (isInitialized()) {
			group_familias.resize();
			composite_left.layout();
			group_artigos.resize();
			return true;
		} else {
			return false;
		}
	}
	
	private void createActions(final POSView view) {
		getActions().add(new CommandAction(Utilizadores.COMMANDS.ColarRegisto) {
			@Override
			public void run() {
				// Each article on the clipboard is added to the TalaoGroup by its code, in
				// iteration order.
				final Collection<Artigos> clipboard = ClipboardManager.getClipboard(Artigos.class);
				for (final Artigos artigo : clipboard) {
					group_talao.selection(artigo.getCodigo());
				}
			}
			
			@Override
			public boolean canRun() {
				return true;
			}
			
			@Override
			public boolean isValid() {
				return true;
			}
		});
	}
	
	private void createContents(final Composite parent) {
		final Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		
		composite_left = createCompositeLeft(composite);
		composite_right = createCompositeRight(composite);
	}
	
	private Composite createCompositeLeft(final Composite parent) {
		final Composite composite = new Composite(parent, SWT.NONE);
		final GridLayout gridLayout = new GridLayout();
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		composite.setLayout(gridLayout);
		// The left column takes all spare space in both directions, while the right column below
		// keeps its preferred size.
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		group_familias = new FamiliasGroup(composite) {
			@Override
			public void selection(final Familias familia) {
				group_artigos.selection(familia);
				group_talao.setFocus();
			}
		};
		
		group_artigos = new ArtigosGroup(composite) {
			@Override
			public void selection(final ArtigosImageButton button) {
				group_talao.selection(button.getArtigo(), button.getPreco());
				selection.add(button.getArtigo());
			}
		};
		
		return composite;
	}
	
	private Composite createCompositeRight(final Composite parent) {
		final Composite composite = new Composite(parent, SWT.NONE);
		final GridLayout gridLayout = new GridLayout();
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		composite.setLayout(gridLayout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
		
		group_talao = new TalaoGroup(composite);
		
		return composite;
	}
	
	@Override
	public void init(final IViewSite site) throws PartInitException {
		// A null site skips the superclass init and only tries a resize, which does nothing unless
		// the view is already initialized.
		if (site == null) {
			resize();
		} else {
			super.init(site);
		}
	}
	
	@Override
	public void setTitle() {
		// The part name is the description of the tipodocumento held in the parameters loaded from
		// the database manager.
		setPartName(ColibriDatabase.getManager().getParametrospos().getTipodocumento().getDescricao());
	}
	
	@Override
	public void executeOnPartOpened() {
		Debug.err("executeOnPartOpened");
		setInitialized(true);
	}
	
	@Override
	public void executeOnPartActivated() {
		Debug.err("executeOnPartActivated");
		setInitialized(true);
	}
	
	@Override
	public void executeOnPartDeactivated() {
		Debug.err("executeOnPartDeactivated");
		super.executeOnPartDeactivated();
		ClipboardManager.copyToClipboard(selection);
	}
	
	@Override
	public void executeOnPartClosed() {
		Debug.err("executeOnPartClosed");
		// Clearing the flag first makes any resize still queued by asyncExec return without
		// touching the groups disposed below.
		setInitialized(false);
		group_talao.dispose();
		group_artigos.dispose();
		group_familias.dispose();
		super.executeOnPartClosed();
	}
	
	@Override
	public boolean isRestorable() {
		return true;
	}
	
}

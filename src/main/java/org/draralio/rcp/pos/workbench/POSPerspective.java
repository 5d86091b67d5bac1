package org.draralio.rcp.pos.workbench;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IWorkbenchWindow;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.model.Parametrospos;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.ColibriPageLayout;
import org.draralio.rcp.colibri.workbench.IColibriPerspective;
import org.draralio.rcp.colibri.workbench.actions.ClosePerspectiveAction;
import org.draralio.rcp.colibri.workbench.actions.OpenTabelasPreferenceAction;
import org.draralio.rcp.colibri.workbench.support.bars.coolbar.ColibriCoolBarItem;
import org.draralio.rcp.colibri.workbench.support.bars.menubar.ColibriMenuBarItem;
import org.draralio.rcp.colibri.workbench.views.BaseView;
import org.draralio.rcp.pos.workbench.view.POSView;

/**
 * The point of sale perspective: only the POS view, editor area hidden. It also supplies its menu
 * bar and cool bar.
 */
public class POSPerspective extends ColibriPageLayout implements IColibriPerspective {

//Atributos:

	@Override
	public String getId() { return ID; }
	public static final String ID = POSPerspective.class.getCanonicalName();

//Construtor:

	public POSPerspective() { super(ID); }

//Initial Layout:

	@Override
	public void createInitialLayout(IPageLayout layout) {

		layout.setFixed(true);
		// The hidden editor area is only the anchor; the POS view takes the whole page.
		layout.setEditorAreaVisible(false);

		//Vistas fixas:
		// The POS view reads the tickets' document type and entity from the POS parameters
		// (Parâmetros); until they name both only the base view shows, as in the designer without
		// its module.
		final Parametrospos parametros = ColibriDatabase.getManager().getParametrospos();
		if (parametros.getTipodocumento() == null || parametros.getEntidade() == null) {
			layout.addStandaloneView(BaseView.ID, true, IPageLayout.RIGHT, .75f, layout.getEditorArea());
		} else {
			layout.addStandaloneView(POSView.ID, true, IPageLayout.LEFT, IPageLayout.RATIO_MAX, layout.getEditorArea());
				layout.getViewLayout(POSView.ID).setCloseable(false);
		}

		super.createInitialLayout(layout);
	}

//Actions:

	private Collection<IAction      > createFileActions             (IWorkbenchWindow window) {
		// New instances on every call, so the menu bar and the cool bar get separate sets.
		Collection<IAction> actions = new ArrayList<IAction>();
			actions.add(new OpenTabelasPreferenceAction(window));
			actions.add(new ClosePerspectiveAction(ID));
		return actions;
	}

//Bars:

	@Override
	public Collection<ColibriMenuBarItem> createMenuBar           (IWorkbenchWindow window) {
		Collection<ColibriMenuBarItem> items = new ArrayList<ColibriMenuBarItem>();
		items.add(new ColibriMenuBarItem(LABELS.menubar_ficheiro.toString()    , createFileActions(window)));
		return items;
	}

	@Override
	public Collection<ColibriCoolBarItem> createCoolBar           (IWorkbenchWindow window) {
		Collection<ColibriCoolBarItem> items = new ArrayList<ColibriCoolBarItem>();
		items.add(new ColibriCoolBarItem(ID, createFileActions(window)));
		return items;
	}

//Save:

	// Kept open on exit like the POS view, which is restorable.
	@Override
	public boolean saveOnClose()           { return true ; }
}

/*
 * Defines the main Colibri perspective: a movable layout with the editor area hidden, a tree view
 * on the left and a base view on the right, neither of which can be closed, plus shortcuts to the
 * other perspectives from the base layout. It also supplies this perspective's menu bar and cool
 * bar contents as collections of actions grouped per menu, where several groups add entries only
 * when Colibri.MARKET_TYPE is INTERNAL. The cool bar joins the file, service and close actions
 * with the items taken from the menu tree held in ColibriUI, so that tree must be set before
 * createCoolBar runs.
 */
package org.draralio.rcp.colibri.workbench;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IWorkbenchWindow;
import org.draralio.api.Colibri;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.actions.CleanPerspectiveAction;
import org.draralio.rcp.colibri.workbench.actions.ClosePerspectiveAction;
import org.draralio.rcp.colibri.workbench.actions.OpenComunicacaoViewAction;
import org.draralio.rcp.colibri.workbench.actions.OpenDatabaseViewAction;
import org.draralio.rcp.colibri.workbench.actions.OpenDebugViewAction;
import org.draralio.rcp.colibri.workbench.actions.OpenHelpViewAction;
import org.draralio.rcp.colibri.workbench.actions.OpenPagamentosViewAction;
import org.draralio.rcp.colibri.workbench.actions.OpenParametrosPreferenceAction;
import org.draralio.rcp.colibri.workbench.actions.OpenProcessamentosPreferenceAction;
import org.draralio.rcp.colibri.workbench.actions.OpenTabelasPreferenceAction;
import org.draralio.rcp.colibri.workbench.actions.RemoteAssistanceAction;
import org.draralio.rcp.colibri.workbench.actions.RemoteUpdateAction;
import org.draralio.rcp.colibri.workbench.actions.ResetPerspectiveAction;
import org.draralio.rcp.colibri.workbench.support.bars.coolbar.ColibriCoolBarItem;
import org.draralio.rcp.colibri.workbench.support.bars.menubar.ColibriMenuBarItem;
import org.draralio.rcp.colibri.workbench.views.BaseView;
import org.draralio.rcp.colibri.workbench.views.tree.TreeView;

public class ColibriPerspective extends ColibriPageLayout implements IColibriPerspective {

//Atributos:

	@Override
	public String getId() { return ID; }
	/**
	 * The fully qualified class name serves as the id: ColibriPerspectiveMap keys this instance by
	 * it, and ColibriUI compares the current perspective id against it.
	 */
	public static final String ID = ColibriPerspective.class.getCanonicalName();

//Construtor:

	public ColibriPerspective() { super(ID); }

//Initial Layout:

	@Override
	public void createInitialLayout(IPageLayout layout) {

		// A non-fixed layout lets users move and resize views; the editor area stays hidden but
		// still acts as the anchor the two views are placed against.
		layout.setFixed(false);
		layout.setEditorAreaVisible(false);

		//Vistas fixas:
		layout.addStandaloneView(TreeView.ID, true, IPageLayout.LEFT,   0.25f, layout.getEditorArea());
			// The standalone tree view added just above takes the left quarter and shows its
			// title; making it non-closable keeps it in the layout.
			layout.getViewLayout(TreeView.ID).setCloseable(false);
		// The base view takes 75% of the space to the right of the editor area.
		layout.addView           (BaseView.ID,       IPageLayout.RIGHT,  0.75f, layout.getEditorArea());
			layout.getViewLayout(BaseView.ID).setCloseable(false);

		// Runs after both views exist and adds shortcuts to every other registered perspective.
		super.createInitialLayout(layout);
	}

//Actions:

	private Collection<IAction      > createFileActions             (IWorkbenchWindow window) {
		// The three preference actions are added in a fixed order, which becomes the order of the
		// File menu and of the start of the cool bar item.
		Collection<IAction> actions = new ArrayList<IAction>();
			actions.add(new OpenTabelasPreferenceAction(window));
			actions.add(new OpenParametrosPreferenceAction(window));
			actions.add(new OpenProcessamentosPreferenceAction(window));
		return actions;
	}

	private Collection<IAction      > createServiceActions          (IWorkbenchWindow window) {
		Collection<IAction> actions = new ArrayList<IAction>();
			// Both service entries depend on the INTERNAL market; in any other market the list
			// stays empty and the Services menu gets no actions.
			if(Colibri.MARKET_TYPE == Colibri.MARKETS.INTERNAL)
				actions.add(new OpenPagamentosViewAction());
			if(Colibri.MARKET_TYPE == Colibri.MARKETS.INTERNAL)
				actions.add(new OpenComunicacaoViewAction());
		return actions;
	}

	private Collection<IAction      > createWorkspaceActions        (IWorkbenchWindow window) {
		Collection<IAction> actions = new ArrayList<IAction>();
			actions.add(new CleanPerspectiveAction());
			actions.add(new ResetPerspectiveAction());
		return actions;
	}

	/**
	 * Help is always present, and the remote assistance and remote update entries are added only
	 * for the INTERNAL market, so other markets get a single help action.
	 */
	private Collection<IAction      > createHelpActions             (IWorkbenchWindow window) {
		Collection<IAction> actions = new ArrayList<IAction>();
			actions.add(new OpenHelpViewAction());
			if(Colibri.MARKET_TYPE == Colibri.MARKETS.INTERNAL)
				actions.add(new RemoteAssistanceAction());
			if(Colibri.MARKET_TYPE == Colibri.MARKETS.INTERNAL)
				actions.add(new RemoteUpdateAction());
		return actions;
	}

	private Collection<IAction      > createSupportActions          (IWorkbenchWindow window) {
		Collection<IAction> actions = new ArrayList<IAction>();
			actions.add(new OpenDebugViewAction());
			actions.add(new OpenDatabaseViewAction());
		return actions;
	}

//Bars:

	@Override
	public Collection<ColibriMenuBarItem> createMenuBar           (IWorkbenchWindow window) {
		Collection<ColibriMenuBarItem> items = new ArrayList<ColibriMenuBarItem>();

		// The file actions are copied into a new list so that the close action can be appended,
		// and the File menu therefore ends with closing this perspective. The menus come out in
		// the order File, Services, Workspace, Help, Support.
		Collection<IAction> actions = new ArrayList<IAction>(createFileActions(window));
							actions.    add             (new ClosePerspectiveAction(ID));
		items.add(new ColibriMenuBarItem(LABELS.menubar_ficheiro.toString()    , actions));

		items.add(new ColibriMenuBarItem(LABELS.menubar_servicos.toString()    , createServiceActions  (window)));
		items.add(new ColibriMenuBarItem(LABELS.menubar_workspace.toString()   , createWorkspaceActions(window)));
		items.add(new ColibriMenuBarItem(LABELS.menubar_ajuda.toString()       , createHelpActions     (window)));
		items.add(new ColibriMenuBarItem(LABELS.menubar_suporte.toString()     , createSupportActions  (window)));
		return items;
	}

	@Override
	public Collection<ColibriCoolBarItem> createCoolBar           (IWorkbenchWindow window) {
		Collection<ColibriCoolBarItem> items = new ArrayList<ColibriCoolBarItem>();

		// Each create call builds new action instances, so the cool bar and the menu bar never
		// share action objects.
		Collection<IAction> actions = new ArrayList<IAction>(
			createFileActions   (window));
			actions.addAll      (createServiceActions(window));
			actions.add         (new ClosePerspectiveAction(ID));
		items.add(new ColibriCoolBarItem(ID, actions));

		// The items from the shared menu tree come after this perspective's own item.
		items.addAll(ColibriUI.getMenuTree().getCoolBarMap().getItems());
		return items;
	}

//Save:

	@Override
	public boolean saveOnClose()           { return true ; }
}

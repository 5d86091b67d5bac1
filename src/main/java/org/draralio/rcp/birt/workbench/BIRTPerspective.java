/*
 * Defines the BIRT report-design perspective: its page layout, menu bar and cool bar. Without the
 * BIRT licence module, the layout is fixed, hides the editor area and shows only BaseView. With
 * the module, a left folder holds the palette and outline and a bottom folder holds the attribute
 * view, none of them closeable. The File actions come from one helper for both bars, and the cool
 * bar adds a second item, keyed by ID, with save and edit actions.
 */
package org.draralio.rcp.birt.workbench;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IWorkbenchWindow;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.birt.workbench.actions.EditCopyAction;
import org.draralio.rcp.birt.workbench.actions.EditCutAction;
import org.draralio.rcp.birt.workbench.actions.EditDeleteAction;
import org.draralio.rcp.birt.workbench.actions.EditPasteAction;
import org.draralio.rcp.birt.workbench.actions.EditRedoAction;
import org.draralio.rcp.birt.workbench.actions.EditUndoAction;
import org.draralio.rcp.birt.workbench.actions.SaveFileAction;
import org.draralio.rcp.colibri.workbench.ColibriPageLayout;
import org.draralio.rcp.colibri.workbench.IColibriPerspective;
import org.draralio.rcp.colibri.workbench.actions.ClosePerspectiveAction;
import org.draralio.rcp.colibri.workbench.actions.OpenTabelasPreferenceAction;
import org.draralio.rcp.colibri.workbench.support.bars.coolbar.ColibriCoolBarItem;
import org.draralio.rcp.colibri.workbench.support.bars.menubar.ColibriMenuBarItem;
import org.draralio.rcp.colibri.workbench.views.BaseView;
import org.draralio.xml.beans.licencas.LICENCAS;

@SuppressWarnings("restriction")
public class BIRTPerspective extends ColibriPageLayout implements IColibriPerspective {

    /**
     * The canonical class name serves as the perspective id, as the target of its close action and
     * as the key of the second cool bar item.
     */
    public static final String ID = BIRTPerspective.class.getCanonicalName();

    public BIRTPerspective() {
        super(ID);
    }

    @Override
    public void createInitialLayout(IPageLayout layout) {
	// The licence is checked each time the initial layout is built, so the layout follows the
	// licence at that moment.
	if (!ColibriDatabase.getManager().getLicenca().hasModulo(LICENCAS.MODULOS.BIRT)) {
	    layout.setFixed(true);
	    layout.setEditorAreaVisible(false);
	    // The ratio is the editor area's share, so with .75f BaseView gets the right 25% of the
	    // window.
	    layout.addStandaloneView(BaseView.ID, true, IPageLayout.RIGHT, .75f, layout.getEditorArea());
	}
	else {
	    // For LEFT the ratio is the new folder's share: 0.26f gives the palette and outline folder
	    // 26% of the width.
	    IFolderLayout folder = layout.createFolder("left", IPageLayout.LEFT, 0.26f, layout.getEditorArea());
	    folder.addView("org.eclipse.gef.ui.palette_view");
	    layout.getViewLayout("org.eclipse.gef.ui.palette_view").setCloseable(false);
	    folder.addView("org.eclipse.ui.views.ContentOutline");
	    layout.getViewLayout("org.eclipse.ui.views.ContentOutline").setCloseable(false);

	    // For BOTTOM the ratio stays with the editor area on top: 0.66f leaves it 66% and gives
	    // the attribute view 34%.
	    folder = layout.createFolder("bottom", IPageLayout.BOTTOM, 0.66f, layout.getEditorArea());
	    folder.addView("org.eclipse.birt.report.designer.ui.attributes.AttributeView");
	    layout.getViewLayout("org.eclipse.birt.report.designer.ui.attributes.AttributeView").setCloseable(false);
	}
	// Called after either branch, so the base layout is applied on top of the views placed here.
	super.createInitialLayout(layout);
    }

    /**
     * Menubar
     */

    private Collection<IAction> createFileActions(IWorkbenchWindow workbenchWindow) {
	// A new list and new action instances are built on each call, so the menu bar and cool bar
	// never share action objects.
	final Collection<IAction> actions = new ArrayList<IAction>();
	actions.add(new OpenTabelasPreferenceAction(workbenchWindow));
	actions.add(new ClosePerspectiveAction(ID));
	return actions;
    }

    @Override
    public Collection<ColibriMenuBarItem> createMenuBar(IWorkbenchWindow workbenchWindow) {
	return Arrays.asList(new ColibriMenuBarItem[] {
		new ColibriMenuBarItem(LABELS.menubar_ficheiro.toString(), createFileActions(workbenchWindow)) });
    }

    @Override
    public Collection<ColibriCoolBarItem> createCoolBar(IWorkbenchWindow workbenchWindow) {
	return Arrays.asList(new ColibriCoolBarItem[] {
		new ColibriCoolBarItem(LABELS.menubar_ficheiro.toString(), createFileActions(workbenchWindow)),
		new ColibriCoolBarItem(ID, new SaveFileAction(workbenchWindow),
			new EditUndoAction(workbenchWindow),
			new EditRedoAction(workbenchWindow),
			new EditCutAction(workbenchWindow),
			new EditCopyAction(workbenchWindow),
			new EditPasteAction(workbenchWindow),
			new EditDeleteAction(workbenchWindow)) });
    }

    /**
     * Others
     */

    @Override
    public boolean saveOnClose() {
	// Reports that closing this perspective needs no save.
	return false;
    }

    @Override
    public String getId() {
	return ID;
    }
}

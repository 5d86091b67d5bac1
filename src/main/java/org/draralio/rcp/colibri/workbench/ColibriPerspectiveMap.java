/*
 * Keeps an insertion-ordered map from perspective id to the Colibri perspective objects that
 * supply their bars, and drives restoring, closing, switching and refreshing workbench
 * perspectives. On construction it registers the three fixed perspectives and removes a list of
 * unwanted platform perspectives from the workbench registry. It tracks the current perspective
 * id, which starts as UNKNOWN_PERSPECTIVE. The perspective listener is removed before the map
 * changes perspectives itself and is added again afterwards.
 */
package org.draralio.rcp.colibri.workbench;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;

import org.dma.eclipse.ui.UIHelper;
import org.dma.java.util.Debug;
import org.eclipse.core.runtime.dynamichelpers.IExtensionChangeHandler;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveRegistry;
import org.eclipse.ui.PlatformUI;
import org.draralio.rcp.birt.workbench.BIRTPerspective;
import org.draralio.rcp.colibri.workbench.support.listeners.WorkbenchListeners;
import org.draralio.rcp.colibri.workbench.support.views.ColibriViewHelper;
import org.draralio.rcp.pos.workbench.POSPerspective;

public class ColibriPerspectiveMap extends LinkedHashMap<String, IColibriPerspective> {

//Atributos:

	public  static final String UNKNOWN_PERSPECTIVE = "#UNKNOWN";

//Excluded Perspectives:

	public static final Collection<String> UNWANTED_PERSPECTIVES = Arrays.asList(
		"org.eclipse.birt.report.designer.ui.ReportPerspective",
		"org.eclipse.team.ui.TeamSynchronizingPerspective",
		"org.eclipse.debug.ui.DebugPerspective",
		"org.eclipse.pde.ui.PDEPerspective",
		"org.eclipse.jdt.ui.JavaPerspective",
		"org.eclipse.jdt.ui.JavaBrowsingPerspective",
		"org.eclipse.jdt.ui.JavaHierarchyPerspective"
	);

	/**
	 * Matching descriptors are collected first and removed in one call afterwards, so the registry
	 * is not changed while its perspectives are iterated. Nothing happens unless the registry also
	 * implements IExtensionChangeHandler, and any exception is printed and swallowed.
	 */
	public static void removePerspectives(Collection<String> perspectives) {
		final IPerspectiveRegistry perspectiveRegistry = PlatformUI.getWorkbench().getPerspectiveRegistry();
		if(   perspectiveRegistry instanceof IExtensionChangeHandler ) { try {
		
			final Collection<IPerspectiveDescriptor> remove = new ArrayList<IPerspectiveDescriptor>();
			for(IPerspectiveDescriptor perspectiveDescriptor : perspectiveRegistry.getPerspectives())
				if(perspectives.contains(perspectiveDescriptor.getId()))
					remove             .add (perspectiveDescriptor);
			
			// The handler is skipped when none of the unwanted perspectives is registered.
			if(!remove.isEmpty()) {
				final IExtensionChangeHandler handler = (IExtensionChangeHandler)perspectiveRegistry;
					handler.removeExtension(null, remove.toArray());
			}
		} catch (Exception e) { e.printStackTrace(); } }
	}

//Fixed Perspectives:

	public static final IColibriPerspective[] FIXED_PERSPECTIVES = {
		//Colibri
		new ColibriPerspective(),
		//BIRT
		new BIRTPerspective  (),
		//POS
		new POSPerspective   ()
	};

//Listeners:

	private final WorkbenchListeners listeners = new WorkbenchListeners();

//Construtor:

	public ColibriPerspectiveMap() { super();
		// The fixed perspectives enter the map in array order, ahead of any perspectives that
		// ColibriUI.start adds later.
		put(FIXED_PERSPECTIVES);
		removePerspectives(UNWANTED_PERSPECTIVES);
	}

//Accões:

	public IColibriPerspective get(String perspectiveId) {
		// This lookup never returns null: an id with no entry, such as UNKNOWN_PERSPECTIVE unless
		// something was put under it, throws UnsupportedOperationException.
		final IColibriPerspective perspective = super.get(perspectiveId);
		if(perspective == null) throw new UnsupportedOperationException(perspectiveId+" not registered in ApplicationWorkbenchAdvisor");
		return perspective;
	}

	public void put(IColibriPerspective... perspectives) {
		// A perspective whose id is already present replaces the earlier one but keeps the earlier
		// position in the map's order.
		for(IColibriPerspective p : perspectives) put(p.getId(), p);
	}

	public boolean isPerspectiveRestorable(String perspectiveId) {
		// Returns the perspective's saveOnClose flag, and an id missing from the map throws from
		// get.
		final IColibriPerspective perspective = get(perspectiveId);
		if(perspective != null && perspective.saveOnClose())
			return true;
		return false;
	}

//Restore Perspectives:

	private String perspectiveId = UNKNOWN_PERSPECTIVE;
	public  String getPerspectiveId() { return perspectiveId; }

	public void restorePerspectives() {
		final IPerspectiveDescriptor[] openPerspectives = UIHelper.getOpenPerspectives();

		// Views are restored from the last open perspective back to the first while the workbench
		// listeners are already attached. The perspective listener is added only once restoring is
		// done.
		listeners.addWorkbenchListeners();
			for(int i=openPerspectives.length-1;i>=0;i--) {
				ColibriViewHelper.restoreViews(openPerspectives[i]);
				Debug.out("RESTORED", openPerspectives[i].getId());
			}
		listeners.addPerspectiveListener();

		// The first open perspective becomes the current id, and with none open the id stays
		// UNKNOWN_PERSPECTIVE.
		perspectiveId = openPerspectives.length == 0 ?
			UNKNOWN_PERSPECTIVE : openPerspectives[0].getId(); Debug.err("perspectiveId", perspectiveId);

		if(perspectiveId.equals(ColibriPerspective.ID))
			ColibriViewHelper.showBaseView();
	}

//Close Perspectives:

	public boolean closePerspectives() {
		// The listeners are detached while editors are closed without saving, and result is
		// whatever closeAllEditors reports.
		listeners.removeWorkbenchListeners();
			final boolean result = UIHelper.getActivePage().closeAllEditors(false);
		listeners.removePerspectiveListener();

		// Every open perspective has its views hidden. Only perspectives whose saveOnClose is
		// false are closed, and the others stay open.
		for(IPerspectiveDescriptor perspective : UIHelper.getOpenPerspectives()) {
			ColibriViewHelper.hideViews(perspective);
			if(!isPerspectiveRestorable(perspective.getId())) {
				UIHelper.closePerspective(perspective.getId());
				Debug.out("CLOSED", perspective.getId());
			}
		}
		return result;
	}

	public void closePerspective(String perspectiveId) {
		// The id of the perspective that UIHelper returns after closing becomes the current id.
		this.perspectiveId = UIHelper.closePerspective(perspectiveId).getId();
		System.gc(); //Pede ao 'Garbage Collector' para limpar os recursos não utilizados
	}

	public void setPerspective(String perspectiveId) {
		listeners.removePerspectiveListener();
		UIHelper.setPerspective(perspectiveId);
		this.perspectiveId =    perspectiveId ;
		listeners.addPerspectiveListener();
	}
	public void resetPerspective() {
		listeners.removePerspectiveListener();
			UIHelper.resetPerspective();
		listeners.addPerspectiveListener();
	}
	public void refreshPerspective() {
		listeners.removePerspectiveListener();
			// Closing and reopening the current perspective rebuilds it from its layout, and the
			// listener stays off for both steps.
			UIHelper.closePerspective(perspectiveId);
			UIHelper.setPerspective  (perspectiveId);
		listeners.addPerspectiveListener();
	}
}

/*
 * A cool bar action bound to one perspective id. For the workbench's default perspective it
 * restarts the workbench. For any other perspective it closes that perspective. The id is stored
 * with setId, and run reads it back through getId.
 */
package org.draralio.rcp.colibri.workbench.actions;

import org.dma.eclipse.core.jobs.CustomJob;
import org.dma.eclipse.ui.UIHelper;
import org.eclipse.ui.PlatformUI;
import org.draralio.api.Colibri;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.ColibriUI;
import org.draralio.rcp.colibri.workbench.support.actions.CoolbarAction;

public class ClosePerspectiveAction extends CoolbarAction {
	
	/**
	 * Read once, at class initialisation, from the platform preference store.
	 */
	private static final String DEFAULT_PERSPECTIVE_ID = PlatformUI.getPreferenceStore().getString("defaultPerspectiveId");

	public ClosePerspectiveAction(String perspectiveId) {
		// A null perspectiveId throws a NullPointerException here, because equals is called on it.
		super(perspectiveId.equals(DEFAULT_PERSPECTIVE_ID) ? LABELS.menuoption_ficheiro_reiniciar.toString() : LABELS.menuoption_ficheiro_sair.toString());
		setImageDescriptor(perspectiveId.equals(DEFAULT_PERSPECTIVE_ID) ? Colibri.ICONS.COOLBAR_REINICIAR : Colibri.ICONS.COOLBAR_SAIR);
		setId(perspectiveId);
	}

	@Override
	public void run() {
		
		// The default perspective always restarts, and this branch does not wait for running jobs
		// to finish.
		if (getId().equals(DEFAULT_PERSPECTIVE_ID)) 
			PlatformUI.getWorkbench().restart();  				
		else if (CustomJob.isIdle()) // Only closes the perspective if all running jobs are done.
			UIHelper.showBusyWhile(new Runnable() { 
				@Override
				public void run() { ColibriUI.closePerspective(getId());  }
			});
		
	}
	
}

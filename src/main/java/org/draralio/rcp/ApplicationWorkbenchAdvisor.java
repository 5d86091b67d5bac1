package org.draralio.rcp;

import org.eclipse.ui.application.IWorkbenchConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.ColibriPerspective;
import org.draralio.rcp.colibri.workbench.ColibriUI;

/**
 * Workbench life cycle: ColibriUI is configured, started, stopped and disposed here, and the
 * startup tasks run once the workbench is up.
 */
public class ApplicationWorkbenchAdvisor extends WorkbenchAdvisor {

    @Override
    public void initialize(final IWorkbenchConfigurer configurer) {
	super.initialize(configurer);
	configurer.setSaveAndRestore(RCPcolibri.PREFERENCES.SAVE_AND_RESTORE.value.getBoolean());
	// Stores the initial perspective id read below as the default one.
	ColibriUI.configure(this);
    }

    @Override
    public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(final IWorkbenchWindowConfigurer configurer) {
	return new ApplicationWorkbenchWindowAdvisor(configurer);
    }

    @Override
    public String getInitialWindowPerspectiveId() {
	return ColibriPerspective.ID;
    }

    @Override
    public void postStartup() {
	// The window and its bars exist by now; the startup tasks run only once ColibriUI started.
	if (ColibriUI.start(RCPcolibri.PREFERENCES.MINIMIZE_TO_TRAY.value.getBoolean())) {
	    RCPcolibri.run();
	}
    }

    @Override
    public boolean preShutdown() {
	// Closing the last window also comes here, so the exit question is asked only once.
	return ColibriUI.stop(RCPcolibri.PREFERENCES.CONFIRM_ON_EXIT.value.getBoolean());
    }

    @Override
    public void postShutdown() {
	ColibriUI.dispose();
    }
}

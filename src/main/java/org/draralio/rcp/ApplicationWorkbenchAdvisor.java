package org.draralio.rcp;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.services.EContextService;
import org.eclipse.swt.SWT;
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

    private static final String KEYBOARD_CONTEXT = "org.draralio.rcp.keyboard.DefaultContext";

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
	// The platform gives a dialog or a record window (a shell of its own) its dialog context without
	// the application's, where ColibriUI activated the keyboard context: the keyboard context is
	// activated once in the shell's context too, which the platform's filter (added before this
	// one) has made by then.
	getWorkbenchConfigurer().getWorkbench().getDisplay().addFilter(SWT.Activate, event -> {
	    final IEclipseContext context = (IEclipseContext) event.widget.getData("org.eclipse.e4.ui.shellContext");
	    if (context != null && event.widget.getData(KEYBOARD_CONTEXT) == null) {
		event.widget.setData(KEYBOARD_CONTEXT, Boolean.TRUE);
		context.get(EContextService.class).activateContext(KEYBOARD_CONTEXT);
	    }
	});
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

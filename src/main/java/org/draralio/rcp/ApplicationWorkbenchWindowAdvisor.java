package org.draralio.rcp;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.draralio.api.Colibri;
import org.draralio.rcp.colibri.workbench.ColibriUI;

/**
 * Main window: bars and title set by ColibriUI, bars filled by ApplicationActionBarAdvisor.
 */
public class ApplicationWorkbenchWindowAdvisor extends WorkbenchWindowAdvisor {

    public ApplicationWorkbenchWindowAdvisor(final IWorkbenchWindowConfigurer configurer) {
	super(configurer);
    }

    @Override
    public ActionBarAdvisor createActionBarAdvisor(final IActionBarConfigurer configurer) {
	return new ApplicationActionBarAdvisor(configurer);
    }

    @Override
    public void preWindowOpen() {
	ColibriUI.configure(getWindowConfigurer(), Colibri.PROJECTO_NOME);
    }

    @Override
    public void postWindowOpen() {
	// The window opens over the whole screen: the status line shows all its fields (clock
	// included) only when the window is wide enough.
	final Shell shell = getWindowConfigurer().getWindow().getShell();
	shell.setBounds(shell.getDisplay().getPrimaryMonitor().getClientArea());
    }
}

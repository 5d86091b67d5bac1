/*
 * Starts the desktop application. It creates the display and refuses to run in the plugin build
 * variant. Only when Colibri.logger() is empty does it run the update check, then login, then the
 * workbench, turning each outcome into an EXIT_OK or EXIT_RESTART code. stop closes a running
 * workbench on its UI thread.
 */
package org.draralio.rcp;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.draralio.api.Colibri;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.rcp.colibri.Activator;
import org.draralio.rcp.colibri.RCPcolibri;

public class Application implements IApplication {

    public Application() {
	System.err.println(Activator.PLUGIN_NAME + " " + this.getClass().getSimpleName());
    }

    @Override
    public Object start(final IApplicationContext context) throws Exception {

	final Display display = PlatformUI.createDisplay();

	if (org.draralio.api.Colibri.VERSION_TYPE == org.draralio.api.Colibri.VERSIONS.PLUGIN) {
	    throw new UnsupportedOperationException("VERSION defined as " + org.draralio.api.Colibri.VERSION_TYPE);
	}

	if (Colibri.logger().isEmpty()) {
	    try {
		// A true result from the update step ends the application with EXIT_OK before any login is
		// shown.
		if (RCPcolibri.update()) {
		    return IApplication.EXIT_OK;
		}

		final ColibriDatabase.LOGIN_RESULT result = RCPcolibri.login(display);
		// LOGIN runs the workbench, RESTART restarts without it, and any other result falls
		// through to EXIT_OK.
		switch (result) {
		case LOGIN:
		    // create and run the workbench
		    final int returnCode = PlatformUI.createAndRunWorkbench(
			    display,
			    new ApplicationWorkbenchAdvisor());
		    if (returnCode == PlatformUI.RETURN_RESTART) {
			return IApplication.EXIT_RESTART;
		    }
		    break;
		case RESTART:
		    return IApplication.EXIT_RESTART;
		default:
		    break;
		}

	    } catch (Exception e) {
		e.printStackTrace();
	    } finally {
		// Runs on every path out of the try, including the early returns and caught exceptions.
		display.dispose();
	    }
	}

	return IApplication.EXIT_OK;
    }

    @Override
    public void stop() {
	final IWorkbench workbench = PlatformUI.getWorkbench();
	if (workbench != null && PlatformUI.isWorkbenchRunning()) {
	    final Display display = workbench.getDisplay();
	    // syncExec runs the close on the display's thread; the disposed check skips it if the
	    // display went away first.
	    display.syncExec(new Runnable() {
		@Override
		public void run() {
		    if (!display.isDisposed()) {
			workbench.close();
		    }
		}
	    });
	}
    }
}

/*
 * Starts the workbench as the program does, but with start-up prompts and remote work turned off
 * and an administrator session already open. Once the workbench is up, it runs the plug-in's JUnit
 * tests on the UI thread and closes the workbench. The failure count is kept in a field shared
 * between the workbench callback and start(), which turns it into the exit code.
 */
package org.draralio.rcp.tests;

import static org.junit.platform.engine.discovery.DiscoverySelectors.selectClass;

import java.io.PrintWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.DatabaseParameters;
import org.draralio.rcp.ApplicationWorkbenchAdvisor;
import org.draralio.rcp.colibri.RCPcolibri.PREFERENCES;
import org.draralio.xml.beans.empresas.ColibriEmpresa;
import org.draralio.xml.beans.licencas.ColibriLicenca;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.junit.platform.engine.DiscoverySelector;
import org.junit.platform.engine.TestExecutionResult;
import org.junit.platform.launcher.TestExecutionListener;
import org.junit.platform.launcher.TestIdentifier;
import org.junit.platform.launcher.core.LauncherDiscoveryRequestBuilder;
import org.junit.platform.launcher.core.LauncherFactory;
import org.junit.platform.launcher.listeners.SummaryGeneratingListener;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * Runs the plug-in's tests inside the program: logged in to the installation's first company as
 * its administrator, in the running workbench, on its UI thread (scripts/test-osgi.sh).
 */
public class TestApplication implements IApplication {

	/**
	 * Stays -1 if the tests never ran, which start() reports as a failing exit.
	 */
	private long failures = -1;

	@Override
	public Object start(IApplicationContext context) throws Exception {
		final Display display = PlatformUI.createDisplay();
		// No question on exit and no remote work at start-up.
		PREFERENCES.CONFIRM_ON_EXIT.value.setValue(false);
		PREFERENCES.REMOTE_MESSAGES.value.setValue(false);
		PREFERENCES.AUTOMATIC_UPDATES.value.setValue(false);
		PREFERENCES.AUTOMATIC_SERIES.value.setValue(false);
		PREFERENCES.BACKUPS_WARNING.value.setValue(false);
		PREFERENCES.SAVE_AND_RESTORE.value.setValue(false);
		// The installation's first company is used; login returns its errors, so any non-empty
		// result aborts before a workbench starts.
		final DatabaseParameters parameters = new DatabaseParameters(ColibriEmpresa.getDatabase().getCollection().get(0));
		if (!ColibriDatabase.login(ColibriLicenca.load(), parameters, "admin", "admin").isEmpty())
			throw new IllegalStateException("login");
		try {
			PlatformUI.createAndRunWorkbench(display, new ApplicationWorkbenchAdvisor() {
				@Override
				public void postStartup() {
					super.postStartup();
					// Queued rather than run inline, so the tests start from the event loop after
					// startup finishes; closing the workbench when they end lets
					// createAndRunWorkbench return.
					display.asyncExec(() -> {
						failures = runTests();
						PlatformUI.getWorkbench().close();
					});
				}
			});
		} finally {
			display.dispose();
		}
		return failures == 0 ? EXIT_OK : Integer.valueOf(1);
	}

	@Override
	public void stop() {
	}

	/** Runs every *Test class of the plug-in's packages found in this fragment. */
	private static long runTests() {
		final Bundle bundle = FrameworkUtil.getBundle(TestApplication.class);
		final List<DiscoverySelector> selectors = new ArrayList<>();
		// findEntries may return null when nothing matches, hence the null check below.
		final Enumeration<URL> entries = bundle.findEntries("org/draralio/rcp", "*Test.class", true);
		try {
			while (entries != null && entries.hasMoreElements()) {
				final String path = entries.nextElement().getPath();
				// A path such as /org/draralio/rcp/XTest.class loses its leading slash and the six
				// characters of .class, giving org.draralio.rcp.XTest.
				selectors.add(selectClass(bundle.loadClass(path.substring(1, path.length() - 6).replace('/', '.'))));
			}
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		final Thread thread = Thread.currentThread();
		final ClassLoader loader = thread.getContextClassLoader();
		// The launcher runs with the system class loader as context loader; the previous one is
		// restored in finally even when the run throws.
		thread.setContextClassLoader(ClassLoader.getSystemClassLoader());
		try {
			final SummaryGeneratingListener summary = new SummaryGeneratingListener();
			LauncherFactory.create().execute(LauncherDiscoveryRequestBuilder.request().selectors(selectors).build(), summary,
					new TestExecutionListener() {
						@Override
						public void executionFinished(TestIdentifier test, TestExecutionResult result) {
							// Only tests are printed, not the classes or containers holding them.
							if (test.isTest())
								System.out.println("[test] " + result.getStatus() + " " + test.getUniqueId());
						}
					});
			final PrintWriter out = new PrintWriter(System.out);
			summary.getSummary().printTo(out);
			// Failures are printed with at most 20 stack-trace lines each.
			summary.getSummary().printFailuresTo(out, 20);
			out.flush();
			return summary.getSummary().getTotalFailureCount();
		} finally {
			thread.setContextClassLoader(loader);
		}
	}
}

/*
 * Plug-in activator that exposes the bundle's identity as static fields: its symbolic id, a
 * version, a display name and a preference store. The constructor prints the name to standard
 * error, and start and stop only delegate to the superclass.
 */
package org.draralio.rcp.colibri;

import org.dma.eclipse.jface.preference.PreferenceStore;
import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.Version;

/**
 * The activator class controls the Plug-In life cycle
 */
public class Activator extends Plugin {

	public final static int PLUGIN_REVISION = 3;

	/**
	 * Static fields initialise in order, so the bundle must come before the fields derived from
	 * it.
	 */
	public final static Bundle PLUGIN_BUNDLE = FrameworkUtil.getBundle(Activator.class);

	public final static String PLUGIN_ID = PLUGIN_BUNDLE.getSymbolicName();

	/**
	 * The bundle's major, minor and micro parts are kept and PLUGIN_REVISION becomes the
	 * qualifier; for example, bundle version 1.2.3 gives 1.2.3.3.
	 */
	public final static Version PLUGIN_VERSION = new Version(PLUGIN_BUNDLE.getVersion().getMajor(), PLUGIN_BUNDLE
			.getVersion().getMinor(), PLUGIN_BUNDLE.getVersion().getMicro(), String.valueOf(PLUGIN_REVISION));

	public final static String PLUGIN_NAME = PLUGIN_ID + " " +  PLUGIN_VERSION;

	public final static PreferenceStore PLUGIN_STORE = new PreferenceStore("workspace/" + PLUGIN_ID + ".prefs");

	public Activator() {
		System.err.println(PLUGIN_NAME + " " + getClass().getSimpleName());
	}

	@Override
	public void start(final BundleContext context) throws Exception {
		super.start(context);
	}

	@Override
	public void stop(final BundleContext context) throws Exception {
		super.stop(context);
	}
}

package org.draralio.api.services.remote;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;

/**
 * Job that reads a remote file, then calls {@link #done} with its handler (on the job's thread),
 * or {@link #error} when it could not be read. The remote files are read from the address of the
 * setting {@value #URL_PROPERTY}, by default the stand-in on this machine
 * (stubs/org/draralio/stubs/remote/RemoteServer.java).
 */
public abstract class RemoteFileJob<H> extends Job {

	public static final String URL_PROPERTY = "draralio.remote.url";
	public static final String DEFAULT_URL = "http://localhost:8768";

	public RemoteFileJob(final String name) {
		super(name);
	}

	/** Reads the remote file */
	protected abstract H read() throws Exception;

	public abstract void error();

	public abstract void done(H handler);

	/** The address of a remote file */
	protected static URL url(final String name) throws IOException {
		return new URL(System.getProperty(URL_PROPERTY, DEFAULT_URL) + "/" + name);
	}

	/** The remote file's entries (a properties file in UTF-8) */
	protected static Properties load(final URL url) throws IOException {
		final URLConnection connection = url.openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(30000);
		final Properties properties = new Properties();
		try (InputStream in = connection.getInputStream()) {
			properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		}
		return properties;
	}

	/** Runs the code on the UI thread and waits for it */
	public void syncExec(final Runnable runnable) {
		Display.getDefault().syncExec(runnable);
	}

	@Override
	protected IStatus run(final IProgressMonitor monitor) {
		final H handler;
		try {
			handler = read();
		} catch (final Exception e) {
			error();
			return Status.OK_STATUS;
		}
		done(handler);
		return Status.OK_STATUS;
	}
}

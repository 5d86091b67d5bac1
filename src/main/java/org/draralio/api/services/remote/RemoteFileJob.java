package org.draralio.api.services.remote;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;

/**
 * Job that reads a remote file, then calls {@link #done} with its handler (on the job's thread),
 * or {@link #error} when it could not be read.
 */
public abstract class RemoteFileJob<H> extends Job {

	public RemoteFileJob(final String name) {
		super(name);
	}

	/** Reads the remote file */
	protected abstract H read() throws Exception;

	public abstract void error();

	public abstract void done(H handler);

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

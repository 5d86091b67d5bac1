/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.core.jobs;

import java.util.ArrayList;

import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.swt.widgets.Display;

/**
 * List of jobs run one after another: each job starts when the one before it is done.
 */
public class ExclusiveJobList extends ArrayList<CustomJob> {

	private static final long serialVersionUID = 1L;

	private transient CustomJob running;

	private final transient JobChangeAdapter listener = new JobChangeAdapter() {
		@Override
		public void done(IJobChangeEvent event) {
			event.getJob().removeJobChangeListener(this);
			next();
		}
	};

	/** Starts the first job unless the list is already running. */
	public synchronized void schedule() {
		if (running == null && !isEmpty()) next();
	}

	/** Drops the jobs not yet started (the running one finishes). */
	public synchronized void cancel() {
		clear();
	}

	/** Called on the UI thread once the list has run out. */
	public void done() {
	}

	private synchronized void next() {
		running = isEmpty() ? null : remove(0);
		if (running != null) {
			running.addJobChangeListener(listener);
			running.schedule();
		} else {
			Display.getDefault().asyncExec(this::done);
		}
	}

}

/*
 * Job list for one view that tracks whether a run is in progress. It calls update when a run
 * starts and again when done is called. Jobs can only be added while no run is in progress.
 */
package org.draralio.rcp.colibri.workbench.support.views;

import org.dma.eclipse.core.jobs.CustomJob;
import org.dma.eclipse.core.jobs.ExclusiveJobList;

public abstract class ViewJobList extends ExclusiveJobList {

	private static final long serialVersionUID = 1L;

	private volatile boolean busy = false;

	public abstract void update();

	public boolean isBusy() {
		return busy;
	}

	public void done() {
		busy = false;
		update();
	}

	public boolean add(CustomJob o) {
		if (busy) {
			// Adding a job while a run is in progress throws instead of joining that run.
			throw new UnsupportedOperationException();
		}
		return super.add(o);
	}

	public ViewJobList addJob(CustomJob job) {
		add(job);
		return this;
	}

	public ViewJobList addJob(CustomJob job, boolean condition) {
		return condition ? addJob(job) : this;
	}

	public synchronized void schedule() {
		// Synchronized, so two concurrent callers cannot both start a run; a busy or empty list is
		// left alone.
		if (!busy && !isEmpty()) {
			busy = true;
			update();
			super.schedule();
		}
	}
}

/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.core.jobs;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Display;

/**
 * Job that runs its tasks in the order they were added: UIAction tasks on the UI thread, the
 * others on the job's thread. The tasks stay, so the job can be scheduled again.
 */
public class CustomJob extends Job {

	private final List<Action> tasks = new ArrayList<Action>();

	private volatile IProgressMonitor monitor;

	public CustomJob(String name, int priority) {
		super(name);
		setPriority(priority);
	}

	/** True when no CustomJob is waiting or running. */
	public static boolean isIdle() {
		return Job.getJobManager().find(CustomJob.class).length == 0;
	}

	@Override
	public boolean belongsTo(Object family) {
		return family == CustomJob.class;
	}

	/** Adds a task; returns this job. */
	public CustomJob addTask(Action task) {
		tasks.add(task);
		return this;
	}

	/** True when the current run was cancelled. */
	public boolean isCanceled() {
		final IProgressMonitor m = monitor;
		return m != null && m.isCanceled();
	}

	/** Called after all the tasks ran. */
	public void finishing() {
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		this.monitor = monitor;
		monitor.beginTask(getName(), tasks.size());
		try {
			for (final Action task : tasks) {
				if (monitor.isCanceled()) return Status.CANCEL_STATUS;
				if (task.getText() != null) monitor.subTask(task.getText());
				if (task instanceof UIAction) Display.getDefault().syncExec(task::run);
				else task.run();
				monitor.worked(1);
			}
			finishing();
			return Status.OK_STATUS;
		} finally {
			monitor.done();
		}
	}

}

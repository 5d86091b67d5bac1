package org.draralio.core.remote;

import java.io.File;

import org.dma.java.io.URLFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Downloads a remote file into a local file, then calls {@link #done}, or {@link #error} when
 * the download failed.
 */
public abstract class RemoteDownloadJob extends Job {

	private final URLFile src;
	private final File dst;

	public RemoteDownloadJob(final URLFile src, final File dst) {
		super(src.getName());
		this.src = src;
		this.dst = dst;
	}

	public abstract void error();

	public abstract void done();

	@Override
	protected IStatus run(final IProgressMonitor monitor) {
		try {
			src.download(dst);
		} catch (final Exception e) {
			error();
			return Status.OK_STATUS;
		}
		done();
		return Status.OK_STATUS;
	}
}

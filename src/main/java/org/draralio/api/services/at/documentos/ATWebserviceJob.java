package org.draralio.api.services.at.documentos;

import org.dma.eclipse.core.jobs.CustomJob;
import org.dma.java.util.MessageList;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.language.LABELS;

/**
 * Sends the company's pending documents to the tax authority's web service: {@link #start} with
 * the queue, then {@link #done} with the number sent, or {@link #error} with the errors.
 */
public abstract class ATWebserviceJob extends CustomJob {

	private final DatabaseManager manager;

	public ATWebserviceJob(final DatabaseManager manager) {
		super(LABELS.operacao_registo_comunicar.toString(), Job.LONG);
		this.manager = manager;
		addTask(new Action() {
			@Override
			public void run() {
				send();
			}
		});
	}

	private void send() {
		throw new UnsupportedOperationException("issue 13: tax-authority web service");
	}

	/** Called before sending, with the documents to send */
	public abstract void start(ATWebserviceQueue queue);

	/** Called when sending failed */
	public abstract void error(MessageList error);

	/** Called after sending, with the number of documents sent */
	public abstract void done(int size);
}

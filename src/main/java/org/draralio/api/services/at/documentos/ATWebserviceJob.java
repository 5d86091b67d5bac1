package org.draralio.api.services.at.documentos;

import org.dma.eclipse.core.jobs.CustomJob;
import org.dma.java.util.MessageList;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.draralio.api.database.filter.FilterMapRule;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.mapper.TableFieldKey;
import org.draralio.api.database.model.Entidadesdocumentos;
import org.draralio.api.database.query.QueryDefinition;
import org.draralio.api.database.query.QueryOrdering;
import org.draralio.api.language.LABELS;

/**
 * Sends the company's pending documents to the tax authority's web service: {@link #start} with
 * the queue, then {@link #error} with the refusals if any, and {@link #done} with the number sent.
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

	/**
	 * Sends the documents waiting to be communicated (estadoenvio 1) in creation order, each with
	 * the company's web-service credentials; a refused one stays waiting, with its error.
	 */
	private void send() {
		final QueryDefinition query = new QueryDefinition(TABLES.entidadesdocumentos, QueryOrdering.DIRECTION.ASCENDING);
		query.setRule(new FilterMapRule(FIELDS.entidadesdocumentos_estadoenvio).equal(1));
		query.addOrdering(new TableFieldKey(FIELDS.entidadesdocumentos_datacriacao), new TableFieldKey(FIELDS.entidadesdocumentos_seriedocumento, FIELDS.documentosseries_numero),
				new TableFieldKey(FIELDS.entidadesdocumentos_numerodocumento));
		final ATWebserviceQueue queue = new ATWebserviceQueue();
		queue.addAll(manager.getEntidadesdocumentosCollection(query));
		start(queue);

		final MessageList errors = new MessageList();
		int size = 0;
		for (Entidadesdocumentos documento : queue) {
			if (isCanceled())
				break;
			final MessageList error = manager.registerEntidadesdocumentos(documento.getKey());
			if (error.isEmpty())
				size++;
			else
				errors.add(error);
		}
		if (!errors.isEmpty())
			error(errors);
		done(size);
	}

	/** Called before sending, with the documents to send */
	public abstract void start(ATWebserviceQueue queue);

	/** Called when sending failed */
	public abstract void error(MessageList error);

	/** Called after sending, with the number of documents sent */
	public abstract void done(int size);
}

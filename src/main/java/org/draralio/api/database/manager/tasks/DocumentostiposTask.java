package org.draralio.api.database.manager.tasks;

import java.util.ArrayList;
import java.util.List;

import org.dma.java.util.MessageList;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Documentosseries;
import org.draralio.api.database.model.Documentostipos;
import org.draralio.api.database.query.QueryDefinition;

/**
 * Batch jobs on the document types: the yearly series.
 */
public class DocumentostiposTask {

	private final DatabaseManager manager;

	public DocumentostiposTask(DatabaseManager manager) {
		this.manager = manager;
	}

	/**
	 * Adds the series of a year (named by the year, after the others) to every active document
	 * type that has none of that name yet.
	 */
	public MessageList insertSeries(int year) {
		final MessageList messages = new MessageList();
		final String serie = String.valueOf(year);
		for (Documentostipos listed : manager.getDocumentostiposCollection(new QueryDefinition(TABLES.documentostipos))) {
			final Documentostipos tipodocumento = manager.loadDocumentostipos(listed.getCodigo());
			if (tipodocumento.getEstado() == null || tipodocumento.getEstado() != 1)
				continue;
			final List<Documentosseries> series = new ArrayList<Documentosseries>(tipodocumento.getSeries());
			if (series.stream().anyMatch(s -> serie.equals(s.getSerie())))
				continue;
			final Documentosseries nova = tipodocumento.createSeries();
			nova.setSerie(serie);
			series.add(nova);
			tipodocumento.setSeries(series);
			messages.add(manager.storeDocumentostipos(tipodocumento));
		}
		return messages;
	}

}

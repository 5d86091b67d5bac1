package org.draralio.api.birt.report;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.dma.java.util.MessageList;
import org.draralio.api.Colibri;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.DatabaseModel;
import org.draralio.api.database.IDatabaseModel;
import org.draralio.api.database.ILabelFormatter;
import org.draralio.api.database.filter.FilterMap;
import org.draralio.api.database.filter.FilterMapRule;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.mapper.TableColumn;
import org.draralio.api.database.mapper.TableFieldKey;
import org.draralio.api.database.mapper.TableLayout;
import org.draralio.api.database.model.Templates;
import org.draralio.api.database.query.QueryDefinition;
import org.draralio.api.database.query.QueryOrdering;
import org.draralio.api.language.LABELS;
import org.draralio.stubs.birt.ReportEngine;

/**
 * A report made from a template: its design laid out with the records of its filter (and of the
 * template's own); it keeps the errors of its processing.
 */
public class BIRTReport extends MessageList {

	/** What is done with the processed report */
	public enum REPORT_ACTIONS {
		PREVIEW, PRINT, EMAIL
	}

	/** Formats of the processed report */
	public enum REPORT_FORMATS {
		PDF(Colibri.ICONS.TOOLBAR_FORMATO_RELATORIO);

		public final Colibri.ICONS icon;

		REPORT_FORMATS(final Colibri.ICONS icon) {
			this.icon = icon;
		}

		/** The following format (after the last, the first) */
		public REPORT_FORMATS next() {
			return values()[(ordinal() + 1) % values().length];
		}
	}

	private final Templates template;

	public BIRTReport(final Templates template) {
		this.template = template;
	}

	public String getName() {
		return template == null ? LABELS.templates.toString() : template.getDescricao();
	}

	/** The filter of the report's records (the template's own is always added) */
	public FilterMap getFilterMap() {
		return template.getFiltroToMap();
	}

	/** The names of the copies of each record the action makes: one, unnamed */
	public List<String> getCopies(final REPORT_ACTIONS action) {
		return Collections.singletonList("");
	}

	/** The records of the report: those of its filter and of the template's, with the layout's fields */
	protected List<?> getRecords(final DatabaseManager manager, final TableLayout layout) {
		final QueryDefinition query = new QueryDefinition(getFilterMap(), new QueryOrdering(QueryOrdering.DIRECTION.ASCENDING), null);
		for (final FilterMapRule rule : template.getFiltroToMap().values())
			query.addRule(rule);
		return manager.getCollection(query.addFetchplan().addFetchplan(layout));
	}

	/** Processes the report into a file, to be used for the action; null with the errors kept */
	public BIRTReportFile process(final REPORT_ACTIONS action, final REPORT_FORMATS format) {
		if (template == null) {
			add(LABELS.erro_campo_obrigatorio + ": " + LABELS.templates);
			return null;
		}
		if (template.getFicheiro() == null || template.getFicheiro().length == 0) {
			add(LABELS.erro_ficheiro_invalido + ": " + template);
			return null;
		}
		try {
			final ReportEngine engine = new ReportEngine(template.getFicheiro());
			final DatabaseManager manager = template.getManager() == null ? ColibriDatabase.getManager() : template.getManager();
			final TableLayout layout = new TableLayout(template.table(), template.getLayoutArray());
			final File folder = Files.createTempDirectory("report").toFile();
			final BIRTReportFile file = new BIRTReportFile(new File(folder, template.getCodigo() + "." + format.name().toLowerCase()).getPath());
			try (OutputStream out = new FileOutputStream(file)) {
				engine.render(new DataSource(getRecords(manager, layout), layout, manager.getCampos(), getCopies(action)), out);
			}
			return file;
		} catch (final IOException | RuntimeException e) {
			add(new MessageList(e));
			return null;
		}
	}

	/** The records and texts the report engine lays out */
	private class DataSource implements ReportEngine.DataSource {

		private final List<?> records;
		private final TableLayout layout;
		private final ILabelFormatter formatter;
		private final List<String> copies;

		DataSource(final List<?> records, final TableLayout layout, final ILabelFormatter formatter, final List<String> copies) {
			this.records = records;
			this.layout = layout;
			this.formatter = formatter;
			this.copies = copies;
		}

		@Override
		public String getName() {
			return BIRTReport.this.getName();
		}

		@Override
		public String[] getColumns() {
			return layout.getColumnLabel(formatter);
		}

		@Override
		public List<?> getRecords() {
			return records;
		}

		@Override
		public String[] getRow(final Object record) {
			final String[] row = new String[layout.size()];
			for (int i = 0; i < row.length; i++)
				row[i] = layout.getColumnText(record, i);
			return row;
		}

		@Override
		public String getLabel(final String key) {
			final TableFieldKey field = TableFieldKey.valueOf(key);
			final TableColumn column = field.getFields()[0].table.map.get(field);
			return column == null ? field.field().label.format(formatter) : column.label(formatter);
		}

		@Override
		public String getValue(final Object record, final String key) {
			final TableFieldKey field = TableFieldKey.valueOf(key);
			return field.field().format(((IDatabaseModel) record).getValue(field));
		}

		@Override
		public List<?> getCollection(final Object record, final String property) {
			final Object value = DatabaseModel.getProperty(record, property);
			return value instanceof Collection ? List.copyOf((Collection<?>) value) : Collections.emptyList();
		}

		@Override
		public List<String> getCopies() {
			return copies;
		}
	}
}

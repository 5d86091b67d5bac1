package org.draralio.api.database.mapper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.dma.java.io.Folder;
import org.dma.java.util.StringList;
import org.draralio.api.database.IDatabaseModel;
import org.draralio.api.database.ILabelFormatter;
import org.draralio.api.database.ILayoutModel;
import org.draralio.api.database.filter.FilterMap;
import org.draralio.api.database.filter.FilterMapRule;
import org.draralio.api.database.filter.FilterOperandMap;
import org.draralio.api.database.filter.OPERATORS;

/**
 * The columns of a list of one table, in order.
 */
public class TableLayout extends ArrayList<TableFieldKey> {

	private static final long serialVersionUID = 1L;

	/** The separator of the exported columns. */
	public static final String EXPORT_SEPARATOR = ";";

	public final TABLES table;

	public TableLayout(TABLES table, Collection<TableFieldKey> keys) {
		super(keys);
		this.table = table;
	}

	/** The layout a record holds (layouts, searches, templates). */
	public TableLayout(ILayoutModel model) {
		this(model.table(), model.getLayoutArray());
	}

	/** A copy without the given keys (the fields not yet chosen). */
	public TableLayout exclude(Collection<TableFieldKey> keys) {
		final TableLayout layout = new TableLayout(table, this);
		layout.removeAll(keys);
		return layout;
	}

	private TableColumn column(int index) {
		return table.map.get(get(index));
	}

	public String getColumnLabel(int index, ILabelFormatter formatter) {
		return column(index).label(formatter);
	}

	public String[] getColumnLabel(ILabelFormatter formatter) {
		final String[] labels = new String[size()];
		for (int i = 0; i < labels.length; i++)
			labels[i] = getColumnLabel(i, formatter);
		return labels;
	}

	/** The text of a record's column. */
	public String getColumnText(Object element, int index) {
		final TableFieldKey key = get(index);
		return key.field().format(((IDatabaseModel) element).getValue(key));
	}

	/** The columns' properties (name() of each key), the editors' column properties. */
	public StringList toStringList() {
		final StringList list = new StringList();
		for (TableFieldKey key : this)
			list.add(key.name());
		return list;
	}

	/** A filter of one column: the column compared with a value. */
	public FilterMap createFilterMap(int index, OPERATORS.MATH operator, String value) {
		final FilterMapRule rule = new FilterMapRule(get(index));
		rule.add(new FilterOperandMap(operator, value));
		return new FilterMap(table).addRule(rule);
	}

	/** Where an export of this list goes. */
	public ExportParameters getFileParameters(Folder folder) {
		return new ExportParameters(folder);
	}

	/** The file of an export of the list: <table>_<date and time>.csv in a folder. */
	public class ExportParameters {

		public final Folder folder;

		ExportParameters(Folder folder) {
			this.folder = folder;
		}

		/** A new file, named after the table and the time, in the folder. */
		public File createTempFile() {
			folder.create();
			return new File(folder, table.name() + "_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".csv");
		}

	}

	/** Writes the records' columns to a text file: the labels, then one line per record. */
	public void export(Collection<?> elements, File file) throws IOException {
		final List<String> lines = new ArrayList<String>();
		lines.add(String.join(EXPORT_SEPARATOR, getColumnLabel(null)));
		for (Object element : elements) {
			final String[] texts = new String[size()];
			for (int i = 0; i < texts.length; i++)
				texts[i] = getColumnText(element, i).replace(EXPORT_SEPARATOR, ",").replace('\n', ' ');
			lines.add(String.join(EXPORT_SEPARATOR, texts));
		}
		Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
	}

}

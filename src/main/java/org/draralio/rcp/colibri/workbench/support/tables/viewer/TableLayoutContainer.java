/*
 * Drives a table viewer from a layout and a filter map that must belong to the same database
 * table. Each update stores or clears the filter and reloads the viewer. Row loading builds a
 * query from the filter, the current sort column and direction, the requested row range and the
 * layout fields, and subclasses run that query through retrieveObjects. The table can also be
 * exported: the selected rows, or all matching rows when nothing is selected.
 */
package org.draralio.rcp.colibri.workbench.support.tables.viewer;

import java.io.File;
import java.util.Collection;

import org.dma.eclipse.swt.dialogs.file.FolderDialog;
import org.dma.eclipse.swt.viewers.TableViewerContainer;
import org.dma.eclipse.swt.widgets.CustomTable;
import org.dma.java.io.Folder;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.draralio.api.database.filter.FilterMap;
import org.draralio.api.database.filter.OPERATORS;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TableFieldKey;
import org.draralio.api.database.query.QueryDefinition;
import org.draralio.api.database.query.QueryOrdering;
import org.draralio.api.database.query.QueryRange;
import org.draralio.rcp.colibri.workbench.ColibriUI;

public abstract class TableLayoutContainer<T> extends TableViewerContainer<T> implements ITableLayoutContainer {

	// ==--------------------------== Fields ==---------------------------==

	private FilterMap filterMap;
	private final SWTTableLayout tableLayout;

	// ==-------------------------== Getters ==--------------------------==

	public FilterMap getFilterMap() {
		return filterMap;
	}

	public SWTTableLayout getTableLayout() {
		return tableLayout;
	}

	// ==-----------------------== Constructor ==------------------------==

	public TableLayoutContainer(final TableViewer viewer, final SWTTableLayout tableLayout) {
		// Defaults to a dynamic load of 0 and no sort direction.
		this(viewer, tableLayout, 0);
	}

	public TableLayoutContainer(final TableViewer viewer, final SWTTableLayout tableLayout, final int dynamicLoad) {
		this(viewer, tableLayout, dynamicLoad, CustomTable.SORT_DIRECTION.NONE);
	}

	public TableLayoutContainer(final TableViewer viewer, final SWTTableLayout tableLayout, final int dynamicLoad, final CustomTable.SORT_DIRECTION direction) {
		super(viewer, dynamicLoad, direction);
		// The filter starts empty for the layout's table; updateTable(FilterMap) keeps every later
		// map on that same table.
		filterMap = new FilterMap(tableLayout.table);
		this.tableLayout = tableLayout;
	}

	@Override
	public void dispose() {
		// The layout is disposed first, which removes its resize listener and columns, before the
		// viewer container is disposed.
		tableLayout.dispose();
		super.dispose();
	}

	@Override
	public boolean resetTable() {
		// Clears the current map in place rather than replacing it, then reloads.
		filterMap.clear();
		return updateTable();
	}

	@Override
	public boolean updateTable(final FilterMap filterMap) {
		// A map for a different table is rejected before it can replace the current one.
		if (filterMap.table != tableLayout.table) {
			throw new IllegalArgumentException("Expected map from table: " + tableLayout.table);
		}
		this.filterMap = filterMap;

		return updateTable();
	}

	public boolean updateTable(final int columnIndex, final OPERATORS.MATH operator, final String value) {
		return updateTable(tableLayout.createFilterMap(columnIndex, operator, value));
	}

	@Override
	public void updateTable(final int keycode) {
		super.updateTable(keycode);
		// After a reload, the number of loaded objects is posted as a message.
		ColibriUI.postMessage(String.valueOf(getCollection().size()));
	}

	public abstract Collection<T> retrieveObjects(final QueryDefinition queryDefinition);

	public File exportTable(final Folder folder) {
		final File file = tableLayout.getFileParameters(folder).createTempFile();
		try {
			// With no selection, every row matching the current filter and ordering is exported.
			// On failure the incomplete file is deleted and null is returned.
			tableLayout.export(getSelectionIndices().length == 0 ? retrieveObjects(0, Integer.MAX_VALUE) : getSelectionList(), file);
		} catch (final Exception e) {
			file.delete();
			return null;
		}

		return file;
	}

	public File exportTable() {
		// A null folder from the dialog yields null without exporting.
		final Folder folder = new FolderDialog(table.getShell()).folderPicker();
		return folder == null ? null : exportTable(folder);
	}

	private QueryOrdering getOrdering() {
		final int index = getOrderingIndex();
		// Only SWT.UP maps to ascending; any other sort direction, including none, orders
		// descending.
		final QueryOrdering.DIRECTION direction = table.getSortDirection() == SWT.UP ? QueryOrdering.DIRECTION.ASCENDING : QueryOrdering.DIRECTION.DESCENDING;

		// Index -1 means there is no ordering column, so only the direction is set.
		return index == -1 ? new QueryOrdering(direction) : new QueryOrdering(direction, tableLayout.get(index));
	}

	public Collection<T> retrieveObjects(final long topIndex, final long bottomIndex) {
		// Adds the plain fetch plan and then the layout's fields, for the rows between topIndex
		// and bottomIndex.
		final QueryDefinition query = new QueryDefinition(filterMap, getOrdering(), new QueryRange(topIndex, bottomIndex)).addFetchplan().addFetchplan(tableLayout);
		// additional fields fetched for specific tables
		switch (tableLayout.table) {
		case artigos:
			// These extra keys are fetched even when the layout does not show them.
			query.addFetchplan(new TableFieldKey(FIELDS.artigos_saidas), new TableFieldKey(FIELDS.artigos_entradas));
			break;
		case artigosmovimentos:
			query.addFetchplan(new TableFieldKey(FIELDS.artigosmovimentos_tipodocumento, FIELDS.documentostipos_tabela), new TableFieldKey(FIELDS.artigosmovimentos_tipodocumento, FIELDS.documentostipos_codigo),
				new TableFieldKey(FIELDS.artigosmovimentos_seriedocumento, FIELDS.documentosseries_serie), new TableFieldKey(FIELDS.artigosmovimentos_numerodocumento));
			break;
		case entidades:
			query.addFetchplan(new TableFieldKey(FIELDS.entidades_totaldebito), new TableFieldKey(FIELDS.entidades_totalcredito), new TableFieldKey(FIELDS.entidades_tipoentidade, FIELDS.entidadestipos_codigo),
				new TableFieldKey(FIELDS.entidades_numero));
			break;
		default:
			break;
		}
		this.filterMap = query;
		return retrieveObjects(query);
	}
}

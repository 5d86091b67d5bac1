/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.swt.viewers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.dma.eclipse.swt.widgets.CustomTable;
import org.dma.java.util.ClipboardManager;
import org.dma.java.util.MessageList;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * The rows of a table viewer: the elements retrieveObjects gives, held in a list the viewer shows.
 * With dynamic loading only that many rows are read at a time, the next ones when the table is
 * scrolled to the end. Clicking a column header sorts by it (not when the direction is NONE) and
 * reloads; double clicking a row edits it.
 */
public abstract class TableViewerContainer<T> {

	/** Rows read at a time by the tables that load as they scroll. */
	public static final int TABLE_DINAMIC_LOAD = 100;

	private static final String SORT_LISTENER = TableViewerContainer.class.getName();

	protected final TableViewer viewer;
	protected final Table table;

	private final int dynamicLoad;
	private final boolean sortable;
	private List<T> collection = new ArrayList<T>();
	private boolean more = false;

	private final Listener sortListener = new Listener() {
		public void handleEvent(Event event) {
			final TableColumn column = (TableColumn) event.widget;
			if (table.getSortColumn() == column) {
				table.setSortDirection(table.getSortDirection() == SWT.UP ? SWT.DOWN : SWT.UP);
			} else {
				table.setSortColumn(column);
				table.setSortDirection(SWT.UP);
			}
			updateTable();
		}
	};

	private final Listener scrollListener = new Listener() {
		public void handleEvent(Event event) {
			final ScrollBar bar = table.getVerticalBar();
			if (more && bar.getSelection() + bar.getThumb() >= bar.getMaximum()) {
				load(collection.size());
			}
		}
	};

	private final IDoubleClickListener doubleClickListener = new IDoubleClickListener() {
		public void doubleClick(DoubleClickEvent event) {
			editObject();
		}
	};

	public TableViewerContainer(TableViewer viewer) {
		this(viewer, CustomTable.SORT_DIRECTION.NONE);
	}

	public TableViewerContainer(TableViewer viewer, CustomTable.SORT_DIRECTION direction) {
		this(viewer, 0, direction);
	}

	/**
	 * dynamicLoad: rows read at a time (0 = all). direction: the first sort of the first column
	 * (NONE = no sorting).
	 */
	public TableViewerContainer(TableViewer viewer, int dynamicLoad, CustomTable.SORT_DIRECTION direction) {
		this.viewer = viewer;
		this.table = viewer.getTable();
		this.dynamicLoad = dynamicLoad;
		this.sortable = direction != CustomTable.SORT_DIRECTION.NONE;
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		viewer.setInput(collection);
		viewer.addDoubleClickListener(doubleClickListener);
		if (table.getVerticalBar() != null) {
			table.getVerticalBar().addListener(SWT.Selection, scrollListener);
		}
		if (sortable && table.getColumnCount() > 0) {
			table.setSortColumn(table.getColumn(0));
			table.setSortDirection(direction == CustomTable.SORT_DIRECTION.ASCENDING ? SWT.UP : SWT.DOWN);
		}
		listenToColumns();
	}

	public abstract T getNewObject();

	public abstract MessageList insertObject();

	public abstract MessageList removeObject();

	public abstract void createObject();

	public abstract void copyObject();

	public abstract void editObject();

	/** The elements of rows topIndex (included) to bottomIndex (excluded). */
	public abstract Collection<T> retrieveObjects(long topIndex, long bottomIndex);

	/** Runs after every load, with the number of rows the table holds. */
	public void updateTable(int records) {}

	/**
	 * Reads the rows again (keeping the selected row positions when they still exist); true when
	 * there are rows.
	 */
	public boolean updateTable() {
		listenToColumns();
		final int[] selection = table.getSelectionIndices();
		collection = new ArrayList<T>();
		viewer.setInput(collection);
		load(0);
		final List<Integer> kept = new ArrayList<Integer>();
		for (final int index : selection) {
			if (index < collection.size()) {
				kept.add(index);
			}
		}
		if (kept.isEmpty() && selection.length > 0 && !collection.isEmpty()) {
			kept.add(collection.size() - 1);
		}
		select(kept);
		return !collection.isEmpty();
	}

	/** Reloads when the operation succeeded (empty list); returns the list. */
	public MessageList updateTable(MessageList messages) {
		if (messages.isEmpty()) {
			updateTable();
		}
		return messages;
	}

	private void load(int from) {
		final long to = dynamicLoad > 0 ? from + dynamicLoad : Integer.MAX_VALUE;
		final Collection<T> rows = retrieveObjects(from, to);
		collection.addAll(rows);
		more = dynamicLoad > 0 && rows.size() >= dynamicLoad;
		viewer.refresh();
		updateTable(collection.size());
	}

	/** Hooks the header clicks of columns made since the last time. */
	private void listenToColumns() {
		if (!sortable) {
			return;
		}
		for (final TableColumn column : table.getColumns()) {
			if (column.getData(SORT_LISTENER) == null) {
				column.setData(SORT_LISTENER, Boolean.TRUE);
				column.addListener(SWT.Selection, sortListener);
			}
		}
	}

	/** Resets the table: its rows read again from retrieveObjects (the model an editor wrote its rows back to). */
	public void refreshTable() {
		updateTable();
	}

	public void clearTable() {
		collection = new ArrayList<T>();
		viewer.setInput(collection);
	}

	public void dispose() {
		if (!table.isDisposed()) {
			viewer.removeDoubleClickListener(doubleClickListener);
			if (table.getVerticalBar() != null) {
				table.getVerticalBar().removeListener(SWT.Selection, scrollListener);
			}
		}
		collection.clear();
	}

	public TableViewer getViewer() {
		return viewer;
	}

	public Table getTable() {
		return table;
	}

	/** The elements shown, in row order. */
	public List<T> getCollection() {
		return collection;
	}

	public boolean isEmpty() {
		return collection.isEmpty();
	}

	/** The index of the sort column, -1 when none. */
	public int getOrderingIndex() {
		return table.getSortColumn() == null ? -1 : table.indexOf(table.getSortColumn());
	}

	public int getSelectionIndex() {
		return table.getSelectionIndex();
	}

	public int[] getSelectionIndices() {
		final int[] indices = table.getSelectionIndices();
		Arrays.sort(indices);
		return indices;
	}

	/** The first selected element, null when none. */
	public T getSelectionElement() {
		final int index = table.getSelectionIndex();
		return index < 0 || index >= collection.size() ? null : collection.get(index);
	}

	/** The selected elements, in row order. */
	public List<T> getSelectionList() {
		final List<T> list = new ArrayList<T>();
		for (final int index : getSelectionIndices()) {
			if (index < collection.size()) {
				list.add(collection.get(index));
			}
		}
		return list;
	}

	public void removeSelection() {
		table.deselectAll();
	}

	public void copySelectionToClipboard() {
		ClipboardManager.copyToClipboard(getSelectionList());
	}

	public void setFocus() {
		table.setFocus();
	}

	public void forceFocus() {
		table.forceFocus();
	}

	public void showFirstColumn() {
		if (table.getColumnCount() > 0) {
			table.showColumn(table.getColumn(0));
		}
	}

	/** Selects the row (if it exists) and shows it; returns the index. */
	public int selectElement(int index) {
		if (index >= 0 && index < collection.size()) {
			table.setSelection(index);
		}
		return index;
	}

	/** Selects the row above (with wrap, the last row from the first). */
	public void moveSelectionUp(boolean wrap) {
		final int index = table.getSelectionIndex();
		if (index > 0) {
			selectElement(index - 1);
		} else if (wrap && !collection.isEmpty()) {
			selectElement(collection.size() - 1);
		}
	}

	/** Selects the row below (with wrap, the first row from the last). */
	public void moveSelectionDown(boolean wrap) {
		final int index = table.getSelectionIndex();
		if (index < collection.size() - 1) {
			selectElement(index + 1);
		} else if (wrap && !collection.isEmpty()) {
			selectElement(0);
		}
	}

	// the changes below return the row index of the result and leave it selected

	public int addNewElement() {
		collection.add(getNewObject());
		return changed(collection.size() - 1);
	}

	/** Appends the elements; returns the last one's index. */
	public int addElements(Collection<T> elements) {
		collection.addAll(elements);
		return changed(collection.size() - 1);
	}

	/** Inserts a new element before the selected row (at the end when none). */
	public int insertNewElement() {
		final int index = table.getSelectionIndex() < 0 ? collection.size() : table.getSelectionIndex();
		collection.add(index, getNewObject());
		return changed(index);
	}

	/** Puts the element in place of the selected one (at the end when none). */
	public int replaceSelectedElement(T element) {
		final int index = table.getSelectionIndex();
		if (index < 0) {
			collection.add(element);
			return changed(collection.size() - 1);
		}
		collection.set(index, element);
		return changed(index);
	}

	/** Removes the selected rows; returns the row now at the first removed position (-1 when empty). */
	public int removeSelectedElements() {
		final int[] indices = getSelectionIndices();
		for (int i = indices.length - 1; i >= 0; i--) {
			collection.remove(indices[i]);
		}
		final int index = indices.length == 0 ? table.getSelectionIndex() : Math.min(indices[0], collection.size() - 1);
		return changed(index);
	}

	/** Moves the selected rows one up; returns the first one's new index. */
	public int moveSelectedElementsUp() {
		final int[] indices = getSelectionIndices();
		if (indices.length == 0 || indices[0] == 0) {
			return changed(table.getSelectionIndex());
		}
		for (final int index : indices) {
			collection.add(index - 1, collection.remove(index));
		}
		return changed(indices, -1);
	}

	/** Moves the selected rows one down; returns the first one's new index. */
	public int moveSelectedElementsDown() {
		final int[] indices = getSelectionIndices();
		if (indices.length == 0 || indices[indices.length - 1] == collection.size() - 1) {
			return changed(table.getSelectionIndex());
		}
		for (int i = indices.length - 1; i >= 0; i--) {
			collection.add(indices[i] + 1, collection.remove(indices[i]));
		}
		return changed(indices, 1);
	}

	private int changed(int index) {
		viewer.refresh();
		table.deselectAll();
		return selectElement(index);
	}

	private int changed(int[] indices, int offset) {
		viewer.refresh();
		table.deselectAll();
		for (int i = 0; i < indices.length; i++) {
			indices[i] += offset;
		}
		table.select(indices);
		table.showSelection();
		return indices[0];
	}

	/** Selects the rows through the viewer, so its selection listeners (the validators) follow. */
	private void select(List<Integer> indices) {
		final List<T> elements = new ArrayList<T>();
		for (final int index : indices) {
			elements.add(collection.get(index));
		}
		viewer.setSelection(new StructuredSelection(elements), true);
	}

}

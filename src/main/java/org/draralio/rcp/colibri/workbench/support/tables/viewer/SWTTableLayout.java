/*
 * Binds a layout of field keys to an SWT table, with one movable column per label and a stored
 * width for each column. Initial widths come from the field formats, and user drags update the
 * stored widths. When the table's width changes, the stored widths are stretched proportionally to
 * fill it. A busy flag turns off redraw and blocks the resize handler and the column listeners
 * while columns are rebuilt or resized, so widths set by code never overwrite the stored ones.
 */
package org.draralio.rcp.colibri.workbench.support.tables.viewer;

import java.util.Collection;

import org.dma.java.util.ArrayUtils;
import org.dma.java.util.Debug;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.draralio.api.database.ILabelFormatter;
import org.draralio.api.database.ILayoutModel;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.LAYOUTS;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.mapper.TableFieldKey;
import org.draralio.api.database.mapper.TableLayout;
import org.draralio.api.database.mapper.TableLayoutArray;
import org.draralio.rcp.colibri.workbench.InterfaceVARS;

public class SWTTableLayout extends TableLayout {

	private static final long serialVersionUID = 1L;

	private final ControlListener controlListener = new ControlAdapter() {

		// Last seen table width; resizes that leave it unchanged, such as height-only ones, are
		// ignored.
		private int width = 0;

		@Override
		public void controlResized(final ControlEvent e) {
			if (width != SWTTable.getSize().x) {
				width = SWTTable.getSize().x;
				resizeTableColumns();
			}
		}
	};

	private volatile boolean busy = false;

	private synchronized void setBusy(final boolean busy) {
		this.busy = busy;
		SWTTable.setRedraw(!busy);
	}

	private int minimumWidth = 0;
	private int[] columnWidth;

	private final Table SWTTable;
	private final String[] columnLabel;

	public SWTTableLayout(final Table SWTTable, final ILayoutModel model) {
		this(SWTTable, model.table(), model.getManager().getCampos(), model.getLayoutArray());
	}

	public SWTTableLayout(final Table SWTTable, final TABLES table, final ILabelFormatter formatter) {
		this(SWTTable, table, formatter, LAYOUTS.getLayout(table));
	}

	public SWTTableLayout(final Table SWTTable, final TABLES table, final ILabelFormatter formatter, final Collection<TableFieldKey> layout) {
		super(table, layout);
		this.SWTTable = SWTTable;
		// Labels are computed before the columns are created, because the column count and initial
		// widths depend on them.
		columnLabel = getColumnLabel(formatter);
		SWTTable.setLinesVisible(true);
		SWTTable.setHeaderVisible(true);
		addTableListeners();
		createTableColumns();
	}

	public void dispose() {
		removeTableListeners();
		disposeTableColumns();
	}

	private void addTableListeners() {
		SWTTable.addControlListener(controlListener);
	}

	private void removeTableListeners() {
		SWTTable.removeControlListener(controlListener);
	}

	private void addColumnListeners(final int index) {
		final TableColumn column = SWTTable.getColumn(index);
		column.addControlListener(new ControlAdapter() {
			@Override
			public void controlResized(final ControlEvent e) {
				if (!busy) {
					// index is the creation position, not the display position, so the stored
					// width follows its column even after the user moves it.
					columnWidth[index] = column.getWidth();
				}
			}
		});
	}

	private int computeColumnLength(final int index) {
		int width = 0;

		// Returns a width in characters. Example: a field of size 10 and scale 2 labelled "Name"
		// gives 12, which is at least twice 4, so it becomes 8; that stays within 5 to 25 and
		// beats the label length of 4.
		final FIELDS field = table.map.get((TableFieldKey) get(index)).field;
		if (field.combo() == FIELDS.COMBO_TYPES.ARRAY) {
			// Array combos use the length of the value ArrayUtils.larger picks from the field
			// values, and skip the 5 to 25 bounds.
			width = ArrayUtils.larger(field.values).length();
		} else {
			width = field.format.getSize().size + field.format.getSize().scale;
			if (width >= columnLabel[index].length() * 2) {
				width = (width * 2) / 3;
			}
			width = Math.max(width, 5);
			width = Math.min(width, 25);
		}

		return Math.max(width, columnLabel[index].length());
	}

	private void disposeTableColumns() {
		setBusy(true);
		while (SWTTable.getColumnCount() != 0) {
			SWTTable.getColumn(0).dispose();
		}
		setBusy(false);
	}

	public void createTableColumns() {
		disposeTableColumns();

		setBusy(true);
		// Widths are only stored here; columns get their real width the next time
		// resizeTableColumns runs.
		columnWidth = new int[columnLabel.length];
		for (int i = 0; i < columnLabel.length; i++) {
			final TableColumn column = new TableColumn(SWTTable, SWT.NONE);
			column.setText(columnLabel[i]);
			column.setMoveable(true);
			columnWidth[i] = InterfaceVARS.averageCharWidth(computeColumnLength(i));
			addColumnListeners(i);
		}
		setBusy(false);
	}

	public void resizeTableColumns() {
		if (busy) {
			return;
		}
		setBusy(true);

		// minimumWidth forces stretching to at least that width even when the client area is
		// smaller.
		final int tableWidth = Math.max(SWTTable.getClientArea().width, minimumWidth);
		int layoutWidth = 0;
		for (final int width : columnWidth) {
			layoutWidth += width;
		}
		Debug.out("WIDTH", tableWidth + "/" + layoutWidth);

		// stretch columns proportionally when the table is wider than the layout
		int index = 0;
		for (final TableColumn column : SWTTable.getColumns()) {
			// Example: stored widths 100 and 200 in a 600 wide table become 200 and 400; when the
			// table is not wider, the stored widths are applied unchanged.
			column.setWidth(tableWidth > layoutWidth ? (columnWidth[index++] * tableWidth) / layoutWidth : columnWidth[index++]);
		}
		setBusy(false);
	}

	public void setMinimumWidth(final int minimumWidth) {
		this.minimumWidth = minimumWidth;
		resizeTableColumns();
	}

	public void setColumnLabel(final TableFieldKey fieldKey, final String label) {
		final int index = indexOf(fieldKey);
		// Unknown keys and empty labels are ignored; existing column headers change only when
		// createTableColumns runs again.
		if (index >= 0 && !label.isEmpty()) {
			columnLabel[index] = label;
		}
	}

	public TableLayoutArray getColumnLayout() {
		final TableFieldKey[] layout = new TableFieldKey[columnLabel.length];

		int index = 0;
		// getColumnOrder lists creation indices in display order, so the result follows columns
		// the user has moved.
		for (final int order : SWTTable.getColumnOrder()) {
			layout[index++] = get(order);
		}
		return new TableLayoutArray(layout);
	}

	public int getVisibleCount() {
		final Rectangle rect = SWTTable.getClientArea();
		final int itemHeight = SWTTable.getItemHeight();
		final int headerHeight = SWTTable.getHeaderHeight();

		// Ceiling division: a 190 high client area with a 20 high header and 18 high rows gives
		// (170 + 17) / 18 = 10 rows, which counts a partly shown last row.
		return (rect.height - headerHeight + itemHeight - 1) / itemHeight;
	}

	public String[] getColumnLabel() {
		return columnLabel;
	}
}

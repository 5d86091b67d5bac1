/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.swt.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * A table with helpers for its columns and its sort direction.
 */
public class CustomTable extends Table {

	public enum SORT_DIRECTION {
		NONE(SWT.NONE), ASCENDING(SWT.UP), DESCENDING(SWT.DOWN);

		/** The SWT sort direction. */
		public final int swt;

		private SORT_DIRECTION(int swt) {
			this.swt = swt;
		}

		/** The direction of an SWT sort direction (SWT.UP, SWT.DOWN, SWT.NONE). */
		public static SORT_DIRECTION get(int swt) {
			return swt == SWT.UP ? ASCENDING : swt == SWT.DOWN ? DESCENDING : NONE;
		}
	}

	/** The column's data key of its creation width. */
	private static final String SHARE = "share";

	public CustomTable(Composite parent, int style) {
		super(parent, style);
	}

	@Override
	protected void checkSubclass() {}

	/** Adds a column with the given style (alignment) and width; after addResizeListener, its share of the table's width. */
	public TableColumn createColumn(int style, int width) {
		final TableColumn column = new TableColumn(this, style);
		column.setWidth(width);
		column.setData(SHARE, width);
		return column;
	}

	/** On every resize the columns share the table's width, less the margin, as their creation widths stand to each other. */
	public void addResizeListener(final int margin) {
		addListener(SWT.Resize, new Listener() {
			public void handleEvent(Event event) {
				int total = 0;
				for (TableColumn column : getColumns())
					total += (Integer) column.getData(SHARE);
				final int width = Math.max(getClientArea().width - margin, 0);
				for (TableColumn column : getColumns())
					column.setWidth(total == 0 ? 0 : width * (Integer) column.getData(SHARE) / total);
			}
		});
	}

	public SORT_DIRECTION sortDirection() {
		return SORT_DIRECTION.get(getSortDirection());
	}

}

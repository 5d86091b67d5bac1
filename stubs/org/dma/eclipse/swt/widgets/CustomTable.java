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

	public CustomTable(Composite parent, int style) {
		super(parent, style);
	}

	@Override
	protected void checkSubclass() {}

	/** Adds a column with the given style (alignment) and width. */
	public TableColumn createColumn(int style, int width) {
		final TableColumn column = new TableColumn(this, style);
		column.setWidth(width);
		return column;
	}

	/** On every resize the given column takes the width the other columns leave. */
	public void addResizeListener(final int column) {
		addListener(SWT.Resize, new Listener() {
			public void handleEvent(Event event) {
				int width = getClientArea().width;
				for (int i = 0; i < getColumnCount(); i++) {
					if (i != column) {
						width -= getColumn(i).getWidth();
					}
				}
				if (column < getColumnCount()) {
					getColumn(column).setWidth(Math.max(width, 0));
				}
			}
		});
	}

	public SORT_DIRECTION sortDirection() {
		return SORT_DIRECTION.get(getSortDirection());
	}

}

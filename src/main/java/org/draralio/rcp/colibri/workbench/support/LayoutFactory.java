/*
 * Shared JFace layout factories and helpers for holders and layouts. Holders have zero margins and
 * zero grid spacing, for nesting composites without extra space. Layouts have 10-pixel margins,
 * plus 8 by 4 spacing for grids. Helpers return a fresh layout for a given column count.
 */
package org.draralio.rcp.colibri.workbench.support;

import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.layout.RowLayoutFactory;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;

public class LayoutFactory {
	/**
	 * Each factory is one shared instance, and every helper creates a new layout from it on each
	 * call.
	 */
	public final static RowLayoutFactory ROW_HOLDER = RowLayoutFactory.swtDefaults().margins(0, 0).extendedMargins(0, 0, 0, 0);

	public final static RowLayoutFactory ROW_LAYOUT = RowLayoutFactory.swtDefaults().margins(10, 10).extendedMargins(0, 0, 0, 0);

	public static RowLayout rowHolder() {
		return ROW_HOLDER.create();
	}

	public static RowLayout rowLayout() {
		return ROW_LAYOUT.create();
	}

	public final static GridLayoutFactory BUTTON_HOLDER = GridLayoutFactory.swtDefaults();

	public final static GridLayoutFactory GRID_HOLDER = GridLayoutFactory.swtDefaults().margins(0, 0).extendedMargins(0, 0, 0, 0).spacing(0, 0);

	public final static GridLayoutFactory GRID_LAYOUT = GridLayoutFactory.swtDefaults().margins(10, 10).extendedMargins(0, 0, 0, 0).spacing(8, 4);

	/**
	 * JFace numColumns changes the shared factory itself, so every grid helper sets the count just
	 * before create rather than relying on an earlier call.
	 */
	public static GridLayout buttonHolder(int numColumns) {
		return BUTTON_HOLDER.numColumns(numColumns).create();
	}

	public static GridLayout gridHolder() {
		return gridHolder(1);
	}

	public static GridLayout gridHolder(int numColumns) {
		return GRID_HOLDER.numColumns(numColumns).create();
	}

	public static GridLayout gridLayout() {
		return gridLayout(1);
	}

	public static GridLayout gridLayout(int numColumns) {
		return GRID_LAYOUT.numColumns(numColumns).create();
	}

}

/*
 * Colours each table row by the status of its database model. Every column gets the same
 * foreground, and the background is always left to the table default.
 */
package org.draralio.rcp.colibri.workbench.support.tables.viewer;

import org.dma.eclipse.swt.graphics.ColorManager;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Color;
import org.draralio.api.database.IDatabaseModel;

public class CustomLabelProvider extends LabelProvider implements ITableColorProvider {

	@Override
	public Color getForeground(Object element, int columnIndex) {
		// Elements must implement IDatabaseModel; any other element type fails this cast.
		final IDatabaseModel.STATUS status = ((IDatabaseModel) element).getStatus();


		switch (status) {
		case DISABLED:
			return ColorManager.COLOR_GRAY;
		case ERROR:
			return ColorManager.COLOR_RED;
		case ALERT:
			return ColorManager.COLOR_ORANGE;
		case OK:
			return ColorManager.COLOR_DARK_GREEN;
		// Returning null lets the table fall back to its default foreground colour.
		default:
			return null;
		}
	}

	@Override
	public Color getBackground(Object element, int columnIndex) {
		return null;
	}
}

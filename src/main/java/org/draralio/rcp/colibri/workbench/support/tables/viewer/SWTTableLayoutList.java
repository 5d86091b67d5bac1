/*
 * Fills a linked SWT list with the column labels of a table layout and ties each label to its
 * field key. setItems clears the list, sets the labels, then adds the keys in the same order so
 * each label and key share an index; it returns the result of addAll.
 */
package org.draralio.rcp.colibri.workbench.support.tables.viewer;

import org.dma.eclipse.swt.lists.CustomSWTList;
import org.dma.eclipse.swt.lists.LinkedSWTList;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.ILayoutModel;
import org.draralio.api.database.mapper.TableFieldKey;
import org.draralio.api.database.mapper.TableLayout;

public class SWTTableLayoutList extends LinkedSWTList<TableFieldKey> {

	private static final long serialVersionUID = 1L;

	public SWTTableLayoutList(final CustomSWTList SWTList) {
		super(SWTList);
	}

	public boolean setItems(final ILayoutModel model) {
		return setItems(new TableLayout(model));
	}

	public boolean setItems(final TableLayout layout) {
		clear();
		SWTList.setItems(layout.getColumnLabel(ColibriDatabase.getManager().getCampos()));
		return super.addAll(layout);
	}
}

/*
 * Gives the warehouses table the text of each cell by passing it to the shared TableLayout, and
 * shows no images.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.empresa.armazens;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.draralio.api.database.mapper.TableLayout;

public class ArmazensLabelProvider extends LabelProvider implements ITableLabelProvider {

    private final TableLayout tableLayout;

    public ArmazensLabelProvider(TableLayout tableLayout) {
        this.tableLayout = tableLayout;
    }

    @Override
    public String getColumnText(Object element, int columnIndex) {
        return tableLayout.getColumnText(element, columnIndex);
    }

    @Override
    public Image getColumnImage(Object element, int columnIndex) {
        // Returning null leaves every column without an image.
        return null;
    }
}

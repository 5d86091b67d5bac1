/*
 * Supplies cell text for the colour table by handing each element and column index to the table
 * layout. No column ever gets an image.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.cores;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.draralio.api.database.mapper.TableLayout;

/**
 * Label Provider
 *
 */
public class CoresLabelProvider extends LabelProvider implements ITableLabelProvider {

    private final TableLayout tableLayout;

    public CoresLabelProvider(TableLayout tableLayout) {
        this.tableLayout = tableLayout;
    }

    /**
     * Chamado para os campos que são texto
     */
    public String getColumnText(Object element, int column_index) {
        // The same SWTTableLayout is given to CoresContainer, so the column indexes here match the
        // columns that layout defines.
        return tableLayout.getColumnText(element, column_index);
    }

    public Image getColumnImage(Object element, int column_index) {
        // Returning null leaves every column without an icon.
        return null;
    }
}

/*
 * Supplies cell text by delegating each column to the TableLayout given at construction.
 */
package org.draralio.rcp.colibri.workbench.views.servicos.at;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;
import org.draralio.api.database.mapper.TableLayout;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.CustomLabelProvider;

public class ComunicacaoLabelProvider extends CustomLabelProvider implements ITableLabelProvider {

    private final TableLayout tableLayout;

    public ComunicacaoLabelProvider(TableLayout tableLayout) {
        this.tableLayout = tableLayout;
    }

    public String getColumnText(Object element, int columnIndex) {
        return tableLayout.getColumnText(element, columnIndex);
    }

    public Image getColumnImage(Object element, int columnIndex) {
        // No column shows an image.
        return null;
    }

}

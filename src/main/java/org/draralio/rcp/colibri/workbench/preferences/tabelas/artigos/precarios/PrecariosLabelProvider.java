/*
 * Supplies table cell text by passing each element and column index to the shared TableLayout, and
 * returns no image for any column.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.precarios;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.draralio.api.database.mapper.TableLayout;

public class PrecariosLabelProvider extends LabelProvider implements ITableLabelProvider {
    
    private final TableLayout tableLayout;
    
    public PrecariosLabelProvider(TableLayout tableLayout) {
        this.tableLayout = tableLayout;
    }
    
    public String getColumnText(Object element, int columnIndex) {
        return tableLayout.getColumnText(element, columnIndex);
    }
    
    public Image getColumnImage(Object element, int columnIndex) {
        return null;
    }
    
}

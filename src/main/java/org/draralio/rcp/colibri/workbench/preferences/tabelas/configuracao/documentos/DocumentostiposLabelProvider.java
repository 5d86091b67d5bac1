/*
 * Supplies cell text for the document-type table: the printer column is rendered with the model's
 * getImpressoraToText, and all other columns are delegated to the shared TableLayout, which maps
 * the column index to a field and its text. No column gets an image.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.documentos;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TableFieldKey;
import org.draralio.api.database.mapper.TableLayout;
import org.draralio.api.database.model.Documentostipos;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.CustomLabelProvider;

public class DocumentostiposLabelProvider extends CustomLabelProvider implements ITableLabelProvider {
	

	private final TableLayout tableLayout;

	
	public DocumentostiposLabelProvider(TableLayout tableLayout){
		this.tableLayout = tableLayout;
	}
	
	
	public String getColumnText(Object element, int columnIndex) {
		
		// The cast relies on the viewer holding only Documentostipos rows, which is what
		// DocumentostiposContainer retrieves.
		Documentostipos tipodocumento = (Documentostipos)element;
			
		if (tableLayout.get(columnIndex).equals(FIELDS.documentostipos_impressora)){
			return tipodocumento.getImpressoraToText();
			
		} else
			return tableLayout.getColumnText(element, columnIndex);
	}
	
	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

}

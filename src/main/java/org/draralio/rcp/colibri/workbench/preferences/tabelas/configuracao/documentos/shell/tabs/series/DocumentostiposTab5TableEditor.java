/*
 * Edits series rows inline and keeps the shell's document type in sync. After a cell change, an
 * insert or a removal, the whole current collection is passed to setSeries and the table is
 * refreshed. validateLine marks duplicate or invalid series and validation codes. validateButtons
 * enables or disables the tab's commands according to the selected row.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.documentos.shell.tabs.series;

import java.util.Collection;

import org.dma.eclipse.jface.dialogs.message.InformationDialog;
import org.dma.eclipse.jface.dialogs.message.QuestionDialog;
import org.draralio.api.Colibri;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TableFieldKey;
import org.draralio.api.database.model.Documentosseries;
import org.draralio.api.database.model.Documentostipos;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.tables.editor.TableEditor;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.TableLayoutContainer;

/**
 * Documentos (Shell Tabs 5) - DocumentostiposTab5TableEditor.java
 */

public class DocumentostiposTab5TableEditor extends TableEditor<Documentosseries>
{
	private final DocumentostiposTab5 tab;
	
	public DocumentostiposTab5TableEditor(TableLayoutContainer tableContainer, DocumentostiposTab5 tab)
	{
		super(tableContainer);
		this.tab = tab;
	}
	
	/**
	 * Maps the two cell properties that need special handling to their field keys. equals(String)
	 * is an overload that compares a property name with the key, not an override of Object.equals.
	 */
	private enum COLUMNS 
	{
		codigovalidacao  (FIELDS.documentosseries_codigovalidacao),
		integracao       (FIELDS.documentosseries_integracao);
		
		private final TableFieldKey key;
		private COLUMNS( FIELDS... fields )
		{
			key = new TableFieldKey( fields );
		}
		
		public boolean equals(String property)
		{
			return this.key.equals(property);
		}
	}
	
	@Override
	public Object getValueException(Documentosseries element, String property, Object value)
	{
		return value;
	}
	
	@Override
	public void modifyException(Documentosseries element, String property, Object currentValue)
	{
    	// The nested ifs apply only to the validation-code column: if a code is present and the
    	// user declines the question, the code is cleared to an empty string.
    	if (COLUMNS.codigovalidacao.equals(property))
    		if (element.hasCodigovalidacao() && !QuestionDialog.open(Colibri.FILES.MESSAGES.SERIES_DOCUMENTAIS.text))
    			element.setCodigovalidacao("");
    	
    	// Turning integration on only shows an information message; the value is kept.
    	if (COLUMNS.integracao.equals(property))
    		if (element.isIntegracao())
            	InformationDialog.open(Colibri.FILES.MESSAGES.SERIES_INTEGRACAO.text);
    		
		// postRemove ignores its index, so passing 0 simply writes the full collection back and
		// refreshes.
		postRemove(0, tableContainer.getCollection());
	}
	
	@Override
	public void postInsert(int index, Collection<Documentosseries> col)
	{
		// Reuses postRemove to write the collection back, then opens the new line for editing.
		postRemove(index, col);
		keyboardSupport.editLine();
	}
	
	@Override
	public void postRemove(int index, Collection<Documentosseries> col)
	{
		Documentostipos tipodocumento = tab.getShell().getTipodocumento();
		tipodocumento.setSeries(col);
		tableContainer.refreshTable();
	}

	@Override
	public boolean canRemoveElement(Documentosseries documentosseries) 
	{
		return true;
	}
	
	@Override
	public void validateLine(Documentosseries element)
	{
		for (Documentosseries linha : tableContainer.getCollection())
			if (element.getNumerolinha() != linha.getNumerolinha() && element.equals(linha))
				getProperty(FIELDS.documentosseries_serie.name).setError(LABELS.erro_campo_existe.toString());
		
		if (!element.isSerieValid())
			getProperty(FIELDS.documentosseries_serie.name).setError(LABELS.erro_campo_invalido.toString());
		
		if (!element.isCodigovalidacaoValid())
			getProperty(FIELDS.documentosseries_codigovalidacao.name).setError(LABELS.erro_campo_invalido.toString());
		
		if (!element.isCodigovalidacaoUnique())
			getProperty(FIELDS.documentosseries_codigovalidacao.name).setError(LABELS.erro_campo_existe.toString());
		
	}

	public void validateButtons()
	{
		// The general validation pass runs first, and the selection-based disables come after it.
		// With no selection, every command except adding is disabled. With a selected row that has
		// no service, only registering and debug are disabled.
		tab.getActions().validate();
		Documentosseries element = (Documentosseries)tableContainer.getSelectionElement();
		if (element == null)
		{
			tab.removerLinhaAction.disable();
			tab.moverCimaAction.disable();
			tab.moverBaixoAction.disable();
			tab.comunicarRegistoAction.disable();
			tab.debugAction.disable();
		}
		else if (!element.hasService())
		{
			tab.comunicarRegistoAction.disable();
			tab.debugAction.disable();
		}
	}
}

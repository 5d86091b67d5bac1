/*
 * Disables fields on the rules tab according to flags of the document type held by the shell, and
 * reports its edit state from that same object. The three checks are independent, so several
 * groups of fields can be disabled in one pass. Nothing here re-enables a field, and
 * validateButtons does nothing.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.documentos.shell.tabs.regras;

import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.model.Documentostipos;
import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

/**
 * Documentos (Shell Tabs 3) - DocumentostiposTab3Validator
 */

public class DocumentostiposTab3Validator extends FieldValidator
{
	private final DocumentostiposTab3 tab;

	public DocumentostiposTab3Validator(DocumentostiposTab3 tab)
	{
		this.tab = tab;
	}
    
	public boolean isEdited()
	{
		return tab.getShell().getTipodocumento().isEdited();
	}
	
	/**
	 * Reads the document type from the shell on each call, so the result follows its current
	 * flags. When isTabela(0) is true, the entity-movement, loading-type and market-type fields
	 * are disabled.
	 */
	public void validateInput()
	{
		Documentostipos tipodocumento = tab.getShell().getTipodocumento();
		if (tipodocumento.isTabela(0))
		{
			getProperty(FIELDS.documentostipos_movimentaentidades.name).disable();
			getProperty(FIELDS.documentostipos_tipocarregamento.name).disable();
			getProperty(FIELDS.documentostipos_tipomercado.name).disable();
		}
		// Article movement disables the production, stock-type and pending-quantity fields.
		if (tipodocumento.isMovimentaartigos(0))
		{
			getProperty(FIELDS.documentostipos_movimentaproducao.name).disable();
			getProperty(FIELDS.documentostipos_tipostock.name).disable();
			getProperty(FIELDS.documentostipos_quantidadependente.name).disable();
		}
		if (tipodocumento.isMovimentaentidades(0))  
		{
			getProperty(FIELDS.documentostipos_tiposaldo.name).disable();
			getProperty(FIELDS.documentostipos_valorpendente.name).disable();
		}
	}
	
	public void validateButtons()
	{
	}
}

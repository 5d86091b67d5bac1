/*
 * Field validator for DocumentostiposShell. The edited state comes from the container's working
 * record, and button validation refreshes the shell's actions, so gravarRegistoAction's isValid
 * decides whether saving is enabled.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.documentos.shell;

import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class DocumentostiposShellValidator extends FieldValidator{

	
	private final DocumentostiposShell shell;

	
	public DocumentostiposShellValidator(DocumentostiposShell shell){
		this.shell = shell;
	}
	
	public boolean isEdited(){
		return shell.getTipodocumento().isEdited();
	}
	
	public void validateInput(){
	}
	
	public void validateButtons(){
		shell.getActions().validate();
	}


}

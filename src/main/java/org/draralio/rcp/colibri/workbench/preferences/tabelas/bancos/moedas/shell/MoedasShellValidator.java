/*
 * Reports edit state from the shell's current currency and revalidates the shell's actions, which
 * re-checks the save action's isValid; validateInput checks nothing.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.bancos.moedas.shell;

import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

/**
 * Model consistency and state validator.
 */
public class MoedasShellValidator extends FieldValidator 
{

    private final MoedasShell shell;
    

    public MoedasShellValidator(MoedasShell shell) 
	{
		this.shell = shell;
	}

    public boolean isEdited() 
    {
    	// Depends on the container's moeda having been set before the shell opened.
    	return shell.getMoeda().isEdited();
    }
	
	public void validateInput()
	{ 
	}
 

	public void validateButtons()
	{
    	shell.getActions().validate();
	}
	
}

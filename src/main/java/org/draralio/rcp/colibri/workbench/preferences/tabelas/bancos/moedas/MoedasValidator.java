/*
 * Enables or disables the page's actions from the table selection. The action list first validates
 * itself. Remove and duplicate are then turned off when no row is selected, and remove alone when
 * the selected currency reports it cannot be removed. validateLine checks nothing.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.bancos.moedas;

import org.draralio.api.database.model.Moedas;
import org.draralio.rcp.colibri.workbench.support.validators.TableValidator;

public class MoedasValidator extends TableValidator<Moedas> 
{

    private final MoedasContainer tableContainer;

    private final MoedasPreference preference;
    

    public MoedasValidator(MoedasContainer tableContainer, MoedasPreference preference) 
	{
    	super(tableContainer.getViewer());
		this.tableContainer = tableContainer;
		this.preference = preference;
	}

    
	public void validateLine(Moedas element)
	{
	}
 
	
	public void validateButtons()
	{
    	// Runs first so that the disables below override whatever it enabled.
    	preference.getActions().validate();
    	
		Moedas element = (Moedas) tableContainer.getSelectionElement();
		
		if(element == null)
		{
			preference.anularRegistoAction.disable();
			preference.duplicarRegistoAction.disable();
		}
		else if(!element.canRemove())
		{
			preference.anularRegistoAction.disable();	
		}
	}
}

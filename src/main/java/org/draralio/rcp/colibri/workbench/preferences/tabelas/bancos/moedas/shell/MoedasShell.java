/*
 * Modal dialog that edits the currency held by MoedasContainer. Its two tabs reach the record
 * through getMoeda, and the save action stores it through the container. The constructor builds
 * the tabs, the save button and the validator before it lays out, packs and centres the shell.
 * Closing the shell disposes both tabs before the shell itself.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.bancos.moedas.shell;

import org.dma.eclipse.jface.dialogs.message.ErrorDialog;
import org.dma.java.util.MessageList;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.draralio.api.Colibri;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Moedas;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.bancos.moedas.MoedasContainer;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.bancos.moedas.shell.tabs.cambios.MoedasTab2;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.bancos.moedas.shell.tabs.geral.MoedasTab1;
import org.draralio.rcp.colibri.workbench.support.actions.CommandAction;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriShell;

public class MoedasShell extends ColibriShell
{

    private MoedasTab1 tab_geral;
    
    private MoedasTab2 tab_cambios;
    
    private final MoedasContainer tableContainer;




	/**
	 * @return Returns the tab_geral.
	 */
	public MoedasTab1 getTab_geral() {
		return tab_geral;
	}




	/**
	 * @return Returns the tab_cambios.
	 */
	public MoedasTab2 getTab_cambios() {
		return tab_cambios;
	}




	/**
	 * @return Returns the moeda.
	 */
	public Moedas getMoeda()
	{
		// The shell keeps no record of its own: each call reads the container's field, whichever
		// of create, copy or edit set it.
		return tableContainer.getMoeda();
	}



	final CommandAction gravarRegistoAction = new CommandAction(TABLES.moedas, Utilizadores.COMMANDS.GravarRegisto)
	{
		public void run() 
		{ 
			MessageList error = tableContainer.insertObject();
			// The shell closes only when ErrorDialog.open returns false for the save result;
			// otherwise it stays open with the edits.
			if(!ErrorDialog.open(error)) MoedasShell.this.dispose();
		}
		// Save is enabled only while the shell reports no error.
		public boolean isValid() { return !MoedasShell.this.hasError(); }
	};
	

	/**
     * Create the shell.
     */
    public MoedasShell(Shell parent, MoedasContainer tableContainer)
    {
    	// APPLICATION_MODAL blocks input to the application's other windows while this shell is
    	// open.
    	super(parent, SWT.SHELL_TRIM | SWT.APPLICATION_MODAL);
   		this.tableContainer = tableContainer;
    	setText(LABELS.moedas.toString());
    	setImage(Colibri.ICONS.WINDOW_SHELL);
        // The tabs must exist before the validator is registered and before pack measures the
        // layout.
        createTabs();
        createDefaultButtons(gravarRegistoAction);
        registerValidator();
        setGridLayout();
        pack();
        setCenteredLocation();
    }


    /**
     * Terminar este shell, limpar tab componentes.
     */
    public void dispose()
    {
		tab_cambios.dispose();
		tab_geral.dispose();
		super.dispose();
    }
    
    
    private void createTabs()
    {
    	TabFolder tabFolder = createTabFolder(this);
		tabFolder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		tabFolder.pack();
		
        // Tabs appear in creation order, so the general tab comes first.
        tab_geral  = new MoedasTab1(this);	// activo por defeito
       	tab_cambios= new MoedasTab2(this);	
   }
    
    
    /**
     * Register your own validator.
     */
    private void registerValidator()
    {
		MoedasShellValidator validator = new MoedasShellValidator(this);
		// Registered under the title set by setText, which the constructor calls earlier.
		register(getText(), validator);
	}

}

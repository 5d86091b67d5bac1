/*
 * A cool bar action that opens the Tabelas preference dialog and then refreshes the database data,
 * the combo lists and the application state.
 */
package org.draralio.rcp.colibri.workbench.actions;

import org.dma.java.util.Debug;
import org.eclipse.ui.IWorkbenchWindow;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.rcp.colibri.workbench.ColibriUI;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.TabelasPreferenceDialog;
import org.draralio.rcp.colibri.workbench.support.actions.CoolbarAction;
import org.draralio.rcp.colibri.workbench.support.combos.ComboManager;

public class OpenTabelasPreferenceAction extends CoolbarAction {

	private final IWorkbenchWindow window;
	
	public OpenTabelasPreferenceAction(IWorkbenchWindow window) {
		super(Utilizadores.COMMANDS.Tabelas);
		// Enabled only when the current user has the Tabelas permission on the empresa table,
		// checked once at construction.
		setEnabled(ColibriDatabase.getManager().getUtilizador().hasPermission(TABLES.empresa,Utilizadores.COMMANDS.Tabelas));
		this.window = window;
	}
	
	@Override
	public void run() {
		Debug.out(getText());
		new TabelasPreferenceDialog(window).open();
		
		// After open returns, these three refreshes run in this order: database data first, then
		// the combo lists, then the application state.
		ColibriDatabase.getManager().refresh();  //Atualiza os dados da base de dados
		ComboManager.update();  //Atualiza as listagens dos combos
		ColibriUI.update(); //Atualiza o estado da aplicação
	}
	
}

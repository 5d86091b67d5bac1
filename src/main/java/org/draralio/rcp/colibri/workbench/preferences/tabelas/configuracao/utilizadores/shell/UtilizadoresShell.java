/*
 * Modal window for editing one user record on three tabs: general, permissions and logs. The tabs
 * get the record through getUtilizador, which returns whatever the container last put in its
 * utilizador field. Saving calls the container's insertObject and closes the window only if
 * ErrorDialog.open returns false. The constructor builds the tabs, buttons and validator, lays out
 * and packs the window, and then disposes the permissions tab when the record's permissions are
 * not editable. dispose checks isDisposed so that tab is not disposed twice.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.utilizadores.shell;

import org.dma.eclipse.jface.dialogs.message.ErrorDialog;
import org.dma.java.util.MessageList;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.draralio.api.Colibri;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.utilizadores.UtilizadoresContainer;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.utilizadores.shell.tabs.geral.UtilizadoresTab1;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.utilizadores.shell.tabs.logs.UtilizadoresTab3;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.utilizadores.shell.tabs.permissoes.UtilizadoresTab2;
import org.draralio.rcp.colibri.workbench.support.actions.CommandAction;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriShell;

public class UtilizadoresShell extends ColibriShell {
	
	/****************************************************************************
	 * Componentes 
	 ****************************************************************************/
	private UtilizadoresTab1 tab_geral;
	public UtilizadoresTab1 getTab_geral() {
		return tab_geral;
	}
	
	private UtilizadoresTab2 tab_permissoes;
	public UtilizadoresTab2 getTab_permissoes() {
		return tab_permissoes;
	}
	
	private UtilizadoresTab3 tab_logs;
	public UtilizadoresTab3 getTab_logs() {
		return tab_logs;
	}
	
	/****************************************************************************
	 * Dependencies 
	 ****************************************************************************/
	private final UtilizadoresContainer tableContainer;
	public Utilizadores getUtilizador() {
		return tableContainer.getUtilizador();
	}
	
	final CommandAction gravarRegistoAction = new CommandAction(TABLES.utilizadores, Utilizadores.COMMANDS.GravarRegisto) {

		@Override
		public void run() {
			
			final MessageList error = tableContainer.insertObject();
			// When ErrorDialog.open returns true, the window stays open so the user can correct
			// the record and save again.
			if (!ErrorDialog.open(error))
				UtilizadoresShell.this.dispose();
		}
		
		@Override
		public boolean isValid() {
			// Save stays enabled only while the shell reports no validation error.
			return !UtilizadoresShell.this.hasError();
		}
	};
	
	public UtilizadoresShell(Shell parent, UtilizadoresContainer tableContainer) {
		
		// PRIMARY_MODAL blocks input to the parent shell while this window is open.
		super(parent, SWT.SHELL_TRIM | SWT.PRIMARY_MODAL);
		this.tableContainer = tableContainer;
		
		// The title must be set before registerValidator, which registers under getText().
		setText(LABELS.utilizadores.toString());
		setImage(Colibri.ICONS.WINDOW_SHELL);
		createTabs();
		createDefaultButtons(gravarRegistoAction);
		registerValidator();
		
		setGridLayout();
		// Packing runs before the permissions tab may be disposed, so the window size allows for
		// all three tabs.
		pack();
		
		if (!getUtilizador().isPermissoesEditable()) {
			// tab_permissoes is left as a disposed widget, not null, so later code must check
			// isDisposed before using it.
			tab_permissoes.dispose();
		}
		
		setCenteredLocation();
	}

	@Override
	public void dispose() {
		
		tab_logs.dispose();
		// The permissions tab may already be disposed by the constructor, so it is disposed only
		// if still alive.
		if (!tab_permissoes.isDisposed()) tab_permissoes.dispose();
		tab_geral.dispose();

		super.dispose();
	}
	
	private void createTabs() {
		
		TabFolder tabFolder = createTabFolder(this);
		tabFolder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		tabFolder.pack();
		tab_geral = new UtilizadoresTab1(this);
		tab_permissoes = new UtilizadoresTab2(this);
		tab_logs = new UtilizadoresTab3(this);
		
	}
	
	 private void registerValidator() {
		 
		 register(getText(), new UtilizadoresShellValidator(this));
	 }
}

/*
 * Modal window that edits the document type held by DocumentostiposContainer across six tabs; each
 * tab receives this shell and reaches the record through getTipodocumento. The constructor builds
 * the tabs and the save button, registers the validator, then lays out, packs and centres the
 * window. Saving calls insertObject with a callback that shows errors and asks to confirm
 * warnings. The window closes only when the store reports nothing. dispose releases the tabs in
 * reverse creation order before the shell itself.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.documentos.shell;

import javax.jdo.PersistenceManager;

import org.dma.eclipse.jface.dialogs.message.ErrorDialog;
import org.dma.eclipse.jface.dialogs.message.QuestionDialog;
import org.dma.java.util.ErrorList;
import org.dma.java.util.MessageList;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.draralio.api.Colibri;
import org.draralio.api.database.MethodCallback;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Documentostipos;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.documentos.DocumentostiposContainer;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.documentos.shell.tabs.emissao.DocumentostiposTab2;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.documentos.shell.tabs.geral.DocumentostiposTab1;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.documentos.shell.tabs.mail.DocumentostiposTab6;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.documentos.shell.tabs.regras.DocumentostiposTab3;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.documentos.shell.tabs.series.DocumentostiposTab5;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.documentos.shell.tabs.valores.DocumentostiposTab4;
import org.draralio.rcp.colibri.workbench.support.actions.CommandAction;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriShell;

public class DocumentostiposShell extends ColibriShell {

	private DocumentostiposTab1 tab_geral;
	private DocumentostiposTab2 tab_emissao;
	private DocumentostiposTab6 tab_email;
	private DocumentostiposTab3 tab_regras;
	private DocumentostiposTab4 tab_valores;
	private DocumentostiposTab5 tab_series;
	
	public DocumentostiposTab1 getTab_geral() { return tab_geral; }	
	public DocumentostiposTab2 getTab_emissao() { return tab_emissao; }
	public DocumentostiposTab6 getTab_email() { return tab_email; }
	public DocumentostiposTab3 getTab_regras() { return tab_regras; }
	public DocumentostiposTab4 getTab_valores() { return tab_valores; }
	public DocumentostiposTab5 getTab_series() { return tab_series; }
	
	

	private final DocumentostiposContainer tableContainer;
	/**
	 * Holds no copy of its own; each call returns the container's current working record.
	 */
	public Documentostipos getTipodocumento() { return tableContainer.getTipodocumento(); }


	public DocumentostiposShell(Shell parent, DocumentostiposContainer tableContainer){

		// PRIMARY_MODAL blocks input to the parent window while this one is open.
		super(parent, SWT.MIN | SWT.MAX | SWT.CLOSE | SWT.RESIZE | SWT.TITLE | SWT.PRIMARY_MODAL);

		this.tableContainer = tableContainer;

		setText(LABELS.documentostipos.toString());
		setImage(Colibri.ICONS.WINDOW_SHELL);

		createTabs();
		createDefaultButtons(gravarRegistoAction);

		registerCombos();
		registerValidator();

		setGridLayout();
		// Packing after the tabs and the grid layout exist sizes the window to fit every tab, and
		// centring afterwards uses that final size.
		pack();
		setCenteredLocation();
	}
	
	
	@Override
	public void dispose(){
		unregisterCombos();
		// Tabs are released in the reverse of their creation order, all before super.dispose.
		tab_series.dispose();
		tab_valores.dispose();
		tab_regras.dispose();			
		tab_email.dispose();
		tab_emissao.dispose();			
		tab_geral.dispose();
		super.dispose();
	}


	private void createTabs(){
		// The folder is created before any tab is constructed.
		TabFolder tabFolder = createTabFolder(this);
		tabFolder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		tabFolder.pack();
				
		tab_geral = new DocumentostiposTab1(this);
		tab_emissao = new DocumentostiposTab2(this);
		tab_email = new DocumentostiposTab6(this);
		tab_regras = new DocumentostiposTab3(this);
		tab_valores = new DocumentostiposTab4(this);
		tab_series = new DocumentostiposTab5(this);
	}
	
	
	private void registerCombos(){

	}
	
	
	private void unregisterCombos(){

	}
	
	
	private void registerValidator(){
		// Registered under the window title, so setText has to run earlier in the constructor.
		register(getText(), new DocumentostiposShellValidator(this));
	}

	
	final CommandAction gravarRegistoAction = new CommandAction(TABLES.documentostipos, Utilizadores.COMMANDS.GravarRegisto) {
		@Override public void run() {
			// The callback returns true only when ErrorDialog finds no errors to show and the user
			// confirms the warnings through QuestionDialog. Any error, or a refused confirmation,
			// returns false.
			MessageList error = tableContainer.insertObject(new MethodCallback<Documentostipos>(){
				@Override public boolean run(PersistenceManager pm, Documentostipos model) {
					ErrorList error = model.warnings(pm);
					if (!ErrorDialog.open(error.errors()))
						if (QuestionDialog.open(LABELS.pergunta_operacao_confirmar.toString(), error.warnings()))
							return true;
					return false;
				}});
			// ErrorDialog.open returning false is read as no errors, so the window closes;
			// otherwise it stays open for correction.
			if (!ErrorDialog.open(error)){
				dispose();
			}
		}
		@Override public boolean isValid() {
			// The save action is valid only while the shell reports no error.
			return !hasError();
		}
	};


}

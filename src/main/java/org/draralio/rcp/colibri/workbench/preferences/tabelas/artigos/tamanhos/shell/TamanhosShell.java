/*
 * Modal dialog for entering a size's code and description. Its text fields are bound to the record
 * held by the TamanhosContainer, so typing updates that object directly, and the save action
 * stores it through the container. Saving is valid only while the validator reports no error, and
 * a save that shows no error closes the dialog.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.tamanhos.shell;

import org.dma.eclipse.core.bindings.BindingSupport;
import org.dma.eclipse.core.bindings.ValueBindingDefinition;
import org.dma.eclipse.jface.dialogs.message.ErrorDialog;
import org.dma.eclipse.swt.input.support.TraverseSupport;
import org.dma.java.util.MessageList;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.draralio.api.Colibri;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Tamanhos;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.tamanhos.TamanhosContainer;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.actions.CommandAction;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriShell;

public class TamanhosShell extends ColibriShell {
	private Text text_codigo;
	private Label label_codigo;
	
	private Text text_descricao;
	private Label label_descricao;
	private final BindingSupport bindingSupport = new BindingSupport();
	private final TamanhosContainer tableContainer;
	
	public Tamanhos getTamanho() {
		// Reads the container's field on each call; the bindings capture whatever object it holds
		// when the constructor runs.
		return tableContainer.getTamanho();
	}
	
	final CommandAction gravarRegistoAction = new CommandAction(TABLES.tamanhos, Utilizadores.COMMANDS.GravarRegisto) {
		@Override
		public void run() {
			MessageList error = tableContainer.insertObject();
			// The dialog stays open when ErrorDialog.open returns true, so the user can correct
			// the input and save again.
			if ( ErrorDialog.open(error) == false ) {
				TamanhosShell.this.dispose();
			}
		}
		@Override
		public boolean isValid() {
			return (TamanhosShell.this.hasError() == false);
		}
	};

	public TamanhosShell(Shell parent, TamanhosContainer tableContainer) {
		// PRIMARY_MODAL blocks input to the parent shell while this dialog is open.
		super(parent, SWT.TITLE | SWT.CLOSE | SWT.PRIMARY_MODAL);
		this.tableContainer = tableContainer;
		setText(LABELS.tamanhos.toString());
		setImage(Colibri.ICONS.WINDOW_SHELL);
		// Widgets must exist before the bindings and validator use them; layout, pack and
		// centering come last so the size reflects all the contents.
		createContents();
		createDefaultButtons(gravarRegistoAction);
		registerBindings();
		registerValidator();
		setGridLayout();
		pack();
		setCenteredLocation();
	}
	
	@Override
	public void dispose() {
		super.dispose();
	}
	
	private void createContents() {
		final Composite composite = new Composite(this, SWT.NONE);
		composite.setLayout( LayoutFactory.gridLayout(2) );
		final TraverseSupport traverseSupport = new TraverseSupport( RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value.getBoolean() );
		label_codigo = new Label(composite, SWT.NONE);
		label_codigo.setLayoutData( new GridData(SWT.RIGHT, SWT.CENTER, false, false) );
		label_codigo.setText( LABELS.tamanhos_codigo.toString() );
		text_codigo = new Text(composite, SWT.BORDER);
		text_codigo.setLayoutData( new GridData(150, SWT.DEFAULT) );
		traverseSupport.add(text_codigo);
		label_descricao = new Label(composite, SWT.NONE);
		label_descricao.setLayoutData( new GridData(SWT.RIGHT, SWT.CENTER, false, false) );
		label_descricao.setText( LABELS.tamanhos_descricao.toString() );
		text_descricao = new Text(composite, SWT.BORDER);
		text_descricao.setLayoutData( new GridData(450, SWT.DEFAULT) );
		traverseSupport.add(text_descricao);
	}
	
	private void registerBindings() {
		// Each binding observes text changes on every modify event and writes them to the named
		// bean property of the current record, keyed by field name.
		bindingSupport.register(
				FIELDS.tamanhos_codigo.name,
				new ValueBindingDefinition (
						SWTObservables.observeText(text_codigo, SWT.Modify),
						BeansObservables.observeValue(getTamanho(), FIELDS.tamanhos_codigo.name)
				)
		);
		bindingSupport.register (
				FIELDS.tamanhos_descricao.name,
				new ValueBindingDefinition (
						SWTObservables.observeText(text_descricao, SWT.Modify),
						BeansObservables.observeValue(getTamanho(), FIELDS.tamanhos_descricao.name)
				)
		);
	}
	
	private void registerValidator() {
		TamanhosShellValidator validator = new TamanhosShellValidator(this);
		// Each field is registered with its label and text control; the duplicate-code check in
		// TamanhosShellValidator reports against the code field's name.
		validator.register(FIELDS.tamanhos_codigo, label_codigo, text_codigo, 10);
		validator.register(FIELDS.tamanhos_descricao, label_descricao, text_descricao, 8);
		// The shell title set by setText serves as the validator's key.
		register(getText(), validator);
	}
	
}

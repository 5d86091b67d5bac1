/*
 * A modal dialog edits one address-type record: a code field, a description field and a read-only
 * type combo, each bound to the Tiposmorada object that the container supplies. The constructor
 * builds the widgets, adds the default buttons with the save action, then registers the bindings
 * and the validator. The bindings and the validator both reach the record through getTipomorada.
 * The save action asks the container to insert the record. Its enabled state follows the shell's
 * error flag, which the registered TiposmoradaShellValidator drives.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.entidades.tiposmorada.shell;

import org.dma.eclipse.core.bindings.BindingSupport;
import org.dma.eclipse.core.bindings.ValueBindingDefinition;
import org.dma.eclipse.core.bindings.converters.ComboToInteger;
import org.dma.eclipse.core.bindings.converters.IntegerToCombo;
import org.dma.eclipse.jface.dialogs.message.ErrorDialog;
import org.dma.eclipse.swt.input.support.TraverseSupport;
import org.dma.eclipse.swt.widgets.CustomComboViewer;
import org.dma.java.util.MessageList;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.jface.databinding.viewers.ViewersObservables;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.draralio.api.Colibri;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Tiposmorada;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.entidades.tiposmorada.TiposmoradaContainer;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.actions.CommandAction;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriShell;

public class TiposmoradaShell extends ColibriShell {

//	CONTROLOS DA JANELA
	private Text text_codigo;
	private Label	label_codigo;
	private Text text_descricao;
	private Label	label_descricao;
	private Label	label_tipo;
	private Combo	combo_tipo;
	private ComboViewer	comboviewer_tipo;

//	DATA-BINDINGS
	private final BindingSupport	bindingSupport = new BindingSupport();

//	TABELA
	private final TiposmoradaContainer	tableContainer;
	
	
	/**
	 * Reads the record from the container on each call, but the bean observables in
	 * registerBindings keep whichever object this returned when they were created.
	 */
	public Tiposmorada getTipomorada() {
		return tableContainer.getTipomorada();
	}
	
	
//	COMANDOS DA JANELA
	final CommandAction	gravarRegistoAction	= new CommandAction(TABLES.tiposmorada, Utilizadores.COMMANDS.GravarRegisto) {
		@Override
		public void run() {
			// insertObject reports problems as a MessageList, and ErrorDialog.open receives it.
			// The shell is disposed only when open returns false, so otherwise the dialog stays up
			// with the entered values intact.
			MessageList error = tableContainer.insertObject();
			if( !ErrorDialog.open(error) ) {
				TiposmoradaShell.this.dispose();
			}
		}

		// Save is enabled only while the shell has no error;
		// TiposmoradaShellValidator.validateButtons makes the actions re-query this.
		@Override
		public boolean isValid() {
			return 	!TiposmoradaShell.this.hasError();
		}
	};

	
	public TiposmoradaShell(Shell parent, TiposmoradaContainer tableContainer) {
		super(parent, SWT.PRIMARY_MODAL | SWT.TITLE | SWT.CLOSE);
		this.tableContainer = tableContainer;
		this.setText(LABELS.tiposmorada.toString());
		this.setImage(Colibri.ICONS.WINDOW_SHELL);
		
		// The widget fields must exist before registerBindings and registerValidator run, because
		// both pass them on; in any other order they would still be null.
		createContents();
		createDefaultButtons(gravarRegistoAction);
		registerBindings();
		registerValidator();
		
		// pack sizes the window from the width hints of 150 and 450 pixels, and centring comes
		// after it because it needs the final size.
		setGridLayout();
		pack();
		setCenteredLocation();
	}
	
	@Override
	public void dispose() {
		super.dispose();
	}

	
	
	private void createContents() {
		Composite composite_main = new Composite(this, SWT.NULL);
		composite_main.setLayout( LayoutFactory.gridLayout(2) );
		
		// The keypad-Enter preference decides how TraverseSupport behaves, and the three input
		// controls are added in the same order they appear in the grid.
		TraverseSupport traverseSupport = new TraverseSupport(RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value.getBoolean()); 

		//  Codigo
		label_codigo = new Label(composite_main, SWT.NULL);
		label_codigo.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_codigo.setText(LABELS.tiposmorada_codigo.toString());

		text_codigo = new Text(composite_main, SWT.BORDER);
		// A width hint of 150 pixels; -1 (SWT.DEFAULT) leaves the height to the control.
		text_codigo.setLayoutData(new GridData(150, -1));
		traverseSupport.add(text_codigo);
		
		//  Descricao
		label_descricao = new Label(composite_main, SWT.NULL);
		label_descricao.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_descricao.setText(LABELS.tiposmorada_descricao.toString());

		text_descricao = new Text(composite_main, SWT.BORDER);
		text_descricao.setLayoutData(new GridData(450, -1));
		traverseSupport.add(text_descricao);
		
		//  Tipo
		label_tipo = new Label(composite_main, SWT.NULL);
		label_tipo.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_tipo.setText(LABELS.tiposmorada_tipo.toString());
	
		combo_tipo = new Combo(composite_main, SWT.READ_ONLY);
		combo_tipo.setVisibleItemCount(20);
		// The same FIELDS.tiposmorada_tipo.values array also feeds ComboToInteger and
		// IntegerToCombo in registerBindings, so the combo items and the integer mapping stay
		// aligned only while both use it.
		combo_tipo.setItems(FIELDS.tiposmorada_tipo.values);
		// The viewer wraps the combo that already exists, and the type binding observes the
		// viewer's selection rather than the combo text.
		comboviewer_tipo = new CustomComboViewer(combo_tipo); // REGISTAR NO TRAVERSE
		traverseSupport.add(combo_tipo);
	}

	/**
	 * The text fields are observed on SWT.Modify, so each keystroke is written into the bean
	 * property with the same field name.
	 */
	private void registerBindings() {
		bindingSupport.register(
			FIELDS.tiposmorada_codigo.name, 
			new ValueBindingDefinition(
				SWTObservables.observeText(text_codigo, SWT.Modify),
				BeansObservables.observeValue(getTipomorada(), FIELDS.tiposmorada_codigo.name)
			)
		);
		bindingSupport.register(
			FIELDS.tiposmorada_descricao.name, 
			new ValueBindingDefinition(
				SWTObservables.observeText(text_descricao, SWT.Modify),
				BeansObservables.observeValue(getTipomorada(), FIELDS.tiposmorada_descricao.name)
			)
		);
		// The type is stored as an Integer. The two converters translate between the selected
		// combo string and that Integer, in each direction, through the shared values array.
		bindingSupport.register(
			FIELDS.tiposmorada_tipo.name, 
			new ValueBindingDefinition(
				ViewersObservables.observeSingleSelection(comboviewer_tipo),
				BeansObservables.observeValue(getTipomorada(), FIELDS.tiposmorada_tipo.name),
				new ComboToInteger(FIELDS.tiposmorada_tipo.values),
				new IntegerToCombo(FIELDS.tiposmorada_tipo.values)
			)
		);
	}
	
	private void registerValidator() {
		TiposmoradaShellValidator validator = new TiposmoradaShellValidator(this);
		validator.register(FIELDS.tiposmorada_codigo, label_codigo, text_codigo, 10);
		validator.register(FIELDS.tiposmorada_descricao, label_descricao, text_descricao, 8);
		validator.register(FIELDS.tiposmorada_tipo, label_tipo, combo_tipo, 4);
		// The validator is registered under the window title, which the constructor has already
		// set with setText before this runs.
		register(getText(), validator);
	}
	
}

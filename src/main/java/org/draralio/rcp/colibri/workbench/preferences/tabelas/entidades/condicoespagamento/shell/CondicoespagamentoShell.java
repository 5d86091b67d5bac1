/*
 * Builds a modal window with two labelled text fields, binds each to a property of the container's
 * current object, and registers a validator for them. Saving runs the container's insert, and the
 * window is disposed only when ErrorDialog.open returns false for the insert's messages; otherwise
 * it stays open so the input can be corrected. The constructor's order matters: the fields must
 * exist before the bindings and the validator refer to them, and pack must come before centering
 * so the size is known.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.entidades.condicoespagamento.shell;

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
import org.draralio.api.database.model.Condicoespagamento;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.entidades.condicoespagamento.CondicoespagamentoContainer;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.actions.CommandAction;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriShell;

/**
 * Modal dialog that creates or edits the payment condition currently held by the container. Edits
 * are bound straight onto that object.
 */
public class CondicoespagamentoShell extends ColibriShell
{
	// Database

	public Condicoespagamento getCondicaopagamento()
	{
		// Each call asks the container, so the bindings made in the constructor observe whichever
		// object the container held at that moment.
		return tableContainer.getCondicaopagamento();
	}

	// SWT

	private Text text_codigo;
	private Label label_codigo;
	private Text text_descricao;
	private Label label_descricao;
	
	// Container & Databinding

	private final BindingSupport bindingSupport = new BindingSupport();
	/**
	 * Owns the object being edited and performs the insert; it is set once from the caller and
	 * never replaced.
	 */
	private final CondicoespagamentoContainer tableContainer;

	// Actions

	final CommandAction gravarRegistoAction = new CommandAction(TABLES.condicoespagamento, Utilizadores.COMMANDS.GravarRegisto)
	{
		@Override
		public void run()
		{
			// The insert's messages go straight to the error dialog, whose result decides whether
			// the window closes.
			MessageList error = tableContainer.insertObject();
			if (!ErrorDialog.open(error))
				CondicoespagamentoShell.this.dispose();
		}

		@Override
		public boolean isValid()
		{
			// Save counts as valid only while hasError() returns false, so it follows the
			// validator's state.
			return !hasError();
		}
	};

	// Methods

	public CondicoespagamentoShell(Shell parent, CondicoespagamentoContainer tableContainer)
	{
		// PRIMARY_MODAL blocks input to the parent window, and TITLE with CLOSE gives a title bar
		// whose only control is the close button.
		super(parent, SWT.PRIMARY_MODAL | SWT.TITLE | SWT.CLOSE);

		this.tableContainer = tableContainer;

		setText(LABELS.condicoespagamento.toString());
		setImage(Colibri.ICONS.WINDOW_SHELL);
		
		// The widgets are created first because the save button, the bindings and the validator
		// all refer to them.
		createContents();
		createDefaultButtons(gravarRegistoAction);
        registerBindings();
		registerValidator();
		
		setGridLayout();

		pack();
		
		setCenteredLocation();
	}

	private void createContents()
	{
		//Composite	
		Composite composite = new Composite(this, SWT.NONE);
		composite.setLayout(LayoutFactory.gridLayout(2));

        // The preference is read once, when the window is built, and decides how the keypad Enter
        // key moves between the fields added below.
        TraverseSupport traverseSupport = new TraverseSupport(RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value.getBoolean());

		//Field
		label_codigo = new Label(composite, SWT.NONE);
		label_codigo.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_codigo.setText(FIELDS.condicoespagamento_codigo.label.toString());
		

		text_codigo = new Text(composite, SWT.BORDER);
		// The width hint of 150 pixels fixes the field's width; -1 leaves the height at its
		// default.
		text_codigo.setLayoutData(new GridData(150, -1));
        traverseSupport.add(text_codigo);

		//Field
		label_descricao = new Label(composite, SWT.NONE);
		label_descricao.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_descricao.setText(FIELDS.condicoespagamento_descricao.label.toString());
		

		text_descricao = new Text(composite, SWT.BORDER);
		text_descricao.setLayoutData(new GridData(450, -1));
        traverseSupport.add(text_descricao);

	}

    private void registerBindings()
    {
        // Observing SWT.Modify copies the text into the bean on every keystroke, and each binding
        // is keyed by the field's name.
        bindingSupport.register(FIELDS.condicoespagamento_codigo.name, new ValueBindingDefinition(
                SWTObservables.observeText(text_codigo, SWT.Modify),
                BeansObservables.observeValue(getCondicaopagamento(), FIELDS.condicoespagamento_codigo.name)));
        bindingSupport.register(FIELDS.condicoespagamento_descricao.name, new ValueBindingDefinition(
                SWTObservables.observeText(text_descricao, SWT.Modify),
                BeansObservables.observeValue(getCondicaopagamento(), FIELDS.condicoespagamento_descricao.name)));
    }

	private void registerValidator()
	{
		CondicoespagamentoShellValidator validator = new CondicoespagamentoShellValidator(this);

		validator.register(FIELDS.condicoespagamento_codigo, label_codigo, text_codigo, 26);
		validator.register(FIELDS.condicoespagamento_descricao, label_descricao, text_descricao, 8);

		// The validator is registered under the window's title text.
		register(getText(), validator);
	}
}

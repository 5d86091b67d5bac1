package org.draralio.rcp.colibri.workbench.preferences.tabelas.entidades.codigospostais.shell;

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
import org.draralio.api.database.model.Codigospostais;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.entidades.codigospostais.CodigospostaisContainer;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.actions.CommandAction;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriShell;

/**
 * Modal dialog that edits the container's current Codigospostais. The three text fields are bound
 * to the bean, and the validator keeps Save disabled while any field has an error.
 */
public class CodigospostaisShell extends ColibriShell 
{
	
	private Text text_codigo;
	private Label label_codigo;
	private Text text_descricao;
	private Label label_descricao;
	private Text text_localidade;
	private Label label_localidade;

	private final BindingSupport bindingSupport = new BindingSupport();
	
	
	private final CodigospostaisContainer tableContainer;
	
	/**
	 * This reads the container each time it is called. The container must already hold an object
	 * before the constructor runs, because registerBindings binds to it.
	 */
	public Codigospostais getCodigopostal() { return tableContainer.getCodigopostal(); }
	
	
	//##########################################################################
	
	/**
	 * Ação do botão Gravar registo.
	 */
	final CommandAction gravarRegistoAction = new CommandAction(TABLES.codigospostais, Utilizadores.COMMANDS.GravarRegisto)
	{
		/**
		 * Grava o registo na base de dados.
		 */
		@Override
		public void run()
		{
			// The container stores whatever object it currently holds. The shell closes only when
			// ErrorDialog.open returns false; otherwise it stays open so the user can correct the
			// fields.
			MessageList error = tableContainer.insertObject();
			
			if (ErrorDialog.open(error) == false)
			{				
				// Fechar a shell de códigos postais.
				CodigospostaisShell.this.dispose();
			}
		}

		/**
		 * Estado do botão "Gravar registo".
		 * <p>O botão estará desabilitado até todos os campos estarem preenchidos correctamente.</p>
		 * @return {@code true} Se a shell já não tiver nenhum erro de validação. Ou seja, todos os 
		 * campos são válidos.
		 */
		@Override
		public boolean isValid()
		{
			// Save follows the shell's validation state, so it is re-evaluated every time the
			// validator refreshes the actions.
			return CodigospostaisShell.this.hasError() == false;
		}
	};
	
	/**
	 * Construtor.
	 * 
	 * @param parent Shell
	 * @param tableContainer do objecto presente nesta shell.
	 */
	public CodigospostaisShell(Shell parent, final CodigospostaisContainer tableContainer)
	{
		// PRIMARY_MODAL blocks the parent shell while this one is open. Without SWT.RESIZE the
		// user cannot resize it, so its size comes from pack alone.
		super(parent, SWT.PRIMARY_MODAL | SWT.CLOSE | SWT.TITLE);

		this.tableContainer = tableContainer;
		
		// The title is also the key the validator is registered under, so it must be set before
		// registerValidator runs.
		this.setText(LABELS.codigospostais.toString());
		
		// Definir o icon da shell.
		this.setImage(Colibri.ICONS.WINDOW_SHELL);
		
		// Widgets must exist before bindings and validators are registered, because both
		// dereference the text and label fields.
		this.createContents();

		this.createDefaultButtons(gravarRegistoAction);

		this.registerBindings();
		
		this.registerValidator();

		// Layout, pack and centering come last. Pack needs every widget in place, and centering
		// needs the packed size.
		this.setGridLayout();

		this.pack();

		this.setCenteredLocation();
	}
	
	/**
	 * Called by the save action after a successful insert.
	 */
	@Override
	public void dispose()
	{
		super.dispose();
	}
	
	//--------------------------------------------------------------------------
	// Widgets, Databindings, Validators
	//--------------------------------------------------------------------------
	
	/**
	 * Criar os widgets da shell.
	 * <p>Este método é chamado apenas uma vez durante o ciclo de vida da shell.</p>
	 */
	private void createContents()
	{
		// Two columns, one label and one text per row. Adding a single widget without its partner
		// would shift every later pair.
		Composite composite = new Composite(this, SWT.NONE);
		composite.setLayout(LayoutFactory.gridLayout(2));
		
		// The keypad-Enter preference is read once here, so changing it does not affect a shell
		// that is already open.
		TraverseSupport traverseSupport = new TraverseSupport(
				RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value.getBoolean());
		
		// Criar a etiqueta "codigo".
		this.label_codigo = new Label(composite, SWT.NONE);
		this.label_codigo.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		this.label_codigo.setText(LABELS.codigospostais_codigo.toString());
		//
		// Criar o widget "codigo".
		this.text_codigo = new Text(composite, SWT.BORDER);
		// The width hint is in pixels: 150 for the code and 450 for description and locality.
		// Height stays at the default.
		this.text_codigo.setLayoutData(new GridData(150, SWT.DEFAULT));
		traverseSupport.add(this.text_codigo);

		
		// Criar a etiqueta "descricao".
		this.label_descricao = new Label(composite, SWT.NONE);
		this.label_descricao.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		this.label_descricao.setText(LABELS.codigospostais_descricao.toString());
		//
		// Criar o widget "descricao".
		this.text_descricao = new Text(composite, SWT.BORDER);
		this.text_descricao.setLayoutData(new GridData(450, SWT.DEFAULT));
		traverseSupport.add(this.text_descricao);

		
		// Criar a etiqueta "localidade".
		this.label_localidade = new Label(composite, SWT.NONE);
		this.label_localidade.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		this.label_localidade.setText(LABELS.codigospostais_localidade.toString());
		//
		// Criar o widget "localidade".
		this.text_localidade = new Text(composite, SWT.BORDER);
		this.text_localidade.setLayoutData(new GridData(450, SWT.DEFAULT));
		traverseSupport.add(this.text_localidade);
	}
	
	/**
	 * Registar uma ligação entre todos os widgets da shell e os atributos de
	 * um objecto.
	 * <p>Este método é chamado apenas uma vez durante o ciclo de vida da shell.</p>
	 */
	private void registerBindings()
	{
		// Tabela Códigospostais; campo código.
		bindingSupport.register
		(
			FIELDS.codigospostais_codigo.name,
			
			new ValueBindingDefinition
			(
				SWTObservables.observeText(this.text_codigo, SWT.Modify),
				BeansObservables.observeValue(getCodigopostal(), FIELDS.codigospostais_codigo.name)
			)
		);
		
		
		// Tabela Códigospostais; campo descrição.
		bindingSupport.register
		(
			FIELDS.codigospostais_descricao.name,
			
			new ValueBindingDefinition
			(
				SWTObservables.observeText(this.text_descricao, SWT.Modify),
				BeansObservables.observeValue(getCodigopostal(), FIELDS.codigospostais_descricao.name)
			)
		);
		
		
		// Tabela Códigospostais; campo localidade.
		bindingSupport.register
		(
			FIELDS.codigospostais_localidade.name,
			
			new ValueBindingDefinition
			(
				SWTObservables.observeText(this.text_localidade, SWT.Modify),
				BeansObservables.observeValue(getCodigopostal(), FIELDS.codigospostais_localidade.name)
			)
		);
	}
	
	/**
	 * Criar um validador para cada widget da shell.
	 * <p>Este método é chamado apenas uma vez durante o ciclo de vida da shell.</p>
	 */
	private void registerValidator()
	{
		// Criar um validador para a shell actual.
		CodigospostaisShellValidator validator = new CodigospostaisShellValidator(this);

		// Associar os widgets ao validador.
		validator.register(FIELDS.codigospostais_codigo, label_codigo, text_codigo, 10);
		validator.register(FIELDS.codigospostais_descricao, label_descricao, text_descricao, 8);
		validator.register(FIELDS.codigospostais_localidade, label_localidade, text_localidade, 0);
		
		// Associar o validador à tabela Códigospostais.
		register(this.getText(), validator);
	}
}

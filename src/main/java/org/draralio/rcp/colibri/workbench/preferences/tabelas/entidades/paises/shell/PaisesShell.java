package org.draralio.rcp.colibri.workbench.preferences.tabelas.entidades.paises.shell;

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
import org.draralio.api.database.model.Paises;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.entidades.paises.PaisesContainer;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.actions.CommandAction;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriShell;

/**
 * <i>Janela de edição</i> dos registos da tabela 
 * <code>Países</code>.
 * <p>
 * 
 * 
 */
public class PaisesShell extends ColibriShell
{
	
	/**
	 * Construtor.
	 * <p>
	 * 
	 * @param parent componente Shell de origem
	 * @param tableContainer contentor de janelas de edição
	 */
	public PaisesShell( Shell parent, PaisesContainer tableContainer )
	{
		// Must be set before createContents and registerBindings, because getPais reads the record
		// through this container.
		super( parent, SWT.CLOSE | SWT.TITLE | SWT.PRIMARY_MODAL );
		this.tableContainer = tableContainer;
		setText( LABELS.paises.toString() );
		setImage( Colibri.ICONS.WINDOW_SHELL );
		createContents();
		// Field initializers have already run by this point, so gravarRegistoAction is non-null
		// when the default buttons are built.
		createDefaultButtons( gravarRegistoAction );
		// Bindings and the validator use the text and label fields, so both must come after
		// createContents.
		registerBindings();
		registerValidator();
		setGridLayout();
		// pack sizes the shell from the fields' width hints. Centring must follow it so that the
		// final size is used.
		pack();
		setCenteredLocation();
	}

	/**
	 * Contentor de janelas de edição da <i>preferência</i>.
	 */
	private final PaisesContainer tableContainer;

	/**
	 * Serviço de apoio ao processo de <i>data-binding</i>.
	 */
	private final BindingSupport bindingSupport = new BindingSupport();

	/**
	 * Componente de texto <code>text_codigo</code>.
	 */
	private Text text_codigo;
	/**
	 * Componente de texto <code>label_codigo</code>.
	 */
	private Label label_codigo;
	
	/**
	 * Componente de texto <code>text_descricao</code>.
	 */
	private Text text_descricao;
	/**
	 * Componente de texto <code>label_descricao</code>.
	 */
	private Label label_descricao;

	/**
	 * Devolve o registo sobre o qual está a ser efectuada a edição.
	 * <p>
	 * 
	 * @return o registo sobre o qual está a ser efectuada a edição
	 */
	public Paises getPais()
	{
		return tableContainer.getPais();
	}

	/**
	 * Gere a actualização dos dados actuais na tabela de base de dados.
	 * <p>
	 * 
	 */
	final CommandAction gravarRegistoAction
	= new CommandAction( TABLES.paises, Utilizadores.COMMANDS.GravarRegisto )
	{

		@Override
		public void run( )
		{
			MessageList error = tableContainer.insertObject();
			// The shell is disposed only when ErrorDialog.open returns false. Otherwise it stays
			// open on the same record, so the record can be corrected and saved again.
			if ( !ErrorDialog.open( error ) ) PaisesShell.this.dispose();
		}

		/**
		 * @return <code>true</code> se é possível executar o comando,
		 * <code>false</code> caso contrário
		 */
		@Override
		public boolean isValid()
		{
			// Save is enabled only while this shell has no validation error.
			return !PaisesShell.this.hasError();
		}
	};
	
	@Override
	public void dispose()
	{
		super.dispose();
	}

	/**
	 * Cria os componentes comuns a todos as <em>janelas de edição</em> das
	 * preferências especificas da tabela 
	 * <code>Países</code>.
	 * <p>
	 * 
	 */
	private void createContents()
	{
		final Composite composite = new Composite( this, SWT.NONE );
		// Two columns: each label is created just before its text, so the two share a row.
		composite.setLayout( LayoutFactory.gridLayout( 2 ) );

		// TraverseSupport
		final TraverseSupport traverseSupport = new TraverseSupport(
		RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value.getBoolean() );

	    ////////////////////////////////////////////////////////////////////

		// text:label_codigo
		label_codigo = new Label( composite, SWT.NONE );
		label_codigo.setLayoutData( new GridData( SWT.RIGHT,
		SWT.CENTER, false, false ) );
		label_codigo.setText( LABELS.paises_codigo.toString() );
		// text:text_codigo
		text_codigo = new Text( composite, SWT.BORDER );
		// Width hint of 150 pixels. -1 is SWT.DEFAULT, which leaves the height to the control.
		text_codigo.setLayoutData( new GridData( 150, -1 ) );
		traverseSupport.add( text_codigo );

		////////////////////////////////////////////////////////////////////

		// text:label_descricao
		label_descricao = new Label( composite, SWT.NONE );
		label_descricao.setLayoutData( new GridData( SWT.RIGHT,
		SWT.CENTER, false, false ) );
		label_descricao.setText( LABELS.paises_descricao.toString() );
		// text:text_descricao
		text_descricao = new Text( composite, SWT.BORDER );
		text_descricao.setLayoutData( new GridData( 450, -1 ) );
		traverseSupport.add( text_descricao );

	}

	/**
	 * Estabelece a ligação entre as camadas do modelo de dados e de vista.
	 * <p>
	 * 
	 */
	private void registerBindings()
	{
		 // SWT.Modify pushes each keystroke into the record, so validation sees the text as it is
		 // typed. The field name must match a bean property of Paises. getPais() is read once
		 // here, so a record set later in the container is not bound.
		 bindingSupport.register( FIELDS.paises_codigo.name,
		 new ValueBindingDefinition( SWTObservables.observeText
		 ( text_codigo, SWT.Modify ), BeansObservables.observeValue
		 ( getPais(), FIELDS.paises_codigo.name ) ) );

		 bindingSupport.register( FIELDS.paises_descricao.name,
		 new ValueBindingDefinition( SWTObservables.observeText
		 ( text_descricao, SWT.Modify ), BeansObservables.observeValue
		 ( getPais(), FIELDS.paises_descricao.name ) ) );

	}

	/**
	 * Adiciona o <i>Validador</i> específico à janela de edição.
	 * <p>
	 * 
	 */
	private void registerValidator()
	{
		final PaisesShellValidator validator 
		= new PaisesShellValidator( this );
		// opções de validação do campo
		validator.register( FIELDS.paises_codigo, label_codigo, text_codigo,
		26 );
		validator.register( FIELDS.paises_descricao, label_descricao, text_descricao,
		8 );
		// The validator is keyed by the shell title, so setText in the constructor must run first.
		register( getText(), validator );
	}

}

/*
 * Builds the deliveries page of the document issue view: a toolbar with add, insert and remove
 * line actions, a table of the document's payment deliveries, and a formatted total bound to the
 * document's total delivered. The table viewer is wrapped by a container that reads and creates
 * rows from the current document, and by a table editor that the actions drive and that writes the
 * edited collection back into the document. Two status readers are registered with the view's
 * validation manager: the table editor under the tab label's name and a field validator for the
 * total under that name plus "#2".
 */
package org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.tabs.entregas;

import org.dma.eclipse.core.bindings.BindingSupport;
import org.dma.eclipse.core.bindings.ValueBindingDefinition;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.nebula.widgets.formattedtext.FormattedText;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.FormatFactory;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.actions.CommandAction;
import org.draralio.rcp.colibri.workbench.support.converters.BigDecimalToStringFormatted;
import org.draralio.rcp.colibri.workbench.support.converters.StringToBigDecimalFormatted;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriTabItem;
import org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.EntidadesEmissaoView;

/**
 * Tab para o tratamento das entregas com o pagamento.
 * 
 */
public class EntidadesEmissaoTab10 extends ColibriTabItem
{
	// Controles gráficos
	private Label label_total;
	private Text text_total;
	private FormattedText format_total;

	// Binding support
	private final BindingSupport bindingSupport = new BindingSupport();

	// View de emissão de documentos de entidades
	private final EntidadesEmissaoView view;

	/**
	 * Adiciona uma nova linha no fim da tabela.
	 */
	public final CommandAction adicionarLinhaAction = new CommandAction(TABLES.entidadesdocumentosentregas,
			Utilizadores.COMMANDS.AdicionarLinha)
	{
		@Override
		public void run()
		{
			// tableEditor is read when the action runs, not when the action is created, so it
			// works even though the field is only assigned later in createContents. Append passes
			// true while insert and remove pass false.
			tableEditor.addNewElement(true);
		}

		@Override
		public boolean isValid()
		{
			// Checked against the view's busy flag each time, so all three line actions are
			// unavailable while the view is busy.
			return !view.isBusy();
		}
	};

	/**
	 * Insere uma nova linha por baixo do elemento selecionado.
	 */
	public final CommandAction inserirLinhaAction = new CommandAction(TABLES.entidadesdocumentosentregas,
			Utilizadores.COMMANDS.InserirLinha)
	{
		@Override
		public void run()
		{
			// Inserts below the selection; the table editor's validateButtons disables this action
			// when nothing is selected or the document's entity is not valid.
			tableEditor.insertNewElement(false);
		}

		@Override
		public boolean isValid()
		{
			return !view.isBusy();
		}
	};

	/**
	 * Remove a linha selecionada da tabela.
	 */
	public final CommandAction removerLinhaAction = new CommandAction(TABLES.entidadesdocumentosentregas,
			Utilizadores.COMMANDS.RemoverLinha)
	{
		@Override
		public void run()
		{
			// validateButtons disables removal when no row is selected or when the selected row's
			// processing state is not 0.
			tableEditor.removeSelectedElements(false);
		}

		@Override
		public boolean isValid()
		{
			return !view.isBusy();
		}
	};

	/**
	 * Retorna a view de emissão de documentos de entidades.
	 */
	public EntidadesEmissaoView getView()
	{
		return view;
	}

	// Container para o tratamento de entregas
	private EntidadesEmissaoTab10Container tableContainer;

	/**
	 * Retorna o container das entregas.
	 */
	public EntidadesEmissaoTab10Container getTableContainer()
	{
		return tableContainer;
	}

	// Editor para o tratamento de entregas
	private EntidadesEmissaoTab10TableEditor tableEditor;

	/**
	 * Retorna o editor das entregas.
	 */
	public EntidadesEmissaoTab10TableEditor getTableEditor()
	{
		return tableEditor;
	}

	/**
	 * Recebe parâmetros a cerca do documento a emitir.
	 * 
	 * @param view
	 *            Documentos de entidades
	 */
	public EntidadesEmissaoTab10(EntidadesEmissaoView view)
	{
		super(view.getTabFolder());
		this.view = view;

		// Ações da página, que serão adicionadas à toolbar
		getActions().addToolItem(adicionarLinhaAction).addToolItem(inserirLinhaAction).addToolItem(removerLinhaAction);

		setText(LABELS.entidadesdocumentos_tab_entregas.toString());
		// createContents assigns tableContainer and tableEditor, which registerValidator then
		// registers, so it must run first.
		setControl(createContents());

		registerBindings();
		registerValidator();
	}

	@Override
	public void dispose()
	{
		// Validators and bindings are released before tableEditor is disposed, so the validation
		// manager no longer holds the editor when it goes.
		unregisterValidator();
		unregisterBindings();
		tableEditor.dispose();
		super.dispose();
	}

	@Override
	public void setFocus()
	{
		// Focus goes to the table, not to the total field.
		tableContainer.setFocus();
	}

	@Override
	public void reset()
	{
		// Reset is passed to the container's resetTable; the total field is left to its binding.
		tableContainer.resetTable();
	}

	/**
	 * Cria a composite da página.
	 * 
	 * @return Controlo
	 */
	private Composite createContents()
	{
		// Root composite
		final Composite composite = new Composite(getParent(), SWT.NONE);
		// A single-column grid stacks toolbar, table and totals from top to bottom in the order of
		// the calls below.
		composite.setLayout(LayoutFactory.gridLayout());

		createToolBar(composite);
		createTableContainer(composite);
		createCompositeTotais(composite);

		return composite;
	}

	/**
	 * Cria a tabela com as entregas respeitantes ao documento.
	 */
	private void createTableContainer(Composite parent)
	{
		final Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new FillLayout());
		final GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// The table takes all spare space but keeps at least 100 pixels of height, so the totals
		// row sits below a visible table.
		gridData.minimumHeight = 100;
		composite.setLayoutData(gridData);

		final Table table = new Table(composite, SWT.BORDER | SWT.FULL_SELECTION | SWT.MULTI);
		// Columns come from the deliveries table definition and the database manager's field list,
		// and the label provider renders each cell through this same layout.
		final SWTTableLayout tableLayout = new SWTTableLayout(table, TABLES.entidadesdocumentosentregas,
				ColibriDatabase.getManager().getCampos());
		final TableViewer tableViewer = new TableViewer(table);
		tableViewer.setLabelProvider(new EntidadesEmissaoTab10LabelProvider(tableLayout));

		// The container is created first because the editor takes it as its data source; both
		// receive this tab so they can reach the current document.
		tableContainer = new EntidadesEmissaoTab10Container(tableViewer, tableLayout, this);
		tableEditor = new EntidadesEmissaoTab10TableEditor(tableContainer, this);
	}

	/**
	 * Cria a composite com o total no final da página.
	 */
	private void createCompositeTotais(Composite parent)
	{
		final Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(LayoutFactory.rowHolder());
		// A right-aligned row holds the total label and its 150-pixel-wide text.
		composite.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, false));

		label_total = new Label(composite, SWT.RIGHT);
		label_total.setText(LABELS.entidadesdocumentos_totalentregue.toString());

		text_total = new Text(composite, SWT.RIGHT | SWT.BORDER);
		text_total.setLayoutData(new RowData(150, -1));
		format_total = FormatFactory.getFormattedText(FIELDS.entidadesdocumentos_totalentregue, text_total);
	}

	@Override
	public void registerBindings()
	{
		// Both BigDecimal converters share format_total, so the displayed text and the stored
		// total use one number format; the document instance is captured at registration time.
		bindingSupport.register(FIELDS.entidadesdocumentos_totalentregue.name, new ValueBindingDefinition(SWTObservables
				.observeText(text_total, SWT.Modify), BeansObservables.observeValue(view.getParameters()
				.getDocumentoentidades(), FIELDS.entidadesdocumentos_totalentregue.name), new StringToBigDecimalFormatted(
				format_total), new BigDecimalToStringFormatted(format_total)));
	}

	@Override
	public void unregisterBindings()
	{
		bindingSupport.unregisterAll();
	}

	@Override
	public void registerValidator()
	{
		// ATENÇÃO: 2 Leitores de Estado para diferentes identificadores
		view.getValidationManager().register(LABELS.entidadesdocumentos_tab_entregas.name(), tableEditor);

		// The total validator goes under a separate "#2" key because the plain tab key is already
		// taken by the table editor.
		final EntidadesEmissaoTab10Validator validator = new EntidadesEmissaoTab10Validator(this);
		// Its validateInput is empty, so the total is registered but never marked invalid.
		validator.register(FIELDS.entidadesdocumentos_totalentregue, label_total, format_total, 1);
		view.getValidationManager().register(LABELS.entidadesdocumentos_tab_entregas.name() + "#2", validator);
	}

	@Override
	public void unregisterValidator()
	{
		// ATENÇÃO: 2 Leitores de Estado para diferentes identificadores
		view.getValidationManager().remove(LABELS.entidadesdocumentos_tab_entregas.name());
		// The editor entry is dropped with remove while the field validator uses unregister; both
		// keys must match those in registerValidator.
		view.getValidationManager().unregister(LABELS.entidadesdocumentos_tab_entregas.name() + "#2");
	}
}

/*
 * Builds the lines tab of the document issue view: a toolbar with add, insert and remove line
 * commands, a table of the document's lines, and a right-aligned total field bound to the
 * document's total. The table columns come from the layout stored for the view's document type,
 * and the container, editor, copy-paste helper and validator all reach the same document through
 * getView().getParameters().getDocumentoartigos(). The constructor builds the widgets first, then
 * registers the binding, the validators and the execution on the article code cell. dispose undoes
 * these in reverse and disposes the table editor last.
 */
package org.draralio.rcp.colibri.workbench.views.artigos.documentos.emissao.tabs.linhas;

import org.dma.eclipse.core.bindings.BindingSupport;
import org.dma.eclipse.core.bindings.ValueBindingDefinition;
import org.dma.eclipse.swt.execution.ExecutionManager;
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
import org.draralio.rcp.colibri.workbench.support.views.ColibriViewAction;
import org.draralio.rcp.colibri.workbench.support.views.ViewParameters;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriTabItem;
import org.draralio.rcp.colibri.workbench.views.artigos.documentos.emissao.ArtigosEmissaoView;
import org.draralio.rcp.colibri.workbench.views.artigos.ficheiro.ArtigosFicheiroView;

@SuppressWarnings({ "unchecked", "unused" })
public class ArtigosEmissaoTab1 extends ColibriTabItem {
	
	private Label label_total;
	private Text text_total;
	private FormattedText format_total;

	// Holds the single binding of the total field, so unregisterBindings can drop it with one
	// unregisterAll call.
	private final BindingSupport bindingSupport = new BindingSupport();
	
	private final ArtigosEmissaoView view;
	private ArtigosEmissaoTab1Container tableContainer;
	private ArtigosEmissaoTab1TableEditor tableEditor;
	
	public ArtigosEmissaoView getView() {
		return view;
	}
	
	public ArtigosEmissaoTab1Container getTableContainer() {
		return tableContainer;
	}
	
	public ArtigosEmissaoTab1TableEditor getTableEditor() {
		return tableEditor;
	}
	
	// createContents must run before the three register calls, because they read label_total,
	// text_total, format_total and tableEditor, which are only assigned while the contents are
	// built; the line commands are added before createContents calls createToolBar.
	public ArtigosEmissaoTab1(ArtigosEmissaoView view) {
		super(view.getTabFolder());
		this.view = view;
		getActions().addToolItem(adicionarLinhaAction).addToolItem(inserirLinhaAction).addToolItem(removerLinhaAction);
		setText(LABELS.artigosdocumentos_tab_linhas.toString());
		setControl(createContents());
		registerBindings();
		registerValidator();
		registerExecutions();
	}

	@Override
	public void dispose() {
		unregisterExecutions();
		unregisterValidator();
		unregisterBindings();
		// The editor is disposed after unregisterExecutions, which still asks it for the article
		// code text widget.
		tableEditor.dispose();
		super.dispose();
	}
	
	@Override
	public void setFocus() {
		tableContainer.setFocus();
	}
	
	@Override
	public void reset() {
		// Only the table is reset here; the total field is left to its binding.
		tableContainer.resetTable();
	}
	
	private Composite createContents() {
		Composite composite = new Composite(getParent(), SWT.NONE);
		composite.setLayout(LayoutFactory.gridLayout());
		createToolBar(composite);
		createTableContainer(composite);		
		createCompositeTotais(composite);
		return composite;
	}
	
	private void createTableContainer(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new FillLayout());
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Keeps at least 100 pixels of table height when the tab is shrunk, while the table takes
		// all spare space otherwise.
		gridData.minimumHeight = 100;
		composite.setLayoutData(gridData);
		Table table = new Table(composite, SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION);
		// The column layout is loaded from the database by the code of the view's document type,
		// so each type can show its own columns; the label provider and the container share this
		// one layout object.
		SWTTableLayout tableLayout = new SWTTableLayout(table, ColibriDatabase.getManager().loadDocumentostipos(view.getParameters().getTipodocumento().getCodigo()).getLayout());
		TableViewer tableViewer = new TableViewer(table);
		tableViewer.setLabelProvider(new ArtigosEmissaoTab1LabelProvider(tableLayout));
		tableContainer = new ArtigosEmissaoTab1Container(tableViewer, tableLayout, this);
		// The editor wraps the container, so it must be created after it; both keep a reference
		// back to this tab.
		tableEditor = new ArtigosEmissaoTab1TableEditor(tableContainer, this);
	}
	
	private void createCompositeTotais(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(LayoutFactory.rowHolder());
		composite.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, false));
		
		label_total = new Label(composite, SWT.RIGHT);
		label_total.setText(LABELS.artigosdocumentos_total.toString());
		text_total = new Text(composite, SWT.RIGHT | SWT.BORDER);
		// Fixed width of 150 pixels, with -1 leaving the height at SWT.DEFAULT.
		text_total.setLayoutData(new RowData(150, -1));
		// format_total drives both converters in registerBindings and is handed to the validator,
		// so all three format the total the same way.
		format_total = FormatFactory.getFormattedText(FIELDS.artigosdocumentos_total, text_total);	
	}
	
	@Override
	public void registerBindings() {
		// Two-way binding keyed by the total field's name: each Modify of the text is parsed
		// through format_total into a BigDecimal and set on the document bean property of the same
		// name, and bean changes are formatted back into the text.
		bindingSupport.register(FIELDS.artigosdocumentos_total.name,  
			new ValueBindingDefinition(SWTObservables.observeText(text_total, SWT.Modify), 
				BeansObservables.observeValue(view.getParameters().getDocumentoartigos(), FIELDS.artigosdocumentos_total.name), 
				new StringToBigDecimalFormatted(format_total), 
				new BigDecimalToStringFormatted(format_total)));		
	}

	@Override
	public void unregisterBindings() {
		bindingSupport.unregisterAll();
	}
	
	@Override
	public void registerValidator() {
		// The table editor is registered under the tab label's name and the field validator for
		// the total under that name plus "#2", so the keys used in unregisterValidator must match
		// these two.
		view.getValidationManager().register(LABELS.artigosdocumentos_tab_linhas.name(), tableEditor);
		ArtigosEmissaoTab1Validator validator = new ArtigosEmissaoTab1Validator(this);
		validator.register(FIELDS.artigosdocumentos_total, label_total, format_total, 1);
		view.getValidationManager().register(LABELS.artigosdocumentos_tab_linhas.name()+"#2", validator);
	}

	@Override
	public void unregisterValidator() {
		view.getValidationManager().remove(LABELS.artigosdocumentos_tab_linhas.name());
		view.getValidationManager().unregister(LABELS.artigosdocumentos_tab_linhas.name()+"#2");
	}

	// Like the insert and remove commands below, it is valid only while the view is not busy; it
	// appends through addNewElement(true), while insert and remove pass false.
	public final CommandAction adicionarLinhaAction = new CommandAction(TABLES.artigosdocumentoslinhas, Utilizadores.COMMANDS.AdicionarLinha) {
		@Override
		public void run() {
			tableEditor.addNewElement(true);
		}
		@Override
		public boolean isValid() {
			return !view.isBusy();
		}
	};
	
	public final CommandAction inserirLinhaAction = new CommandAction(TABLES.artigosdocumentoslinhas, Utilizadores.COMMANDS.InserirLinha) {
		@Override
		public void run() {
			tableEditor.insertNewElement(false);
		}
		@Override
		public boolean isValid() {
			return !view.isBusy();
		}
	};
	
	public final CommandAction removerLinhaAction = new CommandAction(TABLES.artigosdocumentoslinhas, Utilizadores.COMMANDS.RemoverLinha) {
		@Override
		public void run() {
			tableEditor.removeSelectedElements(false);
		}
		@Override
		public boolean isValid() {
			return !view.isBusy();
		}
	};
	
	// Looks up the editor's text widget for the key made of the artigo field name, a dot and the
	// artigos codigo field name. If the editor has no such widget, nothing is registered.
	// Otherwise the execution opens the article file view and adds two responses, in this order: a
	// view action with this view's own parameters, then the view's colarRegistoAction.
	private void registerExecutions() {
		Text text = tableEditor.getText(FIELDS.artigosdocumentoslinhas_artigo.name+"."+FIELDS.artigos_codigo.name);
		if (text != null) {
			ExecutionManager.register(text, ArtigosFicheiroView.ID, new ColibriViewAction(new ViewParameters(ArtigosFicheiroView.ID)), 32).addResponse(new ColibriViewAction(view.getParameters())).addResponse(view.colarRegistoAction);
		}
	}
	
	private void unregisterExecutions() {
		// Uses the same composed key as registerExecutions to find the widget to unregister.
		ExecutionManager.unregister(tableEditor.getText(FIELDS.artigosdocumentoslinhas_artigo.name+"."+FIELDS.artigos_codigo.name));
	}
	
}

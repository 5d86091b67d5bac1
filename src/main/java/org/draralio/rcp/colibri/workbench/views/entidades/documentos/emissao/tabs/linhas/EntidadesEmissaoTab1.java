/*
 * Builds the lines tab of a document-issuing view, which has three rows. The top row holds line
 * commands, a saved-search combo with apply and edit buttons, and a free code entry field. The
 * middle row is a table of document lines, driven by a container and a table editor. The bottom
 * row shows the document total and a currency combo. All of them work on the document object held
 * in the view parameters: bindings tie the total and currency to it, and background jobs filter or
 * process it before refreshing this tab. The constructor must build the widgets before it
 * registers combos, bindings, validators and executions, because each of those reads fields that
 * createContents fills. dispose undoes the registrations in reverse order before the editor and
 * the tab are disposed.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.tabs.linhas;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import org.dma.eclipse.core.bindings.BindingSupport;
import org.dma.eclipse.core.bindings.ValueBindingDefinition;
import org.dma.eclipse.jface.CustomAction;
import org.dma.eclipse.swt.execution.ExecutionManager;
import org.dma.eclipse.swt.graphics.ColorManager;
import org.dma.eclipse.swt.widgets.CustomComboViewer;
import org.dma.java.util.StringUtils;
import org.dma.java.util.SystemUtils;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.jface.databinding.viewers.ViewersObservables;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.nebula.widgets.formattedtext.FormattedText;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.draralio.api.Colibri;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.mapper.TableFieldKey;
import org.draralio.api.database.model.Artigos;
import org.draralio.api.database.model.Entidades;
import org.draralio.api.database.model.Entidadesdocumentoslinhas;
import org.draralio.api.database.model.Pesquisas;
import org.draralio.api.database.model.Unidadesmedida;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.FormatFactory;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.actions.CommandAction;
import org.draralio.rcp.colibri.workbench.support.combos.ComboManager;
import org.draralio.rcp.colibri.workbench.support.converters.BigDecimalToStringFormatted;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.views.ColibriViewAction;
import org.draralio.rcp.colibri.workbench.support.views.ViewParameters;
import org.draralio.rcp.colibri.workbench.support.views.jobs.ProcessarRegistoJob;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriButton;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriTabItem;
import org.draralio.rcp.colibri.workbench.views.artigos.ficheiro.ArtigosFicheiroView;
import org.draralio.rcp.colibri.workbench.views.artigos.ficheiro.registo.ArtigosRegistoView;
import org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.EntidadesEmissaoView;
import org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.registo.EntidadesRegistoView;
import org.draralio.rcp.colibri.workbench.views.filters.FilterView;

public class EntidadesEmissaoTab1 extends ColibriTabItem {
	
	// Parts
	private Label label_total;
	private Text text_total;
	private Combo combo_moeda;
	private ComboViewer comboViewer_moeda;
	private FormattedText format_total;
	private Combo combo_filtro;
	private CustomComboViewer<Pesquisas> comboViewer_filtro;
	/**
	 * Index 0 applies the selected search and index 1 edits it. setButton_filtro enables or
	 * disables both buttons together with the combo.
	 */
	private final ColibriButton[] button_filtro = new ColibriButton[2];
	/**
	 * Quick entry field: a code finished with Enter or a barcode suffix becomes a new line without
	 * using the table.
	 */
	private Text text_artigo;
	
	// Bindings
	private final BindingSupport bindingSupport = new BindingSupport();

	// View
	private final EntidadesEmissaoView view;
	public EntidadesEmissaoView getView() {
		return this.view;
	}
	
	// Table
	private EntidadesEmissaoTab1Container tableContainer;
	public EntidadesEmissaoTab1Container getTableContainer() {
		return this.tableContainer;
	}
	private EntidadesEmissaoTab1TableEditor tableEditor;
	public EntidadesEmissaoTab1TableEditor getTableEditor() {
		return this.tableEditor;
	}
	
	
	// Command Actions
	public final CommandAction adicionarLinhaAction = new CommandAction(TABLES.entidadesdocumentoslinhas, Utilizadores.COMMANDS.AdicionarLinha) {
		@Override
		public void run() {
			tableEditor.addNewElement(true);
		}
		@Override
		public boolean isValid() {
			// Every command action below uses this same check, so while a job runs the lines
			// cannot be added, removed or reordered.
			return !view.isBusy();
		}
	};
	
	public final CommandAction inserirLinhaAction = new CommandAction(TABLES.entidadesdocumentoslinhas, Utilizadores.COMMANDS.InserirLinha) {
		@Override
		public void run() {
			tableEditor.insertNewElement(false);
		}
		@Override
		public boolean isValid() {
			return !view.isBusy();
		}
	};
	
	public final CommandAction removerLinhaAction = new CommandAction(TABLES.entidadesdocumentoslinhas, Utilizadores.COMMANDS.RemoverLinha) {
		@Override
		public void run() {
			tableEditor.removeSelectedElements(false);
		}
		@Override
		public boolean isValid() {
			return !view.isBusy();
		}
	};
	
	public final CommandAction moverCimaAction = new CommandAction(TABLES.entidadesdocumentoslinhas, Utilizadores.COMMANDS.MoverCima) {
		@Override
		public void run() {
			tableEditor.moveSelectedElementsUp();
		}
		@Override
		public boolean isValid() {
			return !view.isBusy();
		}
	};
	
	public final CommandAction moverBaixoAction = new CommandAction(TABLES.entidadesdocumentoslinhas, Utilizadores.COMMANDS.MoverBaixo) {
		@Override
		public void run() {
			tableEditor.moveSelectedElementsDown();
		}
		@Override
		public boolean isValid() {
			return !view.isBusy();
		}
	};
	
	public final CommandAction processarRegistoAction = new CommandAction(TABLES.entidadesdocumentoslinhas, Utilizadores.COMMANDS.ProcessarRegisto) {
		@Override
		public void run() {
			// task() runs processComposicao on the shared document. done() then resets this lines
			// tab so the table shows the lines the processing produced.
			view.getJobList().addJob(new ProcessarRegistoJob(getText()) {
				@Override
				public void task() {
					((ViewParameters)view.getParameters()).getDocumentoentidades().processComposicao();
				}
				@Override
				public void done() {
					view.getTab_linhas().reset();
				}
			}).schedule();
		}
		@Override
		public boolean isValid() {
			return !view.isBusy();
		}
	};

	
	
	// Constructor
	public EntidadesEmissaoTab1(EntidadesEmissaoView view) {
		// The tab attaches itself to the view's tab folder, so the view must have created that
		// folder before this tab is constructed.
		super(view.getTabFolder());

		// View
		this.view = view;

		// Actions
		getActions()
			.addToolItem(adicionarLinhaAction)
			.addToolItem(inserirLinhaAction)
			.addToolItem(removerLinhaAction)
			.addToolItem(moverCimaAction)
			.addToolItem(moverBaixoAction)
			.addToolItem(processarRegistoAction)
		;
		
		// Content
		setText(LABELS.entidadesdocumentos_tab_linhas.toString());
		// createContents must run before the register calls, because they use comboViewer_filtro,
		// text_total, tableEditor and text_artigo, which are assigned only there.
		setControl(createContents());
		
		// Register
		registerCombos();
		// Bindings come after the combos are registered, so the currency viewer already has its
		// input when its selection is bound to the document.
		registerBindings();
		registerValidator();
		// Last step, because it looks up the editor's cell Text widgets and sets whether
		// text_artigo is visible.
		registerExecutions();
	}
	
	
	// Dispose Override
	@Override
	public void dispose() {
		
		// Unregister
		unregisterExecutions();
		// Registrations are removed while the widgets and tableEditor still exist, and only then
		// is the editor disposed and the tab itself torn down.
		unregisterValidator();
		unregisterBindings();
		unregisterCombos();
		
		// Table Editor
		tableEditor.dispose();
		
		super.dispose();
	}
	
	
	// Set Focus
	@Override
	public void setFocus() {
		tableContainer.setFocus();
	}

	
	// Reset
	@Override
	public void reset() {
		// Reset only rebuilds the table. The total and currency follow the document through their
		// bindings.
		tableContainer.resetTable();
	}
	
	
	// Create Contents
	private Composite createContents() {
		Composite composite = new Composite(getParent(), SWT.NONE);
		composite.setLayout(LayoutFactory.gridLayout());
		// Grid rows in order: the toolbar row, the table taking the remaining space, then the
		// totals row aligned to the right.
		createToolBar(composite);
		createTableContainer(composite);
		createCompositeTotais(composite);
		return composite;
	}

	
	// ToolBar
	@Override
	public ToolBar createToolBar(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(LayoutFactory.rowHolder());
		composite.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
		// The inherited toolbar is placed in a row composite, so the filter combo, its buttons and
		// the code field sit to its right on the same line.
		ToolBar toolbar = super.createToolBar(composite);
		
		
		// Combo
		combo_filtro = new Combo(composite, 2064);
		combo_filtro.setToolTipText(LABELS.pesquisas.toString());
		combo_filtro.setVisibleItemCount(20);
		// Its elements come from ComboManager, limited in registerCombos to the searches of the
		// document type's table.
		comboViewer_filtro = new CustomComboViewer<Pesquisas>(combo_filtro);
		
		
		// Buttons
		button_filtro[0] = new ColibriButton(composite, LABELS.operacao_filtro_aplicar);
		button_filtro[0].setImage(Colibri.ICONS.TOOLBAR_APLICAR_FILTRO);
		button_filtro[0].setSelectionAction(new CustomAction() {
			public void run() {
				// With no saved searches in the combo, the button does nothing, so pesquisa below
				// is never read from an empty viewer.
				if (combo_filtro.getItemCount() > 0) {
					view.getJobList().addJob(new ProcessarRegistoJob(getText()) {
						// Both fields are set when the job object is created, at click time, so
						// the search that was selected then is used even if the combo changes
						// before the task runs.
						Collection<Entidadesdocumentoslinhas> col = new ArrayList<Entidadesdocumentoslinhas>();
						Pesquisas pesquisa = comboViewer_filtro.getSelectedElement();
						@Override
						public void task() {
							// The filter runs on paste() of the document rather than on the live
							// document, and only the resulting lines are gathered in col.
							col.addAll(((ViewParameters)view.getParameters()).getDocumentoentidades().paste().filter(pesquisa.userCopy().getFiltroToMap()));
						}
						@Override
						public void done() {
							// Once the task is done, the filtered lines are passed to the table
							// editor in one insert call.
							view.getTab_linhas().getTableEditor().insert(col, true);
						}
					}).schedule();
				}
			}
		});
		
		button_filtro[1] = new ColibriButton(composite, LABELS.operacao_filtro_editar);
		button_filtro[1].setImage(Colibri.ICONS.TOOLBAR_EDITAR_FILTRO);
		button_filtro[1].setSelectionAction(new CustomAction() {
			public void run() {
				if (combo_filtro.getItemCount() > 0) {
					Pesquisas pesquisa = comboViewer_filtro.getSelectedElement();
					// Opens the filter view for the current entity type, with a user copy of the
					// selected search attached to a paste of the document.
					new ColibriViewAction(new ViewParameters(FilterView.ID, ((ViewParameters)view.getParameters()).getTipoentidade(), pesquisa.userCopy(((ViewParameters)view.getParameters()).getDocumentoentidades().paste()))).run();
				}
			}
		});
		
		
		// Artigo
		text_artigo = new Text(composite, SWT.BORDER | SWT.LEFT);
		text_artigo.setLayoutData(new RowData(250, SWT.DEFAULT));
		text_artigo.setMessage(LABELS.entidadesdocumentoslinhas_artigo.toString());
		// Adding the field to the view's focus support includes it in the view's focus handling
		// along with the other inputs.
		view.getFocusSupport().add(text_artigo);
		text_artigo.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				text_artigo.selectAll();
			}
		});
		text_artigo.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				// Any key clears the yellow or red background left by the previous lookup.
				text_artigo.setBackground(null);
				if (e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR) {
					// Enter appends the first barcode suffix, and doit is set false so the key has
					// no other effect. The modify listener then treats the text as a finished
					// code, just as it would a scanner's suffix.
					text_artigo.setText(text_artigo.getText() + Artigos.BARCODE_SUFFIX[0]);
					e.doit = false;
				}
			}
		});
		text_artigo.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent event) {
				// codigo is the text with every barcode suffix removed. If nothing was removed,
				// the user is still typing and no lookup happens.
				String codigo = StringUtils.removeAll(text_artigo.getText(), Artigos.BARCODE_SUFFIX);
				if (!text_artigo.getText().equals(codigo)) {
					// The lookup runs only when the document's entity is valid. Otherwise the
					// suffix is still stripped below, so the field is ready for the next code.
					if (((ViewParameters)view.getParameters()).getDocumentoentidades().isEntidadeValid()) {
						try {
							Entidadesdocumentoslinhas linha = tableContainer.getNewObject();
							// Example: "abc" plus Enter becomes "abc" plus suffix, and setArtigo
							// is called with "ABC". On success the line is added to the table. If
							// setArtigo returns false the field turns yellow, and if an exception
							// is thrown it turns red.
							if (linha.setArtigo(codigo.toUpperCase())) {
								tableEditor.addElements(Arrays.asList(linha), true);
							} else {
								text_artigo.setBackground(ColorManager.COLOR_YELLOW);
							}
						} catch (Exception e) {
							text_artigo.setBackground(ColorManager.COLOR_RED);
						}
					}
					// This setText fires modifyText again. The text then has no suffix, so the
					// branch is skipped and there is no loop.
					text_artigo.setText(codigo);
					text_artigo.selectAll();
					text_artigo.setFocus();
				}
			}
		});
		
		
		return toolbar;
	}
	
	
	// Table Container
	private void createTableContainer(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new FillLayout());
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Keeps at least 100 pixels of table when the tab is shrunk.
		gridData.minimumHeight = 100;
		composite.setLayoutData(gridData);
		

		// Table Layout
		Table table = new Table(composite, SWT.BORDER | SWT.MULTI | SWT.FULL_SELECTION);
		// The column set and order come from the layout stored for the current document type.
		SWTTableLayout tableLayout = new SWTTableLayout(table
				, ColibriDatabase.getManager().loadDocumentostipos(view.getParameters().getTipodocumento().getCodigo()).getLayout()
				);
		
		
		// Table Column Labels
		Unidadesmedida unidademedida = ColibriDatabase.getManager().getParametros().getUnidademedida();
		// Column labels must be set before createTableColumns. The price label depends on the
		// entity type, and the four formula columns take the variable names of the default unit of
		// measure.
		tableLayout.setColumnLabel(new TableFieldKey(FIELDS.entidadesdocumentoslinhas_preco), FIELDS.entidadesdocumentoslinhas_preco.label.toString(view.getParameters().getTipoentidade().getTipoentidade()));
		tableLayout.setColumnLabel(new TableFieldKey(FIELDS.entidadesdocumentoslinhas_formulavalor1), unidademedida.getVariavel1ToText());
		tableLayout.setColumnLabel(new TableFieldKey(FIELDS.entidadesdocumentoslinhas_formulavalor2), unidademedida.getVariavel2ToText());
		tableLayout.setColumnLabel(new TableFieldKey(FIELDS.entidadesdocumentoslinhas_formulavalor3), unidademedida.getVariavel3ToText());
		tableLayout.setColumnLabel(new TableFieldKey(FIELDS.entidadesdocumentoslinhas_formulavalor4), unidademedida.getVariavel4ToText());
		
		
		// Table Setup
		tableLayout.createTableColumns();
		TableViewer tableViewer = new TableViewer(table);
		tableViewer.setLabelProvider(new EntidadesEmissaoTab1LabelProvider(tableLayout));

		
		// Table Container
		tableContainer = new EntidadesEmissaoTab1Container(tableViewer, tableLayout, this);

		
		// Table Editor
		tableEditor = new EntidadesEmissaoTab1TableEditor(tableContainer, this);

	}
	
	
	// Totais
	private void createCompositeTotais(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(LayoutFactory.rowHolder());
		composite.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, false));
		
		label_total = new Label(composite, SWT.RIGHT);
		label_total.setText(LABELS.entidadesdocumentos_total.toString());
		
		text_total = new Text(composite, SWT.BORDER | SWT.RIGHT);
		text_total.setLayoutData(new RowData(150, SWT.DEFAULT));
		// The formatter attached to text_total is used by the total binding's converter and by the
		// validator.
		format_total = FormatFactory.getFormattedText(FIELDS.entidadesdocumentos_totalcambio, text_total);

		combo_moeda = new Combo(composite, SWT.BORDER);
		combo_moeda.setVisibleItemCount(20);
		comboViewer_moeda = new ComboViewer(combo_moeda);
		view.getFocusSupport().add(combo_moeda);
		combo_moeda.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Changing the currency resets the payment tab, so its values are rebuilt for the
				// new currency.
				view.getTab_pagamento().reset();
			}
		});
	}
	
	
	// Combos
	private void registerCombos() {
		// The filter combo receives only the searches for the table id given by the document type.
		// The currency combo gets the whole currency table.
		Integer tabela = view.getParameters().getTipodocumento().getTabela$Pesquisas();
		ComboManager.register(TABLES.pesquisas, tabela, comboViewer_filtro);
		ComboManager.register(TABLES.moedas, comboViewer_moeda);
	}
	
	private void unregisterCombos() {
		ComboManager.unregister(comboViewer_filtro);
		ComboManager.unregister(comboViewer_moeda);
	}

	
	// Bindings
	@Override
	public void registerBindings() {
		
		// Total
		bindingSupport.register(
			  FIELDS.entidadesdocumentos_totalcambio.name
			, new ValueBindingDefinition(
					  SWTObservables.observeText(text_total, SWT.Modify)
					, BeansObservables.observeValue(view.getParameters().getDocumentoentidades(), FIELDS.entidadesdocumentos_totalcambio.name)
					, new BigDecimalToStringFormatted(format_total) {
						@Override
						public String convert(Object fromObject) {
							// The entregas tab is reset every time the total is converted for
							// display. The null check covers views without that tab.
							if (view.getTab_entregas() != null) {
								view.getTab_entregas().reset();
							}
							return super.convert(fromObject);
						}
					}
					)
			);
		
		// Moeda
		bindingSupport.register(
				FIELDS.entidadesdocumentos_moeda.name
				, new ValueBindingDefinition(
									ViewersObservables.observeSingleSelection(comboViewer_moeda)
							, BeansObservables.observeValue(view.getParameters().getDocumentoentidades(), FIELDS.entidadesdocumentos_moeda.name)
							)
				);
		
	}
	

	@Override
	public void unregisterBindings() {
		// Removes both the total and currency bindings registered above.
		bindingSupport.unregisterAll();
	}
	
	
	// Validation
	@Override
	public void registerValidator() {
		
		// Table Editor
		view.getValidationManager().register(
				LABELS.entidadesdocumentos_tab_linhas.name()
				, tableEditor
				);

		
		// Totais
		EntidadesEmissaoTab1Validator validator = new EntidadesEmissaoTab1Validator(this);
		// Both the total and the currency report their validation state on the same total label.
		validator.register(FIELDS.entidadesdocumentos_totalcambio, label_total, format_total, 1);
		validator.register(FIELDS.entidadesdocumentos_moeda, label_total, combo_moeda, 4);
		view.getValidationManager().register(
				LABELS.entidadesdocumentos_tab_linhas.name() + "#2"
				, validator
				);

	}
	
	@Override
	public void unregisterValidator() {
		// The keys match the two names used in registerValidator, the table editor's and the one
		// with the "#2" suffix.
		view.getValidationManager().remove(LABELS.entidadesdocumentos_tab_linhas.name());
		view.getValidationManager().unregister(LABELS.entidadesdocumentos_tab_linhas.name() + "#2");
	}

	
	// Executions
	private void registerExecutions() {
		
		// This is the editor's cell Text for the line's article code. When the layout has no such
		// column, text_artigo is hidden and neither lookup below is registered.
		Text text = tableEditor.getText(FIELDS.entidadesdocumentoslinhas_artigo.name + "." + FIELDS.artigos_codigo.name);
		text_artigo.setVisible(text != null);
		if (text != null) {
			
			// From the article-code cell this opens the article file view. Its responses reopen
			// this view's parameters and run the view's paste action, so a chosen record comes
			// back into the line.
			ExecutionManager.register(text, ArtigosFicheiroView.ID, new ColibriViewAction(new ViewParameters(ArtigosFicheiroView.ID)), 32)
				.addResponse(new ColibriViewAction(view.getParameters()))
				.addResponse(view.colarRegistoAction);
			
			// Registered for the entity registration view under the entity type's code. The
			// shortcut is built with Command on macOS and Control elsewhere.
			ExecutionManager.register(text, EntidadesRegistoView.ID, view.getParameters().getTipoentidade().getCodigo(),
				new CustomAction() {
					public void run() {
						Entidades entidade = ((ViewParameters)view.getParameters()).getDocumentoentidades().getEntidade();
						if (entidade != null) {
							// This local view hides the tab's view field. It opens the
							// registration of the document's current entity, loaded again by key,
							// and then shows its articles tab. Nothing happens while the document
							// has no entity.
							EntidadesRegistoView view = (EntidadesRegistoView) new ColibriViewAction(new ViewParameters(EntidadesRegistoView.ID, ColibriDatabase.getManager().loadEntidades(entidade.getKey()))).run(false);
							view.getTab_artigos().select();
						}
					}
				},
				new KeyStroke[]{KeyStroke.getInstance(SystemUtils.IS_OS_MAC ? SWT.COMMAND : SWT.CONTROL, 32)}
				)
				.addResponse(new ColibriViewAction(view.getParameters()))
				.addResponse(view.colarRegistoAction);
			
		}
		
		// The serial-number cell, when present, gets an execution that opens the selected line's
		// article.
		text = tableEditor.getText(FIELDS.entidadesdocumentoslinhas_numeroserie.name);
		if (text != null) {

			ExecutionManager.register(text, ArtigosRegistoView.ID,
					new CustomAction() {
						public void run() {
							Entidadesdocumentoslinhas linha = tableContainer.getSelectionElement();
							// Only lines that already have an article open its registration, which
							// then switches to its stock tab.
							if (linha.hasArtigo()) {
								ArtigosRegistoView view = (ArtigosRegistoView) new ColibriViewAction(new ViewParameters(ArtigosRegistoView.ID, ColibriDatabase.getManager().loadArtigos(linha.getArtigo().getCodigo()))).run(false);
								view.getTab_existencias().select();
							};
						}
					},
					32
					)
				.addResponse(new ColibriViewAction(view.getParameters()))
				.addResponse(view.colarRegistoAction);

		}
		
	}
	
	private void unregisterExecutions() {
		// Releases text_artigo and the two cell Text widgets looked up with the same field keys
		// that registerExecutions uses.
		ExecutionManager.unregister(text_artigo);
		ExecutionManager.unregister(tableEditor.getText(FIELDS.entidadesdocumentoslinhas_artigo.name + "." + FIELDS.artigos_codigo.name));
		ExecutionManager.unregister(tableEditor.getText(FIELDS.entidadesdocumentoslinhas_numeroserie.name));
	}

	
	// Extra API
	public void setButton_filtro(boolean enabled) {
		// The filter combo and both filter buttons are enabled or disabled together.
		combo_filtro.setEnabled(enabled);
		for (ColibriButton button : button_filtro) {
			button.setEnabled(enabled);
		}
	}

	public void setText_artigo(boolean enabled) {
		text_artigo.setEnabled(enabled);
	}
	
	
}

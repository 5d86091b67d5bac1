/*
 * Shows the entities of one entity type as a table in an Eclipse workbench view, with an upper bar
 * for saved filters, report templates and column layouts, and a lower bar for quick search.
 * Construction runs in two phases: createControl builds the widgets and registers the combos, and
 * createControl2 builds the table container, validator and key executions only once view
 * parameters exist. Those parameters are set either by init when the view is restored from a
 * memento, or later through initialize. Every command action below works through the shared
 * tableContainer field, so the actions depend on the second phase having run. The three upper-bar
 * combo selections are written to the view memento and read back on restore.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.ficheiro;

import java.util.List;

import org.dma.eclipse.jface.CustomAction;
import org.dma.eclipse.jface.dialogs.message.ErrorDialog;
import org.dma.eclipse.jface.dialogs.message.QuestionDialog;
import org.dma.eclipse.swt.copypaste.CopyPasteManager;
import org.dma.eclipse.swt.execution.ExecutionManager;
import org.dma.eclipse.swt.widgets.CustomComboViewer;
import org.dma.java.util.Debug;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PartInitException;
import org.draralio.api.Colibri;
import org.draralio.api.birt.report.BIRTReport;
import org.draralio.api.birt.report.BIRTReportFile;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.IDatabaseModel;
import org.draralio.api.database.filter.FilterMap;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.mapper.tree.TreeBranchModel;
import org.draralio.api.database.mapper.tree.TreeGroupModel;
import org.draralio.api.database.model.Entidades;
import org.draralio.api.database.model.Layouts;
import org.draralio.api.database.model.Pesquisas;
import org.draralio.api.database.model.Templates;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.actions.CommandAction;
import org.draralio.rcp.colibri.workbench.support.combos.ComboManager;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.views.ColibriViewAction;
import org.draralio.rcp.colibri.workbench.support.views.ColibriViewPart;
import org.draralio.rcp.colibri.workbench.support.views.IViewTableContainer;
import org.draralio.rcp.colibri.workbench.support.views.ViewParameters;
import org.draralio.rcp.colibri.workbench.support.views.jobs.EmitirRelatorioJob;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriButton;
import org.draralio.rcp.colibri.workbench.views.ReportView;
import org.draralio.rcp.colibri.workbench.views.filters.FilterView;

public class EntidadesFicheiroView extends ColibriViewPart<ViewParameters> implements IViewTableContainer
{

  /**
   * Fully qualified class name; registerValidator passes it as the key to the validation manager.
   */
  public static final String ID = EntidadesFicheiroView.class.getCanonicalName();

  /**
   * Lower-bar search widgets; they are created once and handed to every new table container
   * through atach.
   */
  private Combo                         combo_pesquisar;
  private Combo                         combo_operador;
  private Text                          text_pesquisar;
  private ColibriButton                 button_pesquisar;

  /**
   * Each upper-bar combo is paired with a typed viewer: the viewer supplies the selected model
   * object, while the raw combo supplies the item count and selection index used by the guards and
   * the memento.
   */
  private Combo                         combo_filtro;
  private CustomComboViewer<Pesquisas>  comboViewer_filtro;
  private Combo                         combo_template;
  private CustomComboViewer<Templates>  comboViewer_template;
  private Combo                         combo_layout;
  private CustomComboViewer<Layouts>    comboViewer_layout;

  private TableViewer                   tableViewer;
  /**
   * Replaced whenever a layout is applied, so code must read this field at call time rather than
   * keep a reference; it stays null until createControl2 has run.
   */
  private EntidadesFicheiroContainer    tableContainer;
  /**
   * Copy handler built around this view; copiarRegistoAction delegates to it.
   */
  private final CopyPasteManager        copyPasteManager     = new CopyPasteManager(new EntidadesFicheiroCopyPaste(this));

  /**
   * Format for emitted reports; it starts as PDF and is advanced by the format button. The emit
   * action reads it each time it runs, so a change applies to the next report.
   */
  private BIRTReport.REPORT_FORMATS reportFormat = BIRTReport.REPORT_FORMATS.PDF;

  /**
   * Creating a record is always valid and is delegated entirely to the table container.
   */
  public final CommandAction           novoRegistoAction    = new CommandAction(TABLES.entidades, Utilizadores.COMMANDS.NovoRegisto)
                                                            {
                                                              @Override
                                                              public void run()
                                                              {
                                                                tableContainer.createObject();
                                                              }

                                                              @Override
                                                              public boolean isValid()
                                                              {
                                                                return true;
                                                              }
                                                            };

  /**
   * Removes the selected entity, passing the container's removal result to ErrorDialog.
   */
  public final CommandAction           anularRegistoAction  = new CommandAction(TABLES.entidades, Utilizadores.COMMANDS.AnularRegisto)
                                                            {
                                                              @Override
                                                              public void run()
                                                              {
                                                                ErrorDialog.open(tableContainer.removeObject());
                                                              }

                                                              @Override
                                                              public boolean canRun()
                                                              {
                                                                // Returns the user's answer to the delete
                                                                // confirmation question.
                                                                return QuestionDialog.open(LABELS.pergunta_registo_anular.toString());
                                                              }

                                                              @Override
                                                              public boolean isValid()
                                                              {
                                                                // Valid only with exactly one selected entity whose
                                                                // DELETE validation result is empty; for example,
                                                                // two selected rows, or one row whose DELETE
                                                                // validation returns anything, leave the action
                                                                // invalid.
                                                                List<Entidades> col = tableContainer.getSelectionList();
                                                                if(col.size() == 1 && col.get(0).validate(IDatabaseModel.ACTION.DELETE).isEmpty())
                                                                {
                                                                  return true;
                                                                }
                                                                return false;
                                                              }
                                                            };

  /**
   * Duplicating goes through the container and needs exactly one selected row index, so a
   * multi-row selection disables it.
   */
  public final CommandAction           duplicarRegistoAction = new CommandAction(TABLES.entidades, Utilizadores.COMMANDS.DuplicarRegisto)
                                                            {
                                                              @Override
                                                              public void run()
                                                              {
                                                                tableContainer.copyObject();
                                                              }

                                                              @Override
                                                              public boolean isValid()
                                                              {
                                                                if(tableContainer.getSelectionIndices().length == 1)
                                                                {
                                                                  return true;
                                                                }
                                                                return false;
                                                              }
                                                            };

  public final CommandAction           copiarRegistoAction  = new CommandAction(TABLES.entidades, Utilizadores.COMMANDS.CopiarRegisto)
                                                            {
                                                              @Override
                                                              public void run()
                                                              {
                                                                copyPasteManager.executeCopy();
                                                              }

                                                              @Override
                                                              public boolean isValid()
                                                              {
                                                                // Any non-null selected element is enough here,
                                                                // unlike delete and duplicate, which require exactly
                                                                // one row.
                                                                if(tableContainer.getSelectionElement() != null)
                                                                {
                                                                  return true;
                                                                }
                                                                return false;
                                                              }
                                                            };

  public final CommandAction           exportarRegistoAction = new CommandAction(TABLES.entidades, Utilizadores.COMMANDS.ExportarRegisto)
                                                            {
                                                              @Override
                                                              public void run()
                                                              {
                                                                tableContainer.exportTable();
                                                              }

                                                              @Override
                                                              public boolean isValid()
                                                              {
                                                                return true;
                                                              }
                                                            };

  /**
   * Quick search runs the container's fast search using the widgets attached in
   * createTableContainer.
   */
  public final CommandAction           pesquisarRegistoAction= new CommandAction(TABLES.entidades, Utilizadores.COMMANDS.PesquisarRegisto)
                                                            {
                                                              @Override
                                                              public void run()
                                                              {
                                                                tableContainer.executeFastSearch();
                                                              }

                                                              @Override
                                                              public boolean isValid()
                                                              {
                                                                // Validity follows the action's own enabled state
                                                                // instead of checking the table.
                                                                return isEnabled();
                                                              }
                                                            };

  /**
   * Refresh resets the table through the container and is always valid.
   */
  public final CommandAction           actualizarRegistoAction = new CommandAction(TABLES.entidades, Utilizadores.COMMANDS.ActualizarRegisto)
                                                            {
                                                              @Override
                                                              public void run()
                                                              {
                                                                tableContainer.resetTable();
                                                              }

                                                              @Override
                                                              public boolean isValid()
                                                              {
                                                                return true;
                                                              }
                                                            };

  public final CommandAction           emitirRelatorioAction= new CommandAction(TABLES.entidades, Utilizadores.COMMANDS.EmitirRelatorio)
                                                            {
                                                              @Override
                                                              public void run()
                                                              {
                                                                // The report is built from the template selected at
                                                                // the moment of running, and getFilterMap is
                                                                // overridden to return the container's current
                                                                // filter, so the report uses the same filter the
                                                                // table is showing.
                                                                new EmitirRelatorioJob(new BIRTReport(comboViewer_template.getSelectedElement())
                                                                {
                                                                  @Override
                                                                  public FilterMap getFilterMap()
                                                                  {
                                                                    return tableContainer.getFilterMap();
                                                                  }
                                                                }, BIRTReport.REPORT_ACTIONS.PREVIEW, reportFormat)
                                                                {
                                                                  // No per-file work is needed; all handling happens
                                                                  // in done.
                                                                  @Override
                                                                  public void task(BIRTReportFile file)
                                                                  {
                                                                    // do nothing
                                                                  }

                                                                  @Override
                                                                  public void done(BIRTReportFile file)
                                                                  {
                                                                    // On error nothing is opened. Otherwise the
                                                                    // OPEN_SYSTEM_BROWSER preference decides between
                                                                    // opening the file directly and showing it in
                                                                    // ReportView, whose detached state comes from
                                                                    // DETACH_REPORT_VIEW.
                                                                    if(!hasError())
                                                                    {
                                                                      if(RCPcolibri.PREFERENCES.OPEN_SYSTEM_BROWSER.value.getBoolean())
                                                                      {
                                                                        file.open();
                                                                      }
                                                                      else
                                                                      {
                                                                        new ColibriViewAction(new ViewParameters(ReportView.ID, file)).run(RCPcolibri.PREFERENCES.DETACH_REPORT_VIEW.value.getBoolean());
                                                                      }
                                                                    }
                                                                  }
                                                                }.schedule();
                                                              }

                                                              @Override
                                                              public boolean canRun()
                                                              {
                                                                // this operation is only available if at least one template
                                                                // exists
                                                                if(combo_template.getItemCount() > 0)
                                                                {
                                                                  return true;
                                                                }
                                                                return false;
                                                              }

                                                              @Override
                                                              public boolean isValid()
                                                              {
                                                                // Report emission is refused while the view reports
                                                                // itself busy.
                                                                return !EntidadesFicheiroView.this.isBusy();
                                                              }
                                                            };

  /**
   * The first five actions are added as toolbar items and the last three through plain add; the
   * search, refresh and report actions also drive buttons created in the toolbars.
   */
  @Override
  public void createControl()
  {
    //- CREATE ACTIONS
    //-------------------------------------------------------------------
    getActions().addToolItem(novoRegistoAction)
                .addToolItem(anularRegistoAction)
                .addToolItem(duplicarRegistoAction)
                .addToolItem(copiarRegistoAction)
                .addToolItem(exportarRegistoAction)
                .add(pesquisarRegistoAction)
                .add(actualizarRegistoAction)
                .add(emitirRelatorioAction);

    Debug.out("PART 1 STARTED");
    // Widgets must exist before registerCombos attaches their viewers to ComboManager and before
    // createControl2 reads the combo selections.
    createContents(getParent());
    registerCombos();
    // make sure of only call the rest of method if all parameters were loaded
    createControl2();
    Debug.out("PART 1 DONE");
  }

  /**
   * Second construction phase, called from both createControl and initialize; each call that finds
   * parameters set restores the combo selections, builds the table container, validator and
   * executions, and then marks the view initialized.
   */
  private void createControl2()
  {
    Debug.out("PART 2 CALLED");
    // only proceed once the view parameters are set
    if(getParameters() == null)
    {
      // Returns quietly when no parameters exist yet, so initialize can call this method again
      // once they are supplied.
      return;
    }

    Debug.out("PART 2 STARTED");
    // select the entries in the 'filter', 'template' and 'layout' combos as specified by the
    // correspondent entries stored in the view memento
    try
    {
      // IMemento.getInteger returns null for a missing key, and unboxing that null into select's
      // int throws, which the catch absorbs. Any select already done before the failure is kept. A
      // saved index of -1 is out of range, and SWT's Combo.select ignores it.
      combo_filtro.select(getMemento().getInteger(TABLES.pesquisas.name()));
      combo_template.select(getMemento().getInteger(TABLES.templates.name()));
      combo_layout.select(getMemento().getInteger(TABLES.layouts.name()));
    }
    catch(Exception e)
    {
      // do nothing
    }

    // The container must exist before registerExecutions, which reads the table from it;
    // setInitialized comes only after all three steps.
    createTableContainer();
    registerValidator();
    registerExecutions();

    setInitialized(true);
    Debug.out("PART 2 DONE");
  }

  private Composite createContents(Composite parent)
  {
    Composite composite = new Composite(parent, SWT.NONE);
    composite.setLayout(LayoutFactory.gridLayout());

    // Built in visual order; the table viewer created here is wrapped later by
    // createTableContainer.
    createUpperToolBar(composite);
    createTableViewer(composite);
    createLowerToolBar(composite);

    return composite;
  }

  private void createTableViewer(Composite parent)
  {
    Composite composite = new Composite(parent, SWT.NONE);
    composite.setLayout(new FillLayout());
    // Only this composite grabs extra vertical space, so the table absorbs resizing while both
    // toolbars keep their height.
    composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

    // MULTI allows several selected rows, which is why delete and duplicate check for exactly one.
    Table table = new Table(composite, SWT.BORDER | SWT.FULL_SELECTION | SWT.MULTI);

    // Only the viewer is created here; the label provider and column layout are added in
    // createTableContainer, after the layout combo has a selection.
    tableViewer = new TableViewer(table);
  }

  private void createTableContainer()
  {
    // Uses whichever layout the combo selects at call time, so applying a layout rebuilds the
    // table with the new choice.
    Layouts layout = comboViewer_layout.getSelectedElement();

    SWTTableLayout tableLayout = new SWTTableLayout(tableViewer.getTable(), layout);
    tableLayout.setMinimumWidth(500);

    tableViewer.setLabelProvider(new EntidadesFicheiroLabelProvider(tableLayout));

    // Anonymous subclass so that every table update also refreshes the view's content description
    // with a readable form of the active filter, rendered using the database's field list.
    tableContainer = new EntidadesFicheiroContainer(tableViewer, tableLayout, this)
    {
      @Override
      public void updateTable(int keycode)
      {
        super.updateTable(keycode);
        EntidadesFicheiroView.this.setContentDescription(getFilterMap().toReadable(ColibriDatabase.getManager().getCampos()));
      }
    };

    // The same search widgets are attached to each new container, and reset(0) follows the attach.
    tableContainer.atach(combo_pesquisar, combo_operador, text_pesquisar, button_pesquisar);
    tableContainer.reset(0);
  }

  private void createUpperToolBar(Composite parent)
  {
    Composite composite = new Composite(parent, SWT.NONE);
    composite.setLayout(LayoutFactory.rowHolder());
    composite.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));

    Composite holder;

    //-- FILTER
    holder = new Composite(composite, SWT.NONE);
    holder.setLayout(LayoutFactory.rowHolder());

    combo_filtro = new Combo(holder, 2064);
    combo_filtro.setVisibleItemCount(20);
    comboViewer_filtro = new CustomComboViewer<Pesquisas>(combo_filtro);

    // Both filter buttons check for a non-empty combo first, so they do nothing while no saved
    // searches are listed.
    final ColibriButton button_filtro[] = new ColibriButton[2];
    button_filtro[0] = new ColibriButton(holder, LABELS.operacao_filtro_aplicar);
    button_filtro[0].setImage(Colibri.ICONS.TOOLBAR_APLICAR_FILTRO);
    button_filtro[0].setSelectionAction(new CustomAction()
    {
      @Override
      public void run()
      {
        if(combo_filtro.getItemCount() > 0)
        {
          Pesquisas pesquisa = comboViewer_filtro.getSelectedElement();
          // The filter map comes from the result of userCopy, not from the selected entry
          // directly, and is passed to updateTable, which also refreshes the content description.
          tableContainer.updateTable(pesquisa.userCopy().getFiltroToMap());
        }
      }
    });

    button_filtro[1] = new ColibriButton(holder, LABELS.operacao_filtro_editar);
    button_filtro[1].setImage(Colibri.ICONS.TOOLBAR_EDITAR_FILTRO);
    button_filtro[1].setSelectionAction(new CustomAction()
    {
      @Override
      public void run()
      {
        if(combo_filtro.getItemCount() > 0)
        {
          Pesquisas pesquisa = comboViewer_filtro.getSelectedElement();
          // Editing opens FilterView with this view's entity type and a userCopy of the selected
          // search; the table itself is left unchanged here.
          new ColibriViewAction(new ViewParameters(FilterView.ID, EntidadesFicheiroView.this.getParameters().getTipoentidade(), pesquisa.userCopy())).run();
        }
      }
    });

    //-- REPORT
    holder = new Composite(composite, SWT.NONE);
    holder.setLayout(LayoutFactory.rowHolder());

    combo_template = new Combo(holder, 2064);
    combo_template.setVisibleItemCount(20);
    comboViewer_template = new CustomComboViewer<Templates>(combo_template);

    final ColibriButton button_template[] = new ColibriButton[2];
    button_template[0] = new ColibriButton(holder, LABELS.operacao_relatorio_emitir);
    button_template[0].setImage(reportFormat.icon);
    // The emit button runs emitirRelatorioAction directly, and its image always shows the current
    // report format.
    button_template[0].setSelectionAction(emitirRelatorioAction);

    button_template[1] = new ColibriButton(holder, LABELS.operacao_relatorio_formato);
    button_template[1].setImage(Colibri.ICONS.TOOLBAR_FORMATO_RELATORIO);
    button_template[1].setSelectionAction(new CustomAction()
    {
      @Override
      public void run()
      {
        if(combo_template.getItemCount() > 0)
        {
          // Advances the format with next() and updates the emit button icon to match. Like
          // emitting, cycling only happens when at least one template exists.
          EntidadesFicheiroView.this.reportFormat = EntidadesFicheiroView.this.reportFormat.next();
          button_template[0].setImage(EntidadesFicheiroView.this.reportFormat.icon);
        }
      }
    });

    //-- LAYOUT
    holder = new Composite(composite, SWT.NONE);
    holder.setLayout(LayoutFactory.rowHolder());

    combo_layout = new Combo(holder, 2064);
    combo_layout.setVisibleItemCount(20);
    comboViewer_layout = new CustomComboViewer<Layouts>(combo_layout);

    final ColibriButton button_layout[] = new ColibriButton[2];
    button_layout[0] = new ColibriButton(holder, LABELS.operacao_layout_aplicar);
    button_layout[0].setImage(Colibri.ICONS.TOOLBAR_APLICAR_LAYOUT);
    button_layout[0].setSelectionAction(new CustomAction()
    {
      @Override
      public void run()
      {
        if(combo_layout.getItemCount() > 0)
        {
          // The old container is disposed before a new one is built on the same table viewer using
          // the newly selected layout; the search widgets are then reattached to the new
          // container.
          tableContainer.dispose();
          createTableContainer();
        }
      }
    });

    button_layout[1] = new ColibriButton(holder, LABELS.operacao_layout_gravar);
    button_layout[1].setImage(Colibri.ICONS.TOOLBAR_GRAVAR_LAYOUT);
    button_layout[1].setSelectionAction(new CustomAction()
    {
      @Override
      public void run()
      {
        if(combo_layout.getItemCount() > 0)
        {
          Layouts layout = comboViewer_layout.getSelectedElement();
          // Saving copies the table's current column layout into the selected Layouts entry,
          // replacing the layout that entry held, and then stores that entry through the database
          // manager.
          layout.setLayout(tableContainer.getTableLayout().getColumnLayout());
          ColibriDatabase.getManager().storeLayouts(layout);
        }
      }
    });
  }

  private void createLowerToolBar(Composite parent)
  {
    Composite composite = new Composite(parent, SWT.NONE);
    composite.setLayout(LayoutFactory.rowHolder());
    composite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

    // Field and operator combos are read-only, so the user can only pick from their existing
    // items.
    combo_pesquisar = new Combo(composite, SWT.READ_ONLY);
    combo_pesquisar.setVisibleItemCount(20);

    combo_operador = new Combo(composite, SWT.READ_ONLY);
    combo_operador.setVisibleItemCount(20);

    text_pesquisar = new Text(composite, SWT.BORDER);
    text_pesquisar.setLayoutData(new RowData(250, SWT.DEFAULT));

    // The search button is kept in a field because atach needs it; the refresh button needs no
    // reference.
    button_pesquisar = new ColibriButton(composite, pesquisarRegistoAction);
    new ColibriButton(composite, actualizarRegistoAction);
  }

  private void registerCombos()
  {
    // set the combos that will store the names of saved filters, templates and layouts
    ComboManager.register(TABLES.pesquisas, Integer.valueOf(3), comboViewer_filtro);
    ComboManager.register(TABLES.templates, Integer.valueOf(3), comboViewer_template);
    ComboManager.register(TABLES.layouts, Integer.valueOf(4), comboViewer_layout);
  }

  private void unregisterCombos()
  {
    // Mirrors registerCombos for the same three viewers; called when the part closes.
    ComboManager.unregister(comboViewer_filtro);
    ComboManager.unregister(comboViewer_template);
    ComboManager.unregister(comboViewer_layout);
  }

  private void registerValidator()
  {
    EntidadesFicheiroValidator validator = new EntidadesFicheiroValidator(this);
    // validateAll runs right after registration, so validation is applied once as soon as the view
    // finishes construction.
    validationManager.register(ID, validator).validateAll();
  }

  private void registerExecutions()
  {
    // Binds copiarRegistoAction to the table through ExecutionManager; it needs the table from the
    // container, so it runs after createTableContainer.
    ExecutionManager.register(tableContainer.getTable(), copiarRegistoAction, 32);
  }

  private void unregisterExecutions()
  {
    ExecutionManager.unregister(tableContainer.getTable());
  }





//******************************************************************************************************************************************************************
//- OVERWRITE METHODS
//******************************************************************************************************************************************************************

  @Override
  public void initialize(ViewParameters parameters)
  {
    // For a view opened without a memento, parameters arrive here after createControl, so
    // createControl2 completes the construction that createControl skipped.
    super.initialize(parameters);
    createControl2();
  }

  @Override
  public void setIcon()
  {
    // The icon lookup uses the entity type held in the parameters, so this requires parameters to
    // be set.
    setTitleImage(ColibriDatabase.getManager().getUtilizadoresicones(TreeGroupModel.GROUPS.ENTIDADES, TreeBranchModel.BRANCHES.FICHEIRO, getParameters().getTipoentidade()));
  }

  @Override
  public void setTitle()
  {
    // Part name is the menu label formatted with the entity type's description, which also
    // requires parameters.
    setPartName(LABELS.menutree_entidades_ficheiro.format(new String[]{getParameters().getTipoentidade().getDescricao()}));
  }

  @Override
  public void setFocus()
  {
    // Focus goes to the quick-search text so the user can type a search immediately.
    text_pesquisar.setFocus();
  }

//******************************************************************************************************************************************************************
//- IMPLEMENTS IVIEWPART METHODS
//******************************************************************************************************************************************************************

  @Override
  public void executeOnPartClosed()
  {
    // Executions and combos are unregistered before the container is disposed; this relies on the
    // second phase having run, since both the table and tableContainer come from it.
    unregisterExecutions();
    unregisterCombos();
    tableContainer.dispose();
  }

//******************************************************************************************************************************************************************
//- DECORATOR METHODS
//******************************************************************************************************************************************************************

  @Override
  public void init(IViewSite site, IMemento memento) throws PartInitException
  {
    // A non-null memento means the view is being restored. Parameters are then rebuilt from the
    // secondary id through loadEntidadestipos, so createControl2 can finish inside createControl.
    super.init(site, memento);
    if(memento != null)
    {
      setParameters(new ViewParameters(site, ColibriDatabase.getManager().loadEntidadestipos(getViewSite().getSecondaryId())));
    }
  }

  @Override
  public void saveState(IMemento memento)
  {
    // Selection indices are stored under the table names that createControl2 reads back;
    // getSelectionIndex gives -1 when nothing is selected.
    memento.putInteger(TABLES.pesquisas.name(), combo_filtro.getSelectionIndex());
    memento.putInteger(TABLES.templates.name(), combo_template.getSelectionIndex());
    memento.putInteger(TABLES.layouts.name(), combo_layout.getSelectionIndex());
  }

  @Override
  public boolean isRestorable()
  {
    // Lets the workbench restore this view, which brings init a memento and the combo selections
    // saved by saveState.
    return true;
  }

//******************************************************************************************************************************************************************
//- IVIEWTABLECONTAINER METHODS
//******************************************************************************************************************************************************************

  /* (non-Javadoc)
   * @see org.draralio.rcp.colibri.workbench.support.views.IViewTableContainer#getTableContainer()
   */
  @Override
  public EntidadesFicheiroContainer getTableContainer()
  {
    // Returns the current container, which changes each time a layout is applied and is null
    // before the second phase.
    return tableContainer;
  }

}

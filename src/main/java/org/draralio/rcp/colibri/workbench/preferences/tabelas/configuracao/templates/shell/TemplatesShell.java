/*
 * Builds a modal dialog for editing one Templates record held by a TemplatesContainer. It has text
 * fields for code and description, read-only combos for table and type, and two lists: the user
 * moves layout fields from an available list into an ordered selected list. The constructor
 * creates the widgets first, then binds them to the template's bean properties through
 * BindingSupport, then registers a TemplatesShellValidator, so both later steps find every widget
 * already built. Four CommandAction fields move and reorder list entries. The save action asks the
 * container to insert the record and closes the shell when ErrorDialog.open returns false.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.templates.shell;

import org.dma.eclipse.core.bindings.BindingSupport;
import org.dma.eclipse.core.bindings.ValueBindingDefinition;
import org.dma.eclipse.core.bindings.converters.ComboToInteger;
import org.dma.eclipse.core.bindings.converters.CustomConverter;
import org.dma.eclipse.core.bindings.converters.IntegerToCombo;
import org.dma.eclipse.jface.dialogs.message.ErrorDialog;
import org.dma.eclipse.swt.input.support.TraverseSupport;
import org.dma.eclipse.swt.lists.CustomSWTList;
import org.dma.eclipse.swt.widgets.CustomComboViewer;
import org.dma.java.util.Debug;
import org.dma.java.util.MessageList;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.jface.databinding.viewers.ViewersObservables;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.draralio.api.Colibri;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.mapper.TableLayoutArray;
import org.draralio.api.database.model.Templates;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.InterfaceVARS;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.templates.TemplatesContainer;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.actions.CommandAction;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayoutList;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriButton;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriShell;

/**
 * Relies on ColibriShell for the action list, default buttons, error state and validator
 * registration that the methods below call without qualification.
 */
public class TemplatesShell extends ColibriShell {
  /* WIDGETS */
  private Label label_codigo;
  /**
   * Bound to the template's code, which TemplatesShellValidator checks against the database for
   * duplicates on new records.
   */
  private Text text_codigo;

  private Label label_descricao;
  private Text text_descricao;
  
  private Label label_tabela;
  private Combo combo_tabela;
  private ComboViewer comboviewer_tabela;
  
  private Label label_tipo;
  private Combo combo_tipo;
  private ComboViewer comboviewer_tipo;

  private Label label_campos_disponiveis;
  /**
   * Fields the chosen table offers that are not yet in the template's layout; the table combo
   * listener fills it.
   */
  private SWTTableLayoutList list_campos_disponiveis;

  private Label label_campos_seleccionados;
  /**
   * Ordered fields of the template's layout; the layout binding writes this list's whole contents,
   * not its selected item, back to the model.
   */
  private SWTTableLayoutList list_campos_seleccionados;

  /* BINDINGS */
  private final BindingSupport bindingSupport = new BindingSupport();

  /* CONTAINER */
  private final TemplatesContainer tableContainer;

  /**
   * @category CONSTRUCTOR
   */
  public TemplatesShell(final Shell parent, final TemplatesContainer tableContainer) {
    // PRIMARY_MODAL blocks input to the parent shell while this one is open.
    super(parent, SWT.SHELL_TRIM | SWT.PRIMARY_MODAL);

    this.tableContainer = tableContainer;

    // The action fields are already set here, because Java runs field initializers right after the
    // super constructor call and before the rest of this body; the arrow buttons later run these
    // same instances.
    getActions().add(inserirLinhaAction).add(removerLinhaAction).add(moverCimaAction).add(moverBaixoAction);

    // The title must be set before registerValidator, which registers the validator under
    // getText().
    setText(LABELS.templates.toString());
    setImage(Colibri.ICONS.WINDOW_SHELL);

    // Widgets must exist before registerBindings and registerValidator, which both read these
    // fields; in any other order they would receive null widgets.
    createContents();
    createDefaultButtons(gravarRegistoAction);

    registerBindings();
    registerValidator();

    setGridLayout();
    //---------------------------------------->>>
    pack();
    // Centring after pack uses the shell's final packed size.
    setCenteredLocation();
  }

  /**
   * @category PUBLIC
   */
  public Templates getTemplate() {
    // Reached through the container on every call, so the bean observables in registerBindings
    // bind to whichever Templates object the container returns when they are created.
    return tableContainer.getTemplate();
  }

  /**
   * @category DISPOSE
   */
  @Override
  public void dispose() {
    super.dispose();
  }

  /**
   * @category LAYOUT
   */
  private void createContents() {
    // Two-column grid: right-aligned labels in the first column, inputs in the second.
    Composite composite = new Composite(this, SWT.NONE);
    composite.setLayout(LayoutFactory.gridLayout(2));
    //---------------------------------------->>>
    TraverseSupport traverseSupport = new TraverseSupport(RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value.getBoolean());

    // Inputs are added to traverseSupport in on-screen order; its constructor takes the
    // keypad-Enter traversal preference.
    label_codigo = new Label(composite, SWT.NONE);
    label_codigo.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
    label_codigo.setText(LABELS.templates_codigo.toString());
    //---------------------------------------->>>
    text_codigo = new Text(composite, SWT.BORDER);
    // Fixed width hint of 150 pixels, default height.
    text_codigo.setLayoutData(new GridData(150, SWT.DEFAULT));
    //---------------------------------------->>>
    traverseSupport.add(text_codigo);
    //---------------------------------------->>>
    label_descricao = new Label(composite, SWT.NONE);
    label_descricao.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
    label_descricao.setText(LABELS.templates_descricao.toString());
    //---------------------------------------->>>
    text_descricao = new Text(composite, SWT.BORDER);
    text_descricao.setLayoutData(new GridData(450, SWT.DEFAULT));
    //---------------------------------------->>>
    traverseSupport.add(text_descricao);
    //---------------------------------------->>>
    label_tabela = new Label(composite, SWT.NONE);
    label_tabela.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
    label_tabela.setText(LABELS.templates_tabela.toString());
    //---------------------------------------->>>
    combo_tabela = new Combo(composite, SWT.READ_ONLY);
    combo_tabela.setVisibleItemCount(20);
    // Items come from FIELDS.templates_tabela.values, the same array handed to the converters of
    // the table binding in registerBindings.
    combo_tabela.setItems(FIELDS.templates_tabela.values);
    //---------------------------------------->>>
    comboviewer_tabela = new CustomComboViewer(combo_tabela);
    //---------------------------------------->>>
    traverseSupport.add(combo_tabela);
    //---------------------------------------->>>
    combo_tabela.addSelectionListener(new SelectionAdapter() {
      // Rebuilds both lists: the selected list from the template, and the available list from the
      // template's createLayout() minus every entry already selected, so no field appears in both.
      // It also fires once at the end of createContents, which must come after
      // createCompositeLists because both lists are created there.
      @Override
      public void widgetSelected(SelectionEvent e) {
        list_campos_seleccionados.setItems(getTemplate());
        list_campos_disponiveis.setItems(getTemplate().createLayout().exclude(list_campos_seleccionados));
      }
    });
    //---------------------------------------->>>
    label_tipo = new Label(composite, SWT.NONE);
    label_tipo.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
    label_tipo.setText(LABELS.templates_tipo.toString());
    //---------------------------------------->>>
    combo_tipo = new Combo(composite, SWT.READ_ONLY);
    combo_tipo.setVisibleItemCount(20);
    combo_tipo.setItems(FIELDS.templates_tipo.values);
    //---------------------------------------->>>
    comboviewer_tipo = new CustomComboViewer(combo_tipo);
    //---------------------------------------->>>
    traverseSupport.add(combo_tipo);
    //---------------------------------------->>>
    createCompositeLists(this);
    //---------------------------------------->>>
    combo_tabela.notifyListeners(SWT.Selection, null);
  }

  /**
   * Adds the list area straight to the shell, below a separator, not to the two-column composite.
   * It is a three-column grid holding the available list, a column of four arrow buttons, and the
   * selected list; both lists grow with the shell from a 200-pixel width and LIST_HEIGHT_LARGE
   * height.
   */
  private void createCompositeLists(Composite parent) {
    Label separator = new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL);
    separator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    //---------------------------------------->>>
    Composite composite = new Composite(parent, SWT.NONE);
    composite.setLayout(LayoutFactory.gridLayout(3));
    composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    //---------------------------------------->>>
    Composite holder = new Composite(composite, SWT.NONE);
    holder.setLayout(LayoutFactory.gridHolder());
    holder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    //---------------------------------------->>>
    label_campos_disponiveis = new Label(holder, SWT.NONE);
    label_campos_disponiveis.setText(LABELS.templates_layout.toString());
    //---------------------------------------->>>
    CustomSWTList list = new CustomSWTList(holder, SWT.BORDER | SWT.V_SCROLL | SWT.MULTI);
    GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
    gridData.heightHint = InterfaceVARS.LIST_HEIGHT_LARGE;
    gridData.widthHint = 200;
    list.setLayoutData(gridData);
    //---------------------------------------->>>
    list_campos_disponiveis = new SWTTableLayoutList(list);
    //---------------------------------------->>>
    holder = new Composite(composite, SWT.NONE);
    holder.setLayout(LayoutFactory.gridHolder());
    //---------------------------------------->>>
    ColibriButton button = new ColibriButton(holder, SWT.NONE);
    button.setToolTipText(LABELS.operacao_linha_inserir.toString());
    button.setImage(Colibri.ICONS.TOOLBAR_SETA_DIREITA);
    // Each button runs the same action instance that the constructor added to getActions().
    button.setSelectionAction(inserirLinhaAction);
    //---------------------------------------->>>
    button = new ColibriButton(holder, SWT.NONE);
    button.setToolTipText(LABELS.operacao_linha_remover.toString());
    button.setImage(Colibri.ICONS.TOOLBAR_SETA_ESQUERDA);
    button.setSelectionAction(removerLinhaAction);
    //---------------------------------------->>>
    button = new ColibriButton(holder, SWT.NONE);
    button.setToolTipText(LABELS.operacao_mover_cima.toString());
    button.setImage(Colibri.ICONS.TOOLBAR_SETA_CIMA);
    button.setSelectionAction(moverCimaAction);
    //---------------------------------------->>>
    button = new ColibriButton(holder, SWT.NONE);
    button.setToolTipText(LABELS.operacao_mover_baixo.toString());
    button.setImage(Colibri.ICONS.TOOLBAR_SETA_BAIXO);
    button.setSelectionAction(moverBaixoAction);
    //---------------------------------------->>>
    holder = new Composite(composite, SWT.NONE);
    holder.setLayout(LayoutFactory.gridHolder());
    holder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    //---------------------------------------->>>
    label_campos_seleccionados = new Label(holder, SWT.NONE);
    // Created but hidden, because registerValidator passes it as the label for the selected list.
    label_campos_seleccionados.setVisible(false);
    label_campos_seleccionados.setText(LABELS.templates_layout.toString());
    //---------------------------------------->>>
    list = new CustomSWTList(holder, SWT.BORDER | SWT.V_SCROLL | SWT.MULTI);
    gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
    gridData.heightHint = InterfaceVARS.LIST_HEIGHT_LARGE;
    gridData.widthHint = 200;
    list.setLayoutData(gridData);
    //---------------------------------------->>>
    list_campos_seleccionados = new SWTTableLayoutList(list);
  }

  /**
   * @category DATABINDING
   */
  private void registerBindings() {
    // Code and description bind on SWT.Modify, so the model changes on every keystroke. Table and
    // type bind the combo selection to an Integer property through ComboToInteger and
    // IntegerToCombo, built over the same item arrays that fill each combo.
    bindingSupport.register(FIELDS.templates_codigo.name, new ValueBindingDefinition( //
        SWTObservables.observeText(text_codigo, SWT.Modify), //
        BeansObservables.observeValue(getTemplate(), FIELDS.templates_codigo.name)//
    ));
    //---------------------------------------->>>
    bindingSupport.register(FIELDS.templates_descricao.name, new ValueBindingDefinition( //
        SWTObservables.observeText(text_descricao, SWT.Modify), //
        BeansObservables.observeValue(getTemplate(), FIELDS.templates_descricao.name)//
    ));
    //---------------------------------------->>>
    bindingSupport.register(FIELDS.templates_tabela.name, new ValueBindingDefinition( //
        ViewersObservables.observeSingleSelection(comboviewer_tabela), //
        BeansObservables.observeValue(getTemplate(), FIELDS.templates_tabela.name), //
        new ComboToInteger(FIELDS.templates_tabela.values), //
        new IntegerToCombo(FIELDS.templates_tabela.values)//
    ));
    //---------------------------------------->>>
    bindingSupport.register(FIELDS.templates_tipo.name, new ValueBindingDefinition( //
        ViewersObservables.observeSingleSelection(comboviewer_tipo), //
        BeansObservables.observeValue(getTemplate(), FIELDS.templates_tipo.name), //
        new ComboToInteger(FIELDS.templates_tipo.values), //
        new IntegerToCombo(FIELDS.templates_tipo.values)//
    ));
    //---------------------------------------->>>
    bindingSupport.register(FIELDS.templates_layout.name, new ValueBindingDefinition(
        SWTObservables.observeSingleSelectionIndex(list_campos_seleccionados.getSWTList()),
        BeansObservables.observeValue(getTemplate(), FIELDS.templates_layout.name),//
        new CustomConverter(Integer.class, String.class) {
          // Target to model: the incoming selection index is only logged. The value written is the
          // whole selected list serialized by TableLayoutArray, so each change of that list's
          // selection index rewrites the template's layout string in the list's current order.
          @Override
          public String convert(Object fromObject) {
            Debug.err("Target->Model", fromObject);
            //---------------------------------------->>>
            return new TableLayoutArray(list_campos_seleccionados).toString();
            //---------------------------------------->>>
          }
        }, //
        new CustomConverter(String.class, Integer.class) {
          // Model to target always yields null, so a layout value set on the model never drives
          // the list selection; the table combo listener fills the list instead.
          @Override
          public Integer convert(Object fromObject) {
            Debug.err("Model->Target", fromObject);
            //---------------------------------------->>>
            return null;
          }
        }));
  }

  /**
   * @category VALIDATION
   */
  private void registerValidator() {
    //---------->
    TemplatesShellValidator validator = new TemplatesShellValidator(this);
    //---------->
    validator.register(FIELDS.templates_codigo, label_codigo, text_codigo, 26);
    validator.register(FIELDS.templates_descricao, label_descricao, text_descricao, 8);
    validator.register(FIELDS.templates_tabela, label_tabela, combo_tabela, 6);
    validator.register(FIELDS.templates_tipo, label_tipo, combo_tipo, 4);
    // The layout field is registered twice, once for the available list and once with index 2 for
    // the selected list; TemplatesShellValidator looks up both when it disables them.
    validator.register(FIELDS.templates_layout, label_campos_disponiveis, list_campos_disponiveis.getSWTList(), 0);
    validator.register(FIELDS.templates_layout, 2, label_campos_seleccionados, list_campos_seleccionados.getSWTList(), FIELDS.templates_layout, 0);
    //---------->
    register(getText(), validator);
  }

  /**
   * @category COMMANDS
   */
  final CommandAction gravarRegistoAction = new CommandAction(TABLES.templates, Utilizadores.COMMANDS.GravarRegisto) {
    @Override
    public void run() {
      // insertObject returns a message list; the shell is disposed only when ErrorDialog.open
      // returns false for it, and otherwise stays open with its data intact.
      MessageList error = tableContainer.insertObject();
      if (!ErrorDialog.open(error)) {
        TemplatesShell.this.dispose();
      }
    }

    @Override
    public boolean isValid() {
      // Save is allowed only while the shell reports no validation error.
      return !TemplatesShell.this.hasError();
    }
  };

  /**
   * @category COMMANDS
   */
  final CommandAction inserirLinhaAction = new CommandAction(TABLES.templates, Utilizadores.COMMANDS.InserirLinha) {
    @Override
    public void run() {
      // Moves the selected available entries to the end of the selected list.
      list_campos_disponiveis.moveToBottom(list_campos_seleccionados);
    }

    @Override
    public boolean isValid() {
      // Enabled only when at least one available entry is selected.
      if (list_campos_disponiveis.getSWTList().getSelectionCount() > 0) {
        return true;
      }
      return false;
    }
  };

  /**
   * @category COMMANDS
   */
  final CommandAction removerLinhaAction = new CommandAction(TABLES.templates, Utilizadores.COMMANDS.RemoverLinha) {
    @Override
    public void run() {
      // Returns the selected entries to the top of the available list.
      list_campos_seleccionados.moveToTop(list_campos_disponiveis);
    }

    @Override
    public boolean isValid() {
      // Enabled only when at least one selected-list entry is selected.
      if (list_campos_seleccionados.getSWTList().getSelectionCount() > 0) {
        return true;
      }
      return false;
    }
  };

  /**
   * @category COMMANDS
   */
  final CommandAction moverCimaAction = new CommandAction(TABLES.templates, Utilizadores.COMMANDS.MoverCima) {
    @Override
    public void run() {
      // Reorders within the selected list only; whether the move is allowed comes from the SWT
      // list's canMoveUp.
      list_campos_seleccionados.moveUp();
    }

    @Override
    public boolean isValid() {
      return list_campos_seleccionados.getSWTList().canMoveUp();
    }
  };

  /**
   * @category COMMANDS
   */
  final CommandAction moverBaixoAction = new CommandAction(TABLES.templates, Utilizadores.COMMANDS.MoverBaixo) {
    @Override
    public void run() {
      // Same as moving up, but downward; canMoveDown decides whether it is allowed.
      list_campos_seleccionados.moveDown();
    }

    @Override
    public boolean isValid() {
      return list_campos_seleccionados.getSWTList().canMoveDown();
    }
  };
}

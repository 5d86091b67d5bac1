/*
 * Modal dialog for the single Isencoesiva record held by the container, with fields for codigo,
 * descricao, artigolegal and a motivo chosen from a fixed list. The constructor builds the
 * widgets, the save button, the bindings and the validator in that order, since bindings and
 * validator refer to widgets that must already exist. Every binding targets the container's
 * current record, so the container must set it before the dialog is built. Saving stores that
 * record through the container and closes the dialog only when ErrorDialog.open returns false.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.isencoesiva.shell;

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
import org.draralio.api.database.model.Isencoesiva;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.isencoesiva.IsencoesivaContainer;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.actions.CommandAction;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriShell;

public class IsencoesivaShell extends ColibriShell {
  
  private Text text_codigo;
  private Label label_codigo;
  
  private Text text_descricao;
  private Label label_descricao;
  
  private Text text_artigolegal;
  private Label label_artigolegal;
  
  private Label label_motivo;
  private Combo combo_motivo;
  private ComboViewer comboviewer_motivo;
  
  private final BindingSupport bindingSupport = new BindingSupport();
  
  private final IsencoesivaContainer tableContainer;
  
  /**
   * Always reads through the container so the dialog and the container share one record.
   */
  public Isencoesiva getIsencaoiva() {
    return tableContainer.getIsencaoiva();
  }
  
  public IsencoesivaShell(Shell parent, IsencoesivaContainer tableContainer) {
    // PRIMARY_MODAL blocks input to the parent window while the dialog is open.
    super(parent, SWT.TITLE | SWT.CLOSE | SWT.PRIMARY_MODAL);
    this.tableContainer = tableContainer;
    setText(LABELS.isencoesiva.toString());
    setImage(Colibri.ICONS.WINDOW_SHELL);
    createContents();
    // gravarRegistoAction is a field, so it is already set when the constructor runs.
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
    Composite composite = new Composite(this, SWT.NONE);
    // Two columns, so each label and its input share one row.
    composite.setLayout(LayoutFactory.gridLayout(2));
    
    // Controls are added in the same order they appear on the form.
    TraverseSupport traverseSupport = new TraverseSupport(RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value.getBoolean());
    
    label_codigo = new Label(composite, SWT.NONE);
    label_codigo.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false,
      false));
    label_codigo.setText(LABELS.isencoesiva_codigo.toString());
    text_codigo = new Text(composite, SWT.BORDER);
    // Width hint of 150, against 450 for the wider text fields below.
    text_codigo.setLayoutData(new GridData(150, SWT.DEFAULT));
    traverseSupport.add(text_codigo);
    
    label_descricao = new Label(composite, SWT.NONE);
    label_descricao.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false,
      false));
    label_descricao.setText(LABELS.isencoesiva_descricao.toString());
    text_descricao = new Text(composite, SWT.BORDER);
    text_descricao.setLayoutData(new GridData(450, SWT.DEFAULT));
    traverseSupport.add(text_descricao);
    
    label_artigolegal = new Label(composite, SWT.NONE);
    label_artigolegal.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false,
      false));
    label_artigolegal.setText(LABELS.isencoesiva_artigolegal.toString());
    text_artigolegal = new Text(composite, SWT.BORDER);
    text_artigolegal.setLayoutData(new GridData(450, SWT.DEFAULT));
    traverseSupport.add(text_artigolegal);
    
    label_motivo = new Label(composite, SWT.NONE);
    label_motivo.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false,
      false));
    label_motivo.setText(LABELS.isencoesiva_motivo.toString());
    combo_motivo = new Combo(composite, SWT.READ_ONLY);
    combo_motivo.setVisibleItemCount(20);
    // The same values array also feeds both converters in registerBindings, so the selection and
    // the stored integer map through one list.
    combo_motivo.setItems(FIELDS.isencoesiva_motivo.values);
    comboviewer_motivo = new CustomComboViewer(combo_motivo);
    traverseSupport.add(combo_motivo);
  }
  
  private void registerBindings() {
    // SWT.Modify pushes each keystroke into the bean property of that name; the record is the one
    // returned when the bindings are registered.
    bindingSupport.register(
      FIELDS.isencoesiva_codigo.name,
      new ValueBindingDefinition(SWTObservables.observeText(text_codigo, SWT.Modify), BeansObservables.observeValue(
        getIsencaoiva(), FIELDS.isencoesiva_codigo.name)));
    
    bindingSupport.register(
      FIELDS.isencoesiva_descricao.name,
      new ValueBindingDefinition(SWTObservables.observeText(text_descricao, SWT.Modify), BeansObservables
        .observeValue(getIsencaoiva(), FIELDS.isencoesiva_descricao.name)));
    
    bindingSupport.register(
      FIELDS.isencoesiva_artigolegal.name,
      new ValueBindingDefinition(SWTObservables.observeText(text_artigolegal, SWT.Modify), BeansObservables
        .observeValue(getIsencaoiva(), FIELDS.isencoesiva_artigolegal.name)));
    
    // The selection goes through ComboToInteger into an integer property, and IntegerToCombo turns
    // the stored integer back into a selection.
    bindingSupport.register(FIELDS.isencoesiva_motivo.name, new ValueBindingDefinition(ViewersObservables
      .observeSingleSelection(comboviewer_motivo), BeansObservables.observeValue(getIsencaoiva(),
      FIELDS.isencoesiva_motivo.name), new ComboToInteger(FIELDS.isencoesiva_motivo.values),
      new IntegerToCombo(FIELDS.isencoesiva_motivo.values)));
  }
  
  final CommandAction gravarRegistoAction = new CommandAction(TABLES.isencoesiva, Utilizadores.COMMANDS.GravarRegisto) {
    @Override
    public void run() {
      MessageList error = tableContainer.insertObject();
      // When ErrorDialog.open returns true the dialog stays open with the user's input still in
      // place.
      if (!ErrorDialog.open(error)) IsencoesivaShell.this.dispose();
    }
    
    @Override
    public boolean isValid() {
      // Save is enabled only while the dialog reports no field error.
      return !IsencoesivaShell.this.hasError();
    }
  };
  
  private void registerValidator() {
    IsencoesivaShellValidator validator = new IsencoesivaShellValidator(this);
    validator.register(FIELDS.isencoesiva_codigo, label_codigo, text_codigo, 10);
    validator.register(FIELDS.isencoesiva_descricao, label_descricao, text_descricao, 8);
    validator.register(FIELDS.isencoesiva_artigolegal, label_artigolegal, text_artigolegal, 0);
    validator.register(FIELDS.isencoesiva_motivo, label_motivo, combo_motivo, 4);
    // The validator is registered under the dialog's title text.
    register(getText(), validator);
  }
  
}

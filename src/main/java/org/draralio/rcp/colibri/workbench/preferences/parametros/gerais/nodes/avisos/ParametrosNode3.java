/*
 * Builds a two-column preference page of six read-only combos, each beside a right-aligned label,
 * and binds every combo to a property of the bean returned by the ParametrosPreference's
 * getParametros(). createContents runs three steps in a fixed order. createComposite makes the
 * widgets and viewers. registerBindings links each viewer's selection to the bean property named
 * by its FIELDS entry, through a converter pair built from that entry's values. registerValidator
 * hands each label and combo to a ParametrosNode3Validator and registers it with the page.
 */
package org.draralio.rcp.colibri.workbench.preferences.parametros.gerais.nodes.avisos;

import org.dma.eclipse.core.bindings.BindingSupport;
import org.dma.eclipse.core.bindings.ValueBindingDefinition;
import org.dma.eclipse.core.bindings.converters.ComboToInteger;
import org.dma.eclipse.core.bindings.converters.IntegerToCombo;
import org.dma.eclipse.swt.input.support.TraverseSupport;
import org.dma.eclipse.swt.widgets.CustomComboViewer;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.jface.databinding.viewers.ViewersObservables;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.preferences.parametros.gerais.ParametrosPreference;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.preferences.ColibriPreferencePage;

/**
 * The widget fields below stay null until createContents has run createComposite, so the binding
 * and validator steps can only follow it.
 */
public class ParametrosNode3 extends ColibriPreferencePage {

   /**
    * Kept here as well as in the superclass so registerBindings can reach getParametros(), the
    * bean whose properties the combos edit.
    */
   private final ParametrosPreference preference;

   /**
    * Each of the six settings has the same three fields: the Combo widget, the ComboViewer
    * wrapping it for data binding, and the Label passed to the validator.
    */
   private Combo combo_avisafacturasvencidas;
   private ComboViewer comboviewer_avisafacturasvencidas;
   private Label label_avisafacturasvencidas;

   private Combo combo_avisalimitecredito;
   private ComboViewer comboviewer_avisalimitecredito;
   private Label label_avisalimitecredito;

   private Combo combo_avisastocknegativo;
   private ComboViewer comboviewer_avisastocknegativo;
   private Label label_avisastocknegativo;

   private Combo combo_avisastockminimo;
   private ComboViewer comboviewer_avisastockminimo;
   private Label label_avisastockminimo;

   private Combo combo_avisacomposicao;
   private ComboViewer comboviewer_avisacomposicao;
   private Label label_avisacomposicao;

   private Combo combo_avisataxaiva;
   private ComboViewer comboviewer_avisataxaiva;
   private Label label_avisataxaiva;

   /**
    * Holds one binding definition per setting, keyed by the FIELDS name; it is created with the
    * page, so it already exists when registerBindings runs.
    */
   private final BindingSupport bindingSupport = new BindingSupport();

   /**
    * The LABELS title goes to the superclass in its string form, and the same preference object is
    * passed up and also kept in this class.
    */
   public ParametrosNode3(final LABELS title, final ParametrosPreference preference) {
      super(title.toString(), preference);
      this.preference = preference;
   }

   @Override
   public Control createContents(final Composite parent) {
      // The returned composite is not kept; the later steps reach the widgets only through the
      // fields this call assigns.
      createComposite(parent);
      registerBindings();
      registerValidator();
      return null;
   }

   @Override
   public void dispose() {
      super.dispose();
   }

   private Composite createComposite(final Composite parent) {
      final Composite composite = new Composite(parent, SWT.NULL);
      // Two columns give one row per setting, with the label in the first cell and the combo in
      // the second, in creation order.
      composite.setLayout(LayoutFactory.gridLayout(2));

      // One TraverseSupport is shared by all six combos. Its flag is read from the
      // TRAVERSE_KEYPAD_ENTER preference once, when the page is built, so a later change to that
      // preference only applies to pages built afterwards.
      final TraverseSupport traverseSupport = new TraverseSupport(RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value.getBoolean());

      this.label_avisafacturasvencidas = new Label(composite, SWT.NONE);
      // Right-aligned and not grabbing extra space, so each label sits against its combo in the
      // first column.
      this.label_avisafacturasvencidas.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
      this.label_avisafacturasvencidas.setText(LABELS.parametros_avisafacturasvencidas.toString());
      // READ_ONLY blocks typed text, so the selection is always one of the items from FIELDS
      // values. registerBindings hands that same array to the converters.
      this.combo_avisafacturasvencidas = new Combo(composite, SWT.READ_ONLY);
      // Up to 20 entries show in the drop-down before it scrolls.
      this.combo_avisafacturasvencidas.setVisibleItemCount(20);
      this.combo_avisafacturasvencidas.setItems(FIELDS.parametros_avisafacturasvencidas.values);
      // The viewer wraps the combo after its items are set; registerBindings observes the viewer's
      // single selection, not the raw Combo.
      this.comboviewer_avisafacturasvencidas = new CustomComboViewer(this.combo_avisafacturasvencidas);
      // Adds the combo to the shared traversal sequence; the six calls run top to bottom, matching
      // the row order.
      traverseSupport.add(this.combo_avisafacturasvencidas);

      // The remaining five settings repeat the same label, combo, viewer and traversal steps, each
      // fed by its own LABELS and FIELDS entry.
      this.label_avisalimitecredito = new Label(composite, SWT.NONE);
      this.label_avisalimitecredito.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
      this.label_avisalimitecredito.setText(LABELS.parametros_avisalimitecredito.toString());
      this.combo_avisalimitecredito = new Combo(composite, SWT.READ_ONLY);
      this.combo_avisalimitecredito.setVisibleItemCount(20);
      this.combo_avisalimitecredito.setItems(FIELDS.parametros_avisalimitecredito.values);
      this.comboviewer_avisalimitecredito = new CustomComboViewer(this.combo_avisalimitecredito);
      traverseSupport.add(this.combo_avisalimitecredito);

      this.label_avisastocknegativo = new Label(composite, SWT.NONE);
      this.label_avisastocknegativo.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
      this.label_avisastocknegativo.setText(LABELS.parametros_avisastocknegativo.toString());
      this.combo_avisastocknegativo = new Combo(composite, SWT.READ_ONLY);
      this.combo_avisastocknegativo.setVisibleItemCount(20);
      this.combo_avisastocknegativo.setItems(FIELDS.parametros_avisastocknegativo.values);
      this.comboviewer_avisastocknegativo = new CustomComboViewer(this.combo_avisastocknegativo);
      traverseSupport.add(this.combo_avisastocknegativo);

      this.label_avisastockminimo = new Label(composite, SWT.NONE);
      this.label_avisastockminimo.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
      this.label_avisastockminimo.setText(LABELS.parametros_avisastockminimo.toString());
      this.combo_avisastockminimo = new Combo(composite, SWT.READ_ONLY);
      this.combo_avisastockminimo.setVisibleItemCount(20);
      this.combo_avisastockminimo.setItems(FIELDS.parametros_avisastockminimo.values);
      this.comboviewer_avisastockminimo = new CustomComboViewer(this.combo_avisastockminimo);
      traverseSupport.add(this.combo_avisastockminimo);

      this.label_avisacomposicao = new Label(composite, SWT.NONE);
      this.label_avisacomposicao.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
      this.label_avisacomposicao.setText(LABELS.parametros_avisacomposicao.toString());
      this.combo_avisacomposicao = new Combo(composite, SWT.READ_ONLY);
      this.combo_avisacomposicao.setVisibleItemCount(20);
      this.combo_avisacomposicao.setItems(FIELDS.parametros_avisacomposicao.values);
      this.comboviewer_avisacomposicao = new CustomComboViewer(this.combo_avisacomposicao);
      traverseSupport.add(this.combo_avisacomposicao);

      this.label_avisataxaiva = new Label(composite, SWT.NONE);
      this.label_avisataxaiva.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
      this.label_avisataxaiva.setText(LABELS.parametros_avisataxaiva.toString());
      this.combo_avisataxaiva = new Combo(composite, SWT.READ_ONLY);
      this.combo_avisataxaiva.setVisibleItemCount(20);
      this.combo_avisataxaiva.setItems(FIELDS.parametros_avisataxaiva.values);
      this.comboviewer_avisataxaiva = new CustomComboViewer(this.combo_avisataxaiva);
      traverseSupport.add(this.combo_avisataxaiva);

      return composite;
   }

   /**
    * Registers one value binding per setting. The target is the viewer's selection and the model
    * is the bean property named by the FIELDS entry. The combo-to-integer and integer-to-combo
    * converters both take that entry's values array, so one item list drives both directions.
    */
   private void registerBindings() {
      // The bean is fetched from preference.getParametros() at registration time, and each binding
      // observes that object.
      this.bindingSupport.register(
            FIELDS.parametros_avisafacturasvencidas.name,
            new ValueBindingDefinition(
                  ViewersObservables.observeSingleSelection(this.comboviewer_avisafacturasvencidas),
                  BeansObservables.observeValue(this.preference.getParametros(), FIELDS.parametros_avisafacturasvencidas.name),
                  new ComboToInteger(FIELDS.parametros_avisafacturasvencidas.values),
                  new IntegerToCombo(FIELDS.parametros_avisafacturasvencidas.values))
      );

      this.bindingSupport.register(
            FIELDS.parametros_avisalimitecredito.name,
            new ValueBindingDefinition(
                  ViewersObservables.observeSingleSelection(this.comboviewer_avisalimitecredito),
                  BeansObservables.observeValue(this.preference.getParametros(), FIELDS.parametros_avisalimitecredito.name),
                  new ComboToInteger(FIELDS.parametros_avisalimitecredito.values),
                  new IntegerToCombo(FIELDS.parametros_avisalimitecredito.values))
      );

      this.bindingSupport.register(
            FIELDS.parametros_avisastocknegativo.name,
            new ValueBindingDefinition(
                  ViewersObservables.observeSingleSelection(this.comboviewer_avisastocknegativo),
                  BeansObservables.observeValue(this.preference.getParametros(), FIELDS.parametros_avisastocknegativo.name),
                  new ComboToInteger(FIELDS.parametros_avisastocknegativo.values),
                  new IntegerToCombo(FIELDS.parametros_avisastocknegativo.values))
      );

      this.bindingSupport.register(
            FIELDS.parametros_avisastockminimo.name,
            new ValueBindingDefinition(
                  ViewersObservables.observeSingleSelection(this.comboviewer_avisastockminimo),
                  BeansObservables.observeValue(this.preference.getParametros(), FIELDS.parametros_avisastockminimo.name),
                  new ComboToInteger(FIELDS.parametros_avisastockminimo.values),
                  new IntegerToCombo(FIELDS.parametros_avisastockminimo.values))
      );

      this.bindingSupport.register(
            FIELDS.parametros_avisacomposicao.name,
            new ValueBindingDefinition(
                  ViewersObservables.observeSingleSelection(this.comboviewer_avisacomposicao),
                  BeansObservables.observeValue(this.preference.getParametros(), FIELDS.parametros_avisacomposicao.name),
                  new ComboToInteger(FIELDS.parametros_avisacomposicao.values),
                  new IntegerToCombo(FIELDS.parametros_avisacomposicao.values))
      );

      this.bindingSupport.register(
            FIELDS.parametros_avisataxaiva.name,
            new ValueBindingDefinition(
                  ViewersObservables.observeSingleSelection(this.comboviewer_avisataxaiva),
                  BeansObservables.observeValue(this.preference.getParametros(), FIELDS.parametros_avisataxaiva.name),
                  new ComboToInteger(FIELDS.parametros_avisataxaiva.values),
                  new IntegerToCombo(FIELDS.parametros_avisataxaiva.values))
      );

   }

   /**
    * Builds one validator for this page. Each label and combo pair is registered with its FIELDS
    * entry and the same value 4, and the validator is then registered with the page.
    */
   private void registerValidator() {
      final ParametrosNode3Validator validator = new ParametrosNode3Validator(this);
      validator.register(FIELDS.parametros_avisafacturasvencidas, this.label_avisafacturasvencidas, this.combo_avisafacturasvencidas, 4);
      validator.register(FIELDS.parametros_avisalimitecredito, this.label_avisalimitecredito, this.combo_avisalimitecredito, 4);
      validator.register(FIELDS.parametros_avisastocknegativo, this.label_avisastocknegativo, this.combo_avisastocknegativo, 4);
      validator.register(FIELDS.parametros_avisastockminimo, this.label_avisastockminimo, this.combo_avisastockminimo, 4);
      validator.register(FIELDS.parametros_avisacomposicao, this.label_avisacomposicao, this.combo_avisacomposicao, 4);
      validator.register(FIELDS.parametros_avisataxaiva, this.label_avisataxaiva, this.combo_avisataxaiva, 4);
      // Runs after all six field registrations, so the validator already holds every pair when the
      // page receives it under its title.
      register(this.getTitle(), validator);
   }

}

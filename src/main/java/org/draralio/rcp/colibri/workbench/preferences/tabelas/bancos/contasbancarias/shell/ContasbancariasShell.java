/*
 * Builds a modal dialog for entering one bank account record. createContents lays out label and
 * text pairs in a three-column grid, registerBindings ties each text to a property of the
 * Contasbancarias object held by the container, and registerValidator hooks the same widgets to
 * ContasbancariasShellValidator. The save action asks the container to insert the object and
 * closes the dialog only when ErrorDialog.open returns false. The constructor's call order
 * matters: the bindings and the validator need the widgets already built, and the validator's
 * button check reaches the actions made by createDefaultButtons.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.bancos.contasbancarias.shell;

import org.dma.eclipse.core.bindings.BindingSupport;
import org.dma.eclipse.core.bindings.ValueBindingDefinition;
import org.dma.eclipse.core.bindings.converters.CustomConverter;
import org.dma.eclipse.core.bindings.converters.IntegerToString;
import org.dma.eclipse.jface.dialogs.message.ErrorDialog;
import org.dma.eclipse.swt.input.support.TraverseSupport;
import org.dma.java.util.MessageList;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.nebula.widgets.formattedtext.FormattedText;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.draralio.api.Colibri;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Codigospostais;
import org.draralio.api.database.model.Contasbancarias;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.InterfaceVARS;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.bancos.contasbancarias.ContasbancariasContainer;
import org.draralio.rcp.colibri.workbench.support.FormatFactory;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.actions.CommandAction;
import org.draralio.rcp.colibri.workbench.support.converters.BigDecimalToStringFormatted;
import org.draralio.rcp.colibri.workbench.support.converters.CodigopostalToString;
import org.draralio.rcp.colibri.workbench.support.converters.StringToBigDecimalFormatted;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriShell;

public class ContasbancariasShell extends ColibriShell {

  private Text text_codigo;
  private Label label_codigo;
  private Text text_iban;
  private Label label_iban;
  private Text text_numeroconta;
  private Label label_numeroconta;
  private Text text_bicswift;
  private Label label_bicswift;
  private Text text_nomebanco;
  private Label label_nomebanco;
  private Text text_titular;
  private Label label_titular;
  private Text text_morada;
  private Label label_morada;

  private Label label_codigopostal;
  private Text text_codigopostal;
  private Text text_localidade;

  private Text text_contacto;
  private Label label_contacto;
  private Text text_telefone;
  private Label label_telefone;
  private Text text_fax;
  private Label label_fax;
  private Text text_email;
  private Label label_email;

  private Text text_observacoes;
  private Label label_observacoes;
  private Text text_ultimocheque;
  private Label label_ultimocheque;

  private Text text_saldo;
  private Label label_saldo;
  private FormattedText format_saldo;

  /**
   * Holds every value binding that registerBindings creates, each registered under its field name,
   * for the lifetime of the shell.
   */
  private final BindingSupport bindingSupport = new BindingSupport();

  /**
   * Supplies the record being edited through getContabancaria, and its insertObject is what the
   * save action calls.
   */
  private final ContasbancariasContainer tableContainer;

  /**
   * Reads the container's record on every call. The bindings capture the object returned at
   * registration time, so they keep observing that object even if the container later returns a
   * different one.
   */
  public Contasbancarias getContabancaria() {
    return tableContainer.getContabancaria();
  }

  /**
   * Save command tied to the contasbancarias table and the GravarRegisto user command. It is
   * passed to createDefaultButtons, so it backs the shell's default button.
   */
  final CommandAction gravarRegistoAction =
      new CommandAction(TABLES.contasbancarias, Utilizadores.COMMANDS.GravarRegisto) {
        @Override
        public void run() {
          // The MessageList returned by the insert decides whether the shell closes. When
          // ErrorDialog.open returns true the shell stays open, and the user's edits are still in
          // the widgets.
          final MessageList error = tableContainer.insertObject();
          if (!ErrorDialog.open(error)) {
            ContasbancariasShell.this.dispose();
          }
        }

        @Override
        public boolean isValid() {
          // Enabled only while the shell reports no field errors. validateButtons in the validator
          // calls getActions().validate(), which re-evaluates this as the input changes.
          return !ContasbancariasShell.this.hasError();
        }
      };

  public ContasbancariasShell(final Shell parent,
      final ContasbancariasContainer tableContainer) {
    // PRIMARY_MODAL blocks input to the parent shell while this one is open. CLOSE and TITLE give
    // a title bar with a close button, and there is no resize style.
    super(parent, SWT.PRIMARY_MODAL | SWT.CLOSE | SWT.TITLE);

    this.tableContainer = tableContainer;

    // The same title text later serves as the key under which the validator is registered in
    // registerValidator.
    setText(LABELS.contasbancarias.toString());
    setImage(Colibri.ICONS.WINDOW_SHELL);

    // Widgets must exist before the buttons, bindings and validator, because each of those steps
    // references fields assigned here. Calling them earlier would pass null widgets.
    createContents();
    createDefaultButtons(gravarRegistoAction);

    // Bindings come before the validator, so the model already holds the widget values when
    // validation is hooked up.
    registerBindings();
    registerValidator();

    setGridLayout();
    // pack computes the final size from the width hints, so it has to come before
    // setCenteredLocation, which centres that size.
    pack();
    setCenteredLocation();
  }

  @Override
  public void dispose() {
    super.dispose();
  }

  private void createContents() {
    final Composite composite = new Composite(this, SWT.NONE);
    // Three columns: labels in column 1, and inputs spanning columns 2 and 3 except on the postal
    // code row, which splits them.
    composite.setLayout(LayoutFactory.gridLayout(3));

    // Linha 1
    final TraverseSupport traverseSupport =
        new TraverseSupport(RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value.getBoolean());

    // COLUNA 1
    label_codigo = new Label(composite, SWT.NONE);
    label_codigo.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
    label_codigo.setText(LABELS.contasbancarias_codigo.toString());

    // COLUNA 2,3
    text_codigo = new Text(composite, SWT.BORDER);
    // Width hint 150 pixels; -1 is SWT.DEFAULT, so the height follows the control's preferred
    // height. The same pattern with other widths sizes every single-line text below.
    GridData gridData = new GridData(150, -1);
    // Spanning two columns fills the row after the label, so the next label starts a new row in
    // column 1.
    gridData.horizontalSpan = 2;
    text_codigo.setLayoutData(gridData);
    // Traversal order follows the order of add calls, so it matches the top-to-bottom layout.
    traverseSupport.add(text_codigo);

    // Linha 2

    // COLUNA 1
    label_iban = new Label(composite, SWT.NONE);
    label_iban.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
    label_iban.setText(LABELS.contasbancarias_iban.toString());

    // COLUNA 2,3
    text_iban = new Text(composite, SWT.BORDER);
    gridData = new GridData(250, -1);
    gridData.horizontalSpan = 2;
    text_iban.setLayoutData(gridData);
    traverseSupport.add(text_iban);

    // Linha 3

    // COLUNA 1
    label_numeroconta = new Label(composite, SWT.NONE);
    label_numeroconta.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
    label_numeroconta.setText(LABELS.contasbancarias_numeroconta.toString());

    // COLUNA 2,3
    text_numeroconta = new Text(composite, SWT.BORDER | SWT.LEFT);
    gridData = new GridData(250, -1);
    gridData.horizontalSpan = 2;
    text_numeroconta.setLayoutData(gridData);
    traverseSupport.add(text_numeroconta);

    // Linha 4

    // COLUNA 1
    label_bicswift = new Label(composite, SWT.NONE);
    label_bicswift.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
    label_bicswift.setText(LABELS.contasbancarias_bicswift.toString());

    // COLUNA 2,3
    text_bicswift = new Text(composite, SWT.BORDER);
    gridData = new GridData(150, -1);
    gridData.horizontalSpan = 2;
    text_bicswift.setLayoutData(gridData);
    traverseSupport.add(text_bicswift);

    // Linha 5

    // COLUNA 1
    label_nomebanco = new Label(composite, SWT.NONE);
    label_nomebanco.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
    label_nomebanco.setText(LABELS.contasbancarias_nomebanco.toString());

    // COLUNA 2,3
    text_nomebanco = new Text(composite, SWT.BORDER);
    gridData = new GridData(450, -1);
    gridData.horizontalSpan = 2;
    text_nomebanco.setLayoutData(gridData);
    traverseSupport.add(text_nomebanco);

    // Linha 6

    // COLUNA 1
    label_titular = new Label(composite, SWT.NONE);
    label_titular.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
    label_titular.setText(LABELS.contasbancarias_titular.toString());

    // COLUNA 2,3
    text_titular = new Text(composite, SWT.BORDER);
    gridData = new GridData(450, -1);
    gridData.horizontalSpan = 2;
    text_titular.setLayoutData(gridData);
    traverseSupport.add(text_titular);

    // Linha 7

    // COLUNA 1
    label_morada = new Label(composite, SWT.NONE);
    // Aligned to the top rather than the centre, so the label lines up with the first line of the
    // multi-line address text.
    label_morada.setLayoutData(new GridData(SWT.RIGHT, SWT.TOP, false, false));
    label_morada.setText(LABELS.contasbancarias_morada.toString());

    // COLUNA 2,3
    text_morada = new Text(composite, SWT.BORDER | SWT.MULTI);
    // Fixed height from InterfaceVARS.TEXT_HEIGHT_SMALL so the multi-line text shows more than one
    // line, and pack does not size it from its contents.
    gridData = new GridData(450, InterfaceVARS.TEXT_HEIGHT_SMALL);
    gridData.horizontalSpan = 2;
    text_morada.setLayoutData(gridData);
    traverseSupport.add(text_morada);

    // Linha 8

    // COLUNA 1
    label_codigopostal = new Label(composite, SWT.NONE);
    label_codigopostal.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
    label_codigopostal.setText(LABELS.contasbancarias_codigopostal.toString());

    // COLUNA 2
    text_codigopostal = new Text(composite, SWT.BORDER);
    // No horizontal span here, so the postal code takes only column 2 and leaves column 3 free for
    // the locality text on the same row.
    text_codigopostal.setLayoutData(new GridData(150, -1));
    traverseSupport.add(text_codigopostal);

    // COLUNA 3
    text_localidade = new Text(composite, SWT.BORDER);
    // Locality is not added to traverseSupport, so keyboard traversal skips it and moves from
    // postal code straight to contacto.
    text_localidade.setLayoutData(new GridData(250, -1));

    // Linha 9

    // COLUNA 1
    label_contacto = new Label(composite, SWT.NONE);
    label_contacto.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
    label_contacto.setText(LABELS.contasbancarias_contacto.toString());

    // COLUNA 2,3
    text_contacto = new Text(composite, SWT.BORDER);
    gridData = new GridData(450, -1);
    gridData.horizontalSpan = 2;
    text_contacto.setLayoutData(gridData);
    traverseSupport.add(text_contacto);

    // Linha 10

    // COLUNA 1
    label_telefone = new Label(composite, SWT.NONE);
    label_telefone.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
    label_telefone.setText(LABELS.contasbancarias_telefone.toString());

    // COLUNA 2,3
    text_telefone = new Text(composite, SWT.BORDER);
    gridData = new GridData(150, -1);
    gridData.horizontalSpan = 2;
    text_telefone.setLayoutData(gridData);
    traverseSupport.add(text_telefone);

    // Linha 11

    // COLUNA 1
    label_fax = new Label(composite, SWT.NONE);
    label_fax.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
    label_fax.setText(LABELS.contasbancarias_fax.toString());

    // COLUNA 2,3
    text_fax = new Text(composite, SWT.BORDER);
    gridData = new GridData(150, -1);
    gridData.horizontalSpan = 2;
    text_fax.setLayoutData(gridData);
    traverseSupport.add(text_fax);

    // Linha 12

    // COLUNA 1
    label_email = new Label(composite, SWT.NONE);
    label_email.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
    label_email.setText(LABELS.contasbancarias_email.toString());

    // COLUNA 2,3
    text_email = new Text(composite, SWT.BORDER);
    gridData = new GridData(250, -1);
    gridData.horizontalSpan = 2;
    text_email.setLayoutData(gridData);
    traverseSupport.add(text_email);

    // Linha 13

    // COLUNA 1
    label_observacoes = new Label(composite, SWT.NONE);
    label_observacoes.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
    label_observacoes.setText(LABELS.contasbancarias_obs.toString());

    // COLUNA 2,3
    text_observacoes = new Text(composite, SWT.BORDER);
    gridData = new GridData(450, -1);
    gridData.horizontalSpan = 2;
    text_observacoes.setLayoutData(gridData);
    traverseSupport.add(text_observacoes);

    // Linha 14

    // COLUNA 1
    label_ultimocheque = new Label(composite, SWT.NONE);
    label_ultimocheque.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
    label_ultimocheque.setText(LABELS.contasbancarias_ultimocheque.toString());

    // COLUNA 2,3
    text_ultimocheque = new Text(composite, SWT.BORDER);
    gridData = new GridData(250, -1);
    gridData.horizontalSpan = 2;
    text_ultimocheque.setLayoutData(gridData);
    traverseSupport.add(text_ultimocheque);

    // Linha 15

    // COLUNA 1
    label_saldo = new Label(composite, SWT.NONE);
    label_saldo.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
    label_saldo.setText(LABELS.contasbancarias_saldo.toString());

    // COLUNA 2,3
    text_saldo = new Text(composite, SWT.BORDER | SWT.RIGHT);
    gridData = new GridData(150, -1);
    gridData.horizontalSpan = 2;
    text_saldo.setLayoutData(gridData);

    // format_saldo is built around text_saldo. It is the object the saldo converters and the saldo
    // validator entry receive, while the Text itself is what the binding observes.
    format_saldo = FormatFactory.getFormattedText(FIELDS.contasbancarias_saldo, text_saldo);
    traverseSupport.add(text_saldo);

  }

  private void registerBindings() {
    // Each binding observes SWT.Modify, so the model property updates on every keystroke rather
    // than on focus loss. The field name doubles as the registration key and the bean property
    // name.
    bindingSupport.register(FIELDS.contasbancarias_codigo.name, new ValueBindingDefinition(
        SWTObservables.observeText(text_codigo, SWT.Modify),
        BeansObservables.observeValue(getContabancaria(), FIELDS.contasbancarias_codigo.name)));
    bindingSupport.register(FIELDS.contasbancarias_iban.name, new ValueBindingDefinition(
        SWTObservables.observeText(text_iban, SWT.Modify),
        BeansObservables.observeValue(getContabancaria(), FIELDS.contasbancarias_iban.name)));
    bindingSupport.register(FIELDS.contasbancarias_numeroconta.name,
        new ValueBindingDefinition(SWTObservables.observeText(text_numeroconta, SWT.Modify),
            BeansObservables.observeValue(getContabancaria(),
                FIELDS.contasbancarias_numeroconta.name)));
    bindingSupport.register(FIELDS.contasbancarias_bicswift.name, new ValueBindingDefinition(
        SWTObservables.observeText(text_bicswift, SWT.Modify),
        BeansObservables.observeValue(getContabancaria(), FIELDS.contasbancarias_bicswift.name)));
    bindingSupport.register(FIELDS.contasbancarias_nomebanco.name, new ValueBindingDefinition(
        SWTObservables.observeText(text_nomebanco, SWT.Modify),
        BeansObservables.observeValue(getContabancaria(), FIELDS.contasbancarias_nomebanco.name)));
    bindingSupport.register(FIELDS.contasbancarias_titular.name, new ValueBindingDefinition(
        SWTObservables.observeText(text_titular, SWT.Modify),
        BeansObservables.observeValue(getContabancaria(), FIELDS.contasbancarias_titular.name)));
    bindingSupport.register(FIELDS.contasbancarias_morada.name, new ValueBindingDefinition(
        SWTObservables.observeText(text_morada, SWT.Modify),
        BeansObservables.observeValue(getContabancaria(), FIELDS.contasbancarias_morada.name)));
    // Postal code needs converters because the model property holds a Codigospostais object while
    // the widget holds text.
    bindingSupport.register(FIELDS.contasbancarias_codigopostal.name,
        new ValueBindingDefinition(SWTObservables.observeText(text_codigopostal, SWT.Modify),
            BeansObservables.observeValue(getContabancaria(),
                FIELDS.contasbancarias_codigopostal.name),
            new CustomConverter(String.class, Codigospostais.class) {
              @Override
              public Codigospostais convert(final Object fromObject) {
                // Every modify event runs a database lookup with the text typed so far, and the
                // loaded object becomes the record's codigopostal value. CodigopostalToString
                // turns it back into text.
                return ColibriDatabase.getManager().loadCodigospostais((String) fromObject);
              }
            }, new CodigopostalToString()));
    // Bound to a property named by the codigospostais_localidade field, but read from the bank
    // account record returned by getContabancaria.
    bindingSupport.register(FIELDS.codigospostais_localidade.name, new ValueBindingDefinition(
        SWTObservables.observeText(text_localidade, SWT.Modify),
        BeansObservables.observeValue(getContabancaria(), FIELDS.codigospostais_localidade.name)));
    bindingSupport.register(FIELDS.contasbancarias_contacto.name, new ValueBindingDefinition(
        SWTObservables.observeText(text_contacto, SWT.Modify),
        BeansObservables.observeValue(getContabancaria(), FIELDS.contasbancarias_contacto.name)));
    bindingSupport.register(FIELDS.contasbancarias_telefone.name, new ValueBindingDefinition(
        SWTObservables.observeText(text_telefone, SWT.Modify),
        BeansObservables.observeValue(getContabancaria(), FIELDS.contasbancarias_telefone.name)));
    bindingSupport.register(FIELDS.contasbancarias_fax.name, new ValueBindingDefinition(
        SWTObservables.observeText(text_fax, SWT.Modify),
        BeansObservables.observeValue(getContabancaria(), FIELDS.contasbancarias_fax.name)));
    bindingSupport.register(FIELDS.contasbancarias_email.name, new ValueBindingDefinition(
        SWTObservables.observeText(text_email, SWT.Modify),
        BeansObservables.observeValue(getContabancaria(), FIELDS.contasbancarias_email.name)));
    bindingSupport.register(FIELDS.contasbancarias_obs.name, new ValueBindingDefinition(
        SWTObservables.observeText(text_observacoes, SWT.Modify),
        BeansObservables.observeValue(getContabancaria(), FIELDS.contasbancarias_obs.name)));
    // Only one converter, IntegerToString, is given for the cheque number, unlike the postal code
    // and saldo bindings, which pass a converter for each direction.
    bindingSupport.register(FIELDS.contasbancarias_ultimocheque.name,
        new ValueBindingDefinition(SWTObservables.observeText(text_ultimocheque, SWT.Modify),
            BeansObservables.observeValue(getContabancaria(),
                FIELDS.contasbancarias_ultimocheque.name), new IntegerToString()));
    // Both converters take the same format_saldo, so parsing the typed text and formatting the
    // model value use one format definition.
    bindingSupport.register(FIELDS.contasbancarias_saldo.name, new ValueBindingDefinition(
        SWTObservables.observeText(text_saldo, SWT.Modify),
        BeansObservables.observeValue(getContabancaria(), FIELDS.contasbancarias_saldo.name),
        new StringToBigDecimalFormatted(format_saldo),
        new BigDecimalToStringFormatted(format_saldo)));

  }

  private void registerValidator() {
    // A fresh validator per shell, holding a reference back to it so validateInput can read the
    // current record.
    final ContasbancariasShellValidator validator = new ContasbancariasShellValidator(this);

    // Each call ties a field to its label and input widget, plus an integer that is passed to
    // FieldValidator.register as given.
    validator.register(FIELDS.contasbancarias_codigo, label_codigo, text_codigo, 26);
    validator.register(FIELDS.contasbancarias_iban, label_iban, text_iban, 0);
    validator.register(FIELDS.contasbancarias_numeroconta, label_numeroconta, text_numeroconta, 8);
    validator.register(FIELDS.contasbancarias_bicswift, label_bicswift, text_bicswift, 0);
    validator.register(FIELDS.contasbancarias_nomebanco, label_nomebanco, text_nomebanco, 0);
    validator.register(FIELDS.contasbancarias_titular, label_titular, text_titular, 0);
    validator.register(FIELDS.contasbancarias_morada, label_morada, text_morada, 0);
    // Postal code is the only entry that also passes FIELDS.codigospostais_codigo, in addition to
    // its own field.
    validator.register(FIELDS.contasbancarias_codigopostal, label_codigopostal, text_codigopostal, FIELDS.codigospostais_codigo, 8);
    // Locality has no label on its row, so null is passed for it.
    validator.register(FIELDS.codigospostais_localidade, null, text_localidade, 1);
    validator.register(FIELDS.contasbancarias_contacto, label_contacto, text_contacto, 0);
    validator.register(FIELDS.contasbancarias_telefone, label_telefone, text_telefone, 0);
    validator.register(FIELDS.contasbancarias_fax, label_fax, text_fax, 0);
    validator.register(FIELDS.contasbancarias_email, label_email, text_email, 0);
    validator.register(FIELDS.contasbancarias_obs, label_observacoes, text_observacoes, 0);
    validator.register(FIELDS.contasbancarias_ultimocheque, label_ultimocheque, text_ultimocheque, 8);
    // Saldo registers format_saldo rather than text_saldo, matching the object its converters use.
    validator.register(FIELDS.contasbancarias_saldo, label_saldo, format_saldo, 1);
    
    // Registered under the shell title set in the constructor, so setText must run before this
    // method.
    register(getText(), validator);
  }
}

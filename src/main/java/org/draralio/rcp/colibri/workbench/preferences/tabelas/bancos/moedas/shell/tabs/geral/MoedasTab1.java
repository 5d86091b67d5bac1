/*
 * Builds the general tab of the currency dialog as a two-column form for code, description, main
 * unit and fractional unit. It binds each text field to the property of the same name on the
 * currency returned by the shell, and it registers a field validator with the shell. The
 * constructor first creates the widgets, then registers bindings and the validator, because both
 * of those read the widget fields. dispose unregisters the validator, the bindings and the combos
 * in reverse order, and reset does nothing here.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.bancos.moedas.shell.tabs.geral;

import org.dma.eclipse.core.bindings.BindingSupport;
import org.dma.eclipse.core.bindings.ValueBindingDefinition;
import org.dma.eclipse.swt.input.support.TraverseSupport;
import org.dma.java.util.Debug;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.bancos.moedas.shell.MoedasShell;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriTabItem;

public class MoedasTab1 extends ColibriTabItem {
    private Label          label_codigo;
    private Text           text_codigo;
    private Label          label_descricao;
    private Text           text_descricao;
    private Label          label_unidadeprincipal;
    private Text           text_unidadeprincipal;
    private Label          label_unidadefraccionaria;
    private Text           text_unidadefraccionaria;
    /**
     * Keeps each binding registered under its field name, so unregisterBindings can remove all of
     * them in one call.
     */
    private final BindingSupport bindingSupport = new BindingSupport();
    private final MoedasShell shell;


    public MoedasShell getShell() {
        return shell;
    }

    public MoedasTab1(MoedasShell shell) {
        super(shell.getTabFolder());
        this.shell = shell;
        // setup tab item
        setText(LABELS.moedas_tab_geral.toString());
        // Must run before registerBindings and registerValidator, because both read the label_ and
        // text_ fields, which stay null until createContents assigns them.
        setControl(createContents());
        registerCombos();
        registerBindings();
        // Runs after setText, because the validator is registered with the shell under the tab's
        // text.
        registerValidator();
    }

    @Override
    public void dispose() {
        Debug.err("dispose");
        // Teardown runs in the reverse of the registration order used by the constructor.
        unregisterValidator();
        unregisterBindings();
        unregisterCombos();
    }

    @Override
    public void reset() {}

    /**
     * Create the form
     */
    private Composite createContents() {
        // main composite
        Composite composite = new Composite(getParent(), SWT.NONE);
        // Each row puts a right-aligned label in the first column and its text field in the
        // second.
        composite.setLayout(LayoutFactory.gridLayout(2));
        // The flag comes from the keypad-Enter traversal preference. The four text fields are
        // added in the same order in which they appear on the form.
        TraverseSupport traverseSupport = new TraverseSupport(RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value.getBoolean());

        label_codigo = new Label(composite, SWT.NONE);
        label_codigo.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
        label_codigo.setText(LABELS.moedas_codigo.toString());
        text_codigo = new Text(composite, SWT.BORDER);
        // The first argument is a width hint of 150 pixels and the height stays at its default.
        // The description field uses 450 and both unit fields use 250.
        text_codigo.setLayoutData(new GridData(150, SWT.DEFAULT));
        traverseSupport.add(text_codigo);

        label_descricao = new Label(composite, SWT.NONE);
        label_descricao.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
        label_descricao.setText(LABELS.moedas_descricao.toString());
        text_descricao = new Text(composite, SWT.BORDER);
        text_descricao.setLayoutData(new GridData(450, SWT.DEFAULT));
        traverseSupport.add(text_descricao);

        label_unidadeprincipal = new Label(composite, SWT.NONE);
        label_unidadeprincipal.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
        label_unidadeprincipal.setText(LABELS.moedas_unidadeprincipal.toString());
        text_unidadeprincipal = new Text(composite, SWT.BORDER);
        text_unidadeprincipal.setLayoutData(new GridData(250, SWT.DEFAULT));
        traverseSupport.add(text_unidadeprincipal);

        label_unidadefraccionaria = new Label(composite, SWT.NONE);
        label_unidadefraccionaria.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
        label_unidadefraccionaria.setText(LABELS.moedas_unidadefraccionaria.toString());
        text_unidadefraccionaria = new Text(composite, SWT.BORDER);
        text_unidadefraccionaria.setLayoutData(new GridData(250, SWT.DEFAULT));
        traverseSupport.add(text_unidadefraccionaria);
        return composite;
    }

    /**
     * Register combos<br>
     */
    private void registerCombos() {
    }

    /**
     * Unregister combos<br>
     */
    private void unregisterCombos() {
    }

    /**
     * Bind fields<br>
     */
    @Override
    public void registerBindings() {
        // Observing SWT.Modify pushes every change to the text into the bean property, not only
        // changes made when focus leaves the field. The same field name serves as both the binding
        // key and the bean property name. The bean is whatever shell.getMoeda() returns at
        // registration time.
        bindingSupport.register(FIELDS.moedas_codigo.name,
               new ValueBindingDefinition(
               SWTObservables.observeText(text_codigo, SWT.Modify),
               BeansObservables.observeValue(shell.getMoeda(), FIELDS.moedas_codigo.name)));
        bindingSupport.register(FIELDS.moedas_descricao.name,
                new ValueBindingDefinition(
                SWTObservables.observeText(text_descricao, SWT.Modify),
                BeansObservables.observeValue(shell.getMoeda(), FIELDS.moedas_descricao.name)));
        bindingSupport.register(FIELDS.moedas_unidadeprincipal.name,
                new ValueBindingDefinition(
                SWTObservables.observeText(text_unidadeprincipal, SWT.Modify),
                BeansObservables.observeValue(shell.getMoeda(), FIELDS.moedas_unidadeprincipal.name)));
        bindingSupport.register(FIELDS.moedas_unidadefraccionaria.name,
                new ValueBindingDefinition(
                SWTObservables.observeText(text_unidadefraccionaria, SWT.Modify),
                BeansObservables.observeValue(shell.getMoeda(), FIELDS.moedas_unidadefraccionaria.name)));
    }

    /**
     * Unbind fields <br>
     */
    @Override
    public void unregisterBindings() {
        // Removes every binding registered in registerBindings, which are looked up by their
        // field-name keys.
        bindingSupport.unregisterAll();
    }

    /**
     * Register the validator
     */
    @Override
    public void registerValidator() {
        // A new validator is built on each call. Each registration ties a database field to its
        // label and its text field.
        MoedasTab1Validator validator = new MoedasTab1Validator(this);
        validator.register(FIELDS.moedas_codigo, label_codigo, text_codigo, 26);
        validator.register(FIELDS.moedas_descricao, label_descricao, text_descricao, 8);
        validator.register(FIELDS.moedas_unidadeprincipal, label_unidadeprincipal, text_unidadeprincipal,
                0);
        validator.register(FIELDS.moedas_unidadefraccionaria, label_unidadefraccionaria, text_unidadefraccionaria,
                            0);
        // The shell keeps this validator under the tab's text, the same way the exchange-rate tab
        // registers its table editor.
        shell.register(getText(), validator);
    }

    /**
     * Unregister the validator
     */
    @Override
    public void unregisterValidator() {}
}

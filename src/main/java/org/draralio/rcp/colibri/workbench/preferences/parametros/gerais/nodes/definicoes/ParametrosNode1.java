/*
 * Builds a preferences page of twelve label-and-combo rows in a two-column grid and wires each
 * combo to a property of the bean returned by preference.getParametros(). Ten combos are filled by
 * ComboManager from database tables. formatodata and dataregisto are read-only combos holding
 * fixed FIELDS values, bound through ComboToInteger and IntegerToCombo converters. createContents
 * runs a fixed sequence: widgets, combo registration, bindings, then the validator, because each
 * later step reads the widget fields the first step assigns. dispose releases the ten table
 * registrations before the superclass cleans up.
 */
package org.draralio.rcp.colibri.workbench.preferences.parametros.gerais.nodes.definicoes;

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
import org.draralio.api.Colibri;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.preferences.parametros.gerais.ParametrosPreference;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.combos.ComboManager;
import org.draralio.rcp.colibri.workbench.support.preferences.ColibriPreferencePage;

/**
 * Each row keeps three fields: the Label and Combo go to the validator, and the ComboViewer is
 * what ComboManager and the bindings use. The formatodata and dataregisto viewer fields hold a
 * CustomComboViewer.
 */
public class ParametrosNode1 extends ColibriPreferencePage {

    private Label     label_codigoiva;
    private Combo     combo_codigoiva;
    private ComboViewer comboViewer_codigoiva;
    private Label     label_isencaoiva;
    private Combo     combo_isencaoiva;
    private ComboViewer comboViewer_isencaoiva;
    private Label     label_retencao;
    private Combo     combo_retencao;
    private ComboViewer comboViewer_retencao;
    private Label     label_unidademedida;
    private Combo     combo_unidademedida;
    private ComboViewer comboViewer_unidademedida;
    private Label     label_condicaopagamento;
    private Combo     combo_condicaopagamento;
    private ComboViewer comboViewer_condicaopagamento;
    private Label     label_metodopagamento;
    private Combo     combo_metodopagamento;
    private ComboViewer comboViewer_metodopagamento;
    private Label     label_pais;
    private Combo     combo_pais;
    private ComboViewer comboViewer_pais;
    private Label     label_moeda;
    private Combo     combo_moeda;
    private ComboViewer comboViewer_moeda;
    private Label     label_contabancaria;
    private Combo     combo_contabancaria;
    private ComboViewer comboViewer_contabancaria;
    private Label     label_armazem;
    private Combo     combo_armazem;
    private ComboViewer comboViewer_armazem;
    private Label     label_formatodata;
    private Combo     combo_formatodata;
    private ComboViewer comboviewer_formatodata;
    private Label     label_dataregisto;
    private Combo     combo_dataregisto;
    private ComboViewer comboviewer_dataregisto;

    /**
     * One binding registry per page instance, with registrations keyed by the FIELDS name; each
     * createContents call adds each of the twelve names once.
     */
    private final BindingSupport bindingSupport = new BindingSupport();
    /**
     * Source of the Parametros bean for both the bindings and ParametrosNode1Validator, which
     * reaches it through getPreference. Each binding observes the object getParametros returned
     * when registerBindings ran, so a bean swapped in later is not observed by this page.
     */
    private final ParametrosPreference preference;

    public ParametrosPreference getPreference() {
        return preference;
    }

    /**
     * The LABELS title becomes the page title text, and the same preference is handed to the
     * superclass and also kept here for getPreference.
     */
    public ParametrosNode1(final LABELS title, final ParametrosPreference preference) {
        super(title.toString(), preference);
        this.preference = preference;
    }

    /**
     * The four steps must keep this order: createComposite assigns the combo and viewer fields,
     * and without it registerCombos, registerBindings and registerValidator would be handed null
     * fields.
     */
    @Override
    public Control createContents(final Composite parent) {
        createComposite(parent);

        // combos
        registerCombos();

        // binding
        registerBindings();

        // validators
        registerValidator();

        return null;
    }

    /**
     * Only the ten table-backed viewers are unregistered, matching registerCombos; formatodata and
     * dataregisto were never registered with ComboManager.
     */
    @Override
    public void dispose() {
        unregisterCombos();
        super.dispose();
    }

    /**
     * Every row follows the same pattern: a right-aligned label in the first column, then a Combo
     * in the second showing up to 20 entries in its drop-down, wrapped in a viewer and added to
     * the shared TraverseSupport. The order of the blocks is the row order on screen, since
     * GridLayout fills cells left to right, top to bottom.
     */
    private Composite createComposite(final Composite parent) {
        final Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(LayoutFactory.gridLayout(2));

        // The keypad-Enter preference is read once here as a boolean, so changing it takes effect
        // only for pages built afterwards.
        final TraverseSupport traverseSupport = new TraverseSupport(RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value.getBoolean());

        {
        	label_codigoiva = new Label(composite, SWT.NONE);
            label_codigoiva.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
            label_codigoiva.setText(LABELS.parametros_codigoiva.toString());
            // SWT.BORDER without READ_ONLY leaves the text editable. The items come from
            // ComboManager, not from this method.
            combo_codigoiva = new Combo(composite, SWT.BORDER);
            combo_codigoiva.setVisibleItemCount(20);
            comboViewer_codigoiva = new ComboViewer(combo_codigoiva);
            traverseSupport.add(combo_codigoiva);
        }

        {
            label_isencaoiva = new Label(composite, SWT.NONE);
            GridData layout = new GridData(SWT.RIGHT, SWT.CENTER, false, false);
            // When MARKET_TYPE is EXTERNAL the row is removed. exclude makes GridLayout skip the
            // cell, so the next row moves up, and setVisible(false) hides the widget, which
            // exclude alone would leave drawn. For any other market type the row is laid out and
            // shown like the others.
            layout.exclude = (Colibri.MARKET_TYPE == Colibri.MARKETS.EXTERNAL);
            label_isencaoiva.setLayoutData(layout);
            label_isencaoiva.setVisible(!layout.exclude);
            label_isencaoiva.setText(LABELS.parametros_isencaoiva.toString());
            combo_isencaoiva = new Combo(composite, SWT.BORDER);
            // The combo needs its own GridData because exclude must be set on each widget. This
            // fresh GridData does not carry the label's right alignment.
            layout = new GridData();
            layout.exclude = (Colibri.MARKET_TYPE == Colibri.MARKETS.EXTERNAL);
            combo_isencaoiva.setLayoutData(layout);
            combo_isencaoiva.setVisible(!layout.exclude);
            combo_isencaoiva.setVisibleItemCount(20);
            comboViewer_isencaoiva = new ComboViewer(combo_isencaoiva);
            traverseSupport.add(combo_isencaoiva);
        }

        {
            label_retencao = new Label(composite, SWT.NONE);
            label_retencao.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
            label_retencao.setText(LABELS.parametros_retencao.toString());
            combo_retencao = new Combo(composite, SWT.BORDER);
            combo_retencao.setVisibleItemCount(20);
            comboViewer_retencao = new ComboViewer(combo_retencao);
            traverseSupport.add(combo_retencao);
        }

        {
            label_unidademedida = new Label(composite, SWT.NONE);
            label_unidademedida.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
            label_unidademedida.setText(LABELS.parametros_unidademedida.toString());
            combo_unidademedida = new Combo(composite, SWT.BORDER);
            combo_unidademedida.setVisibleItemCount(20);
            comboViewer_unidademedida = new ComboViewer(combo_unidademedida);
            traverseSupport.add(combo_unidademedida);
        }

        {
            label_condicaopagamento = new Label(composite, SWT.NONE);
            label_condicaopagamento.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
            label_condicaopagamento.setText(LABELS.parametros_condicaopagamento.toString());
            combo_condicaopagamento = new Combo(composite, SWT.BORDER);
            combo_condicaopagamento.setVisibleItemCount(20);
            comboViewer_condicaopagamento = new ComboViewer(combo_condicaopagamento);
            traverseSupport.add(combo_condicaopagamento);
        }

        {
        	label_metodopagamento = new Label(composite, SWT.NONE);
        	label_metodopagamento.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
        	label_metodopagamento.setText(LABELS.parametros_metodopagamento.toString());
        	combo_metodopagamento = new Combo(composite, SWT.BORDER);
        	// This is the only cell given grabExcessHorizontalSpace, so spare width goes to the
        	// second column. SWT.LEFT keeps the combo itself at its own width instead of
        	// stretching it.
        	combo_metodopagamento.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
        	combo_metodopagamento.setVisibleItemCount(20);
        	comboViewer_metodopagamento = new ComboViewer(combo_metodopagamento);
        	traverseSupport.add(combo_metodopagamento);
        }
        
        {
            label_pais = new Label(composite, SWT.NONE);
            label_pais.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
            label_pais.setText(LABELS.parametros_pais.toString());
            combo_pais = new Combo(composite, SWT.BORDER);
            combo_pais.setVisibleItemCount(20);
            comboViewer_pais = new ComboViewer(combo_pais);
            traverseSupport.add(combo_pais);
        }

        {
            label_moeda = new Label(composite, SWT.NONE);
            label_moeda.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
            label_moeda.setText(LABELS.parametros_moeda.toString());
            combo_moeda = new Combo(composite, SWT.BORDER);
            combo_moeda.setVisibleItemCount(20);
            comboViewer_moeda = new ComboViewer(combo_moeda);
            traverseSupport.add(combo_moeda);
        }

        {
            label_contabancaria = new Label(composite, SWT.NONE);
            label_contabancaria.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
            label_contabancaria.setText(LABELS.parametros_contabancaria.toString());
            combo_contabancaria = new Combo(composite, SWT.BORDER);
            combo_contabancaria.setVisibleItemCount(20);
            comboViewer_contabancaria = new ComboViewer(combo_contabancaria);
            traverseSupport.add(combo_contabancaria);
        }

        {
            label_armazem = new Label(composite, SWT.NONE);
            label_armazem.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
            label_armazem.setText(LABELS.parametros_armazem.toString());
            combo_armazem = new Combo(composite, SWT.BORDER);
            combo_armazem.setVisibleItemCount(20);
            comboViewer_armazem = new ComboViewer(combo_armazem);
            traverseSupport.add(combo_armazem);
        }

        {
            label_formatodata = new Label(composite, SWT.NONE);
            label_formatodata.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
            label_formatodata.setText(LABELS.parametros_formatodata.toString());
            // READ_ONLY limits the choice to the listed items. These are set here from FIELDS
            // values rather than through ComboManager, and the same values array is passed to both
            // converters in registerBindings.
            combo_formatodata = new Combo(composite, SWT.READ_ONLY);
            combo_formatodata.setVisibleItemCount(20);
            combo_formatodata.setItems(FIELDS.parametros_formatodata.values);
            comboviewer_formatodata = new CustomComboViewer(combo_formatodata);
            traverseSupport.add(combo_formatodata);
        }

        {
            label_dataregisto = new Label(composite, SWT.NONE);
            label_dataregisto.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
            label_dataregisto.setText(LABELS.parametros_dataregisto.toString());
            // Built like formatodata, from its own FIELDS values array.
            combo_dataregisto = new Combo(composite, SWT.READ_ONLY);
            combo_dataregisto.setVisibleItemCount(20);
            combo_dataregisto.setItems(FIELDS.parametros_dataregisto.values);
            comboviewer_dataregisto = new CustomComboViewer(combo_dataregisto);
            traverseSupport.add(combo_dataregisto);
        }
        
        return composite;
    }

    /**
     * Requires createComposite to have run. Each viewer is tied to one table, and these pairs must
     * stay in step with unregisterCombos. formatodata and dataregisto are left out because their
     * items are fixed.
     */
    private void registerCombos() {
        ComboManager.register(TABLES.codigosiva, comboViewer_codigoiva);
        ComboManager.register(TABLES.isencoesiva, comboViewer_isencaoiva);
        ComboManager.register(TABLES.retencoes, comboViewer_retencao);
        ComboManager.register(TABLES.unidadesmedida, comboViewer_unidademedida);
        ComboManager.register(TABLES.condicoespagamento, comboViewer_condicaopagamento);
        ComboManager.register(TABLES.metodospagamento, comboViewer_metodopagamento); 
        ComboManager.register(TABLES.paises, comboViewer_pais);
        ComboManager.register(TABLES.moedas, comboViewer_moeda);
        ComboManager.register(TABLES.contasbancarias, comboViewer_contabancaria);
        ComboManager.register(TABLES.armazens, comboViewer_armazem);
    }

    /**
     * Public, and also called from dispose. It releases the same ten viewers that registerCombos
     * added, in the same order.
     */
    public void unregisterCombos() {
        ComboManager.unregister(comboViewer_codigoiva);
        ComboManager.unregister(comboViewer_isencaoiva);
        ComboManager.unregister(comboViewer_retencao);
        ComboManager.unregister(comboViewer_unidademedida);
        ComboManager.unregister(comboViewer_condicaopagamento);
        ComboManager.unregister(comboViewer_metodopagamento);
        ComboManager.unregister(comboViewer_pais);
        ComboManager.unregister(comboViewer_moeda);
        ComboManager.unregister(comboViewer_contabancaria);
        ComboManager.unregister(comboViewer_armazem);
    }

    /**
     * Each block binds the viewer's single selected element to the bean property whose name is
     * field.name, looked up by JavaBeans introspection, and registers the pair under that same
     * name. The ten table-backed combos pass no converters; the last two add a converter pair.
     */
    private void registerBindings() {

        {
            final FIELDS field = FIELDS.parametros_codigoiva;
            bindingSupport.register(field.name, new ValueBindingDefinition(
                    ViewersObservables.observeSingleSelection(comboViewer_codigoiva),
                    BeansObservables.observeValue(preference.getParametros(), field.name)));
        }

        {
            // Registered regardless of market type, so this binding exists even when
            // createComposite hides the isencaoiva row.
            final FIELDS field = FIELDS.parametros_isencaoiva;
            bindingSupport.register(field.name, new ValueBindingDefinition(
                    ViewersObservables.observeSingleSelection(comboViewer_isencaoiva),
                    BeansObservables.observeValue(preference.getParametros(), field.name)));
        }

        {
            final FIELDS field = FIELDS.parametros_retencao;
            bindingSupport.register(field.name, new ValueBindingDefinition(
                    ViewersObservables.observeSingleSelection(comboViewer_retencao),
                    BeansObservables.observeValue(preference.getParametros(), field.name)));
        }

        {
            final FIELDS field = FIELDS.parametros_unidademedida;
            bindingSupport.register(field.name, new ValueBindingDefinition(
                    ViewersObservables.observeSingleSelection(comboViewer_unidademedida),
                    BeansObservables.observeValue(preference.getParametros(), field.name)));
        }

        {
            final FIELDS field = FIELDS.parametros_condicaopagamento;
            bindingSupport.register(field.name, new ValueBindingDefinition(
                    ViewersObservables.observeSingleSelection(comboViewer_condicaopagamento),
                    BeansObservables.observeValue(preference.getParametros(), field.name)));
        }

        {
        	final FIELDS field = FIELDS.parametros_metodopagamento;
        	bindingSupport.register(field.name, new ValueBindingDefinition(
        			ViewersObservables.observeSingleSelection(comboViewer_metodopagamento),
        			BeansObservables.observeValue(preference.getParametros(), field.name)));
        }
        
        {
            final FIELDS field = FIELDS.parametros_pais;
            bindingSupport.register(field.name, new ValueBindingDefinition(
                    ViewersObservables.observeSingleSelection(comboViewer_pais),
                    BeansObservables.observeValue(preference.getParametros(), field.name)));
        }

        {
            final FIELDS field = FIELDS.parametros_moeda;
            bindingSupport.register(field.name, new ValueBindingDefinition(
                    ViewersObservables.observeSingleSelection(comboViewer_moeda),
                    BeansObservables.observeValue(preference.getParametros(), field.name)));
        }

        {
            final FIELDS field = FIELDS.parametros_contabancaria;
            bindingSupport.register(field.name, new ValueBindingDefinition(
                    ViewersObservables.observeSingleSelection(comboViewer_contabancaria),          
                    BeansObservables.observeValue(preference.getParametros(), field.name)));
        }

        {
            final FIELDS field = FIELDS.parametros_armazem;
            bindingSupport.register(field.name, new ValueBindingDefinition(
                    ViewersObservables.observeSingleSelection(comboViewer_armazem),          
                    BeansObservables.observeValue(preference.getParametros(), field.name)));
        }

        {
            // ComboToInteger and IntegerToCombo receive the same values array the combo displays.
            // A change to FIELDS.parametros_formatodata.values therefore changes both the items
            // and what the converters are given.
            final FIELDS field = FIELDS.parametros_formatodata;
            bindingSupport.register(field.name, new ValueBindingDefinition(
                    ViewersObservables.observeSingleSelection(comboviewer_formatodata),
                    BeansObservables.observeValue(preference.getParametros(), field.name),
                    new ComboToInteger(FIELDS.parametros_formatodata.values), 
                    new IntegerToCombo(FIELDS.parametros_formatodata.values)));
        }

        {
            final FIELDS field = FIELDS.parametros_dataregisto;
            bindingSupport.register(field.name, new ValueBindingDefinition(
                    ViewersObservables.observeSingleSelection(comboviewer_dataregisto),          
                    BeansObservables.observeValue(preference.getParametros(), field.name),
                    new ComboToInteger(FIELDS.parametros_dataregisto.values), 
                    new IntegerToCombo(FIELDS.parametros_dataregisto.values)));
        }
    }

    /**
     * One validator covers all twelve rows, receiving each field with its label and combo. The
     * last argument is 4 for every row except isencaoiva, which gets 4 only when MARKET_TYPE is
     * INTERNAL and 0 otherwise. For example, an EXTERNAL market registers isencaoiva with 0, the
     * same market type for which createComposite hides that row.
     */
    private void registerValidator() {
        final ParametrosNode1Validator validator = new ParametrosNode1Validator(this);

        validator.register(FIELDS.parametros_codigoiva, label_codigoiva, combo_codigoiva, 4);
        validator.register(FIELDS.parametros_isencaoiva, label_isencaoiva, combo_isencaoiva, (Colibri.MARKET_TYPE == Colibri.MARKETS.INTERNAL ? 4 : 0));
        validator.register(FIELDS.parametros_retencao, label_retencao, combo_retencao, 4);
        validator.register(FIELDS.parametros_unidademedida, label_unidademedida, combo_unidademedida, 4);
        validator.register(FIELDS.parametros_condicaopagamento, label_condicaopagamento, combo_condicaopagamento, 4);
        validator.register(FIELDS.parametros_metodopagamento, label_metodopagamento, combo_metodopagamento, 4);
        validator.register(FIELDS.parametros_pais, label_pais, combo_pais, 4);
        validator.register(FIELDS.parametros_moeda, label_moeda, combo_moeda, 4);
        validator.register(FIELDS.parametros_contabancaria, label_contabancaria, combo_contabancaria, 4);
        validator.register(FIELDS.parametros_armazem, label_armazem, combo_armazem, 4);
        validator.register(FIELDS.parametros_formatodata, label_formatodata, combo_formatodata, 4);
        validator.register(FIELDS.parametros_dataregisto, label_dataregisto, combo_dataregisto, 4);

        // The finished validator is registered with the superclass under this page's title.
        register(this.getTitle(), validator);
    }

}

/*
 * Builds the general tab of the entity record form, with address, postal code, locality, country,
 * tax number, zone, group and family inputs laid out in a four-column grid. The address inputs are
 * bound to one address of the entity, chosen by index. The other inputs are bound to the entity
 * itself. The constructor runs its steps in a fixed order: build the widgets, fill the combos from
 * their tables, bind to address 0 and register the validator. Selecting the tab rebinds the
 * address inputs to the row selected in the addresses tab, and dispose undoes the registrations in
 * reverse order. Two buttons act on the current entity: one opens a maps link in the browser, the
 * other runs a remote tax-number check.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.registo.tabs.geral;

import java.awt.Desktop;
import java.net.URI;

import org.dma.eclipse.core.bindings.BindingSupport;
import org.dma.eclipse.core.bindings.ValueBindingDefinition;
import org.dma.eclipse.core.bindings.converters.CustomConverter;
import org.dma.eclipse.jface.CustomAction;
import org.dma.eclipse.jface.dialogs.message.ConfirmationDialog;
import org.dma.eclipse.jface.dialogs.message.ErrorDialog;
import org.dma.eclipse.jface.dialogs.message.InformationDialog;
import org.dma.eclipse.swt.input.support.TraverseSupport;
import org.dma.java.net.HttpURLHandler;
import org.dma.java.util.Debug;
import org.dma.java.util.MessageList;
import org.dma.services.vies.CheckVatResult;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.jface.databinding.viewers.ViewersObservables;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.draralio.api.Colibri;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Codigospostais;
import org.draralio.api.database.model.Entidades;
import org.draralio.api.language.LABELS;
import org.draralio.api.services.google.GoogleMapsServicesClient;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.InterfaceVARS;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.combos.ComboManager;
import org.draralio.rcp.colibri.workbench.support.converters.CodigopostalToString;
import org.draralio.rcp.colibri.workbench.support.views.ViewParameters;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriLabelButton;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriTabItem;
import org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.registo.EntidadesRegistoView;

public class EntidadesRegistoTab1 extends ColibriTabItem {

    private ColibriLabelButton button_morada;

    private Text text_morada;

    private Label label_codigopostal;

    private Text text_codigopostal;

    private Text text_localidade;

    private Label label_pais;

    private Combo combo_pais;

    private ComboViewer comboViewer_pais;

    private ColibriLabelButton button_nif;

    private Text text_nif;

    private Label label_zona;

    private Text text_zona;

    private Label label_grupo;

    private Combo combo_grupo;

    private ComboViewer comboViewer_grupo;

    private Label label_familia;

    private Combo combo_familia;

    private ComboViewer comboViewer_familia;

    /**
     * One binding registry holds every binding of this tab, so unregisterAll drops address and
     * entity bindings together and both must be registered again afterwards.
     */
    private final BindingSupport bindingSupport = new BindingSupport();

    private final EntidadesRegistoView view;

    public EntidadesRegistoView getView() {
        return view;
    }

    /**
     * The order of these calls matters: the combos and bindings reference viewers and text widgets
     * that exist only once createContents has run, and the validator registers those same widgets.
     */
    public EntidadesRegistoTab1(EntidadesRegistoView view) {
        super(view.getTabFolder());
        this.view = view;
        setText(LABELS.entidades_tab_geral.toString());
        setControl(createContents());
        registerCombos();
        registerBindings();
        registerValidator();
        setSelectionAction(new CustomAction() {

            @Override
            public void run() {
                Debug.err("SELECTION");
                // The index is the row selected in the addresses tab; a negative value means no
                // row is selected, so the current bindings stay in place.
                final int index = view.getTab_moradas().getTableContainer().getSelectionIndex();
                if (index < 0) {
                    return;
                }
                // The old bindings go first so the widgets stop writing into the previously
                // selected address before they are attached to the new one.
                unregisterBindings();
                registerBindings(index);
            }
        });
    }

    @Override
    public void dispose() {
        // The validator, bindings and combos are released before super.dispose, while the widgets
        // they refer to still exist.
        unregisterValidator();
        unregisterBindings();
        unregisterCombos();
        super.dispose();
    }

    @Override
    public void reset() {
    }

    /**
     * The grid has four columns, so each row is one label or button plus a field spanning 3
     * columns. The postal code row is split as 1 label, 1 code field and 2 locality columns, which
     * again makes 4.
     */
    private Composite createContents() {

        final Composite composite = new Composite(getParent(), SWT.NONE);
        composite.setLayout(LayoutFactory.gridLayout(4));

        // Each input below is added to this traversal helper and to the view's focus support in
        // the order it appears on screen.
        final TraverseSupport traverseSupport = new TraverseSupport(RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value.getBoolean());

        button_morada = new ColibriLabelButton(composite, LABELS.entidades_morada_button);
        // The button is enabled only when the licence allows the maps services feature, and this
        // is checked once, when the tab is built.
        button_morada.setEnabled(ColibriDatabase.getManager().getLicenca().allows(Colibri.FUNCIONALIDADES.SERVICOS_GOOGLE_MAPS));
        button_morada.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
        button_morada.setImage(Colibri.ICONS.TOOLBAR_TRAJECTO);
        button_morada.setSelectionAction(new CustomAction() {

            @Override
            public void run() {
                // The link is built from the entity held in the view parameters. An invalid link
                // shows a bare failure dialog. An error while opening the browser shows the same
                // dialog along with the exception's messages.
                HttpURLHandler client = GoogleMapsServicesClient.getInstance().url(((ViewParameters) view.getParameters()).getEntidade());
                if (client.isValid()) {
                    try {
                        URI uri = new URI(client.toString());
                        Desktop.getDesktop().browse(uri);
                    } catch (Exception e) {
                        ErrorDialog.open(LABELS.info_operacao_falhada.toString(), new MessageList(e));
                    }
                } else {
                    ErrorDialog.open(LABELS.info_operacao_falhada.toString());
                }
            }
        });

        // The multi-line address box is 450 pixels wide and InterfaceVARS.TEXT_HEIGHT_LARGE high,
        // and it spans the 3 columns to the right of the button.
        text_morada = new Text(composite, SWT.BORDER | SWT.MULTI);
        GridData gridData = new GridData(450, InterfaceVARS.TEXT_HEIGHT_LARGE);
        gridData.horizontalSpan = 3;
        text_morada.setLayoutData(gridData);
        text_morada.setToolTipText(LABELS.entidades_morada.tooltip());
        traverseSupport.add(text_morada);
        view.getFocusSupport().add(text_morada);

        label_codigopostal = new Label(composite, SWT.NONE);
        label_codigopostal.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
        label_codigopostal.setText(LABELS.entidades_codigopostal.toString());

        text_codigopostal = new Text(composite, SWT.BORDER);
        // The code field takes a single column 150 pixels wide, and the locality field after it
        // spans the remaining 2 columns.
        text_codigopostal.setLayoutData(new GridData(150, SWT.DEFAULT));
        traverseSupport.add(text_codigopostal);
        view.getFocusSupport().add(text_codigopostal);

        text_localidade = new Text(composite, SWT.BORDER);
        gridData = new GridData(250, SWT.DEFAULT);
        gridData.horizontalSpan = 2;
        text_localidade.setLayoutData(gridData);
        traverseSupport.add(text_localidade);
        view.getFocusSupport().add(text_localidade);

        label_pais = new Label(composite, SWT.NONE);
        label_pais.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
        label_pais.setText(LABELS.entidades_pais.toString());

        combo_pais = new Combo(composite, SWT.BORDER);
        gridData = new GridData(SWT.LEFT, SWT.CENTER, true, false);
        gridData.horizontalSpan = 3;
        combo_pais.setLayoutData(gridData);
        // Each combo shows up to 20 items when opened; its ComboViewer is the handle that
        // ComboManager fills and that the selection binding observes.
        combo_pais.setVisibleItemCount(20);
        comboViewer_pais = new ComboViewer(combo_pais);
        traverseSupport.add(combo_pais);
        view.getFocusSupport().add(combo_pais);

        button_nif = new ColibriLabelButton(composite, LABELS.entidades_nif_button);
        button_nif.setEnabled(ColibriDatabase.getManager().getLicenca().allows(Colibri.FUNCIONALIDADES.WEBSERVICE_VIES));
        button_nif.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
        button_nif.setImage(Colibri.ICONS.TOOLBAR_VIES);
        button_nif.setSelectionAction(new CustomAction() {

            @Override
            public void run() {
                // The tax number's format is checked locally first; only a number that passes is
                // sent for the remote check, otherwise an invalid-field error naming the field is
                // shown.
                Entidades entidade = ((ViewParameters) view.getParameters()).getEntidade();
                if (entidade.isNifValid()) {
                    try {
                        CheckVatResult result = entidade.checkNif();
                        // On a valid result, the returned name and address are shown for
                        // confirmation, and the result is applied to the entity only if the user
                        // confirms. An invalid result shows an informational message instead of an
                        // error.
                        if (result.isValid()) {
                            if (ConfirmationDialog.open(result.getName(), result.getAddress().toString())) {
                                entidade.setVatResult(result);
                            }
                        } else {
                            InformationDialog.open(LABELS.info_operacao_nula.toString());
                        }
                    } catch (Exception e) {
                        ErrorDialog.open(LABELS.info_operacao_falhada.toString(), new MessageList(e));
                    }
                } else {
                    ErrorDialog.open(LABELS.erro_campo_invalido.format(new String[]{LABELS.entidades_nif.toString()}));
                }
            }
        });

        text_nif = new Text(composite, SWT.BORDER);
        gridData = new GridData(250, SWT.DEFAULT);
        gridData.horizontalSpan = 3;
        text_nif.setLayoutData(gridData);
        traverseSupport.add(text_nif);
        view.getFocusSupport().add(text_nif);

        label_zona = new Label(composite, SWT.NONE);
        label_zona.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
        label_zona.setText(LABELS.entidades_zona.toString());

        text_zona = new Text(composite, SWT.BORDER);
        gridData = new GridData(250, SWT.DEFAULT);
        gridData.horizontalSpan = 3;
        text_zona.setLayoutData(gridData);
        traverseSupport.add(text_zona);
        view.getFocusSupport().add(text_zona);

        label_grupo = new Label(composite, SWT.NONE);
        label_grupo.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
        label_grupo.setText(LABELS.entidades_grupo.toString());

        combo_grupo = new Combo(composite, SWT.BORDER);
        gridData = new GridData(SWT.LEFT, SWT.CENTER, true, false);
        gridData.horizontalSpan = 3;
        combo_grupo.setLayoutData(gridData);
        combo_grupo.setVisibleItemCount(20);
        comboViewer_grupo = new ComboViewer(combo_grupo);
        traverseSupport.add(combo_grupo);
        view.getFocusSupport().add(combo_grupo);

        label_familia = new Label(composite, SWT.NONE);
        label_familia.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
        label_familia.setText(LABELS.entidades_familia.toString());

        combo_familia = new Combo(composite, SWT.BORDER);
        gridData = new GridData(SWT.LEFT, SWT.CENTER, true, false);
        gridData.horizontalSpan = 3;
        combo_familia.setLayoutData(gridData);
        combo_familia.setVisibleItemCount(20);
        comboViewer_familia = new ComboViewer(combo_familia);
        traverseSupport.add(combo_familia);
        view.getFocusSupport().add(combo_familia);

        return composite;
    }

    /**
     * These three viewers must match the ones released in unregisterCombos; the group and family
     * combos are also given an Integer value of 1.
     */
    private void registerCombos() {
        ComboManager.register(TABLES.paises, comboViewer_pais);
        ComboManager.register(TABLES.grupos, Integer.valueOf(1), comboViewer_grupo);
        ComboManager.register(TABLES.familias, Integer.valueOf(1), comboViewer_familia);
    }

    private void unregisterCombos() {
        ComboManager.unregister(comboViewer_pais);
        ComboManager.unregister(comboViewer_grupo);
        ComboManager.unregister(comboViewer_familia);
    }

    /**
     * Binds to the first address, index 0, which is what the constructor uses before any row has
     * been selected.
     */
    @Override
    public void registerBindings() {
        registerBindings(0);
    }

    /**
     * The address inputs observe the address at the given index and the other inputs observe the
     * entity. Text widgets push on every Modify event and combos on each single selection change.
     * The index must be valid for getMoradas, since every address binding reads it.
     */
    private void registerBindings(final int index) {

        bindingSupport.register(FIELDS.entidadesmoradas_morada.name, new ValueBindingDefinition(SWTObservables.observeText(text_morada, SWT.Modify), BeansObservables
                .observeValue(view.getParameters().getEntidade().getMoradas(index), FIELDS.entidadesmoradas_morada.name)));

        // Postal code text is converted to a Codigospostais by loading it from the database. A
        // code that is not found becomes a new Codigospostais built from the typed text, so
        // unknown codes still reach the model and are left for the validator to flag.
        // CodigopostalToString converts in the other direction.
        bindingSupport.register(FIELDS.entidadesmoradas_codigopostal.name, new ValueBindingDefinition(SWTObservables.observeText(text_codigopostal, SWT.Modify), BeansObservables
                .observeValue(view.getParameters().getEntidade().getMoradas(index), FIELDS.entidadesmoradas_codigopostal.name), new CustomConverter(String.class, Codigospostais.class) {

            @Override
            public Codigospostais convert(Object fromObject) {
                Codigospostais codigopostal = ColibriDatabase.getManager().loadCodigospostais((String) fromObject);
                return (codigopostal == null) ? new Codigospostais(ColibriDatabase.getManager(), text_codigopostal.getText()) : codigopostal;
            }
        }, new CodigopostalToString()));

        bindingSupport.register(FIELDS.entidadesmoradas_localidade.name, new ValueBindingDefinition(SWTObservables.observeText(text_localidade, SWT.Modify), BeansObservables
                .observeValue(view.getParameters().getEntidade().getMoradas(index), FIELDS.entidadesmoradas_localidade.name)));

        bindingSupport.register(FIELDS.entidadesmoradas_pais.name, new ValueBindingDefinition(ViewersObservables.observeSingleSelection(comboViewer_pais), BeansObservables.observeValue(view
                .getParameters().getEntidade().getMoradas(index), FIELDS.entidadesmoradas_pais.name)));

        bindingSupport.register(FIELDS.entidades_nif.name, new ValueBindingDefinition(SWTObservables.observeText(text_nif, SWT.Modify), BeansObservables.observeValue(view.getParameters()
                .getEntidade(), FIELDS.entidades_nif.name)));

        bindingSupport.register(FIELDS.entidades_zona.name, new ValueBindingDefinition(SWTObservables.observeText(text_zona, SWT.Modify), BeansObservables.observeValue(view.getParameters()
                .getEntidade(), FIELDS.entidades_zona.name)));

        bindingSupport.register(FIELDS.entidades_grupo.name, new ValueBindingDefinition(ViewersObservables.observeSingleSelection(comboViewer_grupo), BeansObservables.observeValue(view
                .getParameters().getEntidade(), FIELDS.entidades_grupo.name)));

        bindingSupport.register(FIELDS.entidades_familia.name, new ValueBindingDefinition(ViewersObservables.observeSingleSelection(comboViewer_familia), BeansObservables.observeValue(view
                .getParameters().getEntidade(), FIELDS.entidades_familia.name)));
    }

    @Override
    public void unregisterBindings() {
        bindingSupport.unregisterAll();
    }

    @Override
    public void registerValidator() {
        // Each field is registered with its caption control (a label, a button or none), its input
        // widget and a numeric option. The postal code entry also passes the postal code table's
        // code field and 8.
        final EntidadesRegistoTab1Validator validator = new EntidadesRegistoTab1Validator(this);
        validator.register(FIELDS.entidadesmoradas_morada, button_morada, text_morada, SWT.None);
        validator.register(FIELDS.entidadesmoradas_codigopostal, label_codigopostal, text_codigopostal, FIELDS.codigospostais_codigo, 8);
        validator.register(FIELDS.entidadesmoradas_localidade, null, text_localidade, SWT.None);
        validator.register(FIELDS.entidadesmoradas_pais, label_pais, combo_pais, 4);
        // The tax number gets SWT.None when the entity reports it as editable and 2 otherwise;
        // this is decided once, when the validator is registered.
        validator.register(FIELDS.entidades_nif, button_nif, text_nif, view.getParameters().getEntidade().isNifEditable() ? SWT.None : 2);
        validator.register(FIELDS.entidades_zona, label_zona, text_zona, SWT.None);
        validator.register(FIELDS.entidades_grupo, label_grupo, combo_grupo, 4);
        validator.register(FIELDS.entidades_familia, label_familia, combo_familia, 4);
        // The key is the tab label's name, and unregisterValidator removes it using that same key.
        view.getValidationManager().register(LABELS.entidades_tab_geral.name(), validator);
    }

    @Override
    public void unregisterValidator() {
        view.getValidationManager().unregister(LABELS.entidades_tab_geral.name());
    }
}

/*
 * Builds the miscellaneous tab of the entity registration view: two read-only combos, for status
 * and send-mail, followed by two date fields for creation and last change. As in the credit tab,
 * the constructor creates the widgets, binds them to the view's current entity and registers a
 * validator under the tab's label key. dispose reverses those registrations. Each combo is filled
 * from its field's values array, and that same array builds the converters between the viewer
 * selection and the integer-typed property. The date fields go through FormattedText instances
 * shared by their converters and the validator.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.registo.tabs.diversos;

import org.dma.eclipse.core.bindings.BindingSupport;
import org.dma.eclipse.core.bindings.ValueBindingDefinition;
import org.dma.eclipse.core.bindings.converters.ComboToInteger;
import org.dma.eclipse.core.bindings.converters.IntegerToCombo;
import org.dma.eclipse.swt.input.support.TraverseSupport;
import org.dma.eclipse.swt.widgets.CustomComboViewer;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.jface.databinding.viewers.ViewersObservables;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.nebula.widgets.formattedtext.FormattedText;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.support.FormatFactory;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.converters.DateToStringFormatted;
import org.draralio.rcp.colibri.workbench.support.converters.StringToDateFormatted;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriTabItem;
import org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.registo.EntidadesRegistoView;

public class EntidadesRegistoTab7 extends ColibriTabItem {

    private Label               label_estado;
    private Combo               combo_estado;
    /**
     * Wraps combo_estado so the binding can observe the viewer's single selection rather than raw
     * combo text.
     */
    private ComboViewer         comboviewer_estado;

    private Label               label_sendmail;
    private Combo               combo_sendmail;
    private ComboViewer         comboviewer_sendmail;

    private Label               label_datacriacao;
    private Text                text_datacriacao;

    private Label               label_dataalteracao;
    private Text                text_dataalteracao;

    /**
     * Each date field has its own FormattedText, used by both of its converters and passed to the
     * validator instead of the Text widget.
     */
    private FormattedText       format_datacriacao;
    private FormattedText       format_dataalteracao;

    private final BindingSupport    bindingSupport      = new BindingSupport();

    private final EntidadesRegistoView      view;
    public EntidadesRegistoView getView()   { return view; }

    public EntidadesRegistoTab7(EntidadesRegistoView view)
    {
        // Parented on the view's tab folder, which createContents reaches again through
        // getParent().
        super(view.getTabFolder());
        this.view = view;

        // Update item properties
        setText(LABELS.entidades_tab_diversos.toString());

        // Widgets must exist before registerBindings and registerValidator run, since both read
        // these fields.
        setControl(createContents());

        registerBindings();
        registerValidator();
    }

    @Override
    public void dispose()
    {
        // Unregistration runs in the reverse order of the constructor, so the validator goes
        // before the bindings.
        unregisterValidator();
        unregisterBindings();

        super.dispose();
    }

    @Override
    public void reset() { }

    private Composite createContents()
    {
        final Composite composite = new Composite(getParent(), SWT.NONE);
        composite.setLayout(LayoutFactory.gridLayout(2));

        // The traversal preference is read once per tab build, and fields are added in display
        // order: status, send-mail, creation, change.
        final TraverseSupport traverseSupport = new TraverseSupport(RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value.getBoolean());

        // Estado
        this.label_estado = new Label(composite, SWT.NONE);
        this.label_estado.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
        this.label_estado.setText(LABELS.entidades_estado.toString());

        // READ_ONLY keeps the user from typing free text, so a selection can only be one of the
        // items set below.
        this.combo_estado = new Combo(composite, SWT.READ_ONLY);
        this.combo_estado.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, true, false));
        this.combo_estado.setVisibleItemCount(20);
        // The same values array is handed to ComboToInteger and IntegerToCombo in
        // registerBindings, so the items and converters stay in step only as long as both read
        // this one array.
        this.combo_estado.setItems(FIELDS.entidades_estado.values);
        // The viewer is created after setItems on the same combo; registerBindings observes the
        // viewer and registerValidator receives the combo itself.
        this.comboviewer_estado = new CustomComboViewer(this.combo_estado);

        traverseSupport.add(this.combo_estado);

        view.getFocusSupport().add(this.combo_estado);

        // Send mail
        this.label_sendmail = new Label(composite, SWT.NONE);
        this.label_sendmail.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
        this.label_sendmail.setText(LABELS.entidades_sendmail.toString());

        this.combo_sendmail = new Combo(composite, SWT.READ_ONLY);
        this.combo_sendmail.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, true, false));
        this.combo_sendmail.setVisibleItemCount(20);
        // Items come from the send-mail field definition, mirroring the status combo, and its
        // converters reuse this array.
        this.combo_sendmail.setItems(FIELDS.entidades_sendmail.values);
        this.comboviewer_sendmail = new CustomComboViewer(this.combo_sendmail);

        traverseSupport.add(this.combo_sendmail);

        view.getFocusSupport().add(this.combo_sendmail);

        // Criação
        this.label_datacriacao = new Label(composite, SWT.NONE);
        this.label_datacriacao.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
        this.label_datacriacao.setText(LABELS.entidades_datacriacao.toString());

        // Unlike the credit limit field, no SWT.RIGHT style is set, so the dates keep the default
        // alignment.
        this.text_datacriacao = new Text(composite, SWT.BORDER);
        this.text_datacriacao.setLayoutData(new GridData(150, -1));
        // The date format is chosen by FormatFactory from the field definition; the
        // StringToDateFormatted and DateToStringFormatted converters share it.
        this.format_datacriacao = FormatFactory.getFormattedText(FIELDS.entidades_datacriacao, this.text_datacriacao);

        traverseSupport.add(this.text_datacriacao);

        view.getFocusSupport().add(this.text_datacriacao);

        // Alteração
        this.label_dataalteracao = new Label(composite, SWT.NONE);
        this.label_dataalteracao.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
        this.label_dataalteracao.setText(LABELS.entidades_dataalteracao.toString());

        this.text_dataalteracao = new Text(composite, SWT.BORDER);
        this.text_dataalteracao.setLayoutData(new GridData(150, -1));
        // A separate FormattedText from format_datacriacao, so each date field keeps its own
        // formatter state.
        this.format_dataalteracao = FormatFactory.getFormattedText(FIELDS.entidades_dataalteracao, this.text_dataalteracao);

        traverseSupport.add(this.text_dataalteracao);

        view.getFocusSupport().add(this.text_dataalteracao);

        return composite;
    }

    @Override
    public void registerBindings()
    {
        // The entity is captured here at registration, so a different entity set later on the view
        // needs bindings registered again. Both converters are built from the same values array as
        // the combo items.
        this.bindingSupport.register(FIELDS.entidades_estado.name, new ValueBindingDefinition(
                ViewersObservables.observeSingleSelection(this.comboviewer_estado),
                BeansObservables.observeValue(view.getParameters().getEntidade(), FIELDS.entidades_estado.name),
                new ComboToInteger(FIELDS.entidades_estado.values),
                new IntegerToCombo(FIELDS.entidades_estado.values)));

        this.bindingSupport.register(FIELDS.entidades_sendmail.name, new ValueBindingDefinition(
                ViewersObservables.observeSingleSelection(this.comboviewer_sendmail),
                BeansObservables.observeValue(view.getParameters().getEntidade(), FIELDS.entidades_sendmail.name),
                new ComboToInteger(FIELDS.entidades_sendmail.values),
                new IntegerToCombo(FIELDS.entidades_sendmail.values)));

        // SWT.Modify pushes each edit of the date text through StringToDateFormatted to the
        // creation-date property.
        this.bindingSupport.register(FIELDS.entidades_datacriacao.name, new ValueBindingDefinition(
                SWTObservables.observeText(this.text_datacriacao, SWT.Modify),
                BeansObservables.observeValue(view.getParameters().getEntidade(), FIELDS.entidades_datacriacao.name),
                new StringToDateFormatted(this.format_datacriacao),
                new DateToStringFormatted(this.format_datacriacao)));

        this.bindingSupport.register(FIELDS.entidades_dataalteracao.name, new ValueBindingDefinition(
                SWTObservables.observeText(this.text_dataalteracao, SWT.Modify),
                BeansObservables.observeValue(view.getParameters().getEntidade(), FIELDS.entidades_dataalteracao.name),
                new StringToDateFormatted(this.format_dataalteracao),
                new DateToStringFormatted(this.format_dataalteracao)));
    }

    @Override
    public void unregisterBindings()
    {
        this.bindingSupport.unregisterAll();
    }

    @Override
    public void registerValidator()
    {
        // A fresh validator per call; the combos are registered with their Combo widgets and the
        // dates with their FormattedText, each with a trailing integer argument passed through as
        // given.
        final EntidadesRegistoTab7Validator validator = new EntidadesRegistoTab7Validator(this);
        validator.register(FIELDS.entidades_estado, this.label_estado, this.combo_estado, 4);
        validator.register(FIELDS.entidades_sendmail, this.label_sendmail, this.combo_sendmail, 4);
        validator.register(FIELDS.entidades_datacriacao, this.label_datacriacao, this.format_datacriacao, 1);
        validator.register(FIELDS.entidades_dataalteracao, this.label_dataalteracao, this.format_dataalteracao, 1);

        // The key is the enum constant's name, and unregisterValidator removes the validator with
        // the same key.
        view.getValidationManager().register(LABELS.entidades_tab_diversos.name(), validator);
    }

    @Override
    public void unregisterValidator()
    {
        view.getValidationManager().unregister(LABELS.entidades_tab_diversos.name());
    }
}

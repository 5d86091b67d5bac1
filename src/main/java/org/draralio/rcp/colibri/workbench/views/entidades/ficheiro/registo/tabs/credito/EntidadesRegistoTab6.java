/*
 * Builds the credit tab of the entity registration view as a two-column grid of label and field
 * pairs for credit limit, bank name and IBAN. The constructor creates the widgets first and then
 * binds each field to the property of the same name on the view's current entity. It then
 * registers a validator with the view's validation manager under the tab's label key. dispose
 * undoes the two registrations in reverse order before the tab item itself goes away. The credit
 * limit text is wrapped in a FormattedText, and that one instance feeds both binding converters
 * and the validator.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.registo.tabs.credito;

import org.dma.eclipse.core.bindings.BindingSupport;
import org.dma.eclipse.core.bindings.ValueBindingDefinition;
import org.dma.eclipse.swt.input.support.TraverseSupport;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.nebula.widgets.formattedtext.FormattedText;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.support.FormatFactory;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.converters.BigDecimalToStringFormatted;
import org.draralio.rcp.colibri.workbench.support.converters.StringToBigDecimalFormatted;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriTabItem;
import org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.registo.EntidadesRegistoView;

public class EntidadesRegistoTab6 extends ColibriTabItem {

    private Label           label_limitecredito;
    private Text            text_limitecredito;
    private Label           label_banco;
    private Text            text_banco;
    private Label           label_iban;
    private Text            text_iban;

    /**
     * Created by FormatFactory around text_limitecredito and reused by both converters and by
     * validator registration, so display, parsing and validation of the credit limit share one
     * format.
     */
    private FormattedText   format_limitecredito;

    /**
     * Holds this tab's bindings keyed by field name, so unregisterBindings can drop them all with
     * one call.
     */
    private final BindingSupport    bindingSupport      = new BindingSupport();

    /**
     * Supplies the tab folder, focus support, edited entity and validation manager, so it must be
     * fully set up before this tab is constructed.
     */
    private final EntidadesRegistoView      view;
    public EntidadesRegistoView getView()   { return view; }

    public EntidadesRegistoTab6(EntidadesRegistoView view)
    {
        // The parent is the view's tab folder, and createContents later builds its composite on
        // that same parent through getParent().
        super(view.getTabFolder());
        this.view = view;

        // Update item properties
        setText(LABELS.entidades_tab_credito.toString());

        // Must run before registerBindings and registerValidator, since both read widget fields
        // that stay null until createContents assigns them.
        setControl(createContents());

        registerBindings();
        registerValidator();
    }

    @Override
    public void dispose()
    {
        // The validator is removed before the bindings, which reverses the order of registration
        // in the constructor.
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

        // The keypad-enter preference is read once, when the tab is built, and fields are added in
        // on-screen order: credit limit, bank, IBAN.
        final TraverseSupport traverseSupport = new TraverseSupport(RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value.getBoolean());

        // Limite crédito
        this.label_limitecredito = new Label(composite, SWT.NONE);
        this.label_limitecredito.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
        this.label_limitecredito.setText(LABELS.entidades_limitecredito.toString());

        this.text_limitecredito = new Text(composite, SWT.BORDER | SWT.RIGHT);
        // Fixed width hint of 150 pixels, with -1 (SWT.DEFAULT) leaving the height to the widget.
        this.text_limitecredito.setLayoutData(new GridData(150, -1));
        // The format comes from the field definition, so the credit limit display changes with it
        // and not with anything in this class.
        this.format_limitecredito = FormatFactory.getFormattedText(FIELDS.entidades_limitecredito, this.text_limitecredito);

        traverseSupport.add(this.text_limitecredito);

        // Adding the field to the view's focus support lets the view manage focus across all its
        // tabs, not just this one.
        view.getFocusSupport().add(this.text_limitecredito);

        // Banco
        this.label_banco = new Label(composite, SWT.NONE);
        this.label_banco.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
        this.label_banco.setText(LABELS.entidades_nomebanco.toString());

        this.text_banco = new Text(composite, SWT.BORDER);
        this.text_banco.setLayoutData(new GridData(450, -1));

        traverseSupport.add(this.text_banco);

        view.getFocusSupport().add(this.text_banco);

        // IBAN
        this.label_iban = new Label(composite, SWT.NONE);
        this.label_iban.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
        this.label_iban.setText(LABELS.entidades_iban.toString());

        this.text_iban = new Text(composite, SWT.BORDER);
        this.text_iban.setLayoutData(new GridData(250, -1));

        traverseSupport.add(this.text_iban);

        view.getFocusSupport().add(this.text_iban);

        return composite;
    }

    @Override
    public void registerBindings()
    {
        // The entity is fetched once, at registration, so these bindings keep observing that
        // object; a different entity later placed in the view's parameters needs bindings
        // registered again. SWT.Modify pushes every keystroke, not just focus loss.
        this.bindingSupport.register(FIELDS.entidades_limitecredito.name, new ValueBindingDefinition(
                SWTObservables.observeText(this.text_limitecredito, SWT.Modify),
                BeansObservables.observeValue(view.getParameters().getEntidade(), FIELDS.entidades_limitecredito.name),
                new StringToBigDecimalFormatted(this.format_limitecredito),
                new BigDecimalToStringFormatted(this.format_limitecredito)));

        // No converters are passed here, unlike the credit limit, so the text goes to the property
        // without a formatter.
        this.bindingSupport.register(FIELDS.entidades_nomebanco.name, new ValueBindingDefinition(
                SWTObservables.observeText(this.text_banco, SWT.Modify),
                BeansObservables.observeValue(view.getParameters().getEntidade(), FIELDS.entidades_nomebanco.name)));

        this.bindingSupport.register(FIELDS.entidades_iban.name, new ValueBindingDefinition(
                SWTObservables.observeText(this.text_iban, SWT.Modify),
                BeansObservables.observeValue(view.getParameters().getEntidade(), FIELDS.entidades_iban.name)));
    }

    @Override
    public void unregisterBindings()
    {
        this.bindingSupport.unregisterAll();
    }

    @Override
    public void registerValidator()
    {
        // A new validator is built on each call. For the credit limit it is given the
        // FormattedText, while the bank and IBAN fields pass their plain Text widgets.
        final EntidadesRegistoTab6Validator validator = new EntidadesRegistoTab6Validator(this);
        validator.register(FIELDS.entidades_limitecredito, this.label_limitecredito, this.format_limitecredito, 0);
        validator.register(FIELDS.entidades_nomebanco, this.label_banco, this.text_banco, 0);
        validator.register(FIELDS.entidades_iban, this.label_iban, this.text_iban, 0);

        // The key is the enum constant's name, and unregisterValidator must use the identical key
        // to remove this validator.
        view.getValidationManager().register(LABELS.entidades_tab_credito.name(), validator);
    }

    @Override
    public void unregisterValidator()
    {
        view.getValidationManager().unregister(LABELS.entidades_tab_credito.name());
    }
}

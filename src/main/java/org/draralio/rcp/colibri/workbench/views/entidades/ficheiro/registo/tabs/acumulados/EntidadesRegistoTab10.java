/*
 * Builds one tab of the entity register view with five numeric fields (totaldebito, totalcredito,
 * saldoreal, saldopendente, saldoprevisto). Each field is a label and a right-aligned text box,
 * laid out in a two-column grid. The constructor creates the widgets, then binds each text box to
 * the property of the same name on the view's entity through BigDecimal converters. It then files
 * a validator for the five fields with the view's validation manager, under the tab label's key.
 * The widget fields are set by createContents and read by the bindings, the validator and dispose,
 * so creation has to come first and teardown runs in reverse.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.registo.tabs.acumulados;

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

/**
 * Tab item that keeps every widget it creates as a field, so registration and teardown can reach
 * them after construction.
 */
public class EntidadesRegistoTab10 extends ColibriTabItem {
    
    /** <p><tt>EntidadesRegistoTab10</tt> composites.</p> */
    private Label     label_totaldebito;
    /**
     * Labels are kept as well as texts because registerValidator hands each label to the validator
     * together with its field.
     */
    private Text      text_totaldebito;
    private Label     label_totalcredito;
    private Text      text_totalcredito;

    private Label     label_saldoreal;
    private Text      text_saldoreal;
    private Label     label_saldopendente;
    private Text      text_saldopendente;
    private Label     label_saldoprevisto;
    private Text      text_saldoprevisto;

    /** <p><tt>EntidadesRegistoTab10</tt> formatted texts.</p> */
    private FormattedText format_totaldebito;
    /**
     * Each FormattedText wraps the Text of the same name. The converters and the validator all
     * receive that one object, so parsing, display and checking share a single format per field.
     */
    private FormattedText format_totalcredito;
    private FormattedText format_saldoreal;
    private FormattedText format_saldopendente;
    private FormattedText format_saldoprevisto;
    
    /** <p>Tab item view.</p> */
    private final EntidadesRegistoView view;
    
    /** <p>Binding support.</p> */
    private final BindingSupport bindingSupport = new BindingSupport();
    
    /** <p>Returns tab item view.</p>
     * @return Tab item view
     */
    public EntidadesRegistoView getView() { return this.view; }
    
    /** <p>EntidadesRegistoTab10 constructor.</p>
     * @param view Tab item view
     */
    public EntidadesRegistoTab10(final EntidadesRegistoView view) {
        // The tab is attached to the view's tab folder, so the view must already have its folder
        // when this constructor runs.
        super(view.getTabFolder());
        this.view = view;
        setText(LABELS.entidades_tab_acumulados.toString());
        // Order matters here. createContents assigns the widget fields, and registerBindings and
        // registerValidator read them. Calling either of those before it would pass null widgets.
        setControl(createContents());
        registerBindings();
        registerValidator();
    }//EntidadesRegistoTab10
    
    /** {@inheritDoc} */
    @Override public void dispose() {
        // The validator and the bindings are removed while the widgets still exist, and only then
        // does super.dispose release the tab.
        unregisterValidator();
        unregisterBindings();
        super.dispose();
    }//dispose

    /** {@inheritDoc} */
    @Override public void reset() {
    }//reset

    /** <p>UI components hierarchy under this tab.</p>
     * @return UI components hierarchy
     */
    private Composite createContents() {
        final Composite composite= new Composite(getParent(),SWT.NONE);
        // With two columns, each label and text pair fills one row, so the five pairs stack
        // vertically in the order they are created.
        composite.setLayout(LayoutFactory.gridLayout(2));
        // The keypad-Enter preference is read once here and passed in as a plain boolean. A tab
        // that already exists keeps the value it was built with.
        final TraverseSupport traverseSupport = new TraverseSupport(
            RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value.getBoolean());

        label_totaldebito=new Label(composite,SWT.NONE);
        // The label is right-aligned and vertically centred in its cell and takes no spare space,
        // so every label sits flush against its field.
        label_totaldebito.setLayoutData(new GridData(SWT.END,SWT.CENTER,false,false));
        label_totaldebito.setText(LABELS.entidades_totaldebito.toString());
        // SWT.RIGHT right-aligns the digits, and the 150 pixel width hint gives all five boxes the
        // same width.
        text_totaldebito=new Text(composite,SWT.RIGHT|SWT.BORDER);
        text_totaldebito.setLayoutData(new GridData(150,SWT.DEFAULT));
        // FormatFactory picks the format from the field descriptor and attaches it to the Text.
        // The returned FormattedText is kept for the converters and the validator.
        format_totaldebito=FormatFactory.getFormattedText(FIELDS.entidades_totaldebito,text_totaldebito);
        // Each text is added to keyboard traversal and to the view's focus support in the same
        // order it appears on screen.
        traverseSupport.add(text_totaldebito);
        view.getFocusSupport().add(text_totaldebito);

        label_totalcredito=new Label(composite,SWT.NONE);
        label_totalcredito.setLayoutData(new GridData(SWT.END,SWT.CENTER,false,false));
        label_totalcredito.setText(LABELS.entidades_totalcredito.toString());
        text_totalcredito=new Text(composite,SWT.RIGHT|SWT.BORDER);
        text_totalcredito.setLayoutData(new GridData(150,SWT.DEFAULT));
        format_totalcredito=FormatFactory.getFormattedText(FIELDS.entidades_totalcredito,text_totalcredito);
        traverseSupport.add(text_totalcredito);
        view.getFocusSupport().add(text_totalcredito);

        label_saldoreal=new Label(composite,SWT.NONE);
        label_saldoreal.setLayoutData(new GridData(SWT.END,SWT.CENTER,false,false));
        label_saldoreal.setText(LABELS.entidades_saldoreal.toString());
        text_saldoreal=new Text(composite,SWT.RIGHT|SWT.BORDER);
        text_saldoreal.setLayoutData(new GridData(150,SWT.DEFAULT));
        format_saldoreal=FormatFactory.getFormattedText(FIELDS.entidades_saldoreal,text_saldoreal);
        traverseSupport.add(text_saldoreal);
        view.getFocusSupport().add(text_saldoreal);

        label_saldopendente=new Label(composite,SWT.NONE);
        label_saldopendente.setLayoutData(new GridData(SWT.END,SWT.CENTER,false,false));
        label_saldopendente.setText(LABELS.entidades_saldopendente.toString());
        text_saldopendente=new Text(composite,SWT.RIGHT|SWT.BORDER);
        text_saldopendente.setLayoutData(new GridData(150,SWT.DEFAULT));
        format_saldopendente=FormatFactory.getFormattedText(FIELDS.entidades_saldopendente,text_saldopendente);
        traverseSupport.add(text_saldopendente);
        view.getFocusSupport().add(text_saldopendente);

        label_saldoprevisto=new Label(composite,SWT.NONE);
        label_saldoprevisto.setLayoutData(new GridData(SWT.END,SWT.CENTER,false,false));
        label_saldoprevisto.setText(LABELS.entidades_saldoprevisto.toString());
        text_saldoprevisto=new Text(composite,SWT.RIGHT|SWT.BORDER);
        text_saldoprevisto.setLayoutData(new GridData(150,SWT.DEFAULT));
        format_saldoprevisto=FormatFactory.getFormattedText(FIELDS.entidades_saldoprevisto,text_saldoprevisto);
        traverseSupport.add(text_saldoprevisto);
        // The last field follows the same pattern. A new field needs all of these steps, plus a
        // binding and a validator registration below.
        view.getFocusSupport().add(text_saldoprevisto);
        
        return composite;
    }//createContents
    
    /**
     * Each text is observed on every Modify event and paired with the bean property of the same
     * name on the view's entity. The entity object is fetched at the moment of registration, so if
     * the view replaces it, the bindings must be registered again to follow it.
     */
    @Override public void registerBindings() {
        // The string-to-BigDecimal converter parses typed text through the field's FormattedText.
        // The BigDecimal-to-string converter renders the bean value through the same object, so
        // both directions use one format.
        bindingSupport.register(FIELDS.entidades_totaldebito.name,new ValueBindingDefinition(
            SWTObservables.observeText(text_totaldebito, SWT.Modify),
            BeansObservables.observeValue(view.getParameters().getEntidade(),FIELDS.entidades_totaldebito.name),
            new StringToBigDecimalFormatted(format_totaldebito),
            new BigDecimalToStringFormatted(format_totaldebito)));

        bindingSupport.register(FIELDS.entidades_totalcredito.name,new ValueBindingDefinition(
            SWTObservables.observeText(text_totalcredito, SWT.Modify),
            BeansObservables.observeValue(view.getParameters().getEntidade(),FIELDS.entidades_totalcredito.name),
            new StringToBigDecimalFormatted(format_totalcredito),
            new BigDecimalToStringFormatted(format_totalcredito)));

        bindingSupport.register(FIELDS.entidades_saldoreal.name,new ValueBindingDefinition(
            SWTObservables.observeText(text_saldoreal, SWT.Modify),
            BeansObservables.observeValue(view.getParameters().getEntidade(),FIELDS.entidades_saldoreal.name),
            new StringToBigDecimalFormatted(format_saldoreal),
            new BigDecimalToStringFormatted(format_saldoreal)));

        bindingSupport.register(FIELDS.entidades_saldopendente.name,new ValueBindingDefinition(
            SWTObservables.observeText(text_saldopendente, SWT.Modify),
            BeansObservables.observeValue(view.getParameters().getEntidade(),FIELDS.entidades_saldopendente.name),
            new StringToBigDecimalFormatted(format_saldopendente),
            new BigDecimalToStringFormatted(format_saldopendente)));

        bindingSupport.register(FIELDS.entidades_saldoprevisto.name,new ValueBindingDefinition(
            SWTObservables.observeText(text_saldoprevisto, SWT.Modify),
            BeansObservables.observeValue(view.getParameters().getEntidade(),FIELDS.entidades_saldoprevisto.name),
            new StringToBigDecimalFormatted(format_saldoprevisto),
            new BigDecimalToStringFormatted(format_saldoprevisto)));
    }//registerBindings
    
    /**
     * unregisterAll drops every binding this BindingSupport holds, so the five keys need not be
     * repeated here.
     */
    @Override public void unregisterBindings() {
        bindingSupport.unregisterAll();
    }//unregisterBindings

    /**
     * Each field is registered with its label, its FormattedText and the value 1. The finished
     * validator is then filed under the enum name of the tab label, the same key
     * unregisterValidator uses.
     */
    @Override public void registerValidator() {
        // A new validator is built on every call. Its isEdited reads the edited flag of the entity
        // through this tab's view.
        final EntidadesRegistoTab10Validator validator = new EntidadesRegistoTab10Validator(this);
        validator.register(FIELDS.entidades_totaldebito,label_totaldebito,format_totaldebito,1);
        validator.register(FIELDS.entidades_totalcredito,label_totalcredito,format_totalcredito,1);
        validator.register(FIELDS.entidades_saldoreal,label_saldoreal,format_saldoreal,1);
        validator.register(FIELDS.entidades_saldopendente,label_saldopendente,format_saldopendente,1);
        validator.register(FIELDS.entidades_saldoprevisto,label_saldoprevisto,format_saldoprevisto,1);
        view.getValidationManager().register(LABELS.entidades_tab_acumulados.name(),validator);
    }//registerValidator

    @Override public void unregisterValidator() {
        // The key must match the one in registerValidator exactly, otherwise the manager keeps
        // this tab's validator after the tab is disposed.
        view.getValidationManager().unregister(LABELS.entidades_tab_acumulados.name());
    }//unregisterValidator
    
}//EntidadesRegistoTab10

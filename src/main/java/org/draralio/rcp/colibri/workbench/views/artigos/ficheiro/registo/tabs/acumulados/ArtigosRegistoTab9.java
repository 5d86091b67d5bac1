/*
 * Builds the tab completely in its constructor: the widgets first, then the bindings that observe
 * them, then the validator that refers to the labels and formatted texts. For each figure one
 * FormattedText, chosen by FormatFactory for the field, wraps the Text and serves both binding
 * converters as well as the validator, so the field display, parsing and validation share one
 * format. The bindings observe the article the view holds when registerBindings runs, so when that
 * article changes the view must unregister and register them again; reset itself does nothing.
 * dispose releases the validator and bindings before the widgets go.
 */
package org.draralio.rcp.colibri.workbench.views.artigos.ficheiro.registo.tabs.acumulados;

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
import org.draralio.rcp.colibri.workbench.views.artigos.ficheiro.registo.ArtigosRegistoView;

/**
 * Tab with the accumulated figures entradas, saidas, stockreal and precoupv of the article held by
 * the view parameters, each bound as a BigDecimal through a FormattedText.
 */
public class ArtigosRegistoTab9 extends ColibriTabItem {
    
    /** <p><tt>ArtigosRegistoTab9</tt> composites.</p> */
    private Label     label_entradas;
    private Text      text_entradas;
    private Label     label_saidas;
    private Text      text_saidas;

    private Label     label_stockreal;
    private Text      text_stockreal;
    private Label     label_precoupv;
    private Text      text_precoupv;

    /** <p><tt>ArtigosRegistoTab9</tt> formatted texts.</p> */
    private FormattedText format_entradas;
    private FormattedText format_saidas;
    private FormattedText format_stockreal;
    private FormattedText format_precoupv;
    
    /** <p>Tab item view.</p> */
    private final ArtigosRegistoView view;
    
    /** <p>Binding support.</p> */
    private final BindingSupport bindingSupport = new BindingSupport();
    
    /** <p>Returns tab item view.</p>
     * @return Tab item view
     */
    public ArtigosRegistoView getView() { return this.view; }
    
    /** <p>ArtigosRegistoTab9 constructor.</p>
     * @param view Tab item view
     */
    public ArtigosRegistoTab9(final ArtigosRegistoView view) {
        // The tab is attached to the view's tab folder as it is constructed.
        super(view.getTabFolder());
        this.view = view;
        // The order matters: the bindings read the Text widgets and FormattedTexts that
        // createContents assigns, and the validator reads the labels.
        setText(LABELS.artigos_tab_acumulados.toString());
        setControl(createContents());
        registerBindings();
        registerValidator();
    }//ArtigosRegistoTab9
    
    /** {@inheritDoc} */
    @Override public void dispose() {
        // Unregistered before super.dispose, while the widgets the bindings and validator refer to
        // still exist.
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
        composite.setLayout(LayoutFactory.gridLayout(2));
        // Local to this tab and reading the keypad-Enter preference once, when the tab is built.
        final TraverseSupport traverseSupport = new TraverseSupport(
            RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value.getBoolean());

        label_entradas=new Label(composite,SWT.NONE);
        label_entradas.setLayoutData(new GridData(SWT.END,SWT.CENTER,false,false));
        label_entradas.setText(LABELS.artigos_entradas.toString());
        // SWT.RIGHT right-aligns the numbers; GridData(150, SWT.DEFAULT) fixes a width hint of 150
        // with the default height.
        text_entradas=new Text(composite,SWT.RIGHT|SWT.BORDER);
        text_entradas.setLayoutData(new GridData(150,SWT.DEFAULT));
        // The format is chosen per field, so each of the four figures can be shown with its own
        // pattern.
        format_entradas=FormatFactory.getFormattedText(FIELDS.artigos_entradas,text_entradas);
        traverseSupport.add(text_entradas);
        // The fields join the view's shared focus support, so the view's focus handling can reach
        // this tab too.
        view.getFocusSupport().add(text_entradas);

        label_saidas=new Label(composite,SWT.NONE);
        label_saidas.setLayoutData(new GridData(SWT.END,SWT.CENTER,false,false));
        label_saidas.setText(LABELS.artigos_saidas.toString());
        text_saidas=new Text(composite,SWT.RIGHT|SWT.BORDER);
        text_saidas.setLayoutData(new GridData(150,SWT.DEFAULT));
        format_saidas=FormatFactory.getFormattedText(FIELDS.artigos_saidas,text_saidas);
        traverseSupport.add(text_saidas);
        view.getFocusSupport().add(text_saidas);

        label_stockreal=new Label(composite,SWT.NONE);
        label_stockreal.setLayoutData(new GridData(SWT.END,SWT.CENTER,false,false));
        label_stockreal.setText(LABELS.artigos_stockreal.toString());
        text_stockreal=new Text(composite,SWT.RIGHT|SWT.BORDER);
        text_stockreal.setLayoutData(new GridData(150,SWT.DEFAULT));
        format_stockreal=FormatFactory.getFormattedText(FIELDS.artigos_stockreal,text_stockreal);
        traverseSupport.add(text_stockreal);
        view.getFocusSupport().add(text_stockreal);

        label_precoupv=new Label(composite,SWT.NONE);
        label_precoupv.setLayoutData(new GridData(SWT.END,SWT.CENTER,false,false));
        label_precoupv.setText(LABELS.artigos_precoupv.toString());
        text_precoupv=new Text(composite,SWT.RIGHT|SWT.BORDER);
        text_precoupv.setLayoutData(new GridData(150,SWT.DEFAULT));
        format_precoupv=FormatFactory.getFormattedText(FIELDS.artigos_precoupv,text_precoupv);
        traverseSupport.add(text_precoupv);
        view.getFocusSupport().add(text_precoupv);
        
        return composite;
    }//createContents
    
    /** <p>BigDecimal bindings to the article held by the view.</p> */
    @Override public void registerBindings() {
        // Each binding observes getArtigo at this moment; both converters wrap the same
        // FormattedText, so text parsed into a BigDecimal is written back with the same pattern.
        bindingSupport.register(FIELDS.artigos_entradas.name,new ValueBindingDefinition(
            SWTObservables.observeText(text_entradas, SWT.Modify),
            BeansObservables.observeValue(view.getParameters().getArtigo(),FIELDS.artigos_entradas.name),
            new StringToBigDecimalFormatted(format_entradas),
            new BigDecimalToStringFormatted(format_entradas)));

        bindingSupport.register(FIELDS.artigos_saidas.name,new ValueBindingDefinition(
            SWTObservables.observeText(text_saidas, SWT.Modify),
            BeansObservables.observeValue(view.getParameters().getArtigo(),FIELDS.artigos_saidas.name),
            new StringToBigDecimalFormatted(format_saidas),
            new BigDecimalToStringFormatted(format_saidas)));

        bindingSupport.register(FIELDS.artigos_stockreal.name,new ValueBindingDefinition(
            SWTObservables.observeText(text_stockreal, SWT.Modify),
            BeansObservables.observeValue(view.getParameters().getArtigo(),FIELDS.artigos_stockreal.name),
            new StringToBigDecimalFormatted(format_stockreal),
            new BigDecimalToStringFormatted(format_stockreal)));

        bindingSupport.register(FIELDS.artigos_precoupv.name,new ValueBindingDefinition(
            SWTObservables.observeText(text_precoupv, SWT.Modify),
            BeansObservables.observeValue(view.getParameters().getArtigo(),FIELDS.artigos_precoupv.name),
            new StringToBigDecimalFormatted(format_precoupv),
            new BigDecimalToStringFormatted(format_precoupv)));
    }//registerBindings
    
    @Override public void unregisterBindings() {
        // Releases all four bindings in one call, as dispose and the view's rebinding expect.
        bindingSupport.unregisterAll();
    }//unregisterBindings

    /** <p>The accumulated figures are read-only (rule 1).</p> */
    @Override public void registerValidator() {
        final ArtigosRegistoTab9Validator validator = new ArtigosRegistoTab9Validator(this);
        // The validator gets the FormattedText, not the bare Text, for each figure.
        validator.register(FIELDS.artigos_entradas,label_entradas,format_entradas,1);
        validator.register(FIELDS.artigos_saidas,label_saidas,format_saidas,1);
        validator.register(FIELDS.artigos_stockreal,label_stockreal,format_stockreal,1);
        validator.register(FIELDS.artigos_precoupv,label_precoupv,format_precoupv,1);
        // Keyed by the enum name of the tab label, the same key unregisterValidator uses, so
        // registering twice without unregistering reuses that key.
        view.getValidationManager().register(LABELS.artigos_tab_acumulados.name(),validator);
    }//registerValidator

    @Override public void unregisterValidator() {
        view.getValidationManager().unregister(LABELS.artigos_tab_acumulados.name());
    }//unregisterValidator
    
}//ArtigosRegistoTab9

/*
 * Builds the additional-fields tab of the article register view: ten labelled text boxes in two
 * columns, one per article field. The constructor creates the widgets first, then binds each text
 * box to the same-named bean property of the article in the view parameters, then registers one
 * validator for all ten pairs with the view's validation manager. Dispose undoes the validator and
 * the bindings, in reverse order, before the widgets go. Every text box joins one shared
 * TraverseSupport and the view's focus support.
 */
package org.draralio.rcp.colibri.workbench.views.artigos.ficheiro.registo.tabs.adicionais;

import org.dma.eclipse.core.bindings.BindingSupport;
import org.dma.eclipse.core.bindings.ValueBindingDefinition;
import org.dma.eclipse.swt.input.support.TraverseSupport;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriTabItem;
import org.draralio.rcp.colibri.workbench.views.artigos.ficheiro.registo.ArtigosRegistoView;

/**
 * Tab with the ten text fields campo1 to campo10 of the article held by the view parameters. They
 * are bound as plain text, with no formatter or converter.
 */
public class ArtigosRegistoTab6 extends ColibriTabItem {
    
    /** <p><tt>ArtigosRegistoTab6</tt> composites.</p> */
    private Label     label_campo1;
    /**
     * Ten label and text pairs, one per article field. Each pair is created in createContents,
     * each text is bound in registerBindings, and both go to the validator in registerValidator,
     * so adding a field means touching all three methods.
     */
    private Text      text_campo1;
    private Label     label_campo2;
    private Text      text_campo2;

    private Label     label_campo3;
    private Text      text_campo3;
    private Label     label_campo4;
    private Text      text_campo4;

    private Label     label_campo5;
    private Text      text_campo5;
    private Label     label_campo6;
    private Text      text_campo6;

    private Label     label_campo7;
    private Text      text_campo7;
    private Label     label_campo8;
    private Text      text_campo8;

    private Label     label_campo9;
    private Text      text_campo9;
    private Label     label_campo10;
    private Text      text_campo10;
    
    /** <p>Tab item view.</p> */
    private final ArtigosRegistoView view;
    
    /** <p>Binding support.</p> */
    private final BindingSupport bindingSupport = new BindingSupport();
    
    /** <p>Returns tab item view.</p>
     * @return Tab item view
     */
    public ArtigosRegistoView getView() { return this.view; }
    
    /** <p>ArtigosRegistoTab6 constructor.</p>
     * @param view Tab item view
     */
    public ArtigosRegistoTab6(final ArtigosRegistoView view) {
        // The tab is created inside the view's tab folder, so the view must have built that folder
        // before it constructs this tab.
        super(view.getTabFolder());
        this.view = view;
        setText(LABELS.artigos_tab_adicionais.toString());
        // The widgets must exist before the next two calls. The bindings observe the text boxes,
        // and the validator receives the labels and texts, which would still be null otherwise.
        setControl(createContents());
        registerBindings();
        registerValidator();
    }//ArtigosRegistoTab6
    
    /** {@inheritDoc} */
    @Override public void dispose() {
        // Teardown runs in the reverse order of the constructor. The validator and the bindings
        // are removed while the widgets still exist, and super.dispose comes last.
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
        // Two columns, so each row is a label followed by its text box.
        composite.setLayout(LayoutFactory.gridLayout(2));
        // The TRAVERSE_KEYPAD_ENTER preference is read once, here, so a later change to it only
        // affects tabs created afterwards. The ten text boxes share this one support object.
        final TraverseSupport traverseSupport = new TraverseSupport(
            RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value.getBoolean());

        label_campo1=new Label(composite,SWT.NONE);
        // Labels align to the end of their cell and keep their natural size, so the captions line
        // up against the text boxes.
        label_campo1.setLayoutData(new GridData(SWT.END,SWT.CENTER,false,false));
        // The caption is the label template formatted with
        // ColibriDatabase.getManager().getCampos(). Every row below repeats this call with its own
        // label.
        label_campo1.setText(LABELS.artigos_campo1.format(ColibriDatabase.getManager().getCampos()));
        text_campo1=new Text(composite,SWT.BORDER);
        // A 450-pixel width hint gives all ten boxes the same width, while the height stays at its
        // default.
        text_campo1.setLayoutData(new GridData(450,SWT.DEFAULT));
        traverseSupport.add(text_campo1);
        // Each text box is added to both the shared traversal support and the view's focus
        // support. The nine blocks below repeat these exact steps for campo2 to campo10.
        view.getFocusSupport().add(text_campo1);

        label_campo2=new Label(composite,SWT.NONE);
        label_campo2.setLayoutData(new GridData(SWT.END,SWT.CENTER,false,false));
        label_campo2.setText(LABELS.artigos_campo2.format(ColibriDatabase.getManager().getCampos()));
        text_campo2=new Text(composite,SWT.BORDER);
        text_campo2.setLayoutData(new GridData(450,SWT.DEFAULT));
        traverseSupport.add(text_campo2);
        view.getFocusSupport().add(text_campo2);

        label_campo3=new Label(composite,SWT.NONE);
        label_campo3.setLayoutData(new GridData(SWT.END,SWT.CENTER,false,false));
        label_campo3.setText(LABELS.artigos_campo3.format(ColibriDatabase.getManager().getCampos()));
        text_campo3=new Text(composite,SWT.BORDER);
        text_campo3.setLayoutData(new GridData(450,SWT.DEFAULT));
        traverseSupport.add(text_campo3);
        view.getFocusSupport().add(text_campo3);

        label_campo4=new Label(composite,SWT.NONE);
        label_campo4.setLayoutData(new GridData(SWT.END,SWT.CENTER,false,false));
        label_campo4.setText(LABELS.artigos_campo4.format(ColibriDatabase.getManager().getCampos()));
        text_campo4=new Text(composite,SWT.BORDER);
        text_campo4.setLayoutData(new GridData(450,SWT.DEFAULT));
        traverseSupport.add(text_campo4);
        view.getFocusSupport().add(text_campo4);

        label_campo5=new Label(composite,SWT.NONE);
        label_campo5.setLayoutData(new GridData(SWT.END,SWT.CENTER,false,false));
        label_campo5.setText(LABELS.artigos_campo5.format(ColibriDatabase.getManager().getCampos()));
        text_campo5=new Text(composite,SWT.BORDER);
        text_campo5.setLayoutData(new GridData(450,SWT.DEFAULT));
        traverseSupport.add(text_campo5);
        view.getFocusSupport().add(text_campo5);

        label_campo6=new Label(composite,SWT.NONE);
        label_campo6.setLayoutData(new GridData(SWT.END,SWT.CENTER,false,false));
        label_campo6.setText(LABELS.artigos_campo6.format(ColibriDatabase.getManager().getCampos()));
        text_campo6=new Text(composite,SWT.BORDER);
        text_campo6.setLayoutData(new GridData(450,SWT.DEFAULT));
        traverseSupport.add(text_campo6);
        view.getFocusSupport().add(text_campo6);

        label_campo7=new Label(composite,SWT.NONE);
        label_campo7.setLayoutData(new GridData(SWT.END,SWT.CENTER,false,false));
        label_campo7.setText(LABELS.artigos_campo7.format(ColibriDatabase.getManager().getCampos()));
        text_campo7=new Text(composite,SWT.BORDER);
        text_campo7.setLayoutData(new GridData(450,SWT.DEFAULT));
        traverseSupport.add(text_campo7);
        view.getFocusSupport().add(text_campo7);

        label_campo8=new Label(composite,SWT.NONE);
        label_campo8.setLayoutData(new GridData(SWT.END,SWT.CENTER,false,false));
        label_campo8.setText(LABELS.artigos_campo8.format(ColibriDatabase.getManager().getCampos()));
        text_campo8=new Text(composite,SWT.BORDER);
        text_campo8.setLayoutData(new GridData(450,SWT.DEFAULT));
        traverseSupport.add(text_campo8);
        view.getFocusSupport().add(text_campo8);

        label_campo9=new Label(composite,SWT.NONE);
        label_campo9.setLayoutData(new GridData(SWT.END,SWT.CENTER,false,false));
        label_campo9.setText(LABELS.artigos_campo9.format(ColibriDatabase.getManager().getCampos()));
        text_campo9=new Text(composite,SWT.BORDER);
        text_campo9.setLayoutData(new GridData(450,SWT.DEFAULT));
        traverseSupport.add(text_campo9);
        view.getFocusSupport().add(text_campo9);

        label_campo10=new Label(composite,SWT.NONE);
        label_campo10.setLayoutData(new GridData(SWT.END,SWT.CENTER,false,false));
        // Last row. A new field needs a block like this one, plus a matching binding and validator
        // registration.
        label_campo10.setText(LABELS.artigos_campo10.format(ColibriDatabase.getManager().getCampos()));
        text_campo10=new Text(composite,SWT.BORDER);
        text_campo10.setLayoutData(new GridData(450,SWT.DEFAULT));
        traverseSupport.add(text_campo10);
        view.getFocusSupport().add(text_campo10);
        
        // Returned to the constructor, which installs it as the tab's control.
        return composite;
    }//createContents
    
    /** <p>Plain text bindings to the article held by the view.</p> */
    @Override public void registerBindings() {
        // Each binding is keyed by the field name. It pairs the text, observed on SWT.Modify so
        // that every keystroke counts, with the article bean property of that name. The article is
        // fetched from the view parameters at this moment, so the bindings stay tied to that
        // object until they are unregistered.
        bindingSupport.register(FIELDS.artigos_campo1.name,new ValueBindingDefinition(
            SWTObservables.observeText(text_campo1, SWT.Modify),
            BeansObservables.observeValue(view.getParameters().getArtigo(),FIELDS.artigos_campo1.name)));

        bindingSupport.register(FIELDS.artigos_campo2.name,new ValueBindingDefinition(
            SWTObservables.observeText(text_campo2, SWT.Modify),
            BeansObservables.observeValue(view.getParameters().getArtigo(),FIELDS.artigos_campo2.name)));

        bindingSupport.register(FIELDS.artigos_campo3.name,new ValueBindingDefinition(
            SWTObservables.observeText(text_campo3, SWT.Modify),
            BeansObservables.observeValue(view.getParameters().getArtigo(),FIELDS.artigos_campo3.name)));

        bindingSupport.register(FIELDS.artigos_campo4.name,new ValueBindingDefinition(
            SWTObservables.observeText(text_campo4, SWT.Modify),
            BeansObservables.observeValue(view.getParameters().getArtigo(),FIELDS.artigos_campo4.name)));

        bindingSupport.register(FIELDS.artigos_campo5.name,new ValueBindingDefinition(
            SWTObservables.observeText(text_campo5, SWT.Modify),
            BeansObservables.observeValue(view.getParameters().getArtigo(),FIELDS.artigos_campo5.name)));

        bindingSupport.register(FIELDS.artigos_campo6.name,new ValueBindingDefinition(
            SWTObservables.observeText(text_campo6, SWT.Modify),
            BeansObservables.observeValue(view.getParameters().getArtigo(),FIELDS.artigos_campo6.name)));

        bindingSupport.register(FIELDS.artigos_campo7.name,new ValueBindingDefinition(
            SWTObservables.observeText(text_campo7, SWT.Modify),
            BeansObservables.observeValue(view.getParameters().getArtigo(),FIELDS.artigos_campo7.name)));

        bindingSupport.register(FIELDS.artigos_campo8.name,new ValueBindingDefinition(
            SWTObservables.observeText(text_campo8, SWT.Modify),
            BeansObservables.observeValue(view.getParameters().getArtigo(),FIELDS.artigos_campo8.name)));

        bindingSupport.register(FIELDS.artigos_campo9.name,new ValueBindingDefinition(
            SWTObservables.observeText(text_campo9, SWT.Modify),
            BeansObservables.observeValue(view.getParameters().getArtigo(),FIELDS.artigos_campo9.name)));

        // The last of the ten bindings. unregisterBindings removes all of them together.
        bindingSupport.register(FIELDS.artigos_campo10.name,new ValueBindingDefinition(
            SWTObservables.observeText(text_campo10, SWT.Modify),
            BeansObservables.observeValue(view.getParameters().getArtigo(),FIELDS.artigos_campo10.name)));
    }//registerBindings
    

    @Override public void unregisterBindings() {
        // Removes every binding registered above in one call, which dispose relies on.
        bindingSupport.unregisterAll();
    }//unregisterBindings


    @Override public void registerValidator() {
        // A new validator on each registration. It reports the tab as edited whenever the view's
        // article is edited.
        final ArtigosRegistoTab6Validator validator = new ArtigosRegistoTab6Validator(this);
        // Each field is registered with its label and its text box. The last argument is 0 for all
        // ten.
        validator.register(FIELDS.artigos_campo1,label_campo1,text_campo1,0);
        validator.register(FIELDS.artigos_campo2,label_campo2,text_campo2,0);
        validator.register(FIELDS.artigos_campo3,label_campo3,text_campo3,0);
        validator.register(FIELDS.artigos_campo4,label_campo4,text_campo4,0);
        validator.register(FIELDS.artigos_campo5,label_campo5,text_campo5,0);
        validator.register(FIELDS.artigos_campo6,label_campo6,text_campo6,0);
        validator.register(FIELDS.artigos_campo7,label_campo7,text_campo7,0);
        validator.register(FIELDS.artigos_campo8,label_campo8,text_campo8,0);
        validator.register(FIELDS.artigos_campo9,label_campo9,text_campo9,0);
        validator.register(FIELDS.artigos_campo10,label_campo10,text_campo10,0);
        // The enum name of the tab label is the key. unregisterValidator must use the same key to
        // remove this validator.
        view.getValidationManager().register(LABELS.artigos_tab_adicionais.name(),validator);
    }//registerValidator

    @Override public void unregisterValidator() {
        // Same key as in registerValidator, so only this tab's validator is removed.
        view.getValidationManager().unregister(LABELS.artigos_tab_adicionais.name());
    }//unregisterValidator
    
}//ArtigosRegistoTab6

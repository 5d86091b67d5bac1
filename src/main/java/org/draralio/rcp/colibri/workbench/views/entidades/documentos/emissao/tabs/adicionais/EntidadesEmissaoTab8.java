/*
 * Builds the additional-fields tab of the emission view: ten label and text pairs tied to the
 * campo1 to campo10 properties of the view's current document, plus a validator registered with
 * the view's validation manager. The constructor builds the widgets first, then the bindings, then
 * the validator, and dispose removes the last two in reverse order. Bindings observe the specific
 * document instance that the view parameters hold when registerBindings runs.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.tabs.adicionais;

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
import org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.EntidadesEmissaoView;

public class EntidadesEmissaoTab8 extends ColibriTabItem {

	/**
	 * Exposes the owning view so that EntidadesEmissaoTab8Validator can reach the current document
	 * through its parameters.
	 */
	public EntidadesEmissaoView getView() {
        return view;
    }

    /**
     * Label and text widgets for the ten additional fields. createContents fills them in, and both
     * registerBindings and registerValidator read them, so the widgets must exist before either of
     * those runs.
     */
    private Label label_campo1;
	private Text text_campo1;
	private Label label_campo2;
	private Text text_campo2;
	private Label label_campo3;
	private Text text_campo3;
	private Label label_campo4;
	private Text text_campo4;
	private Label label_campo5;
	private Text text_campo5;
	private Label label_campo6;
	private Text text_campo6;
	private Label label_campo7;
	private Text text_campo7;
	private Label label_campo8;
	private Text text_campo8;
	private Label label_campo9;
	private Text text_campo9;
	private Label label_campo10;
	private Text text_campo10;

	/**
	 * Holds every binding registered by registerBindings under its field name, so
	 * unregisterBindings can release them all in one call.
	 */
	private final BindingSupport bindingSupport = new BindingSupport();
	/**
	 * The owning view supplies the tab folder, focus support, validation manager and the
	 * parameters that hold the bound document.
	 */
	private final EntidadesEmissaoView view;

	public EntidadesEmissaoTab8(final EntidadesEmissaoView view) {
		super(view.getTabFolder());
		this.view = view;

		setText(LABELS.entidadesdocumentos_tab_adicionais.toString());
		// createContents must run first, because registerBindings and registerValidator pass the
		// text widgets it assigns; called earlier, they would receive null widgets.
		setControl(createContents());
		registerBindings();
		registerValidator();
	}

	@Override public void dispose() {
		// The validator is removed before the bindings are released, and both before
		// super.dispose, which reverses the order used in the constructor.
		unregisterValidator();
		unregisterBindings();
		super.dispose();
	}

	/**
	 * Reset does nothing for this tab; no widget is cleared or reloaded here.
	 */
	@Override public void reset() {}

	private Composite createContents() {
		final Composite composite = new Composite(getParent(), SWT.NONE);
	    // The two-column grid puts each label in the left column and its text in the right, giving
	    // one row per field in creation order.
	    composite.setLayout(LayoutFactory.gridLayout(2));
	    // All ten texts share one TraverseSupport. The TRAVERSE_KEYPAD_ENTER preference is read
	    // once here when the contents are built, so later changes to it do not reach an open tab.
	    final TraverseSupport traverseSupport = new TraverseSupport(RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value.getBoolean());

		// create widgets

	    label_campo1 = new Label(composite, SWT.NONE);
		// Labels are right-aligned and vertically centred without grabbing extra space, so they
		// sit flush against their texts.
		label_campo1.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		// The label text is the campo1 label formatted with the values returned by getCampos of
		// the database manager; each later field repeats this with its own label constant.
		label_campo1.setText(LABELS.entidadesdocumentos_campo1.format(ColibriDatabase.getManager().getCampos()));
		text_campo1 = new Text(composite, SWT.BORDER);
		// GridData(450, SWT.DEFAULT) gives each text a width hint of 450 and the default height;
		// every field below uses the same size.
		text_campo1.setLayoutData(new GridData(450, SWT.DEFAULT));
        traverseSupport.add(text_campo1);
        // Each text is also added to the view's shared focus support, in field order, on top of
        // the traversal support.
        view.getFocusSupport().add(text_campo1);

        label_campo2 = new Label(composite, SWT.NONE);
        label_campo2.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
        label_campo2.setText(LABELS.entidadesdocumentos_campo2.format(ColibriDatabase.getManager().getCampos()));
        text_campo2 = new Text(composite, SWT.BORDER);
        text_campo2.setLayoutData(new GridData(450, SWT.DEFAULT));
        traverseSupport.add(text_campo2);
        view.getFocusSupport().add(text_campo2);

        label_campo3 = new Label(composite, SWT.NONE);
        label_campo3.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
        label_campo3.setText(LABELS.entidadesdocumentos_campo3.format(ColibriDatabase.getManager().getCampos()));
        text_campo3 = new Text(composite, SWT.BORDER);
        text_campo3.setLayoutData(new GridData(450, SWT.DEFAULT));
        traverseSupport.add(text_campo3);
        view.getFocusSupport().add(text_campo3);

        label_campo4 = new Label(composite, SWT.NONE);
        label_campo4.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
        label_campo4.setText(LABELS.entidadesdocumentos_campo4.format(ColibriDatabase.getManager().getCampos()));
        text_campo4 = new Text(composite, SWT.BORDER);
        text_campo4.setLayoutData(new GridData(450, SWT.DEFAULT));
        traverseSupport.add(text_campo4);
        view.getFocusSupport().add(text_campo4);

		label_campo5 = new Label(composite, SWT.NONE);
		label_campo5.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_campo5.setText(LABELS.entidadesdocumentos_campo5.format(ColibriDatabase.getManager().getCampos()));
		text_campo5 = new Text(composite, SWT.BORDER);
		text_campo5.setLayoutData(new GridData(450, SWT.DEFAULT));
        traverseSupport.add(text_campo5);
        view.getFocusSupport().add(text_campo5);

		label_campo6 = new Label(composite, SWT.NONE);
		label_campo6.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_campo6.setText(LABELS.entidadesdocumentos_campo6.format(ColibriDatabase.getManager().getCampos()));
		text_campo6 = new Text(composite, SWT.BORDER);
		text_campo6.setLayoutData(new GridData(450, SWT.DEFAULT));
        traverseSupport.add(text_campo6);
        view.getFocusSupport().add(text_campo6);

		label_campo7 = new Label(composite, SWT.NONE);
		label_campo7.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_campo7.setText(LABELS.entidadesdocumentos_campo7.format(ColibriDatabase.getManager().getCampos()));
		text_campo7 = new Text(composite, SWT.BORDER);
		text_campo7.setLayoutData(new GridData(450, SWT.DEFAULT));
        traverseSupport.add(text_campo7);
        view.getFocusSupport().add(text_campo7);

		label_campo8 = new Label(composite, SWT.NONE);
		label_campo8.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_campo8.setText(LABELS.entidadesdocumentos_campo8.format(ColibriDatabase.getManager().getCampos()));
		text_campo8 = new Text(composite, SWT.BORDER);
		text_campo8.setLayoutData(new GridData(450, SWT.DEFAULT));
        traverseSupport.add(text_campo8);
        view.getFocusSupport().add(text_campo8);

		label_campo9 = new Label(composite, SWT.NONE);
		label_campo9.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_campo9.setText(LABELS.entidadesdocumentos_campo9.format(ColibriDatabase.getManager().getCampos()));
		text_campo9 = new Text(composite, SWT.BORDER);
		text_campo9.setLayoutData(new GridData(450, SWT.DEFAULT));
        traverseSupport.add(text_campo9);
        view.getFocusSupport().add(text_campo9);

		label_campo10 = new Label(composite, SWT.NONE);
		label_campo10.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_campo10.setText(LABELS.entidadesdocumentos_campo10.format(ColibriDatabase.getManager().getCampos()));
		text_campo10 = new Text(composite, SWT.BORDER);
		text_campo10.setLayoutData(new GridData(450, SWT.DEFAULT));
        traverseSupport.add(text_campo10);
        view.getFocusSupport().add(text_campo10);

		// The returned composite becomes the tab's control through setControl in the constructor.
		return composite;
	}

	@Override
	public void registerBindings() {
		// Each definition pairs the text content, observed on every Modify event, with the
		// document property named by the same FIELDS entry, and is stored under that name. The
		// text and the property name must therefore come from the same campo index.
		bindingSupport.register(FIELDS.entidadesdocumentos_campo1.name,
		                new ValueBindingDefinition(SWTObservables.observeText(text_campo1, SWT.Modify),
		                		                   BeansObservables.observeValue(view.getParameters().getDocumentoentidades(), FIELDS.entidadesdocumentos_campo1.name)));
		bindingSupport.register(FIELDS.entidadesdocumentos_campo2.name,
                new ValueBindingDefinition(SWTObservables.observeText(text_campo2, SWT.Modify),
                	                       BeansObservables.observeValue(view.getParameters().getDocumentoentidades(), FIELDS.entidadesdocumentos_campo2.name)));
		bindingSupport.register(FIELDS.entidadesdocumentos_campo3.name,
                new ValueBindingDefinition(SWTObservables.observeText(text_campo3, SWT.Modify),
                	                       BeansObservables.observeValue(view.getParameters().getDocumentoentidades(), FIELDS.entidadesdocumentos_campo3.name)));
		bindingSupport.register(FIELDS.entidadesdocumentos_campo4.name,
                new ValueBindingDefinition(SWTObservables.observeText(text_campo4, SWT.Modify),
                                           BeansObservables.observeValue(view.getParameters().getDocumentoentidades(), FIELDS.entidadesdocumentos_campo4.name)));
		bindingSupport.register(FIELDS.entidadesdocumentos_campo5.name,
                new ValueBindingDefinition(SWTObservables.observeText(text_campo5, SWT.Modify),
                                           BeansObservables.observeValue(view.getParameters().getDocumentoentidades(), FIELDS.entidadesdocumentos_campo5.name)));
		bindingSupport.register(FIELDS.entidadesdocumentos_campo6.name,
                new ValueBindingDefinition(SWTObservables.observeText(text_campo6, SWT.Modify),
                                           BeansObservables.observeValue(view.getParameters().getDocumentoentidades(), FIELDS.entidadesdocumentos_campo6.name)));
		bindingSupport.register(FIELDS.entidadesdocumentos_campo7.name,
                new ValueBindingDefinition(SWTObservables.observeText(text_campo7, SWT.Modify),
                                           BeansObservables.observeValue(view.getParameters().getDocumentoentidades(), FIELDS.entidadesdocumentos_campo7.name)));
		bindingSupport.register(FIELDS.entidadesdocumentos_campo8.name,
                new ValueBindingDefinition(SWTObservables.observeText(text_campo8, SWT.Modify),
                                           BeansObservables.observeValue(view.getParameters().getDocumentoentidades(), FIELDS.entidadesdocumentos_campo8.name)));
		bindingSupport.register(FIELDS.entidadesdocumentos_campo9.name,
                new ValueBindingDefinition(SWTObservables.observeText(text_campo9, SWT.Modify),
                                           BeansObservables.observeValue(view.getParameters().getDocumentoentidades(), FIELDS.entidadesdocumentos_campo9.name)));
		bindingSupport.register(FIELDS.entidadesdocumentos_campo10.name,
                new ValueBindingDefinition(SWTObservables.observeText(text_campo10, SWT.Modify),
                                           BeansObservables.observeValue(view.getParameters().getDocumentoentidades(), FIELDS.entidadesdocumentos_campo10.name)));
	}

	@Override
	public void unregisterBindings() {
	    // Releases every binding registered above in one call, whichever field it belongs to.
	    bindingSupport.unregisterAll();
	}

	@Override
	public void registerValidator() {
		// The validator receives this tab so that its isEdited can reach the document through
		// getView.
		final EntidadesEmissaoTab8Validator validator = new EntidadesEmissaoTab8Validator(this);
		// Each field is registered with its FIELDS entry, label and text, and the same final 0
		// argument is passed for all ten fields.
		validator.register(FIELDS.entidadesdocumentos_campo1, label_campo1, text_campo1, 0);
		validator.register(FIELDS.entidadesdocumentos_campo2, label_campo2, text_campo2, 0);
		validator.register(FIELDS.entidadesdocumentos_campo3, label_campo3, text_campo3, 0);
		validator.register(FIELDS.entidadesdocumentos_campo4, label_campo4, text_campo4, 0);
		validator.register(FIELDS.entidadesdocumentos_campo5, label_campo5, text_campo5, 0);
		validator.register(FIELDS.entidadesdocumentos_campo6, label_campo6, text_campo6, 0);
		validator.register(FIELDS.entidadesdocumentos_campo7, label_campo7, text_campo7, 0);
		validator.register(FIELDS.entidadesdocumentos_campo8, label_campo8, text_campo8, 0);
		validator.register(FIELDS.entidadesdocumentos_campo9, label_campo9, text_campo9, 0);
		validator.register(FIELDS.entidadesdocumentos_campo10, label_campo10, text_campo10, 0);
		// The validator is stored under the name of the tab's label constant. unregisterValidator
		// uses the same key, so the two must stay identical or the validator would never be
		// removed.
		view.getValidationManager().register(LABELS.entidadesdocumentos_tab_adicionais.name(), validator);
	}

	@Override
	public void unregisterValidator() {
		// Uses the same key as registerValidator, so it removes the validator registered by this
		// tab.
		view.getValidationManager().unregister(LABELS.entidadesdocumentos_tab_adicionais.name());
	}
}

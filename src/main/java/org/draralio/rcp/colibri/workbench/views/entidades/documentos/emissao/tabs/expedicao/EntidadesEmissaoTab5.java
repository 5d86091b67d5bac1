/*
 * Builds the form for the LABELS.entidadesdocumentos_tab_expedicao tab of the entity-document
 * issue view. The form covers viatura, expedicao and matricula, then one carga group and one
 * descarga group, each with date, time, local, codigo postal, localidade and pais. The constructor
 * creates the widgets and hooks three combos to ComboManager. It then binds each input through one
 * BindingSupport to the same-named property of the document from
 * view.getParameters().getDocumentoentidades(), and registers a field validator with the view's
 * validation manager. The widget fields are the state these steps share, so the widgets must exist
 * before binding and validation use them. dispose undoes the registrations in reverse order before
 * disposing the tab item.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.tabs.expedicao;

import org.dma.eclipse.core.bindings.BindingSupport;
import org.dma.eclipse.core.bindings.ValueBindingDefinition;
import org.dma.eclipse.core.bindings.converters.CustomConverter;
import org.dma.eclipse.swt.input.support.TraverseSupport;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.jface.databinding.viewers.ViewersObservables;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.nebula.widgets.formattedtext.FormattedText;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Codigospostais;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.InterfaceVARS;
import org.draralio.rcp.colibri.workbench.support.FormatFactory;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.combos.ComboManager;
import org.draralio.rcp.colibri.workbench.support.converters.CodigopostalToString;
import org.draralio.rcp.colibri.workbench.support.converters.DateToStringFormatted;
import org.draralio.rcp.colibri.workbench.support.converters.StringToDateFormatted;
import org.draralio.rcp.colibri.workbench.support.converters.StringToTimeFormatted;
import org.draralio.rcp.colibri.workbench.support.converters.TimeToStringFormatted;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriTabItem;
import org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.EntidadesEmissaoView;

/**
 * Tab item whose widgets are kept as fields so that the registration methods, which run after
 * createContents, can reach them.
 */
public class EntidadesEmissaoTab5 extends ColibriTabItem {

    private Label label_viatura;
    private Combo combo_viatura;
    private ComboViewer comboViewer_viatura;
    private Label label_expedicao;
    private Text text_expedicao;
    private Label label_matricula;
    private Text text_matricula;
    private Label label_datacarga; /** Carga **/
    private Text text_datacarga;
    private Text text_horacarga;
    private Label label_localcarga;
    private Text text_localcarga;
    private Label label_codigopostalcarga;
    private Text text_codigopostalcarga;
    private Text text_localidadecarga;
    private Label label_paiscarga;
    private Combo combo_paiscarga;
    private ComboViewer comboViewer_paiscarga;
    private Label label_datadescarga; /** Descarga **/
    private Text text_datadescarga;
    private Text text_horadescarga;
    private Label label_localdescarga;
    private Text text_localdescarga;
    private Label label_codigopostaldescarga;
    private Text text_codigopostaldescarga;
    private Text text_localidadedescarga;
    private Label label_paisdescarga;
    private Combo combo_paisdescarga;
    private ComboViewer comboViewer_paisdescarga;
    /**
     * FormattedText wrappers made by FormatFactory over the date and time Text widgets; each one
     * is passed to both converters of its binding and to the validator, so the three share one
     * formatter per field.
     */
    private FormattedText format_datacarga;
    private FormattedText format_horacarga;
    private FormattedText format_datadescarga;
    private FormattedText format_horadescarga;
    
    /**
     * Holds every binding, keyed by its field name; unregisterBindings releases all of them in one
     * call.
     */
    private final BindingSupport bindingSupport = new BindingSupport();
    /**
     * Owning view; it supplies the tab folder, the focus support, the parameters that hold the
     * bound document, and the validation manager.
     */
    private final EntidadesEmissaoView view;

    /**
     * Gives the copy-paste and validator helpers access to the bound document through the view.
     */
    public EntidadesEmissaoView getView() {
	return view;
    }

    /**
     * Order matters: createContents fills the widget and formatter fields that registerCombos,
     * registerBindings and registerValidator dereference, so calling any of those first would meet
     * null fields.
     */
    public EntidadesEmissaoTab5(final EntidadesEmissaoView view) {
	super(view.getTabFolder());
	this.view = view;

	/**
	 * Text
	 */
	setText(LABELS.entidadesdocumentos_tab_expedicao.toString());

	/**
	 * Contents
	 */
	final ScrolledComposite sc = createContents();

	/**
	 * Registar Combos
	 */
	registerCombos();

	/**
	 * Set Control
	 */
	setControl(sc);

	/**
	 * Data Binding
	 */
	registerBindings();
	registerValidator();
	registerExecutions();
    }

    /**
     * Tears down in the reverse of construction: executions, validator, bindings, then combos.
     * super.dispose() comes last, so every unregister still works against live widgets and
     * viewers.
     */
    @Override
    public void dispose() {
	unregisterExecutions();
	unregisterValidator();
	unregisterBindings();

	/**
	 * Unregister Combos
	 */
	unregisterCombos();

	super.dispose();
    }

    @Override
    public void reset() {
    }

    /**
     * Lays the form out in a three-column grid inside a vertically scrolling composite and returns
     * the scroller for setControl. Every row fills exactly three cells, either as a label plus one
     * control spanning two columns or as a label plus two controls side by side, so a new row must
     * keep that count or the next rows shift.
     */
    private ScrolledComposite createContents() {

	// Only SWT.V_SCROLL is set, so the form scrolls vertically and gets no horizontal bar.
	final ScrolledComposite sc = new ScrolledComposite(getParent(), SWT.V_SCROLL);
	// With both expand flags on, the content is stretched to fill the visible area instead of
	// staying at its preferred size.
	sc.setExpandHorizontal(true);
	sc.setExpandVertical(true);
	// One arrow step on the vertical bar moves the view by 20 pixels.
	sc.getVerticalBar().setIncrement(20);

	final Composite composite = new Composite(sc, SWT.NONE);
	// Three columns: the labels sit in the first column and the inputs take the second and third.
	composite.setLayout(LayoutFactory.gridLayout(3));

	/**
	 * Fields
	 */
	final TraverseSupport traverseSupport = new TraverseSupport(RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value.getBoolean());
	{
	    /** viatura **/
	    this.label_viatura = new Label(composite, SWT.NONE);
	    // Labels are right-aligned and vertically centred and grab no extra space, so they hug the
	    // inputs beside them.
	    label_viatura.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
	    label_viatura.setText(LABELS.entidadesdocumentos_viatura.toString());

	    this.combo_viatura = new Combo(composite, SWT.BORDER);
	    // The combo grabs horizontal space and spans two columns, which completes the three-cell
	    // row; the same gridData variable is reassigned for later rows.
	    GridData gridData = new GridData(SWT.LEFT, SWT.CENTER, true, false);
	    gridData.horizontalSpan = 2;
	    combo_viatura.setLayoutData(gridData);
	    // The dropdown lists up to 20 items before it scrolls.
	    combo_viatura.setVisibleItemCount(20);

	    // The viewer wraps the combo; registerCombos feeds it through ComboManager and
	    // registerBindings binds its single selection.
	    this.comboViewer_viatura = new ComboViewer(combo_viatura);
	    // Each input is added to traverse support and to the view's focus support in on-screen
	    // order; the read-only localidade texts are left out of both.
	    traverseSupport.add(combo_viatura);
	    view.getFocusSupport().add(combo_viatura);

	    /** expedicao **/
	    this.label_expedicao = new Label(composite, SWT.NONE);
	    label_expedicao.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
	    label_expedicao.setText(LABELS.entidadesdocumentos_expedicao.toString());

	    this.text_expedicao = new Text(composite, SWT.BORDER);
	    // A width hint of 450 pixels with default height, spanning the last two columns.
	    gridData = new GridData(450, SWT.DEFAULT);
	    gridData.horizontalSpan = 2;
	    text_expedicao.setLayoutData(gridData);

	    traverseSupport.add(text_expedicao);
	    view.getFocusSupport().add(text_expedicao);

	    /** matricula **/
	    this.label_matricula = new Label(composite, SWT.NONE);
	    label_matricula.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
	    label_matricula.setText(LABELS.entidadesdocumentos_matricula.toString());

	    this.text_matricula = new Text(composite, SWT.BORDER);
	    gridData = new GridData(250, SWT.DEFAULT);
	    gridData.horizontalSpan = 2;
	    text_matricula.setLayoutData(gridData);

	    traverseSupport.add(text_matricula);
	    view.getFocusSupport().add(text_matricula);
	    
	    Label separator;
	    // The separator spans all three columns, so the row after it starts again in the label
	    // column.
	    separator = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);
	    gridData = new GridData(GridData.FILL_HORIZONTAL);
	    gridData.horizontalSpan = 3;
	    separator.setLayoutData(gridData);
	    
	    /** data carga **/
	    this.label_datacarga = new Label(composite, SWT.NONE);
	    label_datacarga.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
	    label_datacarga.setText(LABELS.entidadesdocumentos_datacarga.toString());

	    this.text_datacarga = new Text(composite, SWT.BORDER);
	    // The date box is 150 pixels wide and takes the second column; the 75-pixel time box that
	    // follows fills the third column of the same row.
	    text_datacarga.setLayoutData(new GridData(150, SWT.DEFAULT));
	    // The FormattedText is kept in a field because the bindings' converters and the validator
	    // use it instead of the raw Text.
	    format_datacarga = FormatFactory.getFormattedText(FIELDS.entidadesdocumentos_datacarga, text_datacarga);

	    traverseSupport.add(text_datacarga);
	    view.getFocusSupport().add(text_datacarga);

	    /** hora carga **/
	    this.text_horacarga = new Text(composite, SWT.BORDER);
	    text_horacarga.setLayoutData(new GridData(75, SWT.DEFAULT));
	    format_horacarga = FormatFactory.getFormattedText(FIELDS.entidadesdocumentos_horacarga, text_horacarga);

	    traverseSupport.add(text_horacarga);
	    view.getFocusSupport().add(text_horacarga);

	    /** local carga **/
	    this.label_localcarga = new Label(composite, SWT.NONE);
	    label_localcarga.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
	    label_localcarga.setText(LABELS.entidadesdocumentos_localcarga.toString());

	    // SWT.MULTI with a fixed height of InterfaceVARS.TEXT_HEIGHT_SMALL gives a small
	    // multi-line box across two columns.
	    this.text_localcarga = new Text(composite, SWT.BORDER | SWT.MULTI);
	    gridData = new GridData(450, InterfaceVARS.TEXT_HEIGHT_SMALL);
	    gridData.horizontalSpan = 2;
	    text_localcarga.setLayoutData(gridData);

	    traverseSupport.add(text_localcarga);
	    view.getFocusSupport().add(text_localcarga);

	    /** codigo postal carga **/
	    this.label_codigopostalcarga = new Label(composite, SWT.NONE);
	    label_codigopostalcarga.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
	    label_codigopostalcarga.setText(LABELS.entidadesdocumentos_codigopostal.toString());

	    this.text_codigopostalcarga = new Text(composite, SWT.BORDER);
	    // The postal code takes the second column and its localidade text the third, making a
	    // label, code and localidade row.
	    text_codigopostalcarga.setLayoutData(new GridData(150, SWT.DEFAULT));

	    traverseSupport.add(text_codigopostalcarga);
	    view.getFocusSupport().add(text_codigopostalcarga);

	    this.text_localidadecarga = new Text(composite, SWT.BORDER);
	    text_localidadecarga.setLayoutData(new GridData(250, SWT.DEFAULT));
	    // Not editable and not traversed; its content only arrives through its binding.
	    text_localidadecarga.setEditable(false);

	    /** pais carga **/
	    this.label_paiscarga = new Label(composite, SWT.NONE);
	    label_paiscarga.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
	    label_paiscarga.setText(LABELS.entidadesdocumentos_pais.toString());

	    this.combo_paiscarga = new Combo(composite, SWT.BORDER);
	    // A bare GridData keeps the combo at its preferred width while still spanning two columns.
	    gridData = new GridData();
	    gridData.horizontalSpan = 2;
	    combo_paiscarga.setLayoutData(gridData);
	    combo_paiscarga.setVisibleItemCount(20);

	    this.comboViewer_paiscarga = new ComboViewer(combo_paiscarga);
	    traverseSupport.add(combo_paiscarga);
	    view.getFocusSupport().add(combo_paiscarga);

	    // The second full-width separator divides the carga group from the descarga group.
	    separator = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);
	    gridData = new GridData(GridData.FILL_HORIZONTAL);
	    gridData.horizontalSpan = 3;
	    separator.setLayoutData(gridData);

	    /** data descarga **/
	    this.label_datadescarga = new Label(composite, SWT.NONE);
	    label_datadescarga.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
	    label_datadescarga.setText(LABELS.entidadesdocumentos_datadescarga.toString());

	    // The descarga rows repeat the carga layout field for field, with their own formatters and
	    // viewers.
	    this.text_datadescarga = new Text(composite, SWT.BORDER);
	    text_datadescarga.setLayoutData(new GridData(150, SWT.DEFAULT));
	    format_datadescarga = FormatFactory.getFormattedText(FIELDS.entidadesdocumentos_datadescarga, text_datadescarga);

	    traverseSupport.add(text_datadescarga);
	    view.getFocusSupport().add(text_datadescarga);

	    /** hora descarga **/
	    this.text_horadescarga = new Text(composite, SWT.BORDER);
	    text_horadescarga.setLayoutData(new GridData(75, SWT.DEFAULT));
	    format_horadescarga = FormatFactory.getFormattedText(FIELDS.entidadesdocumentos_horadescarga, text_horadescarga);

	    traverseSupport.add(text_horadescarga);
	    view.getFocusSupport().add(text_horadescarga);

	    /** local descarga **/
	    this.label_localdescarga = new Label(composite, SWT.NONE);
	    label_localdescarga.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
	    label_localdescarga.setText(LABELS.entidadesdocumentos_localdescarga.toString());

	    this.text_localdescarga = new Text(composite, SWT.BORDER | SWT.MULTI);
	    gridData = new GridData(450, InterfaceVARS.TEXT_HEIGHT_SMALL);
	    gridData.horizontalSpan = 2;
	    text_localdescarga.setLayoutData(gridData);

	    traverseSupport.add(text_localdescarga);
	    view.getFocusSupport().add(text_localdescarga);

	    /** codigo postal descarga **/
	    this.label_codigopostaldescarga = new Label(composite, SWT.NONE);
	    label_codigopostaldescarga.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
	    label_codigopostaldescarga.setText(LABELS.entidadesdocumentos_codigopostal.toString());

	    this.text_codigopostaldescarga = new Text(composite, SWT.BORDER);
	    text_codigopostaldescarga.setLayoutData(new GridData(150, SWT.DEFAULT));

	    traverseSupport.add(text_codigopostaldescarga);
	    view.getFocusSupport().add(text_codigopostaldescarga);

	    this.text_localidadedescarga = new Text(composite, SWT.BORDER);
	    text_localidadedescarga.setLayoutData(new GridData(250, SWT.DEFAULT));
	    // Read-only, like the carga localidade; it is filled only by its binding.
	    text_localidadedescarga.setEditable(false);

	    /** pais descarga **/
	    this.label_paisdescarga = new Label(composite, SWT.NONE);
	    label_paisdescarga.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
	    label_paisdescarga.setText(LABELS.entidadesdocumentos_pais.toString());

	    this.combo_paisdescarga = new Combo(composite, SWT.BORDER);
	    gridData = new GridData();
	    gridData.horizontalSpan = 2;
	    combo_paisdescarga.setLayoutData(gridData);
	    combo_paisdescarga.setVisibleItemCount(20);

	    this.comboViewer_paisdescarga = new ComboViewer(combo_paisdescarga);
	    traverseSupport.add(combo_paisdescarga);
	    view.getFocusSupport().add(combo_paisdescarga);
	    
	}
	
	/**
	 * Scrolled Composite
	 */
	sc.setContent(composite);

	return sc;
    }

    /**
     * Registers each viewer with ComboManager against its table; both pais viewers use
     * TABLES.paises. Each registration here has a matching unregister in unregisterCombos.
     */
    private void registerCombos() {
	/**
	 * Viatura
	 */
	ComboManager.register(TABLES.viaturas, comboViewer_viatura);
	/**
	 * Pais
	 */
	ComboManager.register(TABLES.paises, comboViewer_paiscarga);
	ComboManager.register(TABLES.paises, comboViewer_paisdescarga);
    }

    private void unregisterCombos() {
	ComboManager.unregister(comboViewer_viatura);
	ComboManager.unregister(comboViewer_paiscarga);
	ComboManager.unregister(comboViewer_paisdescarga);
    }

    /**
     * Each call pairs a widget observable with the document property named by the field and
     * registers the pair under that same name. Text fields observe SWT.Modify, which fires on
     * every edit of the text, and combos observe the viewer's single selection. Date, time and
     * postal-code bindings add a converter pair: the first turns the widget String into the model
     * type, and the second turns it back. The two localidade bindings build both key and property
     * by appending carga or descarga to a field name.
     */
    @Override
    public void registerBindings() {
	/*
	 * Viatura
	 */

	bindingSupport.register(FIELDS.entidadesdocumentos_viatura.name, new ValueBindingDefinition(ViewersObservables.observeSingleSelection(comboViewer_viatura),
		BeansObservables.observeValue(view.getParameters().getDocumentoentidades(), FIELDS.entidadesdocumentos_viatura.name)));

	/*
	 * Expedicao
	 */

	bindingSupport.register(FIELDS.entidadesdocumentos_expedicao.name, new ValueBindingDefinition(SWTObservables.observeText(text_expedicao, SWT.Modify),
		BeansObservables.observeValue(view.getParameters().getDocumentoentidades(), FIELDS.entidadesdocumentos_expedicao.name)));

	/*
	 * Matricula
	 */

	bindingSupport.register(FIELDS.entidadesdocumentos_matricula.name, new ValueBindingDefinition(SWTObservables.observeText(text_matricula, SWT.Modify), BeansObservables.observeValue(
		view.getParameters().getDocumentoentidades(), FIELDS.entidadesdocumentos_matricula.name)));

	/*
	 * Data Carga
	 */

	bindingSupport.register(FIELDS.entidadesdocumentos_datacarga.name, new ValueBindingDefinition(SWTObservables.observeText(text_datacarga, SWT.Modify), BeansObservables.observeValue(
		view.getParameters().getDocumentoentidades(), FIELDS.entidadesdocumentos_datacarga.name), new StringToDateFormatted(format_datacarga), new DateToStringFormatted(format_datacarga)));

	/*
	 * Hora Carga
	 */

	bindingSupport.register(FIELDS.entidadesdocumentos_horacarga.name, new ValueBindingDefinition(SWTObservables.observeText(text_horacarga, SWT.Modify), BeansObservables.observeValue(
		view.getParameters().getDocumentoentidades(), FIELDS.entidadesdocumentos_horacarga.name), new StringToTimeFormatted(format_horacarga), new TimeToStringFormatted(format_horacarga)));

	/*
	 * Local Carga
	 */

	bindingSupport.register(FIELDS.entidadesdocumentos_localcarga.name, new ValueBindingDefinition(SWTObservables.observeText(text_localcarga, SWT.Modify), BeansObservables.observeValue(
		view.getParameters().getDocumentoentidades(), FIELDS.entidadesdocumentos_localcarga.name)));

	/*
	 * Codigo Postal Carga
	 */

	bindingSupport.register(FIELDS.entidadesdocumentos_codigopostalcarga.name, new ValueBindingDefinition(SWTObservables.observeText(text_codigopostalcarga, SWT.Modify), BeansObservables
		.observeValue(view.getParameters().getDocumentoentidades(), FIELDS.entidadesdocumentos_codigopostalcarga.name), new CustomConverter(String.class, Codigospostais.class) {
	    // Turns the typed carga code into a Codigospostais by loading it through the database
	    // manager each time the converter runs.
	    @Override
	    public Codigospostais convert(final Object fromObject) {
		// The cast relies on the String source type declared in the CustomConverter constructor.
		return ColibriDatabase.getManager().loadCodigospostais((String) fromObject);
	    }
	}, new CodigopostalToString()));

	/*
	 * Localidade Carga
	 */

	bindingSupport.register(FIELDS.entidadesdocumentos_localidade.name + "carga", new ValueBindingDefinition(SWTObservables.observeText(text_localidadecarga, SWT.Modify),
		BeansObservables.observeValue(view.getParameters().getDocumentoentidades(), FIELDS.entidadesdocumentos_localidade.name + "carga")));

	/*
	 * Pais Carga
	 */

	bindingSupport.register(FIELDS.entidadesdocumentos_paiscarga.name, new ValueBindingDefinition(ViewersObservables.observeSingleSelection(comboViewer_paiscarga), BeansObservables
		.observeValue(view.getParameters().getDocumentoentidades(), FIELDS.entidadesdocumentos_paiscarga.name)));

	/*
	 * Data Descarga
	 */

	bindingSupport.register(FIELDS.entidadesdocumentos_datadescarga.name, new ValueBindingDefinition(SWTObservables.observeText(text_datadescarga, SWT.Modify), BeansObservables.observeValue(
		view.getParameters().getDocumentoentidades(), FIELDS.entidadesdocumentos_datadescarga.name), new StringToDateFormatted(format_datadescarga), new DateToStringFormatted(format_datadescarga)));

	/*
	 * Hora Descarga
	 */

	bindingSupport.register(FIELDS.entidadesdocumentos_horadescarga.name, new ValueBindingDefinition(SWTObservables.observeText(text_horadescarga, SWT.Modify), BeansObservables.observeValue(
		view.getParameters().getDocumentoentidades(), FIELDS.entidadesdocumentos_horadescarga.name), new StringToTimeFormatted(format_horadescarga), new TimeToStringFormatted(format_horadescarga)));

	/*
	 * Local Descarga
	 */

	bindingSupport.register(FIELDS.entidadesdocumentos_localdescarga.name, new ValueBindingDefinition(SWTObservables.observeText(text_localdescarga, SWT.Modify), BeansObservables.observeValue(
		view.getParameters().getDocumentoentidades(), FIELDS.entidadesdocumentos_localdescarga.name)));

	/*
	 * Codigo Postal Descarga
	 */

	bindingSupport.register(FIELDS.entidadesdocumentos_codigopostaldescarga.name, new ValueBindingDefinition(SWTObservables.observeText(text_codigopostaldescarga, SWT.Modify),
		BeansObservables.observeValue(view.getParameters().getDocumentoentidades(), FIELDS.entidadesdocumentos_codigopostaldescarga.name), new CustomConverter(String.class, Codigospostais.class) {
		    // Same lookup as the carga postal code, applied to the descarga code.
		    @Override
		    public Codigospostais convert(final Object fromObject) {
			return ColibriDatabase.getManager().loadCodigospostais((String) fromObject);
		    }
		}, new CodigopostalToString()));

	/*
	 * Localidade Descarga
	 */

	bindingSupport.register(FIELDS.codigospostais_localidade.name + "descarga", new ValueBindingDefinition(SWTObservables.observeText(text_localidadedescarga, SWT.Modify),
		BeansObservables.observeValue(view.getParameters().getDocumentoentidades(), FIELDS.codigospostais_localidade.name + "descarga")));

	/*
	 * Pais Descarga
	 */

	bindingSupport.register(FIELDS.entidadesdocumentos_paisdescarga.name, new ValueBindingDefinition(ViewersObservables.observeSingleSelection(comboViewer_paisdescarga), BeansObservables
		.observeValue(view.getParameters().getDocumentoentidades(), FIELDS.entidadesdocumentos_paisdescarga.name)));

    }

    /**
     * Removes every binding registered above, including the two localidade bindings with suffixed
     * keys.
     */
    @Override
    public void unregisterBindings() {
	bindingSupport.unregisterAll();
    }

    /**
     * Builds one validator for the tab and registers each input with its field definition, label
     * and control. Date and time entries pass the FormattedText rather than the Text. The
     * validator is stored in the view's validation manager under the tab label's enum name, and
     * unregisterValidator must use that same key to remove it.
     */
    @Override
    public void registerValidator() {
	final EntidadesEmissaoTab5Validator validator = new EntidadesEmissaoTab5Validator(this);

	/**
	 * Opcional
	 */

	validator.register(FIELDS.entidadesdocumentos_viatura, label_viatura, combo_viatura, 4);
	validator.register(FIELDS.entidadesdocumentos_expedicao, label_expedicao, text_expedicao, 0);
	validator.register(FIELDS.entidadesdocumentos_matricula, label_matricula, text_matricula, 0);

	validator.register(FIELDS.entidadesdocumentos_datacarga, label_datacarga, format_datacarga, 8);
	validator.register(FIELDS.entidadesdocumentos_horacarga, label_datacarga, format_horacarga, 8);
	validator.register(FIELDS.entidadesdocumentos_localcarga, label_localcarga, text_localcarga, 0);
	// The postal-code entries use an overload that also takes FIELDS.codigospostais_codigo.
	validator.register(FIELDS.entidadesdocumentos_codigopostalcarga, label_codigopostalcarga, text_codigopostalcarga, FIELDS.codigospostais_codigo, 0);

	validator.register(FIELDS.entidadesdocumentos_paiscarga, label_paiscarga, combo_paiscarga, 4);

	validator.register(FIELDS.entidadesdocumentos_datadescarga, label_datadescarga, format_datadescarga, 8);
	validator.register(FIELDS.entidadesdocumentos_horadescarga, label_datadescarga, format_horadescarga, 8);
	validator.register(FIELDS.entidadesdocumentos_localdescarga, label_localdescarga, text_localdescarga, 0);
	validator.register(FIELDS.entidadesdocumentos_codigopostaldescarga, label_codigopostaldescarga, text_codigopostaldescarga, FIELDS.codigospostais_codigo, 0);

	validator.register(FIELDS.entidadesdocumentos_paisdescarga, label_paisdescarga, combo_paisdescarga, 4);

	// Registration happens after all fields are added, so the manager receives a fully populated
	// validator.
	view.getValidationManager().register(LABELS.entidadesdocumentos_tab_expedicao.name(), validator);
    }

    @Override
    public void unregisterValidator() {
	// Removes the validator by the same LABELS name used in registerValidator.
	view.getValidationManager().unregister(LABELS.entidadesdocumentos_tab_expedicao.name());
    }

    private void registerExecutions() {
    }

    private void unregisterExecutions() {
    }

}

/*
 * Builds the miscellaneous tab of the document issue view: a system-date text field plus template,
 * author and editor combos, laid out as label and input in a two-column grid. The constructor
 * creates the widgets, fills the combos from their tables, binds each input to the matching
 * property of the document in the view's parameters, and registers a field validator with the
 * view. Dispose undoes these steps in reverse order. The tab shares the view's tab folder, focus
 * support, parameters and validation manager.
 */
package org.draralio.rcp.colibri.workbench.views.artigos.documentos.emissao.tabs.diversos;

import org.dma.eclipse.core.bindings.BindingSupport;
import org.dma.eclipse.core.bindings.ValueBindingDefinition;
import org.dma.eclipse.swt.input.support.TraverseSupport;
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
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.support.FormatFactory;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.combos.ComboManager;
import org.draralio.rcp.colibri.workbench.support.converters.DateToStringFormatted;
import org.draralio.rcp.colibri.workbench.support.converters.StringToDateFormatted;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriTabItem;
import org.draralio.rcp.colibri.workbench.views.artigos.documentos.emissao.ArtigosEmissaoView;

public class ArtigosEmissaoTab3 extends ColibriTabItem {
	
	private Label label_datasistema;
	private Text text_datasistema;
	private Label label_template;
	private Combo combo_template;
	private ComboViewer comboViewer_template;
	private Label label_autor;
	private Combo combo_autor;
	private ComboViewer comboViewer_autor;
	private Label label_editor;
	private Combo combo_editor;
	private ComboViewer comboViewer_editor;
	
	/**
	 * Formatter built around text_datasistema, handed to both date converters and to the validator
	 * registration.
	 */
	private FormattedText format_datasistema;
	
	/**
	 * Collects every binding this tab registers, keyed by field name, so unregisterBindings can
	 * drop them all at once.
	 */
	private final BindingSupport bindingSupport=new BindingSupport();
	
	private final ArtigosEmissaoView view;
	
	public ArtigosEmissaoView getView() {
		return view;
	}
	
	public ArtigosEmissaoTab3(ArtigosEmissaoView view) {
		super(view.getTabFolder());
		this.view=view;
		setText(LABELS.artigosdocumentos_tab_diversos.toString());
		// The widgets must exist before the next three steps, because combos, bindings and the
		// validator all read the widget fields, which are null until createContents runs.
		setControl(createContents());
		registerCombos();
		registerBindings();
		registerValidator();
	}
	
	@Override
	public void dispose() {
		// Teardown reverses construction: the validator leaves the view's manager first, then the
		// bindings and combo registrations go, all before super.dispose.
		unregisterValidator();
		unregisterBindings();
		unregisterCombos();
		super.dispose();
	}
	
	@Override
	public void reset() {
	}
	
	private Composite createContents() {
		Composite composite=new Composite(getParent(),SWT.NULL);
		composite.setLayout(LayoutFactory.gridLayout(2));
		
		// A single traverse helper serves all four inputs, and its flag is read once from the
		// keypad-Enter traverse preference when the tab is built.
		TraverseSupport traverseSupport=new TraverseSupport(RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value.getBoolean());
		
		label_datasistema=new Label(composite,SWT.NONE);
		label_datasistema.setLayoutData(new GridData(SWT.END,SWT.CENTER,false,false));
		label_datasistema.setText(LABELS.artigosdocumentos_datasistema.toString());
		text_datasistema=new Text(composite,SWT.BORDER);
		// The date field gets a fixed width hint of 150 pixels, while the combos below grab the
		// spare horizontal space.
		text_datasistema.setLayoutData(new GridData(150,SWT.DEFAULT));
		// FormatFactory builds the formatter for this field from its FIELDS entry around the text
		// widget.
		format_datasistema=FormatFactory.getFormattedText(FIELDS.artigosdocumentos_datasistema,text_datasistema);
		traverseSupport.add(text_datasistema);
		// Each input joins the traverse helper and the view's focus support in the same order it
		// appears in the grid.
		view.getFocusSupport().add(text_datasistema);
		
		label_template=new Label(composite,SWT.NONE);
		label_template.setLayoutData(new GridData(SWT.END,SWT.CENTER,false,false));
		label_template.setText(LABELS.artigosdocumentos_template.toString());
		combo_template=new Combo(composite,SWT.BORDER);
		combo_template.setLayoutData(new GridData(SWT.LEFT,SWT.CENTER,true,false));
		// Up to 20 entries show in the drop-down before it scrolls.
		combo_template.setVisibleItemCount(20);
		comboViewer_template=new ComboViewer(combo_template);
		traverseSupport.add(combo_template);
		view.getFocusSupport().add(combo_template);
		
		label_autor=new Label(composite,SWT.NONE);
		label_autor.setLayoutData(new GridData(SWT.END,SWT.CENTER,false,false));
		label_autor.setText(LABELS.artigosdocumentos_autor.toString());
		combo_autor=new Combo(composite,SWT.BORDER);
		combo_autor.setLayoutData(new GridData(SWT.LEFT,SWT.CENTER,true,false));
		combo_autor.setVisibleItemCount(20);
		comboViewer_autor=new ComboViewer(combo_autor);
		traverseSupport.add(combo_autor);
		view.getFocusSupport().add(combo_autor);
		
		label_editor=new Label(composite,SWT.NONE);
		label_editor.setLayoutData(new GridData(SWT.END,SWT.CENTER,false,false));
		label_editor.setText(LABELS.artigosdocumentos_editor.toString());
		combo_editor=new Combo(composite,SWT.BORDER);
		combo_editor.setLayoutData(new GridData(SWT.LEFT,SWT.CENTER,true,false));
		combo_editor.setVisibleItemCount(20);
		comboViewer_editor=new ComboViewer(combo_editor);
		traverseSupport.add(combo_editor);
		view.getFocusSupport().add(combo_editor);
		
		return composite;
	}
	
	private void registerCombos() {
		// Templates are registered with an extra argument of 2 that the other combos do not take.
		// Author and editor both list the users table, but each viewer is registered and later
		// unregistered on its own.
		ComboManager.register(TABLES.templates,2,comboViewer_template);
		ComboManager.register(TABLES.utilizadores,comboViewer_autor);
		ComboManager.register(TABLES.utilizadores,comboViewer_editor);
	}
	
	private void unregisterCombos() {
		ComboManager.unregister(comboViewer_template);
		ComboManager.unregister(comboViewer_autor);
		ComboManager.unregister(comboViewer_editor);
	}
	
	@Override
	public void registerBindings() {
		// The date text is observed on every Modify event, so each keystroke is parsed through
		// StringToDateFormatted into the document's date, and model changes come back through
		// DateToStringFormatted. The bean observed is the document instance the parameters return
		// at registration time.
		bindingSupport.register(FIELDS.artigosdocumentos_datasistema.name,new ValueBindingDefinition(SWTObservables.observeText(text_datasistema,SWT.Modify),BeansObservables.observeValue(view.getParameters().getDocumentoartigos(),FIELDS.artigosdocumentos_datasistema.name),new StringToDateFormatted(format_datasistema),new DateToStringFormatted(format_datasistema)));
		// Combo bindings use no converters: the viewer's selected element is written straight into
		// the property of the same name.
		bindingSupport.register(FIELDS.artigosdocumentos_template.name,new ValueBindingDefinition(ViewersObservables.observeSingleSelection(comboViewer_template),BeansObservables.observeValue(view.getParameters().getDocumentoartigos(),FIELDS.artigosdocumentos_template.name)));
		bindingSupport.register(FIELDS.artigosdocumentos_autor.name,new ValueBindingDefinition(ViewersObservables.observeSingleSelection(comboViewer_autor),BeansObservables.observeValue(view.getParameters().getDocumentoartigos(),FIELDS.artigosdocumentos_autor.name)));
		bindingSupport.register(FIELDS.artigosdocumentos_editor.name,new ValueBindingDefinition(ViewersObservables.observeSingleSelection(comboViewer_editor),BeansObservables.observeValue(view.getParameters().getDocumentoartigos(),FIELDS.artigosdocumentos_editor.name)));
	}
	
	@Override
	public void unregisterBindings() {
		bindingSupport.unregisterAll();
	}
	
	@Override
	public void registerValidator() {
		ArtigosEmissaoTab3Validator validator=new ArtigosEmissaoTab3Validator(this);
		// The date is registered through its formatter rather than the raw text widget, while each
		// combo is registered directly.
		validator.register(FIELDS.artigosdocumentos_datasistema,label_datasistema,format_datasistema,9);
		validator.register(FIELDS.artigosdocumentos_template,label_template,combo_template,4);
		validator.register(FIELDS.artigosdocumentos_autor,label_autor,combo_autor,5);
		validator.register(FIELDS.artigosdocumentos_editor,label_editor,combo_editor,5);
		// The validator is keyed in the view's validation manager by the tab label's enum name,
		// and unregisterValidator removes it with the same key.
		view.getValidationManager().register(LABELS.artigosdocumentos_tab_diversos.name(),validator);
	}
	
	@Override
	public void unregisterValidator() {
		view.getValidationManager().unregister(LABELS.artigosdocumentos_tab_diversos.name());
	}
	
}

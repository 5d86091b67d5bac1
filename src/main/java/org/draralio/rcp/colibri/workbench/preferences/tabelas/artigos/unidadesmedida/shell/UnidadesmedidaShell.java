/*
 * Modal dialog for editing the working Unidadesmedida held by the container. The constructor
 * builds a two-column grid of labels and fields, adds the save button, binds each widget to the
 * matching bean property of that object, registers the field validator, then lays out, packs and
 * centres the shell. The shell keeps no object of its own: getUnidademedida reads the container's
 * each time, so the container must set it before construction. Saving stores that object through
 * insertObject and disposes the shell only when ErrorDialog.open returns false; the save action is
 * valid only while hasError is false.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.unidadesmedida.shell;

import org.dma.eclipse.core.bindings.BindingSupport;
import org.dma.eclipse.core.bindings.ValueBindingDefinition;
import org.dma.eclipse.core.bindings.converters.ComboToInteger;
import org.dma.eclipse.core.bindings.converters.IntegerToCombo;
import org.dma.eclipse.jface.dialogs.message.ErrorDialog;
import org.dma.eclipse.swt.input.support.TraverseSupport;
import org.dma.eclipse.swt.widgets.CustomComboViewer;
import org.dma.java.util.MessageList;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.jface.databinding.viewers.ViewersObservables;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.draralio.api.Colibri;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Unidadesmedida;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.artigos.unidadesmedida.UnidadesmedidaContainer;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.actions.CommandAction;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriShell;

public class UnidadesmedidaShell extends ColibriShell {

	/**
	 * Collects the value bindings made in registerBindings, one per field, keyed by the FIELDS
	 * name.
	 */
	private final BindingSupport bindingSupport = new BindingSupport();
	private final UnidadesmedidaContainer tableContainer;

private Text text_codigo;
private Label label_codigo;
private Text text_unecerec20;
private Label label_unecerec20;
private Text text_descricao;
private Label label_descricao;
private Label label_grandeza;
private Combo combo_grandeza;
private ComboViewer comboviewer_grandeza;
private Text text_variavel1;
private Label label_variavel1;
private Text text_variavel2;
private Label label_variavel2;
private Text text_variavel3;
private Label label_variavel3;
private Text text_variavel4;
private Label label_variavel4;
private Text text_formula;
private Label label_formula;

	/**
	 * Reads through to the container on every call; the bindings capture the object returned at
	 * construction, so replacing the container's object afterwards would leave this shell bound to
	 * the old one.
	 */
	public Unidadesmedida getUnidademedida() {
		return tableContainer.getUnidademedida();
	}

	public UnidadesmedidaShell(Shell parent, UnidadesmedidaContainer tableContainer) {
		// PRIMARY_MODAL blocks input to the parent shell while this is open; TITLE and CLOSE give
		// a title bar with a close box, and without SWT.RESIZE the size stays the one pack
		// computes.
		super(parent, SWT.PRIMARY_MODAL | SWT.TITLE | SWT.CLOSE);
		this.tableContainer = tableContainer;
		//-------------------------------------------------------------------------------------------------------------------------------------------
		setText(LABELS.unidadesmedida.toString());
		setImage(Colibri.ICONS.WINDOW_SHELL);
		//-------------------------------------------------------------------------------------------------------------------------------------------
		createContents(); // Criação do contenido do widget
		// The save action field is initialised before this constructor body runs, so it is ready
		// to be passed here.
		createDefaultButtons(gravarRegistoAction);
		//-------------------------------------------------------------------------------------------------------------------------------------------
		registerBindings(); // Registo dos Widgets para realizar bindings entre widgets e classe
		// The validator registers the labels and fields created above and is stored under
		// getText(), so both setText and createContents must come first.
		registerValidator(); // Registo dos Widgets para realizar a validação dos campos do Widget.
		//-------------------------------------------------------------------------------------------------------------------------------------------
		setGridLayout(); // Definir o Layout depois do widget estar criado, mas antes do método pack()
		pack(); // Necessário para criar o tamanho do widget for forma a permitir o centrar da mesma
		setCenteredLocation(); // Centra a posição do widget relativamente ao parent
	}

	@Override public void 	dispose() {
		//-------------------------------------
		super.dispose();
		//-------------------------------------
	}

	private void createContents() {
		//-----------------------------------------------------------------------------------------
		Composite composite = new Composite(this, SWT.NONE);
		// Two columns: each row is a right-aligned label followed by its field, so adding widgets
		// in pairs keeps them lined up.
		composite.setLayout(LayoutFactory.gridLayout(2));
		//-----------------------------------------------------------------------------------------
		TraverseSupport traverseSupport = new TraverseSupport(RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value.getBoolean());
		//-----------------------------------------------------------------------------------------
		label_codigo = new Label(composite, SWT.NONE);
		label_codigo.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_codigo.setText(LABELS.unidadesmedida_codigo.toString());
		text_codigo = new Text(composite, SWT.BORDER);
		// Width hint of 150 pixels with default height; the description and formula fields use
		// 450.
		text_codigo.setLayoutData(new GridData(150, SWT.DEFAULT));
		traverseSupport.add(text_codigo);
		//-----------------------------------------------------------------------------------------
		label_unecerec20 = new Label(composite, SWT.NONE);
		label_unecerec20.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_unecerec20.setText(LABELS.unidadesmedida_unecerec20.toString());
		text_unecerec20 = new Text(composite, SWT.BORDER);
		text_unecerec20.setLayoutData(new GridData(150, SWT.DEFAULT));
		traverseSupport.add(text_unecerec20);
		//-----------------------------------------------------------------------------------------
		label_descricao = new Label(composite, SWT.NONE);
		label_descricao.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_descricao.setText(LABELS.unidadesmedida_descricao.toString());
		text_descricao = new Text(composite, SWT.BORDER);
		text_descricao.setLayoutData(new GridData(450, SWT.DEFAULT));
		traverseSupport.add(text_descricao);
		//-----------------------------------------------------------------------------------------
		label_grandeza = new Label(composite, SWT.NONE);
		label_grandeza.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_grandeza.setText(LABELS.unidadesmedida_grandeza.toString());
		// READ_ONLY, so only the listed values can be chosen and no free text reaches the binding.
		combo_grandeza = new Combo(composite, SWT.READ_ONLY);
		combo_grandeza.setVisibleItemCount(20);
		// The same FIELDS.unidadesmedida_grandeza.values array feeds these items and both
		// converters in registerBindings, which keeps them in step.
		combo_grandeza.setItems(FIELDS.unidadesmedida_grandeza.values);
		// The viewer wraps the combo so its single selection can be observed by the data binding
		// in registerBindings.
		comboviewer_grandeza = new CustomComboViewer(combo_grandeza);
		traverseSupport.add(combo_grandeza);
		//-----------------------------------------------------------------------------------------
		label_variavel1 = new Label(composite, SWT.NONE);
		label_variavel1.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_variavel1.setText(LABELS.unidadesmedida_variavel1.toString());
		text_variavel1 = new Text(composite, SWT.BORDER);
		text_variavel1.setLayoutData(new GridData(150, SWT.DEFAULT));
		traverseSupport.add(text_variavel1);
		//-----------------------------------------------------------------------------------------
		label_variavel2 = new Label(composite, SWT.NONE);
		label_variavel2.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_variavel2.setText(LABELS.unidadesmedida_variavel2.toString());
		text_variavel2 = new Text(composite, SWT.BORDER);
		text_variavel2.setLayoutData(new GridData(150, SWT.DEFAULT));
		traverseSupport.add(text_variavel2);
		//-----------------------------------------------------------------------------------------
		label_variavel3 = new Label(composite, SWT.NONE);
		label_variavel3.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_variavel3.setText(LABELS.unidadesmedida_variavel3.toString());
		text_variavel3 = new Text(composite, SWT.BORDER);
		text_variavel3.setLayoutData(new GridData(150, SWT.DEFAULT));
		traverseSupport.add(text_variavel3);
		//-----------------------------------------------------------------------------------------
		label_variavel4 = new Label(composite, SWT.NONE);
		label_variavel4.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_variavel4.setText(LABELS.unidadesmedida_variavel4.toString());
		text_variavel4 = new Text(composite, SWT.BORDER);
		text_variavel4.setLayoutData(new GridData(150, SWT.DEFAULT));
		traverseSupport.add(text_variavel4);
		//-----------------------------------------------------------------------------------------
		label_formula = new Label(composite, SWT.NONE);
		label_formula.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_formula.setText(LABELS.unidadesmedida_formula.toString());
		text_formula = new Text(composite, SWT.BORDER);
		text_formula.setLayoutData(new GridData(450, SWT.DEFAULT));
		traverseSupport.add(text_formula);
		//-----------------------------------------------------------------------------------------
	}

	/**
	 * Each definition pairs a widget observable with an observable on the container's current
	 * object; that object is fetched once per binding at this moment.
	 */
	private void registerBindings() {

		// Observing on SWT.Modify pushes each text change into the bean property named by the same
		// FIELDS name that serves as the key.
		bindingSupport.register(FIELDS.unidadesmedida_codigo.name, new ValueBindingDefinition(
			SWTObservables.observeText(text_codigo, SWT.Modify),
			BeansObservables.observeValue(getUnidademedida(), FIELDS.unidadesmedida_codigo.name)
		));

		bindingSupport.register(FIELDS.unidadesmedida_unecerec20.name, new ValueBindingDefinition(
			SWTObservables.observeText(text_unecerec20, SWT.Modify),
			BeansObservables.observeValue(getUnidademedida(), FIELDS.unidadesmedida_unecerec20.name)
		));

		bindingSupport.register(FIELDS.unidadesmedida_descricao.name, new ValueBindingDefinition(
			SWTObservables.observeText(text_descricao, SWT.Modify),
			BeansObservables.observeValue(getUnidademedida(), FIELDS.unidadesmedida_descricao.name)
		));

		// The only non-text binding: it observes the viewer's single selection and pairs two
		// converters, ComboToInteger and IntegerToCombo, built on the same array as the combo
		// items.
		bindingSupport.register(FIELDS.unidadesmedida_grandeza.name, new ValueBindingDefinition(
			ViewersObservables.observeSingleSelection(comboviewer_grandeza),
			BeansObservables.observeValue(getUnidademedida(), FIELDS.unidadesmedida_grandeza.name),
			new ComboToInteger(FIELDS.unidadesmedida_grandeza.values),
			new IntegerToCombo(FIELDS.unidadesmedida_grandeza.values)
		));

		bindingSupport.register(FIELDS.unidadesmedida_variavel1.name, new ValueBindingDefinition(
			SWTObservables.observeText(text_variavel1, SWT.Modify),
			BeansObservables.observeValue(getUnidademedida(), FIELDS.unidadesmedida_variavel1.name)
		));

		bindingSupport.register(FIELDS.unidadesmedida_variavel2.name, new ValueBindingDefinition(
			SWTObservables.observeText(text_variavel2, SWT.Modify),
			BeansObservables.observeValue(getUnidademedida(), FIELDS.unidadesmedida_variavel2.name)
		));

		bindingSupport.register(FIELDS.unidadesmedida_variavel3.name, new ValueBindingDefinition(
			SWTObservables.observeText(text_variavel3, SWT.Modify),
			BeansObservables.observeValue(getUnidademedida(), FIELDS.unidadesmedida_variavel3.name)
		));

		bindingSupport.register(FIELDS.unidadesmedida_variavel4.name, new ValueBindingDefinition(
			SWTObservables.observeText(text_variavel4, SWT.Modify),
			BeansObservables.observeValue(getUnidademedida(), FIELDS.unidadesmedida_variavel4.name)
		));

		bindingSupport.register(FIELDS.unidadesmedida_formula.name, new ValueBindingDefinition(
			SWTObservables.observeText(text_formula, SWT.Modify),
			BeansObservables.observeValue(getUnidademedida(), FIELDS.unidadesmedida_formula.name)
		));

	}

	private void registerValidator() {
		// The validator reads the object through this shell, so unlike the bindings it follows
		// later changes to the container's field.
		UnidadesmedidaShellValidator validator = new UnidadesmedidaShellValidator(this);
		
		// O último argumento contém as propriedades de validação do campo
		validator.register(FIELDS.unidadesmedida_codigo, label_codigo, text_codigo, 26);
		validator.register(FIELDS.unidadesmedida_unecerec20, label_unecerec20, text_unecerec20, 8);
		validator.register(FIELDS.unidadesmedida_descricao, label_descricao, text_descricao, 8);
		validator.register(FIELDS.unidadesmedida_grandeza, label_grandeza, combo_grandeza, 4);
		validator.register(FIELDS.unidadesmedida_variavel1, label_variavel1, text_variavel1, 0);
		validator.register(FIELDS.unidadesmedida_variavel2, label_variavel2, text_variavel2, 0);
		validator.register(FIELDS.unidadesmedida_variavel3, label_variavel3, text_variavel3, 0);
		validator.register(FIELDS.unidadesmedida_variavel4, label_variavel4, text_variavel4, 0);
		validator.register(FIELDS.unidadesmedida_formula, label_formula, text_formula, 0);

		// Stored under the shell title, set in the constructor before this runs.
		register(getText(), validator);
	}

//===================================================================================================
//  ACTION COMMANDS
//===================================================================================================

	final CommandAction gravarRegistoAction = new CommandAction(TABLES.unidadesmedida, Utilizadores.COMMANDS.GravarRegisto) {
		@Override public void run() {
			// Stores the object the widgets were bound to, which is the container's working
			// object.
			MessageList error = tableContainer.insertObject();
			// The shell stays open, keeping the entered values, whenever ErrorDialog.open returns
			// true.
			if (!ErrorDialog.open(error)) UnidadesmedidaShell.this.dispose();
		}
		// Ties the save button to the field validator: while hasError reports an error, the action
		// is not valid.
		@Override public boolean isValid() {return !UnidadesmedidaShell.this.hasError();}
	};

}

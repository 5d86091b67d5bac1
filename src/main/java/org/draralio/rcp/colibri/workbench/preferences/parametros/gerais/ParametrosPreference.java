/*
 * Provides the general-parameters preference page, which edits sixteen boolean application
 * preferences through check buttons and builds the tree of child parameter pages beneath it. The
 * parameters record with key 0 is loaded once, when the page object is created, and each child
 * node is constructed with this page. createContents lays out label and check-button pairs seeded
 * from the current preference values, then registers a validator that ties each preference name to
 * its widgets. performOk writes the selections back into the preferences, updates tray-icon
 * visibility, lets the base page finish, and then stores the parameters record.
 */
package org.draralio.rcp.colibri.workbench.preferences.parametros.gerais;

import org.dma.eclipse.jface.dialogs.message.ErrorDialog;
import org.dma.eclipse.swt.input.support.TraverseSupport;
import org.dma.java.util.MessageList;
import org.dma.java.util.SystemUtils;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.draralio.api.Colibri;
import org.draralio.api.Colibri.FUNCIONALIDADES;
import org.draralio.api.Colibri.MARKETS;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.model.Parametros;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.ColibriUI;
import org.draralio.rcp.colibri.workbench.preferences.parametros.gerais.nodes.avisos.ParametrosNode3;
import org.draralio.rcp.colibri.workbench.preferences.parametros.gerais.nodes.definicoes.ParametrosNode1;
import org.draralio.rcp.colibri.workbench.preferences.parametros.gerais.nodes.mail.ParametrosNode4;
import org.draralio.rcp.colibri.workbench.preferences.parametros.gerais.nodes.multibanco.ParametrosNode6;
import org.draralio.rcp.colibri.workbench.preferences.parametros.gerais.nodes.valores.ParametrosNode2;
import org.draralio.rcp.colibri.workbench.preferences.parametros.gerais.nodes.webservice.ParametrosNode5;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.preferences.ColibriPreferenceNode;
import org.draralio.rcp.colibri.workbench.support.preferences.ColibriPreferencePage;

public class ParametrosPreference extends ColibriPreferencePage
{
	/**
	 * Returns the same record that performOk later stores, so anything this page's child nodes
	 * change on it before OK is saved together.
	 */
	public  Parametros                                   getParametros() { return parametros; }
	/**
	 * Runs during field initialisation, before the constructor body, so the record is already
	 * loaded when createNodes passes this page to the child nodes.
	 */
	private final Parametros parametros = ColibriDatabase.getManager().loadParametros(0);
	
	/**
	 * Each setting is a label and check-button pair; the labels are kept as fields so
	 * registerValidator can pass them to the validator alongside their buttons.
	 */
	private Label                                        label_confirmonexit;

	private Button                                       checkbutton_confirmonexit;

	private Label                                        label_traversekeypadenter;

	private Button                                       checkbutton_traversekeypadenter;

	private Label                                        label_singleclickedit;

	private Button                                       checkbutton_singleclickedit;

	private Label                                        label_opencellcombos;
	
	private Button                                       checkbutton_opencellcombos;
	
	private Label                                        label_hideinactiverecords;
	
	private Button                                       checkbutton_hideinactiverecords;
	
	private Label                                        label_showtreeicons;
	
	private Button                                       checkbutton_showtreeicons;
	
	private Label                                        label_showresizedicons;
	
	private Button                                       checkbutton_showresizedicons;
	
	private Label                                        label_showtextbuttons;
	
	private Button                                       checkbutton_showtextbuttons;

	private Label                                        label_showbaseview;
	
	private Button                                       checkbutton_showbaseview;
	
	private Label                                        label_detachreportview;
	
	private Button                                       checkbutton_detachreportview;
	
	private Label                                        label_opensystembrowser;

	private Button                                       checkbutton_opensystembrowser;

	private Label                                        label_opendocumentsview;

	private Button                                       checkbutton_opendocumentsview;

	private Label                                        label_saveandrestore;

	private Button                                       checkbutton_saveandrestore;

	private Label                                        label_minimizetotray;

	private Button                                       checkbutton_minimizetotray;

	private Label                                        label_automaticupdates;

	private Button                                       checkbutton_automaticupdates;

	private Label                                        label_automaticbackups;

	private Button                                       checkbutton_automaticbackups;

	/**
	 * Stays null until createContents runs, and performOk treats it as a sign that the check
	 * buttons exist, since the buttons are created in the same call just before it.
	 */
	private ParametrosValidator                          validator;

	public ParametrosPreference()
	{
		// The page title comes from the localised label, and registerValidator later uses that
		// same title as the key when it registers the validator.
		super(LABELS.parametros.toString());
	}
	
	/**
	 * Builds a node for this page and attaches child pages to it: the definitions and values nodes
	 * are always added, and the rest depend on licence features and, for some, the market type.
	 */
	public IPreferenceNode createNodes()
	{
		// The root node wraps this page, and the pages added below become its children in the
		// order they are added.
		IPreferenceNode node = new ColibriPreferenceNode(this);
		
		node.add(new ColibriPreferenceNode(new ParametrosNode1(LABELS.parametros_node_definicoes, this)));

		node.add(new ColibriPreferenceNode(new ParametrosNode2(LABELS.parametros_node_valores, this)));
		
		// The warnings node is added only when the licence allows the AVISOS_FACTURACAO feature.
		if(ColibriDatabase.getManager().getLicenca().allows(FUNCIONALIDADES.AVISOS_FACTURACAO))
		{
			node.add(new ColibriPreferenceNode(new ParametrosNode3(LABELS.parametros_node_avisos, this)));
		}

		if(ColibriDatabase.getManager().getLicenca().allows(FUNCIONALIDADES.COMUNICACAO_ELECTRONICA))
		{
			node.add(new ColibriPreferenceNode(new ParametrosNode4(LABELS.parametros_node_email, this)));
		}

		// Both conditions must hold: with an EXTERNAL market, the multibanco node is left out even
		// when the licence allows PAGAMENTOS_MULTIBANCO.
		if(Colibri.MARKET_TYPE == MARKETS.INTERNAL && ColibriDatabase.getManager().getLicenca().allows(FUNCIONALIDADES.PAGAMENTOS_MULTIBANCO))
		{
			node.add(new ColibriPreferenceNode(new ParametrosNode6(LABELS.parametros_node_multibanco, this)));
		}

		// Either web-service feature is enough in an INTERNAL market; for example, a licence that
		// allows only WEBSERVICE_SERIES still gets the web-service node.
		if(Colibri.MARKET_TYPE == MARKETS.INTERNAL &&
		   (ColibriDatabase.getManager().getLicenca().allows(FUNCIONALIDADES.WEBSERVICE_DOCUMENTOS) ||
			ColibriDatabase.getManager().getLicenca().allows(FUNCIONALIDADES.WEBSERVICE_SERIES)))
		{
			node.add(new ColibriPreferenceNode(new ParametrosNode5(LABELS.parametros_node_webservice, this)));
		}

		return node;
	}

	@Override
	public Control createContents(Composite parent)
	{
		// The widgets must exist before registerValidator runs, because registration passes the
		// label and button fields, which are still null until createComposite fills them.
		createComposite(parent);
		
		validator = registerValidator();

		return null;
	}
	
	@Override
	public void dispose()
	{
		super.dispose();
	}
	
	@Override
	public boolean performOk()
	{
		// When the page was never shown, there are no buttons to read, so the preference writes
		// are skipped and only the base handling and the record save below take place.
		if(validator != null)
		{
			try
			{
				// Each preference is set from the selection of its own button; for example, an
				// unticked confirm-on-exit button stores false in CONFIRM_ON_EXIT.
				RCPcolibri.PREFERENCES.CONFIRM_ON_EXIT.value.setValue(checkbutton_confirmonexit.getSelection());
				RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value.setValue(checkbutton_traversekeypadenter.getSelection());
				RCPcolibri.PREFERENCES.SINGLE_CLICK_EDIT.value.setValue(checkbutton_singleclickedit.getSelection());
				RCPcolibri.PREFERENCES.OPEN_CELL_COMBOS.value.setValue(checkbutton_opencellcombos.getSelection());
				RCPcolibri.PREFERENCES.HIDE_INACTIVE_RECORDS.value.setValue(checkbutton_hideinactiverecords.getSelection());
				RCPcolibri.PREFERENCES.SHOW_TREE_ICONS.value.setValue(checkbutton_showtreeicons.getSelection());
				RCPcolibri.PREFERENCES.SHOW_RESIZED_ICONS.value.setValue(checkbutton_showresizedicons.getSelection());
				RCPcolibri.PREFERENCES.SHOW_TEXT_BUTTONS.value.setValue(checkbutton_showtextbuttons.getSelection());
				RCPcolibri.PREFERENCES.SHOW_BASE_VIEW.value.setValue(checkbutton_showbaseview.getSelection());
				RCPcolibri.PREFERENCES.DETACH_REPORT_VIEW.value.setValue(checkbutton_detachreportview.getSelection());
				RCPcolibri.PREFERENCES.OPEN_SYSTEM_BROWSER.value.setValue(checkbutton_opensystembrowser.getSelection());
				RCPcolibri.PREFERENCES.OPEN_DOCUMENTS_VIEW.value.setValue(checkbutton_opendocumentsview.getSelection());
				RCPcolibri.PREFERENCES.SAVE_AND_RESTORE.value.setValue(checkbutton_saveandrestore.getSelection());
				RCPcolibri.PREFERENCES.MINIMIZE_TO_TRAY.value.setValue(checkbutton_minimizetotray.getSelection());
				// AUTOMATIC_UPDATES is written even in the external market, where its button is
				// hidden, so it receives whatever value the hidden button was seeded with.
				RCPcolibri.PREFERENCES.AUTOMATIC_UPDATES.value.setValue(checkbutton_automaticupdates.getSelection());
				RCPcolibri.PREFERENCES.AUTOMATIC_BACKUPS.value.setValue(checkbutton_automaticbackups.getSelection());

				// Tray visibility is read back from the preference just written, not from the
				// button, so the tray item matches the stored value.
				ColibriUI.getTrayItem().setVisible(RCPcolibri.PREFERENCES.MINIMIZE_TO_TRAY.value.getBoolean());
			}
			catch (Exception ex)
			{
				// A failure partway through leaves the earlier preferences already set; the error
				// is printed and shown, and execution still continues to the base performOk below.
				ex.printStackTrace();
				ErrorDialog.open(new MessageList(ex));
			}
		}
		
		// If the base page's OK handling fails, the parameters record is not stored and false is
		// returned.
		if(super.performOk())
		{
			// The page reports success only when ErrorDialog.open, given the store result, returns
			// false; every other path falls through to false.
			if(!ErrorDialog.open(ColibriDatabase.getManager().storeParametros(parametros)))
			{
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Lays the settings out in a two-column grid, with each right-aligned label in the first
	 * column and its check button in the second. Each button starts from the current preference
	 * value and is added to the traverse support.
	 */
	private Composite createComposite(Composite parent)
	{
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(LayoutFactory.gridLayout(2));
		
		// Check buttons are added to it in the same order in which they are laid out on the page.
		final TraverseSupport traverseSupport = new TraverseSupport(false);

		label_confirmonexit = new Label(composite, SWT.NONE);
		label_confirmonexit.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_confirmonexit.setText(LABELS.parametros_confirmonexit.toString());

		// The check buttons get no layout data, so they use the grid's default cell placement next
		// to their labels.
		checkbutton_confirmonexit = new Button(composite, SWT.CHECK);
		checkbutton_confirmonexit.setSelection(RCPcolibri.PREFERENCES.CONFIRM_ON_EXIT.value.getBoolean());
		traverseSupport.add(checkbutton_confirmonexit);

		label_traversekeypadenter = new Label(composite, SWT.NONE);
		label_traversekeypadenter.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_traversekeypadenter.setText(LABELS.parametros_traversekeypadenter.toString());

		checkbutton_traversekeypadenter = new Button(composite, SWT.CHECK);
		checkbutton_traversekeypadenter.setSelection(RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value.getBoolean());
		traverseSupport.add(checkbutton_traversekeypadenter);

		label_singleclickedit = new Label(composite, SWT.NONE);
		label_singleclickedit.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_singleclickedit.setText(LABELS.parametros_singleclickedit.toString());

		checkbutton_singleclickedit = new Button(composite, SWT.CHECK);
		checkbutton_singleclickedit.setSelection(RCPcolibri.PREFERENCES.SINGLE_CLICK_EDIT.value.getBoolean());
		traverseSupport.add(checkbutton_singleclickedit);

		label_opencellcombos = new Label(composite, SWT.NONE);
		label_opencellcombos.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_opencellcombos.setText(LABELS.parametros_opencellcombos.toString());
		
		checkbutton_opencellcombos = new Button(composite, SWT.CHECK);
		checkbutton_opencellcombos.setSelection(RCPcolibri.PREFERENCES.OPEN_CELL_COMBOS.value.getBoolean());
		traverseSupport.add(checkbutton_opencellcombos);
		
		label_hideinactiverecords = new Label(composite, SWT.NONE);
		label_hideinactiverecords.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_hideinactiverecords.setText(LABELS.parametros_hideinactiverecords.toString());

		checkbutton_hideinactiverecords = new Button(composite, SWT.CHECK);
		checkbutton_hideinactiverecords.setSelection(RCPcolibri.PREFERENCES.HIDE_INACTIVE_RECORDS.value.getBoolean());
		traverseSupport.add(checkbutton_hideinactiverecords);
		
		label_showtreeicons = new Label(composite, SWT.NONE);
		label_showtreeicons.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_showtreeicons.setText(LABELS.parametros_showtreeicons.toString());
		
		checkbutton_showtreeicons = new Button(composite, SWT.CHECK);
		checkbutton_showtreeicons.setSelection(RCPcolibri.PREFERENCES.SHOW_TREE_ICONS.value.getBoolean());
		traverseSupport.add(checkbutton_showtreeicons);
		
		label_showresizedicons = new Label(composite, SWT.NONE);
		label_showresizedicons.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_showresizedicons.setText(LABELS.parametros_showresizedicons.toString());
		
		checkbutton_showresizedicons = new Button(composite, SWT.CHECK);
		checkbutton_showresizedicons.setSelection(RCPcolibri.PREFERENCES.SHOW_RESIZED_ICONS.value.getBoolean());
		traverseSupport.add(checkbutton_showresizedicons);
		
		label_showtextbuttons = new Label(composite, SWT.NONE);
		label_showtextbuttons.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_showtextbuttons.setText(LABELS.parametros_showtextbuttons.toString());
		
		checkbutton_showtextbuttons = new Button(composite, SWT.CHECK);
		checkbutton_showtextbuttons.setSelection(RCPcolibri.PREFERENCES.SHOW_TEXT_BUTTONS.value.getBoolean());
		traverseSupport.add(checkbutton_showtextbuttons);
		
		label_showbaseview = new Label(composite, SWT.NONE);
		label_showbaseview.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_showbaseview.setText(LABELS.parametros_showbaseview.toString());
		
		checkbutton_showbaseview = new Button(composite, SWT.CHECK);
		checkbutton_showbaseview.setSelection(RCPcolibri.PREFERENCES.SHOW_BASE_VIEW.value.getBoolean());
		traverseSupport.add(checkbutton_showbaseview);
		
		label_detachreportview = new Label(composite, SWT.NONE);
		label_detachreportview.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_detachreportview.setText(LABELS.parametros_detachreportview.toString());
		
		checkbutton_detachreportview = new Button(composite, SWT.CHECK);
		checkbutton_detachreportview.setSelection(RCPcolibri.PREFERENCES.DETACH_REPORT_VIEW.value.getBoolean());
		traverseSupport.add(checkbutton_detachreportview);
		
		label_opensystembrowser = new Label(composite, SWT.NONE);
		label_opensystembrowser.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_opensystembrowser.setText(LABELS.parametros_opensystembrowser.toString());
		
		checkbutton_opensystembrowser = new Button(composite, SWT.CHECK);
		checkbutton_opensystembrowser.setSelection(RCPcolibri.PREFERENCES.OPEN_SYSTEM_BROWSER.value.getBoolean());
		traverseSupport.add(checkbutton_opensystembrowser);
		
		label_opendocumentsview = new Label(composite, SWT.NONE);
		label_opendocumentsview.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_opendocumentsview.setText(LABELS.parametros_opendocumentsview.toString());
		
		checkbutton_opendocumentsview = new Button(composite, SWT.CHECK);
		checkbutton_opendocumentsview.setSelection(RCPcolibri.PREFERENCES.OPEN_DOCUMENTS_VIEW.value.getBoolean());
		traverseSupport.add(checkbutton_opendocumentsview);
		
		label_saveandrestore = new Label(composite, SWT.NONE);
		label_saveandrestore.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_saveandrestore.setText(LABELS.parametros_saveandrestore.toString());
		
		checkbutton_saveandrestore = new Button(composite, SWT.CHECK);
		checkbutton_saveandrestore.setSelection(RCPcolibri.PREFERENCES.SAVE_AND_RESTORE.value.getBoolean());
		traverseSupport.add(checkbutton_saveandrestore);
		
		label_minimizetotray = new Label(composite, SWT.NONE);
		label_minimizetotray.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_minimizetotray.setText(LABELS.parametros_minimizetotray.toString());
		
		checkbutton_minimizetotray = new Button(composite, SWT.CHECK);
		checkbutton_minimizetotray.setSelection(RCPcolibri.PREFERENCES.MINIMIZE_TO_TRAY.value.getBoolean());
		traverseSupport.add(checkbutton_minimizetotray);
		
		// Spanning both columns puts the separator on a row of its own, setting the update and
		// backup options apart from the ones above.
		Label separator = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 2;
		separator.setLayoutData(gridData);
		
		// automatic updates are hidden in the external market
		label_automaticupdates = new Label(composite, SWT.NONE);
		// Both the layout exclusion and the visibility call are needed: exclude only stops the
		// grid from reserving space, and without setVisible(false) the widget would still be
		// drawn.
		gridData = new GridData(SWT.RIGHT, SWT.CENTER, false, false);
		gridData.exclude = Colibri.MARKET_TYPE == MARKETS.EXTERNAL;
		label_automaticupdates.setLayoutData(gridData);
		label_automaticupdates.setVisible(!gridData.exclude);
		label_automaticupdates.setText(LABELS.parametros_automaticupdates.toString());
		
		// The button is hidden in the external market in the same way as its label, but it is
		// still created and seeded, so performOk can read it without a null check.
		checkbutton_automaticupdates = new Button(composite, SWT.CHECK);
		gridData = new GridData();
		gridData.exclude = Colibri.MARKET_TYPE == MARKETS.EXTERNAL;
		checkbutton_automaticupdates.setLayoutData(gridData);
		checkbutton_automaticupdates.setVisible(!gridData.exclude);
		checkbutton_automaticupdates.setSelection(RCPcolibri.PREFERENCES.AUTOMATIC_UPDATES.value.getBoolean());
		traverseSupport.add(checkbutton_automaticupdates);
		
		// Unlike automatic updates, the automatic-backups pair is shown in every market.
		label_automaticbackups = new Label(composite, SWT.NONE);
		label_automaticbackups.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_automaticbackups.setText(LABELS.parametros_automaticbackups.toString());
		
		checkbutton_automaticbackups = new Button(composite, SWT.CHECK);
		checkbutton_automaticbackups.setSelection(RCPcolibri.PREFERENCES.AUTOMATIC_BACKUPS.value.getBoolean());
		traverseSupport.add(checkbutton_automaticbackups);
		
		return composite;
	}

	/**
	 * Registers each preference under its enum name, with its label, its button and an int. That
	 * int is 0 for every entry except OPEN_CELL_COMBOS and OPEN_SYSTEM_BROWSER, which get 2 when
	 * SystemUtils.IS_OS_LINUX is true.
	 */
	private ParametrosValidator registerValidator()
	{
		ParametrosValidator validator = new ParametrosValidator(this);

		validator.register(RCPcolibri.PREFERENCES.CONFIRM_ON_EXIT.name(), label_confirmonexit, checkbutton_confirmonexit, 0);
		validator.register(RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.name(), label_traversekeypadenter, checkbutton_traversekeypadenter, 0);
		validator.register(RCPcolibri.PREFERENCES.SINGLE_CLICK_EDIT.name(), label_singleclickedit, checkbutton_singleclickedit, 0);
		validator.register(RCPcolibri.PREFERENCES.OPEN_CELL_COMBOS.name(), label_opencellcombos, checkbutton_opencellcombos, SystemUtils.IS_OS_LINUX ? 2 : 0);
		validator.register(RCPcolibri.PREFERENCES.HIDE_INACTIVE_RECORDS.name(), label_hideinactiverecords, checkbutton_hideinactiverecords, 0);
		validator.register(RCPcolibri.PREFERENCES.SHOW_TREE_ICONS.name(), label_showtreeicons, checkbutton_showtreeicons, 0);
		validator.register(RCPcolibri.PREFERENCES.SHOW_RESIZED_ICONS.name(), label_showresizedicons, checkbutton_showresizedicons, 0);
		validator.register(RCPcolibri.PREFERENCES.SHOW_TEXT_BUTTONS.name(), label_showtextbuttons, checkbutton_showtextbuttons, 0);
		validator.register(RCPcolibri.PREFERENCES.SHOW_BASE_VIEW.name(), label_showbaseview, checkbutton_showbaseview, 0);
		validator.register(RCPcolibri.PREFERENCES.DETACH_REPORT_VIEW.name(), label_detachreportview, checkbutton_detachreportview, 0);
		validator.register(RCPcolibri.PREFERENCES.OPEN_SYSTEM_BROWSER.name(), label_opensystembrowser, checkbutton_opensystembrowser, SystemUtils.IS_OS_LINUX ? 2 : 0);
		validator.register(RCPcolibri.PREFERENCES.OPEN_DOCUMENTS_VIEW.name(), label_opendocumentsview, checkbutton_opendocumentsview, 0);
		validator.register(RCPcolibri.PREFERENCES.SAVE_AND_RESTORE.name(), label_saveandrestore, checkbutton_saveandrestore, 0);
		validator.register(RCPcolibri.PREFERENCES.MINIMIZE_TO_TRAY.name(), label_minimizetotray, checkbutton_minimizetotray, 0);
		validator.register(RCPcolibri.PREFERENCES.AUTOMATIC_UPDATES.name(), label_automaticupdates, checkbutton_automaticupdates, 0);
		validator.register(RCPcolibri.PREFERENCES.AUTOMATIC_BACKUPS.name(), label_automaticbackups, checkbutton_automaticbackups, 0);
		
        // The page registers the validator under its own title, which is the localised parametros
        // label set in the constructor.
        register(getTitle(), validator);

		return validator;
	}
}

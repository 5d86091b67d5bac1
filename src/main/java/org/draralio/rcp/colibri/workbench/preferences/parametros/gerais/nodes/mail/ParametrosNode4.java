/*
 * Builds the mail settings page of the general parameters preferences. It is a two-column form of
 * labels and inputs for the send-mail option, SMTP server, port, security, authentication, user,
 * password and email text. createContents first creates every widget into the fields, then binds
 * each one both ways to a property of the Parametros bean held by the preference, then registers a
 * ParametrosNode4Validator under the page title. The binding and validator steps read the widget
 * fields, so they only work after createComposite has run. The validator reads the same Parametros
 * bean back through getPreference to decide which inputs to disable.
 */
package org.draralio.rcp.colibri.workbench.preferences.parametros.gerais.nodes.mail;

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
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.InterfaceVARS;
import org.draralio.rcp.colibri.workbench.preferences.parametros.gerais.ParametrosPreference;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.preferences.ColibriPreferencePage;

public class ParametrosNode4 extends ColibriPreferencePage {
    /**
     * Gives the validator access to the preference, and through it to the Parametros bean that the
     * bindings write into.
     */
    public ParametrosPreference getPreference() {
		
		return preference;
	}

	private Label label_sendmail;

    private Combo combo_sendmail;

    /**
     * Viewer over combo_sendmail; the binding observes its single selection, which needs a viewer
     * rather than a bare Combo.
     */
    private ComboViewer comboviewer_sendmail;

    private Label label_smtpserver;

    private Text text_smtpserver;

    private Label label_smtpport;

    private Spinner spinner_smtpport;

    private Label label_smtpsecurity;

    private Combo combo_smtpsecurity;

    private ComboViewer comboviewer_smtpsecurity;

    private Label label_smtpauthentication;

    private Combo combo_smtpauthentication;

    private ComboViewer comboviewer_smtpauthentication;

    private Label label_smtpuser;

    private Text text_smtpuser;

    private Label label_smtppassword;

    private Text text_smtppassword;

    private Label label_textoemail;

    private Text text_textoemail;



    /**
     * Holds every binding added in registerBindings, each keyed by the FIELDS name of the property
     * it binds.
     */
    private final BindingSupport bindingSupport = new BindingSupport();

    /**
     * Source of the Parametros bean that every binding observes; also handed to the validator
     * through getPreference.
     */
    private final ParametrosPreference preference;

    public ParametrosNode4 (LABELS title, ParametrosPreference preference) {
        // The LABELS title becomes the page title string, which registerValidator reads back with
        // getTitle to register the validator under it.
        super (title.toString(), preference);
        this.preference = preference;
    }

    @Override
    public Control createContents (Composite parent) {
        // Order matters: createComposite assigns the widget fields, and both registerBindings and
        // registerValidator dereference them, so calling either one first would hand null widgets
        // to the observables and the validator.
        createComposite (parent);
        registerBindings();
        registerValidator();
        return null;
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    private Composite createComposite (Composite parent) {
        final Composite composite = new Composite (parent, SWT.NONE);
        // Two columns, so each label and the input created right after it share one row; adding a
        // widget without its partner would shift every later pair.
        composite.setLayout (LayoutFactory.gridLayout (2));
        // Every input below is added to this helper in form order; its flag is read once here from
        // the TRAVERSE_KEYPAD_ENTER preference.
        final TraverseSupport traverseSupport = new TraverseSupport (RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value.getBoolean());

        ///////////////
        // Form Data //
        ///////////////
        label_sendmail = new Label (composite, SWT.NONE);
        label_sendmail.setLayoutData (new GridData (SWT.RIGHT, SWT.CENTER, false, false));
        label_sendmail.setText (LABELS.parametros_sendmail.toString ());
        // Read-only, so only the listed items can be picked; the items come from the same FIELDS
        // values array that the binding's converters are built from, which keeps the shown item
        // and the stored Integer in step.
        combo_sendmail = new Combo (composite, SWT.READ_ONLY);
        combo_sendmail.setVisibleItemCount (20);
        combo_sendmail.setItems (FIELDS.parametros_sendmail.values);
        comboviewer_sendmail = new CustomComboViewer (combo_sendmail);
        traverseSupport.add (combo_sendmail);
        label_smtpserver = new Label (composite, SWT.NONE);
        label_smtpserver.setLayoutData (new GridData (SWT.RIGHT, SWT.CENTER, false, false));
        label_smtpserver.setText (LABELS.parametros_smtpserver.toString ());
        text_smtpserver = new Text (composite, SWT.BORDER);
        // Width hint of 450 pixels; -1 is SWT.DEFAULT, which leaves the height to the widget's
        // preferred size.
        text_smtpserver.setLayoutData (new GridData (450, -1));
        traverseSupport.add (text_smtpserver);
        label_smtpport = new Label (composite, SWT.NONE);
        label_smtpport.setLayoutData (new GridData (SWT.RIGHT, SWT.CENTER, false, false));
        label_smtpport.setText (LABELS.parametros_smtpport.toString ());
        spinner_smtpport = new Spinner (composite, SWT.BORDER);
        // An SWT Spinner defaults to a range of 0 to 100, so without this a port such as 587 could
        // not be entered; 65535 is the highest TCP port.
        spinner_smtpport.setMaximum (65535);
        traverseSupport.add (spinner_smtpport);
        label_smtpsecurity = new Label (composite, SWT.NONE);
        label_smtpsecurity.setLayoutData (new GridData (SWT.RIGHT, SWT.CENTER, false, false));
        label_smtpsecurity.setText (LABELS.parametros_smtpsecurity.toString ());
        combo_smtpsecurity = new Combo (composite, SWT.READ_ONLY);
        combo_smtpsecurity.setVisibleItemCount (20);
        combo_smtpsecurity.setItems (FIELDS.parametros_smtpsecurity.values);
        comboviewer_smtpsecurity = new CustomComboViewer (combo_smtpsecurity);
        traverseSupport.add (combo_smtpsecurity);
        label_smtpauthentication = new Label (composite, SWT.NONE);
        label_smtpauthentication.setLayoutData (new GridData (SWT.RIGHT, SWT.CENTER, false, false));
        label_smtpauthentication.setText (LABELS.parametros_smtpauthentication.toString ());
        combo_smtpauthentication = new Combo (composite, SWT.READ_ONLY);
        combo_smtpauthentication.setVisibleItemCount (20);
        combo_smtpauthentication.setItems (FIELDS.parametros_smtpauthentication.values);
        comboviewer_smtpauthentication = new CustomComboViewer (combo_smtpauthentication);
        traverseSupport.add (combo_smtpauthentication);
        label_smtpuser = new Label (composite, SWT.NONE);
        label_smtpuser.setLayoutData (new GridData (SWT.RIGHT, SWT.CENTER, false, false));
        label_smtpuser.setText (LABELS.parametros_smtpuser.toString ());
        text_smtpuser = new Text (composite, SWT.BORDER);
        text_smtpuser.setLayoutData (new GridData (250, -1));
        traverseSupport.add (text_smtpuser);
        label_smtppassword = new Label (composite, SWT.NONE);
        label_smtppassword.setLayoutData (new GridData (SWT.RIGHT, SWT.CENTER, false, false));
        label_smtppassword.setText (LABELS.parametros_smtppassword.toString ());
        // SWT.PASSWORD masks the typed characters, but the binding still writes the plain text to
        // the bean.
        text_smtppassword = new Text (composite, SWT.BORDER | SWT.PASSWORD);
        text_smtppassword.setLayoutData (new GridData (250, -1));
        traverseSupport.add (text_smtppassword);
        label_textoemail = new Label (composite, SWT.NONE);
        label_textoemail.setLayoutData (new GridData (SWT.RIGHT, SWT.CENTER, false, false));
        label_textoemail.setText (LABELS.parametros_textoemail.toString ());
        // SWT.MULTI allows several lines, and the height hint is twice
        // InterfaceVARS.TEXT_HEIGHT_XLARGE.
        text_textoemail = new Text (composite, SWT.BORDER | SWT.MULTI);
        text_textoemail.setLayoutData (new GridData (450, 2 * InterfaceVARS.TEXT_HEIGHT_XLARGE));
        traverseSupport.add (text_textoemail);
        return composite;
    }

    /**
     * Binds each widget both ways to the Parametros property named by its FIELDS entry.
     * BeansObservables resolves that name as a JavaBeans property, so it must match a getter and
     * setter on the bean. Combos go through ComboToInteger and IntegerToCombo, built from the same
     * values array that filled the combo, so the bean holds an Integer while the combo shows the
     * matching item.
     */
    private void registerBindings() {
        //
        // Form Data
        //
        bindingSupport.register (FIELDS.parametros_sendmail.name,
            new ValueBindingDefinition (
                ViewersObservables.observeSingleSelection (comboviewer_sendmail),
                BeansObservables.observeValue (preference.getParametros(), FIELDS.parametros_sendmail.name),
                new ComboToInteger (FIELDS.parametros_sendmail.values),
                new IntegerToCombo (FIELDS.parametros_sendmail.values)
            ));
        // Text bindings observe SWT.Modify, so the bean is updated on every keystroke rather than
        // when focus leaves the field.
        bindingSupport.register (FIELDS.parametros_smtpserver.name,
            new ValueBindingDefinition (
                SWTObservables.observeText (text_smtpserver, SWT.Modify),
                BeansObservables.observeValue (preference.getParametros(), FIELDS.parametros_smtpserver.name)
            ));
        // The spinner selection is already an int, so it is bound without converters.
        bindingSupport.register (FIELDS.parametros_smtpport.name,
            new ValueBindingDefinition (
                SWTObservables.observeSelection (spinner_smtpport),
                BeansObservables.observeValue (preference.getParametros(), FIELDS.parametros_smtpport.name)
            ));
        bindingSupport.register (FIELDS.parametros_smtpsecurity.name,
            new ValueBindingDefinition (
                ViewersObservables.observeSingleSelection (comboviewer_smtpsecurity),
                BeansObservables.observeValue (preference.getParametros(), FIELDS.parametros_smtpsecurity.name),
                new ComboToInteger (FIELDS.parametros_smtpsecurity.values),
                new IntegerToCombo (FIELDS.parametros_smtpsecurity.values)
            ));
        bindingSupport.register (FIELDS.parametros_smtpauthentication.name,
            new ValueBindingDefinition (
                ViewersObservables.observeSingleSelection (comboviewer_smtpauthentication),
                BeansObservables.observeValue (preference.getParametros(), FIELDS.parametros_smtpauthentication.name),
                new ComboToInteger (FIELDS.parametros_smtpauthentication.values),
                new IntegerToCombo (FIELDS.parametros_smtpauthentication.values)
            ));
        bindingSupport.register (FIELDS.parametros_smtpuser.name,
            new ValueBindingDefinition (
                SWTObservables.observeText (text_smtpuser, SWT.Modify),
                BeansObservables.observeValue (preference.getParametros(), FIELDS.parametros_smtpuser.name)
            ));
        bindingSupport.register (FIELDS.parametros_smtppassword.name,
            new ValueBindingDefinition (
                SWTObservables.observeText (text_smtppassword, SWT.Modify),
                BeansObservables.observeValue (preference.getParametros(), FIELDS.parametros_smtppassword.name)
            ));
        bindingSupport.register (FIELDS.parametros_textoemail.name,
            new ValueBindingDefinition (
                SWTObservables.observeText (text_textoemail, SWT.Modify),
                BeansObservables.observeValue (preference.getParametros(), FIELDS.parametros_textoemail.name)
            ));
    }

    /**
     * Registers each label and input with a ParametrosNode4Validator, whose validateInput later
     * finds the user and password inputs through getProperty by field name.
     */
    private void registerValidator() {
        final ParametrosNode4Validator validator = new ParametrosNode4Validator (this);
        validator.register (FIELDS.parametros_sendmail, label_sendmail, combo_sendmail, 4);
        validator.register (FIELDS.parametros_smtpserver, label_smtpserver, text_smtpserver, 8);
        validator.register (FIELDS.parametros_smtpport, label_smtpport, spinner_smtpport, 8);
        validator.register (FIELDS.parametros_smtpsecurity, label_smtpsecurity, combo_smtpsecurity, 4);
        validator.register (FIELDS.parametros_smtpauthentication, label_smtpauthentication, combo_smtpauthentication, 4);
        validator.register (FIELDS.parametros_smtpuser, label_smtpuser, text_smtpuser, 0);
        validator.register (FIELDS.parametros_smtppassword, label_smtppassword, text_smtppassword, 0);
        // Unlike the lines above, this call passes the field's name string instead of the FIELDS
        // entry.
        validator.register (FIELDS.parametros_textoemail.name, label_textoemail, text_textoemail, 0);
        // Registers the validator with the page under the title given to the constructor.
        register (super.getTitle(), validator);
    }

}

/*
 * Builds the e-mail tab of the document-type shell: a spinner for copiasemail and a multi-line
 * text for textoemail. Each is bound to the property of the same name on the shell's
 * Documentostipos and registered with a Tab6 validator that the shell stores under the tab title.
 * The constructor creates the widgets first, then the bindings, then the validator, because both
 * later steps read the widget fields. dispose undoes them in reverse before calling
 * super.dispose().
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.documentos.shell.tabs.mail;

import org.dma.eclipse.core.bindings.BindingSupport;
import org.dma.eclipse.core.bindings.ValueBindingDefinition;
import org.dma.eclipse.swt.input.support.TraverseSupport;
import org.dma.java.util.Debug;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.InterfaceVARS;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.documentos.shell.DocumentostiposShell;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriTabItem;

public class DocumentostiposTab6 extends ColibriTabItem {

	private Label label_copiasemail;
	private Spinner spinner_copiasemail;

	private Label label_textoemail;
	private Text text_textoemail;

	/**
	 * Holds the two value bindings under their FIELDS names so unregisterBindings can drop them
	 * together.
	 */
	private final BindingSupport bindingSupport = new BindingSupport();

	private final DocumentostiposShell shell;

	public DocumentostiposTab6(DocumentostiposShell shell) {
		super(shell.getTabFolder());
		this.shell = shell;
		// The title is also the key under which registerValidator hands the validator to the
		// shell, so it must be set before that call.
		this.setText(LABELS.documentostipos_tab_email.toString());
		this.setControl(createContents());

		registerCombos();
		registerBindings();
		registerValidator();
	}

	@Override
	public void dispose() {
		Debug.err("dispose");
		unregisterValidator();
		unregisterBindings();
		unregisterCombos();
		super.dispose();
	}

	@Override
	public void reset() {
	}

	private Composite createContents() {
		final Composite composite = new Composite(getParent(), SWT.NONE);
		composite.setLayout(LayoutFactory.gridLayout(2));

		// One traverse helper, configured by the TRAVERSE_KEYPAD_ENTER preference read once when
		// the tab is built; both inputs are added to it.
		final TraverseSupport traverseSupport = new TraverseSupport(RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value.getBoolean());

		label_copiasemail = new Label(composite, SWT.NONE);
		label_copiasemail.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_copiasemail.setText(LABELS.documentostipos_copiasemail.toString());

		// No minimum, maximum or increment is set, so the spinner keeps the SWT defaults of 0 to
		// 100 in steps of 1.
		spinner_copiasemail = new Spinner(composite, SWT.BORDER);
		traverseSupport.add(spinner_copiasemail);

        label_textoemail = new Label(composite, SWT.NONE);
        label_textoemail.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
        label_textoemail.setText(LABELS.documentostipos_textoemail.toString());

        text_textoemail = new Text(composite, SWT.BORDER | SWT.MULTI);
        // Width hint of 450 and height hint of twice InterfaceVARS.TEXT_HEIGHT_XLARGE, so the
        // multi-line field is taller than a single-line input.
        text_textoemail.setLayoutData(new GridData(450, InterfaceVARS.TEXT_HEIGHT_XLARGE * 2));
        traverseSupport.add(text_textoemail);

        return composite;
	}

	private void registerCombos() {
	}

	private void unregisterCombos() {
	}

	@Override
	public void registerBindings() {
		bindingSupport.register(FIELDS.documentostipos_copiasemail.name,
				new ValueBindingDefinition(
						SWTObservables.observeSelection(spinner_copiasemail),
						BeansObservables.observeValue(shell.getTipodocumento(), FIELDS.documentostipos_copiasemail.name)));
		// Observing SWT.Modify makes every edit of the text visible to the binding, rather than
		// only on focus loss; the spinner above is observed through its selection, which is its
		// numeric value.
		bindingSupport.register(FIELDS.documentostipos_textoemail.name,
				new ValueBindingDefinition(
						SWTObservables.observeText(text_textoemail, SWT.Modify),
						BeansObservables.observeValue(shell.getTipodocumento(), FIELDS.documentostipos_textoemail.name)));
	}

	@Override
	public void unregisterBindings() {
		bindingSupport.unregisterAll();
	}

	@Override
	public void registerValidator() {
		// The validator receives this tab so it can reach the shell's Documentostipos through
		// getShell().
		final DocumentostiposTab6Validator validator = new DocumentostiposTab6Validator(this);
		validator.register(FIELDS.documentostipos_copiasemail, label_copiasemail, spinner_copiasemail, 8);
		validator.register(FIELDS.documentostipos_textoemail.name, label_textoemail, text_textoemail, 0);
		shell.register(getText(), validator);
	}

	@Override
	public void unregisterValidator() {
	}

	public DocumentostiposShell getShell() {
		return shell;
	}

}

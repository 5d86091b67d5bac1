/*
 * Certificate page under the company page. It shows the shared Empresa's certificate as read-only
 * text and has import and remove buttons. Import reads the bytes of a .pfx file, asks for a
 * password and sets both on the Empresa; remove sets null bytes with an empty password. Nothing is
 * stored here; EmpresaPreference.performOk saves the shared Empresa. After each change, the text
 * is reloaded from the Empresa and re-packed.
 */
package org.draralio.rcp.colibri.workbench.preferences.parametros.empresa.nodes.certificados;

import org.dma.eclipse.core.bindings.BindingSupport;
import org.dma.eclipse.jface.CustomAction;
import org.dma.eclipse.jface.dialogs.input.PasswordDialog;
import org.dma.eclipse.swt.dialogs.file.FileImport;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.preferences.parametros.empresa.EmpresaPreference;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.preferences.ColibriPreferencePage;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriTextButton;

public class EmpresaNode3 extends ColibriPreferencePage {
	
	
	private final BindingSupport bindingSupport = new BindingSupport();
	
	private final EmpresaPreference preference;
	
	public EmpresaPreference getPreference() {
		return preference;
	}
	
	
	public EmpresaNode3(final LABELS title, final EmpresaPreference preference) {
		super(title.toString(), preference);
		this.preference = preference;
	}
	
	
	@Override
	public Control createContents(final Composite composite) {
		// The button row is created first so it sits above the certificate text, with a separator
		// below it.
		createButtons(composite);
		// The field must be set before loadCertificate, which packs it.
		this.composite = createComposite(composite);
		registerValidator();
		loadCertificate();
		return null;
	}
	
	
	@Override
	public void dispose() {
		super.dispose();
	}
	
	
	private Composite composite;
	private Text text_certificado;
	
	
	private void loadCertificate() {
		// Text is always read back from the Empresa, so the display shows what setCertificado
		// kept. Packing the text and then its container resizes them to fit the new content.
		text_certificado.setText(preference.getEmpresa().getCertificadoToText());
		text_certificado.pack();
		composite.pack();
	}
	
	
	private void importCertificate(final byte[] certificado, final String password) {
		preference.getEmpresa().setCertificado(certificado, password);
		loadCertificate();
	}
	
	
	private void importCertificate() {
		final byte[] certificado = new FileImport(getShell(), new String[]{"*.pfx"}).readBytes();
		// With no bytes, the import stops before any password is asked.
		if (certificado == null) {
			return;
		}
		final String password = new PasswordDialog(getShell(), getTitle(), LABELS.empresa_jkspassword.toString()).getValue();
		// A null password leaves the certificate unchanged. An empty password is still passed on.
		if (password != null) {
			importCertificate(certificado, password);
		}
	}
	
	
	private void removeCertificate() {
		// Removal goes through the import path so the displayed text refreshes the same way.
		importCertificate(null, "");
	}
	
	
	private Composite createComposite(final Composite composite) {
		final Composite container = new Composite(composite, SWT.NONE);
		container.setLayout(LayoutFactory.gridLayout());
		
		text_certificado = new Text(container, SWT.MULTI | SWT.WRAP);
		text_certificado.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
		text_certificado.setEditable(false);
		
		return container;
	}
	
	
	private void createButtons(final Composite composite) {
		final Composite container = new Composite(composite, SWT.NONE);
		container.setLayout(LayoutFactory.buttonHolder(2));
		container.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
		
		final ColibriTextButton importar = new ColibriTextButton(container, LABELS.botao_importar);
		importar.setSelectionAction(new CustomAction() {
			@Override
			public void run() {
				importCertificate();
			}
		});
		
		final ColibriTextButton remover = new ColibriTextButton(container, LABELS.botao_remover);
		remover.setSelectionAction(new CustomAction() {
			@Override
			public void run() {
				removeCertificate();
			}
		});
		
		(new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL)).setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	}
	
	
	private void registerValidator() {
		final EmpresaNode3Validator validator = new EmpresaNode3Validator(this);
		// The validator is registered under the page title.
		register(getTitle(), validator);
	}
	
	
}

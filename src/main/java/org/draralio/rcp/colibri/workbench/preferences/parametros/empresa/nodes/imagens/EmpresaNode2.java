/*
 * Logo page under the company page. It shows the shared Empresa's logotipo as an image in a label,
 * with import and remove buttons. Import reads the bytes of an image file and sets them as the
 * logotipo; remove sets null. Each change reloads the label from the Empresa. Saving happens only
 * through EmpresaPreference.performOk.
 */
package org.draralio.rcp.colibri.workbench.preferences.parametros.empresa.nodes.imagens;

import org.dma.eclipse.core.bindings.BindingSupport;
import org.dma.eclipse.jface.CustomAction;
import org.dma.eclipse.swt.dialogs.file.FileImport;
import org.dma.eclipse.swt.graphics.ImageManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.preferences.parametros.empresa.EmpresaPreference;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.preferences.ColibriPreferencePage;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriTextButton;

public class EmpresaNode2 extends ColibriPreferencePage {
	
	
	private final BindingSupport bindingSupport = new BindingSupport();
	
	private final EmpresaPreference preference;
	
	public EmpresaPreference getPreference() {
		return preference;
	}
	
	
	public EmpresaNode2(final LABELS title, final EmpresaPreference preference) {
		super(title.toString(), preference);
		this.preference = preference;
	}
	
	
	@Override
	public Control createContents(final Composite composite) {
		createButtons(composite);
		this.composite = createComposite(composite);
		registerValidator();
		// loadImage needs label_logotipo and composite, which createComposite has just built.
		loadImage();
		return null;
	}
	
	
	@Override
	public void dispose() {
		super.dispose();
	}
	
	
	private Composite composite;
	private Label label_logotipo;
	
	
	private void removeImage() {
		importImage(null);
	}
	
	
	private void importImage() {
		// A single filter entry with semicolon-separated patterns lists all these image types
		// together.
		final byte[] image = new FileImport(getShell(), new String[]{"*.ico;*.gif;*.bmp;*.png;*.jpg;*.jpeg"}).readBytes();
		// When the reader returns null, the current logo is kept.
		if (image != null) {
			importImage(image);
		}
	}
	
	
	private void importImage(final byte[] image) {
		preference.getEmpresa().setLogotipo(image);
		loadImage();
	}
	
	
	private void loadImage() {
		// The image is read back from the Empresa rather than taken from the caller, so the label
		// shows what setLogotipo kept.
		loadImage(preference.getEmpresa().getLogotipo());
	}
	
	
	private void loadImage(final byte[] image) {
		// Null bytes clear the label image without calling ImageManager.
		label_logotipo.setImage((image == null) ? null : ImageManager.getImage(image));
		label_logotipo.pack();
		// The composite is packed after the label so it resizes to the new image, or collapses
		// after a removal.
		composite.pack();
	}
	
	
	private Composite createComposite(final Composite composite) {
		final Composite container = new Composite(composite, SWT.NONE);
		container.setLayout(LayoutFactory.gridLayout());
		
		label_logotipo = new Label(container, SWT.NONE);
		label_logotipo.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
		
		return container;
	}
	
	
	private void createButtons(final Composite composite) {
		final Composite container = new Composite(composite, SWT.NONE);
		container.setLayout(LayoutFactory.buttonHolder(2));
		container.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
		
		new ColibriTextButton(container, LABELS.botao_importar).setSelectionAction(new CustomAction() {
			@Override
			public void run() {
				importImage();
			}
		});
		
		new ColibriTextButton(container, LABELS.botao_remover).setSelectionAction(new CustomAction() {
			@Override
			public void run() {
				removeImage();
			}
		});
		
		(new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL)).setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	}
	
	
	private void registerValidator() {
		final EmpresaNode2Validator validator = new EmpresaNode2Validator(this);
		register(getTitle(), validator);
	}
	
	
}

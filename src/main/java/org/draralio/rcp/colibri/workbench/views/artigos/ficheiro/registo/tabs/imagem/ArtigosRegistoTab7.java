/*
 * Tab that shows the article's image and lets the user import one from a file or remove it. The
 * image bytes are stored on the article held by the view's parameters. Import and remove both
 * write those bytes and then redraw the label from the article, so the label follows the model.
 * reset reloads from the article, and dispose clears only the label's image, leaving the stored
 * bytes alone.
 */
package org.draralio.rcp.colibri.workbench.views.artigos.ficheiro.registo.tabs.imagem;

import org.dma.eclipse.jface.CustomAction;
import org.dma.eclipse.swt.dialogs.file.FileImport;
import org.dma.eclipse.swt.graphics.ImageManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriTabItem;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriTextButton;
import org.draralio.rcp.colibri.workbench.views.artigos.ficheiro.registo.ArtigosRegistoView;

public class ArtigosRegistoTab7 extends ColibriTabItem {

	private final Composite composite;
	private final ArtigosRegistoView view;
	/**
	 * Created in createContents, which the constructor runs before any load reads it.
	 */
	private Label label_imagem;

	public ArtigosRegistoTab7(final ArtigosRegistoView view) {
		super(view.getTabFolder());
		this.view = view;
		setText(LABELS.artigos_tab_imagem.toString());
		// Contents must exist before setControl and before any load, because loadImage uses both
		// label_imagem and composite.
		composite = createContents();
		setControl(composite);
		registerBindings();
		registerValidator();
	}

	@Override
	public void dispose() {
		unregisterValidator();
		unregisterBindings();
		disposeImage();
		super.dispose();
	}

	@Override
	public void reset() {
		loadImage();
	}

	private void disposeImage() {
		loadImage(null);
	}

	/**
	 * Storing null removes the image from the article, and the reload then shows an empty label.
	 */
	private void removeImage() {
		importImage(null);
	}

	private void importImage() {
		// If readBytes returns null, the article keeps its current image.
		final byte[] bytes = new FileImport(view.getSite().getShell(), new String[] { "*.ico;*.gif;*.bmp;*.png;*.jpg;*.jpeg" }).readBytes();
		if (bytes != null) {
			importImage(bytes);
		}
	}

	private void importImage(final byte[] bytes) {
		view.getParameters().getArtigo().setImagem(bytes);
		loadImage();
	}

	private void loadImage() {
		loadImage(view.getParameters().getArtigo().getImagem());
	}

	private void loadImage(final byte[] bytes) {
		// A null array clears the label rather than being passed to ImageManager.
		label_imagem.setImage(bytes == null ? null : ImageManager.getImage(bytes));
		// Packing the label and then the composite resizes both to the new image, so a larger
		// image is not cut to the old size.
		label_imagem.pack();
		composite.pack();
	}

	@Override
	public void registerBindings() {

	}

	@Override
	public void unregisterBindings() {

	}

	@Override
	public void registerValidator() {
	}

	@Override
	public void unregisterValidator() {

	}

	private Composite createContents() {
		final Composite composite = new Composite(getParent(), SWT.NONE);
		composite.setLayout(LayoutFactory.gridLayout(2));
		new ColibriTextButton(composite, LABELS.botao_importar).setSelectionAction(new CustomAction() {
			@Override
			public void run() {
				importImage();
			}
		});
		new ColibriTextButton(composite, LABELS.botao_remover).setSelectionAction(new CustomAction() {
			@Override
			public void run() {
				removeImage();
			}
		});
		label_imagem = new Label(composite, SWT.NONE);
		// The label spans both grid columns below the two buttons and takes the spare space.
		label_imagem.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, true, true, 2, 1));
		return composite;
	}
}

/*
 * Builds a modal window for downloading an update file, driven by an UpdateFileHandler that
 * supplies the version, readme and list of platform downloads. The constructor builds the widgets,
 * fills the platform combo and registers a validator whose results enable or disable the single
 * execute action. Running that action takes the file of the selected platform and schedules a
 * background download into the chosen folder. Success and failure are reported from the job
 * callbacks.
 */
package org.draralio.rcp.colibri.workbench.shells.update;

import java.io.File;

import org.dma.eclipse.core.bindings.BindingSupport;
import org.dma.eclipse.jface.CustomAction;
import org.dma.eclipse.jface.dialogs.message.ErrorDialog;
import org.dma.eclipse.swt.dialogs.file.FolderDialog;
import org.dma.eclipse.swt.input.support.TraverseSupport;
import org.dma.java.input.FieldFormat;
import org.dma.java.io.CustomFile;
import org.dma.java.io.Folder;
import org.dma.java.io.URLFile;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.draralio.api.Colibri;
import org.draralio.api.language.LABELS;
import org.draralio.core.remote.RemoteDownloadJob;
import org.draralio.core.remote.updates.URLSectionKey;
import org.draralio.core.remote.updates.UpdateFileHandler;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.ColibriUI;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.actions.CommandAction;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriShell;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriTextButton;

/**
 * Field order matters: executarAction is an instance initializer, so it is assigned before the
 * constructor body runs and is non-null when added to the actions.
 */
public class UpdateShell extends ColibriShell {
	private Text text_versao;
	private Label label_versao;
	private Label label_plataforma;
	private Combo combo_plataforma;
	private Label label_folder;
	private Text text_folder;

	private final BindingSupport bindingSupport = new BindingSupport();
	private final UpdateFileHandler handler;

	/**
	 * The steps run in a fixed order. The widgets must exist before the combo is filled and before
	 * the validator registers them, and layout and packing come last so sizes reflect the final
	 * content.
	 */
	public UpdateShell(Shell parent, UpdateFileHandler handler) {
		super(parent, SWT.CLOSE | SWT.MAX | SWT.RESIZE | SWT.TITLE | SWT.MIN | SWT.PRIMARY_MODAL);
		this.handler = handler;
		getActions().add(executarAction);
		setText(LABELS.remote_update_window.toString());
		setImage(Colibri.ICONS.COOLBAR_ACTUALIZACAO);
		createContents();
		createButtons();
		registerValidator();
		reset();
		setGridLayout();
		pack();
		setCenteredLocation();
	}

	@Override
	public void dispose() {
		super.dispose();
	}

	/**
	 * Fills the combo with each platform description in handler order, so a combo index maps
	 * directly to getPlatforms().get(index). With an empty list, select(0) is ignored by SWT and
	 * nothing is selected.
	 */
	private void reset() {
		int index = 0;
		final String[] items = new String[handler.getPlatforms().size()];
		for (final URLSectionKey url : handler.getPlatforms()) {
			items[index++] = url.description;
		}
		combo_plataforma.setItems(items);
		combo_plataforma.pack();
		combo_plataforma.select(0);

	}

	private void createContents() {
		final Composite composite = new Composite(this, SWT.NONE);
		composite.setLayout(LayoutFactory.gridLayout(3));
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// Collects the editable inputs so keyboard traversal moves between them; the preference
		// decides whether keypad Enter also traverses.
		final TraverseSupport traverseSupport = new TraverseSupport(RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value.getBoolean());

		label_versao = new Label(composite, SWT.NONE);
		label_versao.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_versao.setText(LABELS.remote_update_versao.toString());

		text_versao = new Text(composite, SWT.BORDER);
		text_versao.setLayoutData(new GridData(150, -1));
		text_versao.setEditable(false);
		text_versao.setText(handler.getHeader().version.toString());
		traverseSupport.add(text_versao);

		// Empty filler label for the third column of the three-column grid, keeping the next label
		// at the start of a row.
		new Label(composite, SWT.NONE);

		label_plataforma = new Label(composite, SWT.NONE);
		label_plataforma.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_plataforma.setText(LABELS.remote_update_plataforma.toString());

		combo_plataforma = new Combo(composite, SWT.READ_ONLY);
		combo_plataforma.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
		combo_plataforma.setVisibleItemCount(20);
		traverseSupport.add(combo_plataforma);

		new Label(composite, SWT.NONE);

		label_folder = new Label(composite, SWT.NONE);
		label_folder.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		label_folder.setText(LABELS.remote_update_pasta.toString());

		text_folder = new Text(composite, SWT.BORDER);
		text_folder.setLayoutData(new GridData(450, -1));
		traverseSupport.add(text_folder);

		final ColibriTextButton button = new ColibriTextButton(composite, LABELS.botao_procurar);
		button.setLayoutData(new GridData(100, -1));
		button.setSelectionAction(new CustomAction() {
			@Override
			public void run() {
				// A cancelled picker returns null and leaves the typed path unchanged; focus
				// returns to the field in both cases.
				final Folder folder = new FolderDialog(UpdateShell.this.getShell()).folderPicker();
				if (folder != null) {
					text_folder.setText(folder.getAbsolutePath());
				}
				text_folder.setFocus();
			}
		});

		// The read-only readme area spans all three columns and grows with the window; its hints
		// only set the initial packed size.
		final Text text = new Text(composite, SWT.BORDER | SWT.V_SCROLL | SWT.READ_ONLY | SWT.WRAP);
		final GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1);
		gridData.widthHint = 500;
		gridData.heightHint = 171;
		text.setLayoutData(gridData);
		text.setText(handler.getHeader().getReadme());
	}

	private void createButtons() {
		final Composite composite = new Composite(this, SWT.NONE);
		composite.setLayout(LayoutFactory.buttonHolder(2));
		composite.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));

		new ColibriTextButton(composite, LABELS.botao_executar).setSelectionAction(executarAction);
		new ColibriTextButton(composite, LABELS.botao_sair).setSelectionAction(new CustomAction() {
		@Override
			public void run() {
				UpdateShell.this.dispose();
			}
		});
	}

	private void registerValidator() {
		final UpdateShellValidator validator = new UpdateShellValidator(this);
		// Each label and input pair is registered under the enum name of its label.
		// UpdateShellValidator looks up the folder field by that same key, so the names must
		// match.
		validator.register(LABELS.remote_update_versao.name(), label_versao, text_versao, new FieldFormat(FieldFormat.TYPES.STRING, 255), 2);
		validator.register(LABELS.remote_update_plataforma.name(), label_plataforma, combo_plataforma, 4);
		validator.register(LABELS.remote_update_pasta.name(), label_folder, text_folder, new FieldFormat(FieldFormat.TYPES.STRING, 255), 8);
		register(getText(), validator);
	}

	/**
	 * Enabled only while the shell reports no validation error. The validator's validateButtons
	 * re-evaluates this through the shell's actions.
	 */
	final CommandAction executarAction = new CommandAction() {
		@Override
		public void run() {
			// The combo index selects the platform entry, relying on the order set in reset.
			final URLFile src = handler.getPlatforms().get(combo_plataforma.getSelectionIndex()).file;
			// The destination keeps the source file's name inside the chosen folder, for example
			// folder /tmp plus a source named app.zip gives /tmp/app.zip.
			final File dst = new CustomFile(text_folder.getText(), src.getName());
			// The download runs as a scheduled job, so run returns at once. The error and done
			// callbacks report the outcome under the job name.
			new RemoteDownloadJob(src, dst) {
				@Override
				public void error() {
					ErrorDialog.open(getName(), LABELS.info_operacao_interrompida.toString());
				}

				@Override
				public void done() {
					ColibriUI.showTip(getName(), LABELS.info_operacao_concluida.toString());
				}
			}.schedule();
		}

		@Override
		public boolean isValid() {
			return !UpdateShell.this.hasError();
		}
	};
}

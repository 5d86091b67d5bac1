/*
 * Runs the application's startup steps: an optional self-update, a login that may first back up
 * the database, and tasks after login. Settings come from the PREFERENCES enum, where each
 * constant is bound to an entry in the plugin store and its default is computed from the build's
 * version and market type. UPDATE_EXECUTED keeps state between update calls, so after an installer
 * has been opened, later calls only show a message until the flag is cleared. BACKUP_EXECUTED
 * limits the login backup to one success per session. The method run schedules background jobs
 * whose results arrive after it returns.
 */
package org.draralio.rcp.colibri;

import org.dma.eclipse.jface.dialogs.message.ErrorDialog;
import org.dma.eclipse.jface.dialogs.message.InformationDialog;
import org.dma.eclipse.jface.dialogs.message.QuestionDialog;
import org.dma.eclipse.jface.dialogs.message.WarningDialog;
import org.dma.eclipse.jface.dialogs.progress.IProgressAction;
import org.dma.eclipse.jface.dialogs.progress.ProgressSupport;
import org.dma.eclipse.jface.preference.IPreferenceValue;
import org.dma.java.util.Debug;
import org.dma.java.util.ErrorList;
import org.dma.java.util.MessageList;
import org.dma.java.util.SystemUtils;
import org.dma.java.util.TimeDateUtils;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Display;
import org.draralio.api.Colibri;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.DatabaseParameters;
import org.draralio.api.language.LABELS;
import org.draralio.api.services.remote.RemoteControlFileJob;
import org.draralio.api.services.remote.RemoteUpdateFileJob;
import org.draralio.core.remote.control.ControlFileHandler;
import org.draralio.core.remote.updates.UpdateFileHandler;
import org.draralio.core.support.install.RemoteFile;
import org.draralio.rcp.colibri.workbench.ColibriUI;
import org.draralio.rcp.colibri.workbench.actions.SeriesAutomaticasAction;
import org.draralio.ui.login.shell.LoginShell;
import org.draralio.xml.beans.empresas.ColibriEmpresa;
import org.draralio.xml.beans.licencas.ColibriLicenca;
import org.draralio.xml.empresas.EmpresaDocument;

/**
 * Application update, login and startup tasks
 */
public class RCPcolibri {

	/**
	 * Preferences declared by name and default value
	 */
	public enum PREFERENCES {
		/**
		 * Defaults are evaluated once, when the enum class initialises; for example,
		 * CONFIRM_ON_EXIT defaults to true only for the desktop version.
		 */
		CONFIRM_ON_EXIT(Colibri.VERSION_TYPE == Colibri.VERSIONS.DESKTOP),
		TRAVERSE_KEYPAD_ENTER(true),
		SINGLE_CLICK_EDIT(false),
		OPEN_CELL_COMBOS(!SystemUtils.IS_OS_LINUX),
		HIDE_INACTIVE_RECORDS(true),
		SHOW_TREE_ICONS(true),
		SHOW_RESIZED_ICONS(true),
		SHOW_TEXT_BUTTONS(false),
		SHOW_BASE_VIEW(Colibri.VERSION_TYPE == Colibri.VERSIONS.DESKTOP),
		DETACH_REPORT_VIEW(false),
		OPEN_SYSTEM_BROWSER(true),
		OPEN_DOCUMENTS_VIEW(false),
		SAVE_AND_RESTORE(true),
		MINIMIZE_TO_TRAY(false),
		REMOTE_MESSAGES(Colibri.VERSION_TYPE == Colibri.VERSIONS.DESKTOP && Colibri.MARKET_TYPE == Colibri.MARKETS.INTERNAL),
		AUTOMATIC_BACKUPS(Colibri.VERSION_TYPE == Colibri.VERSIONS.DESKTOP),
		AUTOMATIC_UPDATES(Colibri.VERSION_TYPE == Colibri.VERSIONS.DESKTOP && Colibri.MARKET_TYPE == Colibri.MARKETS.INTERNAL),
		AUTOMATIC_SERIES(Colibri.VERSION_TYPE == Colibri.VERSIONS.DESKTOP),
		BACKUPS_WARNING(Colibri.VERSION_TYPE == Colibri.VERSIONS.DESKTOP),
		BACKUP_EXECUTED(false),
		UPDATE_EXECUTED(false);

		/**
		 * This holds the store entry named after the constant, and reads and writes go through it.
		 */
		public final IPreferenceValue value;

		static {
			// Reset when the class initialises, so each session starts without a recorded backup.
			BACKUP_EXECUTED.value.setToDefault();
		}

		PREFERENCES(final Object defaultValue) {
			// The entry key is the constant's name, and the constructor argument is its default.
			value = Activator.PLUGIN_STORE.getValue(name(), defaultValue);
		}
	}

	/**
	 * Downloads and opens the installer, and returns whether it opened. Returns early with a
	 * dialog or browser result when an update already ran or the licence lacks the feature.
	 */
	public static boolean update() {
		final RemoteFile file = new RemoteFile();

		// Outside the internal market, or when the remote file is invalid, control goes straight
		// to the flag reset at the end.
		if (Colibri.MARKET_TYPE == Colibri.MARKETS.INTERNAL && file.isValid()) {
			boolean executed = PREFERENCES.UPDATE_EXECUTED.value.getBoolean();

			// This returns the dialog's result and leaves the flag set, so the next call stops
			// here again.
			if (executed)
				return InformationDialog.open(Colibri.FILES.MESSAGES.INSTALACAO_INACTIVA.text);

			// The do/while(false) lets a declined question break out to the reset at the end; the
			// catch also ends up there.
			do {
				if (!QuestionDialog.open(Colibri.FILES.MESSAGES.UPDATES_AUTOMATICOS.text))
					break;

				try {
					// Without the licensed feature, this opens the installation web page and
					// returns that result instead of updating.
					if (!ColibriLicenca.load().allows(Colibri.FUNCIONALIDADES.ACTUALIZACAO_AUTOMATICA))
						return Colibri.WEBPAGES.INSTALACAO.browse();

					// For a non-micro file, every company database is backed up before
					// downloading, with one progress task queued per company.
					if (!file.isMicro()) {
						if (!ColibriEmpresa.isH2Embedded())
							WarningDialog.open(Colibri.FILES.MESSAGES.UPDATES_MULTIPOSTO.text);

						final ProgressSupport progress = new ProgressSupport(LABELS.info_database_backupexecucao.toString());

						for (final EmpresaDocument.Empresa empresa : ColibriEmpresa.getDatabase().getCollection()) {
							final DatabaseParameters parameters = new DatabaseParameters(empresa);

							progress.put(new IProgressAction() {
								public void run(final IProgressMonitor monitor) throws Exception {
									parameters.executeBackup();
								};
							}, parameters.toString());
						}

						// A false backup result stops the update without resetting the flag or the
						// file.
						if (!progress.run())
							return false;
					}

					final ProgressSupport progress = new ProgressSupport(LABELS.info_aplicacao_download.toString());

					progress.put(new IProgressAction() {
						public void run(final IProgressMonitor monitor) throws Exception {
							file.download(monitor);
						}
					}, file.getName());

					boolean exists = false;

					if (exists || progress.run()) {
						do {
							// Opening is retried while it fails and the user agrees to try again;
							// executed ends true only if the installer opened.
							executed = file.dst().open();
						} while (!executed && QuestionDialog.open(Colibri.FILES.MESSAGES.UPDATES_INSTALADOR.text));
					}

					// Storing true makes the next call stop at the message near the top instead of
					// updating again.
					PREFERENCES.UPDATE_EXECUTED.value.setValue(executed);
					return executed;
				} catch (final Exception e) {
					// After the error dialog, control leaves the loop and reaches the reset below.
					ErrorDialog.open(LABELS.info_operacao_falhada.toString(), new MessageList(e));
				}
			} while (false);
		}

		// Reached when no update ran: clears the executed flag and calls reset on the remote file.
		PREFERENCES.UPDATE_EXECUTED.value.setToDefault();
		file.reset();
		return false;
	}

	/**
	 * Opens the login shell, returns its result, and wraps the normal login with an optional
	 * database backup.
	 */
	public static ColibriDatabase.LOGIN_RESULT login(final Display display) {
		return new LoginShell(display) {

			@Override
			public ErrorList doLogin(final ColibriLicenca licenca, final DatabaseParameters parameters, final String user, final String password) {
				// The backup runs only with automatic backups on and none yet recorded this
				// session.
				if (PREFERENCES.AUTOMATIC_BACKUPS.value.getBoolean()) {
					if (!PREFERENCES.BACKUP_EXECUTED.value.getBoolean()) {
						try {
							parameters.executeBackup();
							// The flag is set only after a successful backup, so after a failure
							// the backup is tried again on the next login attempt.
							PREFERENCES.BACKUP_EXECUTED.value.setValue(true);
						} catch (final Exception e) {
							// A failed backup is reported but does not block the login.
							ErrorDialog.open(LABELS.erro_database_backupfalhado.toString(), new MessageList(e));
						}
					}
				}

				// The normal login runs whether or not the backup ran or succeeded.
				return super.doLogin(licenca, parameters, user, password);
			}
		}.getResult();
	}

	/**
	 * Tasks run after login. The two remote jobs are only scheduled here, so their dialogs can
	 * appear after this method returns.
	 */
	public static void run() {
		Debug.err();

		if (PREFERENCES.REMOTE_MESSAGES.value.getBoolean()) {
			new RemoteControlFileJob() {

				// Errors from the remote control job are ignored.
				@Override
				public void error() {

				}

				@Override
				public void done(final ControlFileHandler controlFileHandler) {
					// Messages for the current date are collected and shown in a single
					// information dialog.
					final MessageList messages = controlFileHandler.getMessageList(TimeDateUtils.getCurrentDate());
					InformationDialog.open(messages.toString());
				}
			}.schedule();
		}

		// This warning appears only while automatic backups are off; after it is shown, its
		// preference is switched off, so it appears once.
		if (!PREFERENCES.AUTOMATIC_BACKUPS.value.getBoolean() && PREFERENCES.BACKUPS_WARNING.value.getBoolean()) {
			InformationDialog.open(Colibri.FILES.MESSAGES.BACKUPS_AUTOMATICOS.text);
			PREFERENCES.BACKUPS_WARNING.value.setValue(false);
		}

		new RemoteUpdateFileJob() {

			// Errors from the remote update job are ignored.
			@Override
			public void error() {

			}

			@Override
			public void done(final UpdateFileHandler updateFileHandler) {
				final String nif = ColibriDatabase.getManager().getLicenca().getNifTitular();

				// The update is considered only when the update file's header contains the licence
				// holder's nif.
				if (updateFileHandler.getHeader().contains(nif)) {
					// A null file means no update for this install platform, and nothing happens.
					final RemoteFile file = updateFileHandler.getRemoteFile(Colibri.INSTALL_PLATFORM);

					if (file != null) {
						// With automatic updates on, the file is applied and Colibri.markDirty is
						// called on success; otherwise a valid file only brings up a tip.
						if (PREFERENCES.AUTOMATIC_UPDATES.value.getBoolean()) {
							if (file.update())
								Colibri.markDirty();
						} else if (file.isValid())
							ColibriUI.showTip(LABELS.info_versao_disponivel.toString());
					}
				}
			}
		}.schedule();

		// This runs synchronously right after scheduling, so it can start before the remote jobs
		// finish.
		if (PREFERENCES.AUTOMATIC_SERIES.value.getBoolean())
			new SeriesAutomaticasAction().run();
	}
}

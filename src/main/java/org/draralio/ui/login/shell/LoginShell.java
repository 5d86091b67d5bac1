/*
 * Shows a modal dialog, centred on the primary monitor, that lists the configured companies in a
 * read-only combo and takes a user name and password. The constructor builds the widgets, opens
 * the shell and runs the SWT event loop itself, so it returns only once the shell is disposed.
 * Entrar calls login, which passes the selected company's parameters and the typed credentials to
 * doLogin. A successful login sets result to LOGIN and closes the shell; Sair or closing the
 * window leaves result at CANCEL.
 */
package org.draralio.ui.login.shell;

import java.util.List;

import org.dma.eclipse.jface.dialogs.message.ErrorDialog;
import org.dma.eclipse.jface.dialogs.message.QuestionDialog;
import org.dma.java.util.ErrorList;
import org.dma.java.util.MessageList;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.draralio.api.Colibri;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.DatabaseParameters;
import org.draralio.api.language.LABELS;
import org.draralio.xml.beans.empresas.ColibriEmpresa;
import org.draralio.xml.beans.licencas.ColibriLicenca;
import org.draralio.xml.empresas.EmpresaDocument;

/**
 * The login window: the user picks the company and gives the user name and password. The
 * constructor opens the window and returns when it is closed; {@link #getResult()} then tells how.
 */
public class LoginShell {

	private final Shell shell;
	/**
	 * Read once, at construction. The combo's item positions match this list's indexes, and login
	 * relies on that to map the selection back to a company.
	 */
	private final List<EmpresaDocument.Empresa> empresas = ColibriEmpresa.getDatabase().getCollection();

	private Combo combo_empresa;
	private Text text_user;
	private Text text_password;

	/**
	 * Stays CANCEL unless login succeeds, so any other way of closing the window reports a cancel.
	 */
	private ColibriDatabase.LOGIN_RESULT result = ColibriDatabase.LOGIN_RESULT.CANCEL;

	public LoginShell(final Display display) {
		shell = new Shell(display, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		shell.setText(Colibri.PROJECTO_NOME + " - " + LABELS.login_window);
		shell.setImage(Colibri.ICONS.SYSTRAY_LOGO_16.getImage());
		shell.setLayout(new GridLayout(2, false));
		createContents();
		shell.pack();
		// Centres the packed shell on the primary monitor. A 1920-pixel-wide monitor at x 0 and a
		// 400-pixel-wide shell give x = (1920 - 400) / 2 = 760. pack must run first so that
		// getSize holds the real size.
		shell.setLocation(
				display.getPrimaryMonitor().getBounds().x + (display.getPrimaryMonitor().getBounds().width - shell.getSize().x) / 2,
				display.getPrimaryMonitor().getBounds().y + (display.getPrimaryMonitor().getBounds().height - shell.getSize().y) / 2);
		shell.open();

		// Blocks until shell.close disposes the shell, from login or Sair, so getResult only means
		// something after the constructor returns.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
	}

	private void createContents() {
		new Label(shell, SWT.NONE).setText(LABELS.empresa.toString());
		combo_empresa = new Combo(shell, SWT.READ_ONLY);
		combo_empresa.setLayoutData(new GridData(250, SWT.DEFAULT));
		for (final EmpresaDocument.Empresa empresa : empresas)
			combo_empresa.add(empresa.toString());
		// With no companies, select(0) selects nothing. The Entrar button is then disabled, so
		// login never reads index -1.
		combo_empresa.select(0);

		new Label(shell, SWT.NONE).setText(LABELS.utilizadores_user.toString());
		text_user = new Text(shell, SWT.BORDER);
		text_user.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		new Label(shell, SWT.NONE).setText(LABELS.utilizadores_password.toString());
		text_password = new Text(shell, SWT.BORDER | SWT.PASSWORD);
		text_password.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		final Button button_entrar = new Button(shell, SWT.PUSH);
		button_entrar.setText(LABELS.botao_entrar.toString());
		button_entrar.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, false));
		button_entrar.setEnabled(!empresas.isEmpty());
		button_entrar.addListener(SWT.Selection, event -> login());
		// Pressing Enter in either text field triggers Entrar.
		shell.setDefaultButton(button_entrar);

		final Button button_sair = new Button(shell, SWT.PUSH);
		button_sair.setText(LABELS.botao_sair.toString());
		button_sair.addListener(SWT.Selection, event -> shell.close());
	}

	/** Logs in to the chosen company; the window closes when it succeeds */
	private void login() {
		final ErrorList error;
		// A failure while loading the licence, building the parameters or logging in is shown as
		// an error, and the window stays open for another try.
		try {
			error = doLogin(ColibriLicenca.load(),
					new DatabaseParameters(empresas.get(combo_empresa.getSelectionIndex())),
					text_user.getText(), text_password.getText());
		} catch (final Exception e) {
			ErrorDialog.open(LABELS.login_window.toString(), new MessageList(e));
			return;
		}

		// The login is accepted only when ErrorDialog.open returns false for the errors and
		// QuestionDialog.open returns true for the warnings. Otherwise the window stays open and
		// result is unchanged.
		if (!ErrorDialog.open(LABELS.login_window.toString(), error.errors())
				&& QuestionDialog.open(LABELS.login_window.toString(), error.warnings())) {
			result = ColibriDatabase.LOGIN_RESULT.LOGIN;
			shell.close();
		}
	}

	/**
	 * Opens the company's database and checks the user's password.
	 *
	 * @return the errors (the login failed) and warnings (asked before going on)
	 */
	public ErrorList doLogin(final ColibriLicenca licenca, final DatabaseParameters parameters, final String user, final String password) {
		return ColibriDatabase.login(licenca, parameters, user, password);
	}

	/** How the window was closed: LOGIN after a successful login */
	public ColibriDatabase.LOGIN_RESULT getResult() {
		return result;
	}
}

package org.draralio.api.database;

import java.util.Objects;

import org.dma.java.util.ErrorList;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.database.model.Utilizadoreslogs;
import org.draralio.api.language.LABELS;
import org.draralio.xml.beans.licencas.ColibriLicenca;

/**
 * The session's company database: the manager opened at login.
 */
public final class ColibriDatabase {

	/** How the login window was left. */
	public enum LOGIN_RESULT {
		LOGIN, RESTART, CANCEL
	}

	private static DatabaseManager manager;

	private ColibriDatabase() {
	}

	/** The manager of the company the user logged in to; null before the login. */
	public static DatabaseManager getManager() {
		return manager;
	}

	/**
	 * Opens the company's database and checks the user (an active user with that password). On
	 * success the access is logged and the database becomes the session's; otherwise it is closed
	 * again.
	 *
	 * @return the errors; empty when logged in
	 */
	public static ErrorList login(ColibriLicenca licenca, DatabaseParameters parameters, String user, String password) {
		final ErrorList error = new ErrorList();
		final DatabaseManager opened;
		try {
			opened = new DatabaseManager(parameters, licenca);
		} catch (RuntimeException e) {
			error.addError(e.getMessage() == null ? e.toString() : e.getMessage());
			return error;
		}
		final Utilizadores utilizador = opened.loadUtilizadores(user);
		if (utilizador == null || !Integer.valueOf(1).equals(utilizador.getEstado()))
			error.addError(LABELS.utilizadores_user + ": " + LABELS.erro_campo_invalido);
		else if (!Objects.equals(utilizador.getPasswordToText(), password == null ? "" : password))
			error.addError(LABELS.utilizadores_password + ": " + LABELS.erro_campo_invalido);
		if (!error.isEmpty()) {
			opened.close();
			return error;
		}
		opened.setUtilizador(utilizador);
		opened.storeUtilizadoreslogs(new Utilizadoreslogs(utilizador));
		if (manager != null)
			manager.close();
		manager = opened;
		return error;
	}

}

/*
 * Reads and writes one filter text per user and search through plain JDBC. Each call opens its own
 * connection, makes sure the table exists, runs one prepared statement and closes them; SQL
 * failures come out as IllegalStateException.
 */
package org.draralio.api.database.manager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.draralio.api.database.DatabaseParameters;

/**
 * The users' own filters of the searches (table utilizadoresfiltros: user, search code, filter
 * text), kept through JDBC next to the JDO tables.
 */
class UtilizadoresfiltrosTable {

	private static final String CREATE = "CREATE TABLE IF NOT EXISTS UTILIZADORESFILTROS"
			+ " (UTILIZADOR VARCHAR(255) NOT NULL, PESQUISA VARCHAR(255) NOT NULL, FILTRO CLOB, PRIMARY KEY (UTILIZADOR, PESQUISA))";
	private static final String SELECT = "SELECT FILTRO FROM UTILIZADORESFILTROS WHERE UTILIZADOR = ? AND PESQUISA = ?";
	/**
	 * Inserts the row, or replaces the filter of the row with the same user and search.
	 */
	private static final String MERGE = "MERGE INTO UTILIZADORESFILTROS (UTILIZADOR, PESQUISA, FILTRO) KEY (UTILIZADOR, PESQUISA) VALUES (?, ?, ?)";

	private final DatabaseParameters parameters;

	UtilizadoresfiltrosTable(DatabaseParameters parameters) {
		this.parameters = parameters;
	}

	/**
	 * Runs the CREATE on each connection, so load and store also work on a database that has never
	 * had the table; the caller closes the returned connection.
	 */
	private Connection connect() throws SQLException {
		final Connection connection = parameters.getConnection();
		try (Statement statement = connection.createStatement()) {
			statement.execute(CREATE);
		}
		return connection;
	}

	/** The user's filter of the search; null when he kept none. */
	String load(String user, String pesquisa) {
		try (Connection connection = connect(); PreparedStatement statement = connection.prepareStatement(SELECT)) {
			statement.setString(1, user);
			statement.setString(2, pesquisa);
			try (ResultSet result = statement.executeQuery()) {
				// The primary key allows at most one row per user and search; a stored null filter
				// also gives null.
				return result.next() ? result.getString(1) : null;
			}
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	void store(String user, String pesquisa, String filtro) {
		try (Connection connection = connect(); PreparedStatement statement = connection.prepareStatement(MERGE)) {
			statement.setString(1, user);
			statement.setString(2, pesquisa);
			statement.setString(3, filtro);
			statement.executeUpdate();
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

}

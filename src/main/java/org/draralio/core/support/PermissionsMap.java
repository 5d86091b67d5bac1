package org.draralio.core.support;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Utilizadores;

/**
 * A user's permissions: the commands granted per table. Its text (as stored in the user) is
 * {@code table=Command,Command;table=Command}.
 */
public class PermissionsMap extends LinkedHashMap<TABLES, PermissionsMap.TableCommands> {

	private static final long serialVersionUID = 1L;

	/** The commands granted on a table */
	public static class TableCommands extends LinkedHashSet<Utilizadores.COMMANDS> {

		private static final long serialVersionUID = 1L;

		public final TABLES table;

		public TableCommands(final TABLES table) {
			this.table = table;
		}

		@Override
		public String toString() {
			final StringBuilder text = new StringBuilder(table.name()).append('=');
			String separator = "";
			for (final Utilizadores.COMMANDS command : this) {
				text.append(separator).append(command.name());
				separator = ",";
			}
			return text.toString();
		}
	}

	/** The permissions of the text; null or empty = none. Unknown tables or commands are left out. */
	public PermissionsMap(final String text) {
		if (text == null || text.isEmpty())
			return;

		for (final String entry : text.split(";")) {
			final String[] parts = entry.split("=", 2);
			try {
				final TableCommands commands = new TableCommands(TABLES.valueOf(parts[0].trim()));
				for (final String command : parts.length > 1 ? parts[1].split(",") : new String[0]) {
					try {
						commands.add(Utilizadores.COMMANDS.valueOf(command.trim()));
					} catch (final IllegalArgumentException e) {
						// a command this version does not know (or none)
					}
				}
				put(commands);
			} catch (final IllegalArgumentException e) {
				// a table this version does not know
			}
		}
	}

	public void put(final TableCommands commands) {
		put(commands.table, commands);
	}

	@Override
	public String toString() {
		return String.join(";", values().stream().map(TableCommands::toString).toArray(String[]::new));
	}
}

package org.draralio.api.database.model;

import java.util.Collection;

/**
 * Keys of the document and article lines: <parent key>/<n>, n the line number, unless another line
 * of the parent already holds that key (a stored line keeps its key when the lines are renumbered);
 * then n is one past the highest number in use.
 */
final class LineKey {

	private LineKey() {
	}

	static String of(String parent, int numerolinha, Collection<String> others) {
		final String prefix = parent + "/";
		final String key = prefix + numerolinha;
		if (!others.contains(key)) {
			return key;
		}
		int max = numerolinha;
		for (String other : others) {
			if (other != null && other.startsWith(prefix) && other.substring(prefix.length()).matches("[0-9]+")) {
				max = Math.max(max, Integer.parseInt(other.substring(prefix.length())));
			}
		}
		return prefix + (max + 1);
	}

}

package org.draralio.api.database.filter;

import java.util.ArrayList;
import java.util.List;

import org.draralio.api.language.LABELS;

/**
 * Checks the text of a filter typed by the user, line by line; when every line is a rule of the
 * filter's table, the filter takes the text's rules.
 */
public class FilterMapValidator {

	private final FilterMap filterMap;
	/** The error of each non-empty line; null for a good line. */
	private final List<String> errors = new ArrayList<String>();
	/** The number each non-empty line has in the messages. */
	private final List<Integer> lineNumbers = new ArrayList<Integer>();

	public FilterMapValidator(FilterMap filterMap) {
		this.filterMap = filterMap;
	}

	/**
	 * Checks the text's non-empty lines.
	 *
	 * @param text the filter text
	 * @param firstLine the number the first line has in the messages
	 */
	public void checkErrors(String text, int firstLine) {
		errors.clear();
		lineNumbers.clear();
		final List<FilterMapRule> rules = new ArrayList<FilterMapRule>();
		int number = firstLine - 1;
		for (String line : text.split("\n")) {
			number++;
			if (line.isEmpty())
				continue;
			lineNumbers.add(number);
			try {
				rules.add(FilterMap.parse(filterMap.table, line));
				errors.add(null);
			} catch (IllegalArgumentException e) {
				errors.add(e.getMessage());
			}
		}
		if (!hasErrors()) {
			filterMap.clear();
			for (FilterMapRule rule : rules)
				filterMap.addRule(rule);
		}
	}

	public boolean hasErrors() {
		for (String error : errors) {
			if (error != null)
				return true;
		}
		return false;
	}

	/** True when the non-empty line of that index has an error. */
	public boolean hasError(int line) {
		return line >= 0 && line < errors.size() && errors.get(line) != null;
	}

	/** The errors, one per line: "<line>: <text>"; empty when there is none. */
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		for (int i = 0; i < errors.size(); i++) {
			if (errors.get(i) != null) {
				if (sb.length() > 0)
					sb.append('\n');
				sb.append(LABELS.erro_campo_invalido).append(' ').append(lineNumbers.get(i)).append(": ").append(errors.get(i));
			}
		}
		return sb.toString();
	}

}

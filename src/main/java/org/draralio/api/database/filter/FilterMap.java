package org.draralio.api.database.filter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.draralio.api.database.ILabelFormatter;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.mapper.TableColumn;
import org.draralio.api.database.mapper.TableFieldKey;

/**
 * A filter of a table's records: one rule per field, all of them met. Written as text (toText,
 * toString) one rule per line, e.g.
 * {@code entidades_tipoentidade.entidadestipos_codigo = "C" OR = "F"}: the key, then each
 * comparison (operator and operand: "a value", [a field's key] or $A_VARIABLE) joined by AND/OR.
 */
public class FilterMap extends LinkedHashMap<TableFieldKey, FilterMapRule> {

	private static final long serialVersionUID = 1L;

	public final TABLES table;

	public FilterMap(TABLES table) {
		this.table = table;
	}

	/** The filter written as text; the lines that cannot be read are left out. */
	public FilterMap(TABLES table, String text) {
		this(table);
		if (text != null) {
			for (String line : text.split("\n")) {
				if (!line.trim().isEmpty()) {
					try {
						addRule(parse(table, line));
					} catch (IllegalArgumentException e) {
						// not a rule of this table
					}
				}
			}
		}
	}

	/** Adds a rule; the comparisons of a field already filtered are added to its rule (AND). */
	public FilterMap addRule(FilterMapRule rule) {
		final FilterMapRule existing = get(rule.key);
		if (existing == null) {
			put(rule.key, rule);
		} else {
			for (int i = 0; i < rule.size(); i++) {
				if (i > 0)
					existing.add(rule.getLogicalOperators(i - 1));
				existing.add(rule.get(i));
			}
		}
		return this;
	}

	/** A copy of this filter. */
	public FilterMap cloneCopy() {
		return new FilterMap(table, toString());
	}

	/** Another filter of this table, read from text. */
	public FilterMap cloneCopy(String text) {
		return new FilterMap(table, text);
	}

	/** Keeps this filter's fields, each with the comparisons the other filter has for it. */
	public FilterMap update(FilterMap map) {
		for (Map.Entry<TableFieldKey, FilterMapRule> entry : entrySet()) {
			final FilterMapRule rule = map.get(entry.getKey());
			if (rule != null)
				entry.setValue(rule);
		}
		return this;
	}

	/** Works out the operands' values (variables' current values, texts in their fields' types). */
	public void process() {
		for (FilterMapRule rule : values()) {
			for (FilterOperandMap operand : rule)
				operand.convert(rule.key.field());
		}
	}

	public FilterMapValidator validator() {
		return new FilterMapValidator(this);
	}

	public String toText() {
		return toString();
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		for (FilterMapRule rule : values()) {
			if (sb.length() > 0)
				sb.append('\n');
			sb.append(rule.key);
			for (int i = 0; i < rule.size(); i++) {
				if (i > 0)
					sb.append(' ').append(rule.getLogicalOperators(i - 1).name());
				final FilterOperandMap operand = rule.get(i);
				sb.append(' ').append(operand.getOperator().symbol);
				if (operand.hasValue())
					sb.append(' ').append(operandText(operand));
			}
		}
		return sb.toString();
	}

	private static String operandText(FilterOperandMap operand) {
		switch (operand.getType()) {
		case FIELD:
			return "[" + operand.getValue() + "]";
		case VAR:
			return "$" + operand.getValue();
		default:
			return "\"" + operand.getValue().replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
		}
	}

	/** The filter as a sentence, with the fields' labels (e.g. for a list's description). */
	public String toReadable(ILabelFormatter formatter) {
		final StringBuilder sb = new StringBuilder();
		for (FilterMapRule rule : values()) {
			final StringBuilder text = new StringBuilder();
			for (int i = 0; i < rule.size(); i++) {
				final FilterOperandMap operand = rule.get(i);
				if (!operand.hasValue())
					continue;
				if (text.length() > 0)
					text.append(' ').append(rule.getLogicalOperators(i - 1).label).append(' ');
				text.append(operand.getOperator().label).append(' ').append(readable(rule.key.field(), operand, formatter));
			}
			if (text.length() > 0) {
				if (sb.length() > 0)
					sb.append("; ");
				final TableColumn column = table.map.get(rule.key);
				sb.append(column == null ? rule.key.name() : column.label(formatter)).append(' ').append(text);
			}
		}
		return sb.toString();
	}

	private String readable(FIELDS field, FilterOperandMap operand, ILabelFormatter formatter) {
		switch (operand.getType()) {
		case FIELD:
			final TableColumn column = table.map.get(TableFieldKey.valueOf(operand.getValue()));
			return column == null ? operand.getValue() : column.label(formatter);
		case VAR:
			final OPERANDS.VARS var = OPERANDS.VARS.find(operand.getValue());
			return var == null ? operand.getValue() : var.label;
		default:
			operand.convert(field);
			return operand.getConverted() == null ? operand.getValue() : field.format(operand.getConverted());
		}
	}

	/**
	 * Reads one line of filter text into a rule of the table.
	 *
	 * @throws IllegalArgumentException when the line is not a rule of the table
	 */
	static FilterMapRule parse(TABLES table, String line) {
		final List<String> tokens = tokens(line);
		if (tokens.isEmpty())
			throw new IllegalArgumentException("Regra vazia");
		final FilterMapRule rule = new FilterMapRule(key(table, tokens.get(0)));
		int i = 1;
		if (i >= tokens.size())
			throw new IllegalArgumentException("Regra sem comparação");
		while (i < tokens.size()) {
			if (rule.size() > 0) {
				try {
					rule.add(OPERATORS.LOGICAL.valueOf(tokens.get(i++).toUpperCase()));
				} catch (IllegalArgumentException e) {
					throw new IllegalArgumentException("AND ou OR esperado: " + tokens.get(i - 1));
				}
				if (i >= tokens.size())
					throw new IllegalArgumentException("Comparação esperada depois de " + tokens.get(i - 1));
			}
			final OPERATORS.MATH operator = OPERATORS.MATH.ofSymbol(tokens.get(i++));
			if (operator == null)
				throw new IllegalArgumentException("Operador esperado: " + tokens.get(i - 1));
			String operand = i < tokens.size() ? tokens.get(i) : null;
			if (operand != null && (operand.startsWith("\"") || operand.startsWith("[") || operand.startsWith("$"))) {
				i++;
				if (operand.startsWith("\"")) {
					rule.add(new FilterOperandMap(operator, operand.substring(1)));
				} else if (operand.startsWith("[")) {
					if (!operand.endsWith("]"))
						throw new IllegalArgumentException("] esperado: " + operand);
					final String field = operand.substring(1, operand.length() - 1);
					key(table, field);
					rule.add(new FilterOperandMap(operator, field, OPERANDS.TYPES.FIELD));
				} else {
					if (OPERANDS.VARS.find(operand.substring(1)) == null)
						throw new IllegalArgumentException("Variável desconhecida: " + operand);
					rule.add(new FilterOperandMap(operator, operand.substring(1), OPERANDS.TYPES.VAR));
				}
			} else {
				rule.add(new FilterOperandMap(operator));
			}
		}
		return rule;
	}

	/** The key of a field of the table written as text. */
	private static TableFieldKey key(TABLES table, String text) {
		try {
			final TableFieldKey key = TableFieldKey.valueOf(text);
			if (table.map.get(key) != null)
				return key;
		} catch (IllegalArgumentException e) {
			// no such field
		}
		throw new IllegalArgumentException("Campo desconhecido em " + table + ": " + text);
	}

	/**
	 * The words of a line; a quoted value is one word kept with its opening quote (and without
	 * the escapes), so that "" stays a value.
	 */
	private static List<String> tokens(String line) {
		final List<String> tokens = new ArrayList<String>();
		int i = 0;
		while (i < line.length()) {
			final char c = line.charAt(i);
			if (Character.isWhitespace(c)) {
				i++;
			} else if (c == '"') {
				final StringBuilder sb = new StringBuilder("\"");
				i++;
				boolean closed = false;
				while (i < line.length()) {
					final char d = line.charAt(i++);
					if (d == '\\' && i < line.length()) {
						sb.append(line.charAt(i++));
					} else if (d == '"') {
						closed = true;
						break;
					} else {
						sb.append(d);
					}
				}
				if (!closed)
					throw new IllegalArgumentException("Falta o \" final");
				tokens.add(sb.toString());
			} else {
				final int start = i;
				while (i < line.length() && !Character.isWhitespace(line.charAt(i)))
					i++;
				tokens.add(line.substring(start, i));
			}
		}
		return tokens;
	}

}

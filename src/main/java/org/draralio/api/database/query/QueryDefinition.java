package org.draralio.api.database.query;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.draralio.api.database.filter.FilterMap;
import org.draralio.api.database.filter.FilterMapRule;
import org.draralio.api.database.filter.FilterOperandMap;
import org.draralio.api.database.filter.OPERANDS;
import org.draralio.api.database.filter.OPERATORS;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.FieldType;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.mapper.TableFieldKey;

/**
 * A query of a table's records: a filter (this map's rules), an order, a range of records and the
 * fields to fetch. newQuery turns it into a JDOQL query whose values are parameters.
 */
public class QueryDefinition extends FilterMap {

	private static final long serialVersionUID = 1L;

	private QueryOrdering ordering;
	private QueryRange range;
	private final Set<TableFieldKey> fetchplan = new LinkedHashSet<TableFieldKey>();
	/** The rules the program sets on the query (setRule), apart from the filter's: a field's two rules both hold. */
	private final Map<TableFieldKey, FilterMapRule> rules = new LinkedHashMap<TableFieldKey, FilterMapRule>();

	public QueryDefinition(TABLES table) {
		this(table, new QueryOrdering(QueryOrdering.DIRECTION.ASCENDING));
	}

	public QueryDefinition(TABLES table, QueryOrdering.DIRECTION direction) {
		this(table, new QueryOrdering(direction));
	}

	public QueryDefinition(TABLES table, QueryOrdering ordering) {
		super(table);
		this.ordering = ordering;
	}

	/** A query of a filter's rules (copied), in an order and range; a query's own rules come with them. */
	public QueryDefinition(FilterMap filter, QueryOrdering ordering, QueryRange range) {
		this(filter.table, ordering);
		for (FilterMapRule rule : filter.values())
			put(rule.key, rule.copy());
		if (filter instanceof QueryDefinition)
			rules.putAll(((QueryDefinition) filter).rules);
		this.range = range;
	}

	/**
	 * Sets the query's own rule of the field (replacing the one it set before), held with the
	 * filter's rule of the field; a rule without comparisons removes it.
	 */
	public QueryDefinition setRule(FilterMapRule rule) {
		if (rule.isEmpty())
			rules.remove(rule.key);
		else
			rules.put(rule.key, rule);
		return this;
	}

	/** No rule, neither the filter's nor the query's own. */
	@Override
	public boolean isEmpty() {
		return super.isEmpty() && rules.isEmpty();
	}

	/** A copy of this query, its own rules too (a report of a list's query). */
	@Override
	public FilterMap cloneCopy() {
		return new QueryDefinition(this, ordering, range);
	}

	@Override
	public QueryDefinition addRule(FilterMapRule rule) {
		super.addRule(rule);
		return this;
	}

	/** Orders by the keys, in the ordering's direction. */
	public QueryDefinition addOrdering(TableFieldKey... keys) {
		ordering = new QueryOrdering(ordering == null ? QueryOrdering.DIRECTION.ASCENDING : ordering.direction, keys);
		return this;
	}

	/** Adds fields to fetch with the records (no key: the ordering's and the filter's fields). */
	public QueryDefinition addFetchplan(TableFieldKey... keys) {
		if (keys.length == 0) {
			fetchplan.addAll(keySet());
			if (ordering != null)
				fetchplan.addAll(ordering.keys);
		}
		fetchplan.addAll(Arrays.asList(keys));
		return this;
	}

	/** Adds the columns of a list to fetch with the records. */
	public QueryDefinition addFetchplan(Collection<TableFieldKey> keys) {
		fetchplan.addAll(keys);
		return this;
	}

	public QueryOrdering getOrdering() {
		return ordering;
	}

	public QueryRange getRange() {
		return range;
	}

	/** How deep the records' relations are fetched: the longest key to fetch, at least 2. */
	public int getFetchDepth() {
		int depth = 2;
		for (TableFieldKey key : fetchplan)
			depth = Math.max(depth, key.length());
		return depth;
	}

	/** The query of this definition on the table's model class. */
	public <T> Query<T> newQuery(PersistenceManager pm, Class<T> klass) {
		final Query<T> query = pm.newQuery(klass);
		final Builder builder = new Builder();
		final List<String> filters = new ArrayList<String>();
		final List<FilterMapRule> all = new ArrayList<FilterMapRule>(values());
		all.addAll(rules.values());
		for (FilterMapRule rule : all) {
			final String filter = builder.rule(rule);
			if (filter != null)
				filters.add(filter);
		}
		if (!filters.isEmpty())
			query.setFilter(String.join(" && ", filters));
		if (!builder.variables.isEmpty())
			query.declareVariables(String.join("; ", builder.variables));
		if (!builder.parameters.isEmpty())
			query.setNamedParameters(builder.parameters);
		final String order = ordering();
		if (!order.isEmpty())
			query.setOrdering(order);
		if (range != null)
			query.setRange(range.fromIncl, range.toExcl);
		return query;
	}

	/** The JDOQL ordering: the ordering's stored fields, else the table's default order. */
	private String ordering() {
		final String direction = ordering == null || ordering.direction == QueryOrdering.DIRECTION.ASCENDING ? " ascending" : " descending";
		List<TableFieldKey> keys = ordering == null ? new ArrayList<TableFieldKey>() : ordering.keys;
		if (keys.isEmpty())
			keys = table.order();
		final List<String> order = new ArrayList<String>();
		for (TableFieldKey key : keys) {
			boolean stored = true;
			for (FIELDS field : key.getFields())
				stored &= !field.isCollection() && !field.format.isVirtual();
			if (stored)
				order.add(key.name() + direction);
		}
		if (order.isEmpty())
			order.add(table.keyProperty() + direction);
		return String.join(", ", order);
	}

	/** Builds the filter's JDOQL, collecting its parameters and variables. */
	private static final class Builder {

		final Map<String, Object> parameters = new HashMap<String, Object>();
		final List<String> variables = new ArrayList<String>();

		private String parameter(Object value) {
			final String name = "p" + parameters.size();
			parameters.put(name, value);
			return ":" + name;
		}

		/** A key's path; a line collection on the way becomes a variable (conditions added to the list). */
		private String path(TableFieldKey key, List<String> conditions) {
			String path = "";
			for (FIELDS field : key.getFields()) {
				path = path.isEmpty() ? field.name : path + "." + field.name;
				if (field.isCollection()) {
					final String variable = "v" + variables.size();
					variables.add(field.javaType().getName() + " " + variable);
					conditions.add(path + ".contains(" + variable + ")");
					path = variable;
				}
			}
			return path;
		}

		/** The rule's comparisons joined by their logical operators; null when none has a value. */
		String rule(FilterMapRule rule) {
			final List<String> conditions = new ArrayList<String>();
			final String path = path(rule.key, conditions);
			final FIELDS field = rule.key.field();
			String text = null;
			for (int i = 0; i < rule.size(); i++) {
				final String comparison = comparison(field, path, rule.get(i));
				if (comparison == null)
					continue;
				text = text == null ? comparison
						: "(" + text + (rule.getLogicalOperators(i - 1) == OPERATORS.LOGICAL.OR ? " || " : " && ") + comparison + ")";
			}
			if (text == null)
				return null;
			conditions.add(text);
			return "(" + String.join(" && ", conditions) + ")";
		}

		private String comparison(FIELDS field, String path, FilterOperandMap operand) {
			if (!operand.hasValue())
				return null;
			if (operand.getType() == OPERANDS.TYPES.FIELD) {
				final List<String> conditions = new ArrayList<String>();
				final String other = path(TableFieldKey.valueOf(operand.getValue()), conditions);
				conditions.add(path + " " + operator(operand.getOperator()) + " " + other);
				return "(" + String.join(" && ", conditions) + ")";
			}
			final Object value = operand.getType() == OPERANDS.TYPES.VAR ? operand.getConverted()
					: FilterOperandMap.convert(field, operand.getValue());
			if (value == null)
				return null;
			final OPERATORS.MATH operator = operand.getOperator();
			if (field.type == FieldType.BINARY) {
				final boolean empty = value == OPERANDS.VALUES.BINARY.EMPTY;
				return path + ((operator == OPERATORS.MATH.NOT_EQUAL) != empty ? " == null" : " != null");
			}
			if (field.type == FieldType.DATE && value instanceof Date)
				return date(path, operator, (Date) value);
			if (value instanceof String) {
				switch (operator) {
				case CONTAINS:
					return path + ".toUpperCase().indexOf(" + parameter(((String) value).toUpperCase()) + ") >= 0";
				case STARTS_WITH:
					return path + ".toUpperCase().startsWith(" + parameter(((String) value).toUpperCase()) + ")";
				case ENDS_WITH:
					return path + ".toUpperCase().endsWith(" + parameter(((String) value).toUpperCase()) + ")";
				default:
					break;
				}
			}
			return path + " " + operator(operator) + " " + parameter(value);
		}

		/** A day: from its midnight up to the next one's. */
		private String date(String path, OPERATORS.MATH operator, Date day) {
			final Calendar calendar = Calendar.getInstance();
			calendar.setTime(day);
			calendar.add(Calendar.DAY_OF_MONTH, 1);
			final Date next = calendar.getTime();
			switch (operator) {
			case NOT_EQUAL:
				return "(" + path + " < " + parameter(day) + " || " + path + " >= " + parameter(next) + ")";
			case GREATER:
				return path + " >= " + parameter(next);
			case GREATER_EQUAL:
				return path + " >= " + parameter(day);
			case LESS:
				return path + " < " + parameter(day);
			case LESS_EQUAL:
				return path + " < " + parameter(next);
			default:
				return "(" + path + " >= " + parameter(day) + " && " + path + " < " + parameter(next) + ")";
			}
		}

		private static String operator(OPERATORS.MATH operator) {
			switch (operator) {
			case NOT_EQUAL:
				return "!=";
			case GREATER:
				return ">";
			case GREATER_EQUAL:
				return ">=";
			case LESS:
				return "<";
			case LESS_EQUAL:
				return "<=";
			default:
				return "==";
			}
		}

	}

}

package org.draralio.api.database.mapper;

import java.math.BigDecimal;
import java.util.Date;

import javax.jdo.annotations.Column;

import org.dma.java.input.FieldFormat;

/**
 * The value type of a field, as the lists, editors and filters treat it; type is the input
 * format's type (a long text is typed as a text).
 */
public enum FieldType {

	TIME(FieldFormat.TYPES.TIME),
	DATE(FieldFormat.TYPES.DATE),
	DECIMAL(FieldFormat.TYPES.DECIMAL),
	INTEGER(FieldFormat.TYPES.INTEGER),
	STRING(FieldFormat.TYPES.STRING),
	LONGSTRING(FieldFormat.TYPES.STRING),
	BOOLEAN(FieldFormat.TYPES.BOOLEAN),
	BINARY(FieldFormat.TYPES.BINARY);

	public final FieldFormat.TYPES type;

	FieldType(FieldFormat.TYPES type) {
		this.type = type;
	}

	/**
	 * The type of a model property from its Java type: a text stored as a CLOB is a long text, a
	 * Date whose name starts with "hora" is a time; relations and line collections count as text
	 * (the code of the related record).
	 */
	static FieldType of(Class<?> javaType, String property, Column column) {
		if (javaType == java.sql.Time.class || (Date.class.isAssignableFrom(javaType) && property.startsWith("hora")))
			return TIME;
		if (Date.class.isAssignableFrom(javaType))
			return DATE;
		if (javaType == BigDecimal.class || javaType == Double.class || javaType == double.class)
			return DECIMAL;
		if (javaType == Integer.class || javaType == int.class || javaType == Long.class || javaType == long.class
				|| javaType == Short.class || javaType == short.class)
			return INTEGER;
		if (javaType == Boolean.class || javaType == boolean.class)
			return BOOLEAN;
		if (javaType == byte[].class)
			return BINARY;
		if (javaType == String.class && column != null && "CLOB".equalsIgnoreCase(column.jdbcType()))
			return LONGSTRING;
		return STRING;
	}

}

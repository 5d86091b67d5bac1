package org.draralio.api.database.mapper;

import org.draralio.api.database.ILabelFormatter;
import org.draralio.api.language.LABELS;

/**
 * The label of a field: the text of the LABELS constant of the same name, else of another label
 * named after the property or the related table, else the property's name.
 */
public class FieldLabel {

	/** The field's constant name (e.g. entidades_campo1), given to the label formatters. */
	public final String name;

	private final String property;
	private final String related;
	private LABELS label;
	private boolean resolved;

	/**
	 * @param related the table a relation field points to (its label is the field's when the
	 *        field has none), else null
	 */
	FieldLabel(String name, String property, String related) {
		this.name = name;
		this.property = property;
		this.related = related;
	}

	/** The LABELS constant behind this label, null when there is none. */
	private LABELS label() {
		if (!resolved) {
			label = find(name);
			if (label == null)
				label = find(property);
			if (label == null && related != null)
				label = find(related);
			if (label == null)
				label = find(property + "s");
			if (label == null)
				label = find(property + "es");
			if (label == null) {
				// another table's field with the same property
				for (LABELS l : LABELS.values()) {
					if (l.name().endsWith("_" + property)) {
						label = l;
						break;
					}
				}
			}
			resolved = true;
		}
		return label;
	}

	private static LABELS find(String name) {
		try {
			return LABELS.valueOf(name);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	@Override
	public String toString() {
		final LABELS l = label();
		return l == null ? Character.toUpperCase(property.charAt(0)) + property.substring(1) : l.toString();
	}

	/** A variant of the text (e.g. the price of a supplier's line); the text when there is none. */
	public String toString(int variant) {
		final LABELS l = label();
		return l == null ? toString() : l.toString(variant);
	}

	public String tooltip() {
		final LABELS l = label();
		return l == null ? toString() : l.tooltip();
	}

	/** The caption as the formatter shows it (the additional fields' own names). */
	public String format(ILabelFormatter formatter) {
		return formatter == null ? toString() : formatter.format(name, toString());
	}

}

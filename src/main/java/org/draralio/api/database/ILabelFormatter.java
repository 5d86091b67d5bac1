package org.draralio.api.database;

/**
 * Gives the caption to show for a label: the program's text unless the company renamed it (the
 * additional fields of the Campos table).
 */
public interface ILabelFormatter {

	/**
	 * @param name the label's name (a LABELS or FIELDS constant name, e.g. entidades_campo1)
	 * @param label the program's text for it
	 * @return the caption to show
	 */
	public String format(String name, String label);

}

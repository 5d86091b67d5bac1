/*
 * Creates Nebula text formatters from a field's format definition using the application locale,
 * and wraps a Text with one in a single step.
 */
package org.draralio.rcp.colibri.workbench.support;

import org.eclipse.nebula.widgets.formattedtext.ITextFormatter;
import org.eclipse.swt.widgets.Text;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.language.Language;

public class FormatFactory {
	public static ITextFormatter getTextFormatter(FIELDS field) {
		return field.format.getTextFormatter(Language.LOCALE);
	}

	public static CustomFormattedText getFormattedText(FIELDS field, Text text) {
		final CustomFormattedText formattedText = new CustomFormattedText(text);
		// The formatter is attached right after construction, so every returned wrapper already
		// formats input for the field.
		formattedText.setFormatter(getTextFormatter(field));
		return formattedText;
	}

}

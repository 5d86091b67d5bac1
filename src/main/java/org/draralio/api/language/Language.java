package org.draralio.api.language;

import java.util.Locale;

/**
 * Languages of the program's texts.
 */
public enum Language {
	PT(new Locale("pt", "PT")),
	EN(Locale.UK);

	/** The program's locale (formats of numbers, dates and times) */
	public static final Locale LOCALE = PT.locale;

	public final Locale locale;

	/** Index of this language's text in a {@link Label} */
	public final int bundle;

	Language(final Locale locale) {
		this.locale = locale;
		this.bundle = ordinal();
	}
}

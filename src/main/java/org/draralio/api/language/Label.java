package org.draralio.api.language;

/**
 * A text in several languages, one per {@link Language}, shown in the language of the bundle.
 */
public class Label {

	private final String text;

	/**
	 * @param bundle the language's index ({@link Language#bundle})
	 * @param texts the text in each language, in {@link Language} order; a missing one is the last given
	 */
	public Label(final int bundle, final String... texts) {
		this.text = texts[Math.min(bundle, texts.length - 1)];
	}

	@Override
	public String toString() {
		return text;
	}
}

/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.jface.preference;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * JFace preference store kept in a properties file, read when created.
 */
public class PreferenceStore extends org.eclipse.jface.preference.PreferenceStore {

	private final File file;

	public PreferenceStore(String fileName) {
		super(fileName);
		file = new File(fileName);
		if (file.exists()) {
			try {
				load();
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	/** Writes the values to the file, making its folder when needed. */
	@Override
	public void save() {
		if (file.getParentFile() != null) file.getParentFile().mkdirs();
		try {
			super.save();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * The value with this name; its default (a Boolean, an Integer, or else the text of the
	 * object) is set in the store.
	 */
	public IPreferenceValue getValue(final String name, Object defaultValue) {
		if (defaultValue instanceof Boolean) setDefault(name, ((Boolean) defaultValue).booleanValue());
		else if (defaultValue instanceof Integer) setDefault(name, ((Integer) defaultValue).intValue());
		else setDefault(name, String.valueOf(defaultValue));

		return new IPreferenceValue() {
			@Override
			public boolean getBoolean() {
				return PreferenceStore.this.getBoolean(name);
			}

			@Override
			public void setValue(boolean value) {
				PreferenceStore.this.setValue(name, value);
				save();
			}

			@Override
			public void setToDefault() {
				PreferenceStore.this.setToDefault(name);
				save();
			}
		};
	}

}

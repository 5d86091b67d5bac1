/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.jface.preference;

/**
 * One named value of a PreferenceStore; the setters save the store.
 */
public interface IPreferenceValue {

	boolean getBoolean();

	void setValue(boolean value);

	void setToDefault();

}

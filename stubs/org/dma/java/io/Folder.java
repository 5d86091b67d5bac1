/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.java.io;

import java.io.File;

/**
 * A folder of the file system.
 */
public class Folder extends File {

	private static final long serialVersionUID = 1L;

	public Folder(String pathname) {
		super(pathname);
	}

	public Folder(File parent, String child) {
		super(parent, child);
	}

	/** Creates the folder and any missing parents; true if it exists afterwards. */
	public boolean create() {
		return isDirectory() || mkdirs();
	}

}

/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.java.io;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * A file, with the charset the program's text files use.
 */
public class CustomFile extends File {

	private static final long serialVersionUID = 1L;

	/** Charset of the program's text files. */
	public static final Charset UTF8_CHARSET = StandardCharsets.UTF_8;

	public CustomFile(String parent, String child) {
		super(parent, child);
	}

}

package org.draralio.core.remote.updates;

import org.dma.java.io.URLFile;

/**
 * A section of the update file: a platform, its description and its installer.
 */
public class URLSectionKey {

	public final String key;
	public final String description;
	public final URLFile file;

	public URLSectionKey(final String key, final String description, final URLFile file) {
		this.key = key;
		this.description = description;
		this.file = file;
	}
}

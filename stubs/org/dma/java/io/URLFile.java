/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.java.io;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * A remote file reached by its URL.
 */
public class URLFile {

	private final URL url;

	public URLFile(String url) throws MalformedURLException {
		this.url = new URL(url);
	}

	/** The last part of the URL's path, e.g. "setup.exe". */
	public String getName() {
		String path = url.getPath();
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/** Copies the remote file to dst, replacing it. */
	public void download(File dst) throws IOException {
		try (InputStream in = url.openStream()) {
			Files.copy(in, dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	@Override
	public String toString() {
		return url.toString();
	}

}

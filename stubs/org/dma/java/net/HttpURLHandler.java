/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.java.net;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * An http(s) address: checks it and opens it in the system browser.
 */
public class HttpURLHandler {

	private final String url;

	public HttpURLHandler(String url) {
		this.url = url;
	}

	/** A well-formed http or https address with a host. */
	public boolean isValid() {
		try {
			URI uri = new URI(url);
			return ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme())) && uri.getHost() != null;
		} catch (URISyntaxException | NullPointerException e) {
			return false;
		}
	}

	/** Opens the address in the system browser. */
	public void browse() {
		try {
			Desktop.getDesktop().browse(new URI(url));
		} catch (IOException | URISyntaxException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String toString() {
		return url;
	}

}

/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.java.email;

import java.util.regex.Pattern;

/**
 * An e-mail address, with an optional personal name.
 */
public class EmailAddress {

	private static final Pattern PATTERN = Pattern.compile("[A-Za-z0-9!#$%&'*+/=?^_`{|}~.-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)+");

	private final String address;
	private final String personal;

	public EmailAddress(String address) {
		this(address, null);
	}

	public EmailAddress(String address, String personal) {
		this.address = address == null ? "" : address.trim();
		this.personal = personal;
	}

	/** The address has the form local@domain.tld. */
	public boolean isValid() {
		return PATTERN.matcher(address).matches();
	}

	/** "Name <address>", or the address alone when there is no name. */
	@Override
	public String toString() {
		return personal == null || personal.isEmpty() ? address : personal + " <" + address + ">";
	}

}

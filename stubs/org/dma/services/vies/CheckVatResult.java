/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.services.vies;

/**
 * Answer of the EU VIES VAT number check.
 */
public class CheckVatResult {

	private final boolean valid;
	private final String name;
	private final String address;

	public CheckVatResult(boolean valid, String name, String address) {
		this.valid = valid;
		this.name = name;
		this.address = address;
	}

	/** The number is a valid, registered VAT number. */
	public boolean isValid() {
		return valid;
	}

	/** The registered name. */
	public String getName() {
		return name;
	}

	/** The registered address. */
	public String getAddress() {
		return address;
	}

}

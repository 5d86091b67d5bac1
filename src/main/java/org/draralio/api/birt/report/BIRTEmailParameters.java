/*
 * Holds the recipients, subject and text of one e-mail as given at construction;
 * BIRTReportFile.send reads all three and adds each recipient as a To address.
 */
package org.draralio.api.birt.report;

import java.util.List;

import org.dma.java.email.EmailAddress;

/**
 * Recipients, subject and text of a report sent by e-mail.
 */
public class BIRTEmailParameters {

	/**
	 * The list is stored as passed, not copied, so later changes the caller makes to it show here.
	 */
	private final List<EmailAddress> recipients;
	private final String subject;
	private final String text;

	public BIRTEmailParameters(final List<EmailAddress> recipients, final String subject, final String text) {
		this.recipients = recipients;
		this.subject = subject;
		this.text = text;
	}

	public List<EmailAddress> getRecipients() {
		return recipients;
	}

	public String getSubject() {
		return subject;
	}

	public String getText() {
		return text;
	}

	/** No recipient */
	public boolean isEmpty() {
		return recipients.isEmpty();
	}
}

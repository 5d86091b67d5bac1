/*
 * Wraps a processed report's file with three things to do with it: open it in the system's program
 * for its type, print it, or mail it as an attachment. print and send hand back their caught
 * failures in a MessageList instead of throwing them, so an empty list means success. send reads
 * the SMTP settings from the session database's parameters. It builds a message with a UTF-8 text
 * part and the file attached, and sends it while the thread's context class loader is this class's
 * own.
 */
package org.draralio.api.birt.report;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

import jakarta.mail.Authenticator;
import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.PasswordAuthentication;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import org.dma.java.email.EmailAddress;
import org.dma.java.util.MessageList;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.model.Parametros;
import org.draralio.stubs.printer.PrinterDevice;
import org.eclipse.swt.program.Program;

/**
 * The file of a processed report.
 */
public class BIRTReportFile extends File {

	private static final long serialVersionUID = 1L;

	public BIRTReportFile(final String pathname) {
		super(pathname);
	}

	/** Opens the file with the system's program for it */
	public void open() {
		Program.launch(getAbsolutePath());
	}

	/** Prints the file on the printer; the errors (empty = printed) */
	public MessageList print(final String printer) {
		try {
			new PrinterDevice(printer).print(this);
			return new MessageList();
		} catch (final IOException e) {
			return new MessageList(e);
		}
	}

	/**
	 * Sends the file by e-mail, through the SMTP server of the parameters, from the company's
	 * address (else the SMTP user); the errors (empty = sent)
	 */
	public MessageList send(final BIRTEmailParameters email) {
		final DatabaseManager manager = ColibriDatabase.getManager();
		final Parametros parametros = manager.getParametros();
		final Properties properties = new Properties();
		// A missing server is put as an empty string, because Properties, being a Hashtable,
		// rejects null values.
		properties.put("mail.smtp.host", parametros.getSmtpserver() == null ? "" : parametros.getSmtpserver());
		properties.put("mail.smtp.port", String.valueOf(parametros.getSmtpport()));
		// Smtpsecurity picks the transport: 1 turns on SSL from the start, 2 turns on STARTTLS and
		// requires it, and any other value leaves both off; e.g. 2 gives ssl.enable "false" and
		// both starttls keys "true".
		properties.put("mail.smtp.ssl.enable", String.valueOf(parametros.getSmtpsecurity() == 1));
		properties.put("mail.smtp.starttls.enable", String.valueOf(parametros.getSmtpsecurity() == 2));
		properties.put("mail.smtp.starttls.required", String.valueOf(parametros.getSmtpsecurity() == 2));
		properties.put("mail.smtp.auth", String.valueOf(parametros.isSmtpauthentication(1)));
		// the mail provider is found through the context class loader: the bundle's, which holds it
		final Thread thread = Thread.currentThread();
		final ClassLoader loader = thread.getContextClassLoader();
		thread.setContextClassLoader(getClass().getClassLoader());
		try {
			// User and password are read from the parameters when the session asks for them, not
			// when the session is made.
			final Session session = Session.getInstance(properties, new Authenticator() {
				@Override
				protected PasswordAuthentication getPasswordAuthentication() {
					return new PasswordAuthentication(parametros.getSmtpuser(), parametros.getSmtppassword());
				}
			});
			final MimeMessage message = new MimeMessage(session);
			final String from = manager.getEmpresa() == null ? null : manager.getEmpresa().getEmail();
			// The sender falls back to the SMTP user when there is no company or its e-mail is
			// null or blank; a company address is trimmed first.
			message.setFrom(new InternetAddress(from == null || from.trim().isEmpty() ? parametros.getSmtpuser() : from.trim()));
			for (final EmailAddress recipient : email.getRecipients())
				message.addRecipients(Message.RecipientType.TO, InternetAddress.parse(recipient.toString()));
			message.setSubject(email.getSubject(), "UTF-8");
			final MimeBodyPart text = new MimeBodyPart();
			text.setText(email.getText() == null ? "" : email.getText(), "UTF-8");
			final MimeBodyPart attachment = new MimeBodyPart();
			attachment.attachFile(this);
			message.setContent(new MimeMultipart(text, attachment));
			Transport.send(message);
			return new MessageList();
		} catch (final MessagingException | IOException | RuntimeException e) {
			return new MessageList(e);
		} finally {
			// Runs whatever the outcome, so the calling thread gets back the loader it had before.
			thread.setContextClassLoader(loader);
		}
	}
}

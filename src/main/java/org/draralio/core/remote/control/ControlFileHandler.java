package org.draralio.core.remote.control;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.dma.java.net.HttpURLHandler;
import org.dma.java.util.MessageList;

/**
 * The contents of the remote control file: dated messages to the users and the remote
 * assistance. The file's entries: message.N.inicio, message.N.fim (yyyy-MM-dd) and message.N.texto
 * for N = 1, 2, … ; assistencia.readme and assistencia.url.
 */
public class ControlFileHandler {

	/** A message shown from its start date to its end date */
	public static class Message {

		private final Date start;
		private final Date end;
		private final String text;

		public Message(final Date start, final Date end, final String text) {
			this.start = start;
			this.end = end;
			this.text = text;
		}
	}

	/** Instructions and address of the remote assistance */
	public static class RemoteAssistance {

		private final String readme;
		private final HttpURLHandler urlHandler;

		public RemoteAssistance(final String readme, final HttpURLHandler urlHandler) {
			this.readme = readme;
			this.urlHandler = urlHandler;
		}

		public String getReadme() {
			return readme;
		}

		/** The assistance's address; null when none */
		public HttpURLHandler getURLHandler() {
			return urlHandler;
		}
	}

	private final List<Message> messages;
	private final RemoteAssistance remoteAssistance;

	public ControlFileHandler(final List<Message> messages, final RemoteAssistance remoteAssistance) {
		this.messages = messages;
		this.remoteAssistance = remoteAssistance;
	}

	/** The handler of the file's entries */
	public static ControlFileHandler read(final Properties file) throws ParseException {
		final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		final List<Message> messages = new ArrayList<Message>();
		for (int i = 1; file.getProperty("message." + i + ".texto") != null; i++) {
			messages.add(new Message(format.parse(file.getProperty("message." + i + ".inicio")), format.parse(file.getProperty("message." + i + ".fim")),
					file.getProperty("message." + i + ".texto")));
		}
		final String url = file.getProperty("assistencia.url");
		return new ControlFileHandler(messages, new RemoteAssistance(file.getProperty("assistencia.readme", ""), url == null ? null : new HttpURLHandler(url)));
	}

	public RemoteAssistance getRemoteAssistance() {
		return remoteAssistance;
	}

	/** The messages shown on the date */
	public MessageList getMessageList(final Date date) {
		final MessageList list = new MessageList();
		for (final Message message : messages) {
			if (!date.before(message.start) && !date.after(message.end))
				list.add(message.text);
		}
		return list;
	}
}

package org.draralio.core.remote.updates;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.dma.java.io.URLFile;

import org.draralio.core.support.install.RemoteFile;

/**
 * The contents of the remote update file: a header and the installers per platform. The file's
 * entries: versao, readme, nifs (the licence holders, separated by commas), micro (true or false),
 * plataformas (the platforms' keys, separated by commas) and, per platform key K,
 * plataforma.K.descricao and plataforma.K.ficheiro (the installer's address, relative to the file's).
 */
public class UpdateFileHandler {

	/** The update's version, notes, and the licence holders (NIF) it is released to */
	public static class Header {

		public final String version;
		private final String readme;
		private final List<String> nifs;
		/** The update leaves the databases as they are (no backups needed) */
		public final boolean micro;

		public Header(final String version, final String readme, final List<String> nifs, final boolean micro) {
			this.version = version;
			this.readme = readme;
			this.nifs = nifs;
			this.micro = micro;
		}

		public String getReadme() {
			return readme;
		}

		/** The update is released to the licence holder */
		public boolean contains(final String nif) {
			return nif != null && nifs.contains(nif);
		}
	}

	private final Header header;
	private final List<URLSectionKey> platforms;

	public UpdateFileHandler(final Header header, final List<URLSectionKey> platforms) {
		this.header = header;
		this.platforms = platforms;
	}

	/** The handler of the entries of the file read from the address */
	public static UpdateFileHandler read(final URL url, final Properties file) throws IOException {
		final List<URLSectionKey> platforms = new ArrayList<URLSectionKey>();
		for (final String key : list(file.getProperty("plataformas"))) {
			platforms.add(new URLSectionKey(key, file.getProperty("plataforma." + key + ".descricao", key),
					new URLFile(new URL(url, file.getProperty("plataforma." + key + ".ficheiro")).toString())));
		}
		return new UpdateFileHandler(new Header(file.getProperty("versao", ""), file.getProperty("readme", ""), list(file.getProperty("nifs")),
				Boolean.parseBoolean(file.getProperty("micro"))), platforms);
	}

	private static List<String> list(final String value) {
		return value == null || value.trim().isEmpty() ? new ArrayList<String>() : Arrays.asList(value.trim().split("\\s*,\\s*"));
	}

	public Header getHeader() {
		return header;
	}

	public List<URLSectionKey> getPlatforms() {
		return platforms;
	}

	/** The installer of the platform; null when the update has none for it */
	public RemoteFile getRemoteFile(final String platform) {
		for (final URLSectionKey section : platforms) {
			if (section.key.equals(platform))
				return new RemoteFile(section.file, header.micro);
		}
		return null;
	}
}

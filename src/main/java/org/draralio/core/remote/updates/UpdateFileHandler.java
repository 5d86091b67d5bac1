package org.draralio.core.remote.updates;

import java.util.List;

import org.draralio.core.support.install.RemoteFile;

/**
 * The contents of the remote update file: a header and the installers per platform.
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

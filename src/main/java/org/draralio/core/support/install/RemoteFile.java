package org.draralio.core.support.install;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Properties;

import org.dma.java.io.URLFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.program.Program;
import org.draralio.api.Colibri;

/**
 * An installer of a new version. {@link #update()} records it as the pending one, which the next
 * start offers to download and run.
 */
public class RemoteFile {

	/** The local copy of an installer */
	public static class Installer extends File {

		private static final long serialVersionUID = 1L;

		public Installer(final String parent, final String child) {
			super(parent, child);
		}

		/** Runs the installer; false if it could not be started */
		public boolean open() {
			return isFile() && Program.launch(getAbsolutePath());
		}
	}

	/** The pending installer */
	private static final File PENDING = new File(Colibri.FOLDERS.CONFIG.folder, "update.properties");

	private final URLFile src;
	private final boolean micro;

	/** The pending installer (not valid when there is none) */
	public RemoteFile() {
		final Properties pending = readPending();
		URLFile src = null;
		try {
			if (pending.getProperty("url") != null)
				src = new URLFile(pending.getProperty("url"));
		} catch (final IOException e) {
			// an unreadable address: no pending installer
		}
		this.src = src;
		this.micro = Boolean.parseBoolean(pending.getProperty("micro"));
	}

	/**
	 * @param src the installer's address
	 * @param micro the update leaves the databases as they are (no backups needed)
	 */
	public RemoteFile(final URLFile src, final boolean micro) {
		this.src = src;
		this.micro = micro;
	}

	private static Properties readPending() {
		final Properties properties = new Properties();
		if (PENDING.isFile()) {
			try (InputStream in = Files.newInputStream(PENDING.toPath())) {
				properties.load(in);
			} catch (final IOException e) {
				// unreadable: no pending installer
			}
		}
		return properties;
	}

	public boolean isValid() {
		return src != null;
	}

	public boolean isMicro() {
		return micro;
	}

	public String getName() {
		return src.getName();
	}

	/** Records this installer as the pending one; false if it already was or could not be recorded */
	public boolean update() {
		if (src.toString().equals(readPending().getProperty("url")))
			return false;

		final Properties properties = new Properties();
		properties.setProperty("url", src.toString());
		properties.setProperty("micro", String.valueOf(micro));
		try (OutputStream out = Files.newOutputStream(PENDING.toPath())) {
			properties.store(out, null);
			return true;
		} catch (final IOException e) {
			return false;
		}
	}

	/** Downloads the installer into {@link #dst()} */
	public void download(final IProgressMonitor monitor) throws IOException {
		src.download(dst());
	}

	/** The local copy of the installer */
	public Installer dst() {
		return new Installer(System.getProperty("java.io.tmpdir"), getName());
	}

	/** Forgets the pending installer */
	public void reset() {
		PENDING.delete();
	}
}

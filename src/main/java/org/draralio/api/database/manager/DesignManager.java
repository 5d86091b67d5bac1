package org.draralio.api.database.manager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.dma.java.io.Folder;
import org.draralio.api.database.model.Templates;

/**
 * The design files of the templates opened in the report designer: get writes a template's
 * design to a file of the company's designs folder, store puts the files' contents back into
 * their templates.
 */
public class DesignManager {

	/** The extension of a design file. */
	public static final String EXTENSION = ".rptdesign";

	private final DatabaseManager manager;
	private final Map<String, File> files = new LinkedHashMap<String, File>();

	DesignManager(DatabaseManager manager) {
		this.manager = manager;
	}

	private Folder folder() {
		final Folder folder = new Folder(manager.getParameters().folder, "designs");
		folder.create();
		return folder;
	}

	/** Writes the template's design to its file (an empty file when it has none) and returns it. */
	public File get(String codigo) throws IOException {
		final Templates template = manager.loadTemplates(codigo);
		if (template == null)
			throw new IOException("No template " + codigo);
		final File file = new File(folder(), codigo + EXTENSION);
		Files.write(file.toPath(), template.getFicheiro() == null ? new byte[0] : template.getFicheiro());
		files.put(codigo, file);
		return file;
	}

	/** Stores the files handed out into their templates. */
	public void store() {
		for (Map.Entry<String, File> entry : files.entrySet()) {
			final Templates template = manager.loadTemplates(entry.getKey());
			if (template == null || !entry.getValue().isFile())
				continue;
			try {
				template.setFicheiro(Files.readAllBytes(entry.getValue().toPath()));
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			final org.dma.java.util.MessageList error = manager.storeTemplates(template);
			if (!error.isEmpty())
				throw new IllegalStateException(error.toString());
		}
	}

}

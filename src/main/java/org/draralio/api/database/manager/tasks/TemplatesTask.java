package org.draralio.api.database.manager.tasks;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.dma.java.io.Folder;
import org.dma.java.util.MessageList;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.manager.DesignManager;
import org.draralio.api.database.model.Templates;
import org.draralio.api.language.LABELS;

/**
 * Import and export of the templates' design files (<code>.rptdesign in a folder).
 */
public class TemplatesTask {

	private final DatabaseManager manager;

	public TemplatesTask(DatabaseManager manager) {
		this.manager = manager;
	}

	/** Stores a file as the template's design. */
	public MessageList importDesign(File file, String codigo) {
		final Templates template = manager.loadTemplates(codigo);
		if (template == null)
			return new MessageList(LABELS.erro_campo_invalido + ": " + codigo);
		try {
			template.setFicheiro(Files.readAllBytes(file.toPath()));
		} catch (IOException e) {
			return new MessageList(e);
		}
		return manager.storeTemplates(template);
	}

	/** Stores the folder's file of the template as its design. */
	public MessageList importFrom(Folder folder, String codigo) {
		final File file = new File(folder, codigo + DesignManager.EXTENSION);
		if (!file.isFile())
			return new MessageList(LABELS.erro_ficheiro_invalido + ": " + file);
		return importDesign(file, codigo);
	}

	/** Writes the template's design to its file in the folder. */
	public MessageList exportTo(Folder folder, String codigo) {
		final Templates template = manager.loadTemplates(codigo);
		if (template == null)
			return new MessageList(LABELS.erro_campo_invalido + ": " + codigo);
		if (template.getFicheiro() == null)
			return new MessageList(LABELS.erro_ficheiro_vazio + ": " + codigo);
		try {
			folder.create();
			Files.write(new File(folder, codigo + DesignManager.EXTENSION).toPath(), template.getFicheiro());
			return new MessageList();
		} catch (IOException e) {
			return new MessageList(LABELS.erro_ficheiro_gravar + ": " + e.getMessage());
		}
	}

}

package org.draralio.api.database.manager.tasks;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.dma.java.util.MessageList;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.model.Codigospostais;
import org.draralio.api.language.LABELS;

/**
 * Import of the postal codes from a text file (UTF-8), one a line: code;description;locality (the
 * locality may be left out). A code already stored is updated; a line without a code or a
 * description is reported and the others are imported. cancel() stops it between lines.
 */
public class CodigospostaisTask {

	private final DatabaseManager manager;

	public CodigospostaisTask(DatabaseManager manager) {
		this.manager = manager;
	}

	/** True when the import should stop (the job was cancelled). */
	public boolean cancel() {
		return false;
	}

	public MessageList importFrom(File file) {
		final List<String> lines;
		try {
			lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return new MessageList(e);
		}
		if (lines.stream().allMatch(String::isBlank))
			return new MessageList(LABELS.erro_ficheiro_vazio.toString());

		final MessageList messages = new MessageList();
		for (int i = 0; i < lines.size() && !cancel(); i++) {
			if (lines.get(i).isBlank())
				continue;
			final String[] fields = lines.get(i).split(";", -1);
			if (fields.length < 2 || fields.length > 3 || fields[0].isBlank() || fields[1].isBlank()) {
				messages.add(LABELS.erro_ficheiro_linha.format(String.valueOf(i + 1), lines.get(i)));
				continue;
			}
			final String codigo = fields[0].trim();
			final Codigospostais stored = manager.loadCodigospostais(codigo);
			final Codigospostais codigopostal = stored == null ? new Codigospostais(manager, codigo) : stored;
			codigopostal.setDescricao(fields[1].trim());
			codigopostal.setLocalidade(fields.length > 2 ? fields[2].trim() : "");
			messages.add(manager.storeCodigospostais(codigopostal));
		}
		return messages;
	}

}

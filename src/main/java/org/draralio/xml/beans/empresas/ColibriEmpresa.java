package org.draralio.xml.beans.empresas;

import java.io.File;

import org.draralio.api.Colibri;
import org.draralio.xml.empresas.EmpresaDocument;

/**
 * The companies of this installation, kept in the config folder.
 */
public final class ColibriEmpresa {

	private static final File FILE = new File(Colibri.FOLDERS.CONFIG.folder, "empresas.xml");

	private static EmpresaDocument database;

	private ColibriEmpresa() {
	}

	/** The companies file, read once; a new installation's first start writes it with one company */
	public static synchronized EmpresaDocument getDatabase() {
		if (database == null) {
			try {
				if (!FILE.exists())
					EmpresaDocument.create(FILE, "empresa", "Empresa");
				database = EmpresaDocument.load(FILE);
			} catch (final Exception e) {
				throw new IllegalStateException(FILE.getAbsolutePath(), e);
			}
		}
		return database;
	}

	/** Every company's database is an embedded H2 one */
	public static boolean isH2Embedded() {
		for (final EmpresaDocument.Empresa empresa : getDatabase().getCollection()) {
			if (!empresa.isH2Embedded())
				return false;
		}
		return true;
	}
}

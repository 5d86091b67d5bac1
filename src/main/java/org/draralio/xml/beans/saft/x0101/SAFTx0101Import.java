package org.draralio.xml.beans.saft.x0101;

import java.io.File;

import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.xml.beans.saft.ISAFTImport;

/**
 * Imports the company, VAT rates, articles and customers of a SAF-T (PT) 1.01_01 file.
 */
public class SAFTx0101Import implements ISAFTImport {

	private final DatabaseManager manager;
	private final boolean empresa;
	private final boolean taxasiva;
	private final boolean artigos;
	private final boolean clientes;
	private final String tipoentidade;

	private boolean valid = false;

	/**
	 * @param tipoentidade code of the entity type the customers are imported as
	 */
	public SAFTx0101Import(final DatabaseManager manager, final boolean empresa, final boolean taxasiva, final boolean artigos, final boolean clientes, final String tipoentidade) {
		this.manager = manager;
		this.empresa = empresa;
		this.taxasiva = taxasiva;
		this.artigos = artigos;
		this.clientes = clientes;
		this.tipoentidade = tipoentidade;
	}

	/** Progress of the import */
	public void consoleOut(final String string) {
		System.out.println(string);
	}

	@Override
	public void process(final File file) throws Exception {
		throw new UnsupportedOperationException("issue 12: SAF-T (PT) 1.01_01 import of " + file.getName());
	}

	@Override
	public boolean isValid() {
		return valid;
	}
}

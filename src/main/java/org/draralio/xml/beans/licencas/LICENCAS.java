package org.draralio.xml.beans.licencas;

/**
 * Types of licence. A copy without a valid licence is a demonstration copy.
 */
public enum LICENCAS {
	DEMONSTRACAO;

	/** Modules a licence may include */
	public enum MODULOS {
		BIRT, POS
	}
}

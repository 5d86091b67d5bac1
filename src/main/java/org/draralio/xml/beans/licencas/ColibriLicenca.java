package org.draralio.xml.beans.licencas;

import org.draralio.api.Colibri;

/**
 * The licence of this copy: its type, holder, validity, the features it allows and the modules it
 * includes.
 * <p>
 * This build has no licence format it can verify, so every copy holds the unlicensed
 * (demonstration) licence: no feature, no module, and the lock of an unlicensed copy.
 */
public class ColibriLicenca {

	private ColibriLicenca() {
	}

	/** The licence of this copy */
	public static ColibriLicenca load() {
		return new ColibriLicenca();
	}

	public LICENCAS getTipo() {
		return LICENCAS.DEMONSTRACAO;
	}

	/** NIF of the licence holder; null when unlicensed */
	public String getNifTitular() {
		return null;
	}

	/** The licence's validity */
	public String getValidade() {
		return "-";
	}

	/** The copy is locked (unlicensed) */
	public boolean hasLock() {
		return true;
	}

	public boolean allows(final Colibri.FUNCIONALIDADES funcionalidade) {
		return false;
	}

	/** The licence includes all the modules */
	public boolean hasModulo(final LICENCAS.MODULOS... modulos) {
		return false;
	}

	@Override
	public String toString() {
		return getTipo().name() + " (" + getValidade() + ")";
	}
}

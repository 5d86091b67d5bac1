/*
 * Validator for the observations tab. It reports whether the view's current article has been
 * edited, and it leaves the input and button checks empty.
 */
package org.draralio.rcp.colibri.workbench.views.artigos.ficheiro.registo.tabs.obs;

import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class ArtigosRegistoTab8Validator extends FieldValidator {

	/**
	 * Kept so the validator can reach the view and its current article.
	 */
	private final ArtigosRegistoTab8 tab;

	// ============================================================================================
	// Constructor
	// ============================================================================================

	public ArtigosRegistoTab8Validator(ArtigosRegistoTab8 tab) {
		super();
		this.tab = tab;
	}

	// ============================================================================================
	// Methods
	// ============================================================================================

	public boolean isEdited() {
		// Follows tab to view to parameters to article, so the answer always reflects the article
		// the view holds at call time.
		return tab.getView().getParameters().getArtigo().isEdited();
	}

	// ============================================================================================
	// Inherited Methods
	// ============================================================================================

	public void validateInput() {
	}

	/**
	 * No buttons to update, because the observations tab declares no actions of its own.
	 */
	public void validateButtons() {
	}

}

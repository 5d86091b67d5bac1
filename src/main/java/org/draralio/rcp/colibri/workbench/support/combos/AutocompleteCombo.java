package org.draralio.rcp.colibri.workbench.support.combos;

import org.eclipse.jface.fieldassist.ComboContentAdapter;
import org.eclipse.jface.fieldassist.ContentProposalAdapter;
import org.eclipse.jface.fieldassist.SimpleContentProposalProvider;
import org.eclipse.swt.widgets.Combo;

/**
 * Proposes the combo's items while the user types in it. The proposals are the items given to the
 * provider, so they must be set again when the items change.
 */
public class AutocompleteCombo {

	protected final Combo combo;
	protected SimpleContentProposalProvider provider;
	protected ContentProposalAdapter adapter;

	public AutocompleteCombo(Combo combo) {
		this.combo = combo;
		provider = new SimpleContentProposalProvider(combo.getItems());
		// Only the items containing the typed text are proposed.
		provider.setFiltering(true);
		// No key stroke and no activation characters: every typed character opens the popup.
		adapter = new ContentProposalAdapter(combo, new ComboContentAdapter(), provider, null, null);
		adapter.setProposalAcceptanceStyle(ContentProposalAdapter.PROPOSAL_REPLACE);
	}

}

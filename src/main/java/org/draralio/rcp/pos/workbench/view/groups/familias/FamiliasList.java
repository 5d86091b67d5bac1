/*
 * Page-able list of families, reloaded on demand from the POS parameters.
 */
package org.draralio.rcp.pos.workbench.view.groups.familias;

import java.util.ArrayList;
import java.util.Arrays;

import org.dma.java.util.PagedList;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.model.Familias;
import org.draralio.xml.beans.licencas.LICENCAS;

/**
 * The Class FamiliasList.
 */
public class FamiliasList extends PagedList<Familias> {

	private static final long serialVersionUID = 1L;

	/**
	 * Reset.
	 */
	public void reset() {
		clear();
		setIndex(0);
		// With the POS module licensed, all families are loaded; without it, only the first is
		// loaded, or none when the list is empty.
		addAll(ColibriDatabase.getManager().getLicenca().hasModulo(LICENCAS.MODULOS.POS) ? ColibriDatabase.getManager().getParametrospos().getFamilias() : ColibriDatabase.getManager().getParametrospos().getFamilias().isEmpty() ? new ArrayList<Familias>() : Arrays.asList(ColibriDatabase.getManager().getParametrospos().getFamilias(0)));
	}
}

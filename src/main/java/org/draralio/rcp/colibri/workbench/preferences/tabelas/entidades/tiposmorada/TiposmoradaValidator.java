package org.draralio.rcp.colibri.workbench.preferences.tabelas.entidades.tiposmorada;

import org.draralio.api.database.model.Tiposmorada;
import org.draralio.rcp.colibri.workbench.support.validators.TableValidator;

/**
 * Classe validadora dos botões de actualização da tabela 
 * <code>Tiposmoradas</code>.<p>
 * 
 * 
 */
public class TiposmoradaValidator extends TableValidator<Tiposmorada>
{

	public TiposmoradaValidator
	( final TiposmoradaContainer tableContainer,
	final TiposmoradaPreference preference )
	{
		// The base validator works on this table's viewer.
		super( tableContainer.getViewer() );
		this.tableContainer = tableContainer;
		this.preference = preference;
	}

	/**
	 * Componente <code>tableContainer</code>.<p>
	 */
	private final TiposmoradaContainer tableContainer;

	/**
	 * Componente <code>preference</code>.<p>
	 */
	private final TiposmoradaPreference preference;

	/**
	 * @see org.draralio.rcp.colibri.workbench.support.validators.
	 * TableValidator#validateLine()
	 */
	@Override
	public void validateLine( Tiposmorada tipomorada )
	{
		// do nothing
	}

	/**
	 * Valida os comandos conforme o registo seleccionado.
	 */
	public void validateButtons()
	{
		// validate applies each action's own isValid first, which is always true here. The
		// selection-based disables below are applied on top of that, so they must come after it.
		preference.getActions().validate();

		// seleccionar registo
		final Tiposmorada element
		= (Tiposmorada) tableContainer.getSelectionElement();

		// With no selection, delete and duplicate have no row to act on. New stays enabled.
		if ( element == null )
		{
			preference.anularRegistoAction.disable();
			preference.duplicarRegistoAction.disable();
		}
		else if ( !element.canRemove() )
		{
			// registo não pode ser removido
			preference.anularRegistoAction.disable();
		}

	}

}

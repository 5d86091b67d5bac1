package org.draralio.rcp.colibri.workbench.preferences.tabelas.entidades.paises.shell;

import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

/**
 * Classe <i>validador</i> da <em>janela de edição</em> da tabela 
 * <code>Países</code>
 * <p>
 * 
 * 
 */
public class PaisesShellValidator extends FieldValidator
{
	/**
	 * Constructor.
	 * <p>
	 * 
	 */
	public PaisesShellValidator( PaisesShell shell )
	{
		this.shell = shell;
	}

	/**
	 * Janela de edição referente ao validador.
	 */
	private final PaisesShell shell;

	/**
	 * Indica se o registo em edição já existia.
	 */
	public boolean isEdited()
	{
		return shell.getPais().isEdited();
	}

	/**
	 * Valida os dados introduzidos no registo.
	 */
	public void validateInput()
	{
		// The duplicate check runs only for new records. An edited record would otherwise find its
		// own code.
		if ( !isEdited() && ColibriDatabase.getManager()
		.existsPaises( shell.getPais().getCodigo() ) )
		{
			getProperty( FIELDS.paises_codigo.name )
			.setError( LABELS.erro_campo_existe.toString() );
		}
		
		// The code format check applies to new and edited records alike.
		if ( !shell.getPais().isCodigoValid() )
		{
			getProperty( FIELDS.paises_codigo.name )
			.setError( LABELS.erro_campo_invalido.toString() );
		}
		
	}

	/**
	 * Valida os comandos da janela de edição.
	 */
	public void validateButtons()
	{
		// Re-evaluates every action, so the save command follows the current error state.
		shell.getActions().validate();
	}

}

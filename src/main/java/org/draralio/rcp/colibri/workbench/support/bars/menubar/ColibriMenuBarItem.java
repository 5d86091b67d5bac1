package org.draralio.rcp.colibri.workbench.support.bars.menubar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.ui.application.IActionBarConfigurer;

/**
 * Uma entrada da barras de menus <b>IMenuManager</b>(C) com um conjunto de menus <b>IAction</b>(C). 
 */
public class ColibriMenuBarItem extends ArrayList<IAction> {

	private static final long serialVersionUID = 1L;

	private final String id;

	public String getId() {
		return id;
	}
	
	public ColibriMenuBarItem(String id, IAction... actions) {
		this(id, Arrays.asList(actions));
	}

	public ColibriMenuBarItem(String id, Collection<IAction> actions) {
		super(actions);
		this.id = id;
	}

	/**
	 * Cria o menu com as ações disponíveis e regista todas as ações no configurador.
	 */
	public MenuManager createMenuBar(final IActionBarConfigurer configurer)
	{
		// The id serves as both label and menu id; the "&" prefix makes its first character the
		// mnemonic.
		MenuManager menuBar = new MenuManager("&"+getId(), getId());
		// Enabled state is read once here; an action enabled later stays hidden until the menu is
		// rebuilt.
		for(IAction action:this)
		{
			// Se a ação não estive disponível não deve ser 'mostrada'
			if( action.isEnabled() )
			{
				menuBar.add(action);
			}
			// Regista a ação apesar de não estar 'mostrada'
			configurer.registerGlobalAction(action);
		}
		return menuBar;
	}
}

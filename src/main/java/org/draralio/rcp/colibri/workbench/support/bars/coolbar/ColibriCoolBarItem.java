package org.draralio.rcp.colibri.workbench.support.bars.coolbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.ui.application.IActionBarConfigurer;

/**
 * Uma entrada da barra de ferramentas <b>ToolBarManager</b>(C) com um conjunto de ações <b>IAction</b>(C). 
 */
public class ColibriCoolBarItem extends ArrayList<IAction> {

	private static final long serialVersionUID = 1L;

	private final String id;

	public String getId() {
		return id;
	}
	
	public ColibriCoolBarItem(String id, IAction... actions) {
		this(id, Arrays.asList(actions));
	}

	/**
	 * The actions are copied, so later changes to the given collection do not affect this item.
	 */
	public ColibriCoolBarItem(String id, Collection<IAction> actions) {
		super(actions);
		this.id = id;
	}

	/**
	 * Enabled state is read once here; an action enabled later stays hidden until rebuilt, though
	 * all are registered.
	 */
	public ToolBarManager createToolBar(final IActionBarConfigurer configurer)
	{
		ToolBarManager toolbar = new ToolBarManager(SWT.FLAT);
		for(IAction action:this)
		{
			// Se a ação não estive disponível não deve ser 'mostrada'
			if( action.isEnabled() )
			{
				toolbar.add(action);
			}
			// Regista a ação apesar de não estar 'mostrada'
			configurer.registerGlobalAction(action);
		}		
		return toolbar;
	}
}

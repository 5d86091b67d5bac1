/*
 * A background job that gathers error messages while it runs and can show them all in one dialog
 * afterwards. Each run clears the list first, so errors from an earlier run do not carry over.
 * Errors added through any addError overload are shown by finishing, and showTip stays silent once
 * any error is recorded.
 */
package org.draralio.rcp.colibri.workbench;

import org.dma.eclipse.core.jobs.CustomJob;
import org.dma.eclipse.jface.dialogs.message.ErrorDialog;
import org.dma.java.util.MessageLine;
import org.dma.java.util.MessageList;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;

public class ColibriUIJob extends CustomJob {
	
	private final MessageList error = new MessageList();		 /** Lista de erros */
	
	public ColibriUIJob() {		this("");		}
	
	public ColibriUIJob(String nome) { this(nome, 30); }

	public ColibriUIJob(String nome, int priority) {	super(nome, priority);	}

	public void finishing() {  //Mostra o erro após correr
		ErrorDialog.open(getName(), error);  
	}
	
	@Override
	protected IStatus run(IProgressMonitor monitor) { error.clear(); return super.run(monitor);  }
	
	
	/**
	 * True as soon as one message has been added.
	 */
	public boolean hasError() {		return !error.isEmpty();	}
	
	public boolean addError(Exception e) { return addError(new MessageList(e));	}
	
	public boolean addError(MessageList message) { return error.add(message); }
	
	public boolean addError(String message) { return error.add(new MessageLine(message));	}
	
	
	public void showTip(String message) { if (!hasError()) ColibriUI.showTip(getName(), message); }
	
	
}

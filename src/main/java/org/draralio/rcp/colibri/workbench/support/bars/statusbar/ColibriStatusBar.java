/*
 * Fills a workbench status line with five fixed entries (user, database, licence, system, clock)
 * and posts normal and error messages onto it. The entries live in the ContributionItems enum.
 * They are created once, when the enum is first used, and are shared by every instance; the
 * constructor adds them in declaration order. A started TimerClock refreshes the CLOCK text, and
 * every status line change goes through asyncExec, which hands the work to the display's UI
 * thread. The text set by setDefaultMessage is the fallback whenever a post receives null or empty
 * text.
 */
package org.draralio.rcp.colibri.workbench.support.bars.statusbar;

import java.util.concurrent.TimeUnit;

import org.dma.eclipse.jface.dialogs.message.ErrorDialog;
import org.dma.eclipse.jface.dialogs.message.InformationDialog;
import org.dma.eclipse.jface.dialogs.message.WarningDialog;
import org.dma.java.net.NTPServerHandler;
import org.dma.java.time.TimerClock;
import org.dma.java.util.MessageList;
import org.dma.java.util.SystemUtils;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.ContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionManager;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.action.StatusLineContributionItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.draralio.api.Colibri;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.language.Language;

/**
 * Uma barra de estado <b>IStatusLineManager</b>(C) personalizada com as entradas: 
 * <ol>
 * <li>Utilizador ligado.</li>
 * <li>Base de dados e driver.</li>
 * <li>Licença.</li>
 * <li>Sistema operativo e máquina virtual java.</li>
 * <li>Relógio com a data e hora.</li>
 * </ol>
 * e mensagens de estado e de erro.
 */
public class ColibriStatusBar implements IColibriStatusBar {
	
	/**
	 * Fallback text for clearMessage and for posts with null or empty text; the alert icon goes
	 * with it only when it is non-empty.
	 */
	private String defaultMessage;
	
	/**
	 * The entries are built during enum initialization and call ColibriDatabase.getManager(), so
	 * the database manager must be ready before this enum is first touched.
	 */
	public static enum ContributionItems {

		/**
		 * Utilizador da ligação à BD
		 */
		USER(
			new CustomActionContributionItem(ColibriDatabase.getManager().getUtilizador())
		),		
		/**
		 * Parâmetros da ligação à BD
		 */
		DATABASE(
			new CustomActionContributionItem(ColibriDatabase.getManager().getParameters())
		),		
		/**
		 * Licença activa no sistema
		 */
		LICENCE(
			new CustomActionContributionItem(ColibriDatabase.getManager().getLicenca())
		),
		/**
		 * Sistema operativo e máquina virtual java em que está a ser executado
		 */
		SYSTEM(      
			new CustomActionContributionItem(
				new MessageList(new String[]{
					SystemUtils.OS_NAME+" "+SystemUtils.OS_ARCH,
					SystemUtils.JAVA_NAME+" "+SystemUtils.JAVA_ARCH
				}), SystemUtils.OS_NAME
			)
		),
		/**
		 * Relógio; ao clicar compara a hora local com os servidores NTP
		 */
		CLOCK(
			new ActionContributionItem(
				new Action() {
						
					// Sixty seconds expressed in milliseconds, that is 60000.
					private final long MAX_OFFSET = TimeUnit.SECONDS.toMillis(60); 
						
					@Override
					public void run() {
						NTPServerHandler.NTPTimeInfo info = NTPServerHandler.NTP_SERVERS.queryAll(1000);
						// A null result opens an error dialog, and an info with no offset gives a
						// warning. Otherwise an offset of -75000 ms has magnitude 75000 > 60000
						// and also gives a warning, while 2000 ms gives an information dialog.
						if(info==null) {
							ErrorDialog.open("Please check internet connection!");
						} else {
							if(info.getOffset()==null) {
								WarningDialog.open("Offset not available!");
							} else if(Math.abs(info.getOffset())>MAX_OFFSET) {
								WarningDialog.open(info.toText());
							} else  {
								InformationDialog.open(info.toText());
							}
						}
					}
				}
			)
		);

		public final ContributionItem item;
		
		ContributionItems(ActionContributionItem item) {
			// When the given item is null or isColibri() is false for the connected user, a plain
			// StatusLineContributionItem keyed by the constant's name is used instead; it shows
			// text but runs no action.
			this.item = item==null || !ColibriDatabase.getManager().getUtilizador().isColibri() 
				?
				new StatusLineContributionItem(name(), SWT.DEFAULT)					
				:
				item
			;
			// The label comes from the parameter's action even when the plain item was chosen, so
			// both variants show the same text; a null label becomes "".
			String text = item == null ? null : item.getAction().getText();
			setText(text == null ? "" : text);
		}
		public String getText() {
			// Returns null for item kinds other than the two handled here.
			if(item instanceof ActionContributionItem) {
				IAction action = ((ActionContributionItem)item).getAction();
				return action.getText();
			} else if(item instanceof StatusLineContributionItem) {
				return ((StatusLineContributionItem)item).getText();
			} else {
				return null;
			}
		}
		public void setText(String text) {
			if(item instanceof ActionContributionItem) {
				// Equal text is skipped to avoid needless updates; when the action already sits in
				// a manager, update(true) redraws the bar with the new label.
				if(!text.equals(getText())) {
					((ActionContributionItem)item).getAction().setText(text);
					IContributionManager manager = item.getParent();
					if(manager != null)
						manager.update(true);
				}
			} else if(item instanceof StatusLineContributionItem) {
				((StatusLineContributionItem)item).setText(text);
			}
		}
	}
	
	/**
	 * Permite executar tarefas assíncronas
	 * @param runnable
	 */
	private void asyncExec(final Runnable runnable) {
		// Work is dropped when no display was given or it is already disposed; any exception
		// thrown while queuing is printed instead of propagated.
		if(display == null || display.isDisposed()) return;
		try {
			display.asyncExec(runnable);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}	
		
	/**
	 * The timer starts as soon as this field is initialized, before the constructor body assigns
	 * display; a tick that runs then finds display null in asyncExec and is dropped.
	 */
	private final TimerClock clock = new TimerClock(Language.LOCALE, TimerClock.CLOCK_FORMAT.DATE_TIME) {
		private final Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// Runs on the UI thread and copies the clock's current formatted text into the
				// CLOCK entry.
				ContributionItems.CLOCK.setText(ColibriStatusBar.this.clock.toString());
			}
		};
		public void run() {
    		ColibriStatusBar.this.asyncExec(runnable);
		}
	}.start();
	
	private final Display display;
	private final IStatusLineManager statusLine;
	
	public ColibriStatusBar(Display display, IStatusLineManager statusLine) {
		this.display = display;
		this.statusLine = statusLine;				
		// Adding values() in declaration order puts USER first and CLOCK last on the status line.
		for(ContributionItems item:ContributionItems.values()) {
			statusLine.add(item.item);
		}	
	}
	private void postDefaultMessage() {
		// With a null or empty default message the image argument is null, so no icon is shown.
		statusLine.setMessage(
				defaultMessage == null || defaultMessage.isEmpty() ? 
						null
						:	
						Colibri.ICONS.STATUSBAR_ALERT.getImage()
				,
				defaultMessage
		);
	}
	private void postDefaultErrorMessage() {
		statusLine.setErrorMessage(
				defaultMessage == null || defaultMessage.isEmpty() ? 
						null
						:	
						Colibri.ICONS.STATUSBAR_ALERT.getImage()
				,
				defaultMessage
		);		
	}
	/* (non-Javadoc)
	 * @see org.draralio.rcp.colibri.workbench.support.bars.statusbar.IColibriStatusBar#dispose()
	 */
	@Override
	public void dispose() {
		// Stopping the clock ends the periodic CLOCK text updates.
		clock.stop();
	}
	/* (non-Javadoc)
	 * @see org.draralio.rcp.colibri.workbench.support.bars.statusbar.IColibriStatusBar#clearMessage()
	 */
	@Override
	public void clearMessage() {
		// Both the normal and the error areas are reset to the default message, on the UI thread.
		asyncExec(new Runnable() {
			@Override
			public void run() { 
				postDefaultMessage();				
				postDefaultErrorMessage();
			}
		});
	}
	/* (non-Javadoc)
	 * @see org.draralio.rcp.colibri.workbench.support.bars.statusbar.IColibriStatusBar#setDefaultMessage(java.lang.String)
	 */
	@Override
	public void setDefaultMessage(String message) {
		// Only stores the text; it shows up at the next clearMessage or at a post with null or
		// empty text.
		defaultMessage = message;
	}
	/* (non-Javadoc)
	 * @see org.draralio.rcp.colibri.workbench.support.bars.statusbar.IColibriStatusBar#postMessage(java.lang.String)
	 */
	@Override
	public void postMessage(String message) {
		asyncExec(new Runnable() {
			@Override
			public void run() {
				
				// Example: postMessage("Saved") shows Saved with the success icon, while
				// postMessage("") shows the default message instead.
				if( message!= null && !message.isEmpty() )
					statusLine.setMessage(
						Colibri.ICONS.STATUSBAR_SUCCESS.getImage(), 
						message
					);
				else
					postDefaultMessage();
			}
		});
	}
	/* (non-Javadoc)
	 * @see org.draralio.rcp.colibri.workbench.support.bars.statusbar.IColibriStatusBar#postError(java.lang.String)
	 */
	@Override
	public void postError(String message) {
		asyncExec(new Runnable() {
			@Override
			public void run() {
				
				// Same fallback as postMessage, but applied to the error area with the error icon.
				if( message!= null && !message.isEmpty() )
					statusLine.setErrorMessage(
						Colibri.ICONS.STATUSBAR_ERROR.getImage(), 
						message
					);
				else
					postDefaultErrorMessage();
			}
		});
	}
}

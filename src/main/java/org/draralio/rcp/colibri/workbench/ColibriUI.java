/*
 * Static hub for the Colibri workbench UI that holds the debug console, menu tree, menu bar, cool
 * bar, status bar and tray item, plus the one perspective map, and coordinates them. The init
 * methods must create the bars before start, which refuses to run without them; start then
 * registers extra perspectives, restores the open ones and shows the bars for the current
 * perspective. Switching or resetting a perspective saves the bars to the current perspective,
 * changes it, and then rebuilds and shows the bars through update. A dirty flag decides whether
 * update rebuilds the menu tree. stop asks for confirmation and closes perspectives, and dispose
 * releases the bars, the tray item and the console.
 */
package org.draralio.rcp.colibri.workbench;

import org.dma.eclipse.core.jobs.CustomJob;
import org.dma.eclipse.jface.dialogs.message.CustomMessageDialog;
import org.dma.eclipse.jface.dialogs.message.InformationDialog;
import org.dma.eclipse.jface.dialogs.message.QuestionDialog;
import org.dma.eclipse.swt.widgets.CustomImageDescriptor;
import org.dma.eclipse.ui.MessageConsoleView;
import org.dma.eclipse.ui.internal.UIHelper2;
import org.dma.java.util.Debug;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.contexts.IContextService;
import org.draralio.api.Colibri;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.bars.coolbar.ColibriCoolBar;
import org.draralio.rcp.colibri.workbench.support.bars.coolbar.IColibriCoolBar;
import org.draralio.rcp.colibri.workbench.support.bars.menubar.ColibriMenuBar;
import org.draralio.rcp.colibri.workbench.support.bars.menubar.IColibriMenuBar;
import org.draralio.rcp.colibri.workbench.support.bars.statusbar.ColibriStatusBar;
import org.draralio.rcp.colibri.workbench.support.bars.statusbar.IColibriStatusBar;
import org.draralio.rcp.colibri.workbench.support.views.IColibriMenuTree;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriTrayItem;

public class ColibriUI {

//console

	public static final ImageDescriptor DEBUG_DESCRIPTOR = new CustomImageDescriptor(
		Colibri.ICONS.COOLBAR_DEBUG.getImage(16));

	public static final MessageConsoleView CONSOLE = new MessageConsoleView(LABELS.window_debug.toString(), DEBUG_DESCRIPTOR);

//menu-tree

	private static IColibriMenuTree menuTree;
	/**
	 * The menu tree may be null until set, and update skips building both the tree and the cool
	 * bar while it is.
	 */
	public  static IColibriMenuTree getMenuTree() { return menuTree; }
	public  static void            setMenuTree (IColibriMenuTree menuTree)
		{ ColibriUI.menuTree = menuTree; }

//menu-bar

	private static IColibriMenuBar menuBar;
	public  static IColibriMenuBar getMenuBar() { return menuBar; }
	public  static void            setMenuBar (IColibriMenuBar menuBar)
		{ ColibriUI.menuBar = menuBar; }

	public static void initMenuBar(IActionBarConfigurer configurer)
		{ setMenuBar(new ColibriMenuBar(configurer)); }

//cool-bar

	private static IColibriCoolBar coolBar;
	public  static IColibriCoolBar getCoolBar() { return coolBar; }
	public  static void            setCoolBar (IColibriCoolBar coolBar)
		{ ColibriUI.coolBar = coolBar; }

	public static void initCoolBar(IActionBarConfigurer configurer)
		{ setCoolBar(new ColibriCoolBar(configurer)); }

//status-bar

	private static IColibriStatusBar statusBar;
	public  static IColibriStatusBar getStatusBar() { return statusBar; }
	public  static void              setStatusBar (IColibriStatusBar statusBar)
		 { ColibriUI.statusBar = statusBar; }

	/**
	 * Display.getCurrent returns null off the UI thread, so this must be called on the UI thread.
	 */
	public static void initStatusBar(IStatusLineManager statusLine)
		{ setStatusBar(new ColibriStatusBar(Display.getCurrent(), statusLine)); }

	/**
	 * Status messages are dropped silently until initStatusBar has run.
	 */
	public static void postError(String message) {
		if  (statusBar != null) statusBar.postError(message); }

	public static void postMessage(String message) {
		if  (statusBar != null) statusBar.postMessage(message); }

	public static void clearMessage() {
		if  (statusBar == null) return;

		// When Colibri reports a dirty state, the default message becomes the restart notice
		// before the current message is cleared.
		if  (Colibri.isDirty())
			statusBar.setDefaultMessage(LABELS.info_aplicacao_reiniciar.toString());

		statusBar.clearMessage();
	}

//tray-item

	private static ColibriTrayItem trayItem;
	public  static ColibriTrayItem getTrayItem() { return trayItem; }

	public static void showTip(final String text, final String message) {
		// Nothing happens before start creates the tray item. Otherwise the tip runs through
		// syncExec, so a call from a background thread blocks until the UI thread has run it.
		if(  trayItem == null) return;

		Display.getDefault().syncExec(new Runnable() {
			@Override public void run() {
				trayItem.showTip(text, message);
			}
		});
	}

	public static void showTip(final String message) {
		// Uses the information dialog title as the tip title.
		showTip(CustomMessageDialog.DIALOG_TYPES.INFORMATION.title(), message);
	}

//mark-dirty

	private static boolean dirty = true;

	/**
	 * dirty starts true, so the first update builds the menu tree; markDirty forces the next
	 * no-argument update to rebuild it again.
	 */
	public static void markDirty() {       dirty    = true; }
	public static void update()             { update(dirty); }

//update

	public static void update(boolean force) {

		// force only controls the menu tree rebuild. The cool bar is rebuilt from the main Colibri
		// perspective whenever a tree exists, even when force is false. For example, after
		// closePerspective(ColibriPerspective.ID) marks the state dirty, the next setPerspective
		// calls update(true) and rebuilds both.
		if  (menuTree != null) {

			if  (force)
				menuTree.build();

			if  (coolBar != null)
				coolBar.build(perspectiveMap.get(ColibriPerspective.ID));
		}

		// If the current id is UNKNOWN_PERSPECTIVE or is not registered, the map lookup inside
		// showBarsFrom throws, and dirty is then not cleared.
		showBarsFrom(perspectiveMap.getPerspectiveId());

		dirty = false;
	}

	public static void showBarsFrom(String perspectiveId) {
		// The lookup happens before the null checks, so an unknown id throws even when no bars
		// exist.
		final IColibriPerspective perspective = perspectiveMap.get(perspectiveId);

		if  (menuBar != null)  menuBar.show(perspective);
		if  (coolBar != null)  coolBar.show(perspective);
	}

	public static void saveBarsTo(String perspectiveId) {
		final IColibriPerspective perspective = perspectiveMap.get(perspectiveId);

		if  (menuBar != null)  menuBar.save(perspective);
		if  (coolBar != null)  coolBar.save(perspective);
	}

//perspectives

	private static final ColibriPerspectiveMap perspectiveMap = new ColibriPerspectiveMap();
	public  static void closePerspective(String perspectiveId)
		{  perspectiveMap.closePerspective(perspectiveId);

		// Closing the main perspective marks the state dirty, so the next update rebuilds the menu
		// tree.
		if(perspectiveId.equals(ColibriPerspective.ID))
			markDirty();
	}

	public  static void setPerspective(String perspectiveId) {
		// The bars are saved against the perspective being left before the map switches ids, and
		// doing these two steps the other way round would save them to the new perspective.
		saveBarsTo(perspectiveMap .getPerspectiveId());
		      perspectiveMap.setPerspective(perspectiveId);
		      update();
	}

	public  static void resetPerspective() {
		saveBarsTo(perspectiveMap .getPerspectiveId());
		      perspectiveMap.resetPerspective();
		      update();
	}

	public  static void refreshPerspective() {
		// Unlike set and reset, a refresh neither saves nor rebuilds the bars.
		perspectiveMap.refreshPerspective();
	}

//configure

	public static void configure(WorkbenchAdvisor advisor)
	{    final IPreferenceStore store = PlatformUI.getPreferenceStore();
		 store.setValue("showIntro", false);  // disabled intro

		 store.setValue("SHOW_PROGRESS_ON_STARTUP", true);  // shows the progress bar in the lower right corner of the main window before the first (and only the first) perspective is opened.
		 store.setValue("defaultPerspectiveId", advisor.getInitialWindowPerspectiveId()); // open this perspective on Workbench startup

		 store.setValue("DOCK_PERSPECTIVE_BAR", "topRight"); //topLeft topRight bottomLeft bottomRight
		 store.setValue("SHOW_TEXT_ON_PERSPECTIVE_BAR", true);
		 store.setValue("SHOW_OPEN_ON_PERSPECTIVE_BAR", true);
		 store.setValue("SHOW_OTHER_IN_PERSPECTIVE_MENU", false);

		 store.setValue("SHOW_TRADITIONAL_STYLE_TABS", false);
		 store.setValue("ENABLE_ANIMATIONS", false);
		 store.setValue("SHOW_SYSTEM_JOBS", false);
		 store.setValue("CLOSE_EDITORS_ON_EXIT", true);
		 store.setValue("SHOW_MEMORY_MONITOR", true);
		 store.setValue("ENABLE_DETACHED_VIEWS", true);

		// Activates the application keyboard context and the standard window context, so their key
		// bindings apply.
		IContextService contextService = (IContextService) PlatformUI.getWorkbench().getService(IContextService.class);
		     contextService.activateContext("org.draralio.rcp.keyboard.DefaultContext");
		     contextService.activateContext("org.eclipse.ui.contexts.window");
	}

	public static void configure(IWorkbenchWindowConfigurer configurer, String title)
	{       configurer.setShowMenuBar          (true );
			configurer.setShowCoolBar          (true );
			configurer.setShowStatusLine       (true );
			configurer.setShowPerspectiveBar   (true );
			configurer.setShowProgressIndicator(true );
			configurer.setTitle(title);


	}

//start


	private static boolean started = false;

	public  static boolean start(boolean minimizeToTray,
			IColibriPerspective... perspectives)
		{       Debug.out();
			// All three bars must be initialised before start. These checks sit outside the try,
			// so a missing bar throws RuntimeException instead of making start return false.
			if(  menuBar    == null)
				throw new RuntimeException
				("MenuBar not initialized (ApplicationActionBarAdvisor)");
			if /*cool-bar*/
			 (  coolBar    == null)
				throw new RuntimeException
				("CoolBar not initialized (ApplicationActionBarAdvisor)");
			if/*status-bar*/
			 (  statusBar  == null)
				throw new RuntimeException
				("Statusbar not initialized (ApplicationActionBarAdvisor)");

		// Setup runs only once, and later calls return true straight away. If setup throws, the
		// exception is printed, started stays false and false is returned, so a later call runs
		// the whole setup again.
		if(   !started) try{

					trayItem = new ColibriTrayItem
						(minimizeToTray);  UIHelper2.disablePerspectiveToolBarMenu();
					// Extra perspectives are registered before restoring, so the ids of open
					// perspectives can be resolved by the map.
					perspectiveMap.put  (perspectives);
					perspectiveMap.restorePerspectives();

					// With dirty still at its initial true, this first update also builds the menu
					// tree.
					update();
				  clearMessage();
			started =       true ;
		} catch(  Exception  e) { e.printStackTrace(); }

			return started;
	}

	public  static boolean  stop(boolean confirm)
		{       Debug.out();
		// stop returns true when start never succeeded, and also when an exception is thrown. A
		// declined confirmation returns false. When no job is running, the result is whether
		// closePerspectives closed all editors; otherwise a busy notice is shown and its result is
		// negated.
		if(  started)    { try {
			if(  confirm && !QuestionDialog.open
				(LABELS.pergunta_operacao_confirmar.toString(),
				 LABELS.menuoption_ficheiro_sair   .toString())) return false;
		if  (CustomJob.isIdle()) return perspectiveMap.closePerspectives();
					return !InformationDialog.open(LABELS.info_aplicacao_ocupada.toString());
		} catch(  Exception  e) { e.printStackTrace(); }}
			return   true ;
	}

	public  static void dispose()
		{       Debug.out();
		// Nothing is disposed unless start succeeded. The first failing dispose stops the rest,
		// and its exception is printed.
		if(  started)    { try {
				menuBar  .dispose();
				coolBar  .dispose();
				statusBar.dispose();
				trayItem .dispose();

				CONSOLE.restoreOutputStream();
		} catch(  Exception  e) { e.printStackTrace(); }}
	}
}

/*
 * Abstract base for the application's views, generic in the parameter object a view is opened
 * with. The workbench calls init, which builds the toolbar action map from the site. It then calls
 * createPartControl, which builds controls through createControl only while the view is
 * uninitialized. initialize stores the parameters and reapplies icon and title. Scheduling the
 * view's job list reruns validation, and while jobs run an initialized view reports itself dirty,
 * which governs closing. Tabs, focus support and the validation manager belong to each view and
 * are exposed to subclasses.
 */
package org.draralio.rcp.colibri.workbench.support.views;

import java.awt.image.BufferedImage;

import org.dma.eclipse.jface.dialogs.message.QuestionDialog;
import org.dma.eclipse.swt.graphics.ImageManager;
import org.dma.eclipse.swt.input.support.FocusSupport;
import org.dma.eclipse.swt.input.validation.IValidationManager;
import org.dma.eclipse.swt.input.validation.ValidationManager;
import org.dma.eclipse.swt.input.validation.field.IFieldRules;
import org.dma.eclipse.ui.UIHelper;
import org.dma.java.util.Debug;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.ISaveablePart2;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.ViewPart;
import org.draralio.api.Colibri;
import org.draralio.api.database.model.Utilizadoresicones;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.ColibriUI;
import org.draralio.rcp.colibri.workbench.support.actions.ToolbarActionsMap;
import org.draralio.rcp.colibri.workbench.support.widgets.IColibriTabItem;

public abstract class ColibriViewPart<Parameters> extends ViewPart implements IColibriViewPart<Parameters>, IViewStateSupport, ISaveablePart2, IFieldRules {

	public static final int DEFAULT = 0;

	/**
	 * The job list calls update when a run starts and when done is called, and update revalidates
	 * every registered field.
	 */
	protected final ViewJobList jobList = new ViewJobList() {
		public void update() {
			validationManager.validateAll();
		}
	};
	/**
	 * Validation errors are both logged and posted to the UI.
	 */
	protected final IValidationManager validationManager = new ValidationManager() {
		public void postError(String error) {
			Debug.err(error);
			ColibriUI.postError(error);
		}
	};
	protected final FocusSupport focusSupport = new FocusSupport();
	protected final ViewTabManager tabManager = new ViewTabManager();

	/**
	 * Volatile, so a write from one thread is seen by readers on other threads without locking.
	 */
	private volatile boolean initialized = false;

	private ToolbarActionsMap actions;
	private TabFolder tabFolder;
	private Parameters parameters;
	private IMemento memento;
	private Composite parent;

	public abstract void createControl();

	public void createPartControl(Composite parent) {
		// The parent is stored even for an initialized view, so getParent works; createControl is
		// skipped once isInitialized returns true.
		this.parent = parent;
		if (!isInitialized()) {
			createControl();
		}
	}

	public IStatusLineManager getStatusLineManager() {
		return getViewSite().getActionBars().getStatusLineManager();
	}

	public void setContentDescription(boolean edited) {
		setContentDescription("", edited);
	}

	public void setContentDescription(String description, boolean edited) {
		StringBuilder sb = new StringBuilder();
		if (!description.isEmpty()) {
			if (sb.length() > 0) {
				sb.append(" ");
			}
			sb.append(description);
		}
		setContentDescription(sb.toString());
	}

	public void setTitleImage(Utilizadoresicones icone) {
		// Icons are fetched at size 20 and converted to an SWT image through ImageManager.
		setTitleImage(icone.getIconeToImage(20));
	}

	public void setTitleImage(Colibri.ICONS icon) {
		setTitleImage(icon.getImage(20));
	}

	private void setTitleImage(BufferedImage image) {
		super.setTitleImage(ImageManager.getImage(image));
	}

	@Deprecated
	@Override
	protected void setTitleImage(Image titleImage) {
		// Throws, so every title image has to go through the size-20 icon overloads.
		throw new UnsupportedOperationException();
	}

	public boolean canClose() {
		// A clean view may always close; a dirty one closes only on a NO answer. For example, with
		// initialized and busy both true, isDirty is true, promptToSaveOnClose sees isBusy and
		// returns CANCEL, and canClose returns false.
		return isDirty() ? promptToSaveOnClose() == ISaveablePart2.NO : true;
	}

	public void close() {
		Debug.out();
		// The flag is cleared before hiding, so createPartControl and ColibriViewAction treat the
		// view as fresh afterwards.
		setInitialized(false);
		UIHelper.hideView(this);
	}

	public Composite getParent() {
		return parent;
	}

	public IMemento getMemento() {
		return memento;
	}

	public Parameters getParameters() {
		return parameters;
	}

	public void setParameters(Parameters parameters) {
		// Icon and title are refreshed after the new parameters are stored, so overrides of
		// setTitle can read getParameters.
		this.parameters = parameters;
		setIcon();
		setTitle();
	}

	public boolean isInitialized() {
		return initialized;
	}

	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}

	public ToolbarActionsMap getActions() {
		return actions;
	}

	public TabFolder createTabFolder(Composite parent) {
		return (tabFolder = new TabFolder(parent, SWT.NONE));
	}

	public TabFolder getTabFolder() {
		return tabFolder;
	}

	public IColibriTabItem getActiveTab() {
		// Requires that createTabFolder has run and a tab is selected, otherwise this throws; the
		// selected item must implement IColibriTabItem.
		return (IColibriTabItem) tabFolder.getSelection()[0];
	}

	public void register(IColibriTabItem tab) {
		tabManager.add(tab);
	}

	public FocusSupport getFocusSupport() {
		return focusSupport;
	}

	public IValidationManager getValidationManager() {
		return validationManager;
	}

	public ViewJobList getJobList() {
		return jobList;
	}

	public boolean isBusy() {
		return jobList.isBusy();
	}

	// Implementação de IColibriViewPart

	public void initialize(Parameters parameters) {
		setParameters(parameters);
	}

	public void setIcon() {
		setTitleImage(Colibri.ICONS.WINDOW_VIEW);
	}

	public void setTitle() {}

	public void setFocus() {};

	public void executeOnPartOpened() {
		// The default reaction to opening is to set focus, and setFocus does nothing unless a
		// subclass overrides it.
		setFocus();
	}

	public void executeOnPartActivated() {}

	public void executeOnPartDeactivated() {}

	public void executeOnPartBroughtToTop() {}

	public void executeOnPartClosed() {}

	public void executeOnPartVisible() {}

	public void executeOnPartHidden() {}

	// @OVERRIDE de IViewPart

	@Override
	public void init(IViewSite site) throws PartInitException {
		super.init(site);
		Debug.out(site.getId());
		// The map wraps this site's toolbar manager, so getActions returns null until init has
		// run.
		actions = new ToolbarActionsMap(site.getActionBars().getToolBarManager());
	}

	public void init(IViewSite site, IMemento memento) throws PartInitException {
		// Delegating first builds the actions before the memento is stored; the memento stays null
		// when the workbench calls only init(site).
		init(site);
		this.memento = memento;
	}

	public void saveState(IMemento memento) {}

	public boolean isRestorable() {
		return false;
	}

	public int promptToSaveOnClose() {
		// Returns NO only when the workbench is not closing, no job is running and the user
		// confirms abandoning the operation; every other case returns CANCEL.
		return (!UIHelper.isWorkbenchClosing() && !isBusy() && QuestionDialog.open(LABELS.pergunta_operacao_abandonar.toString(), getTitle())) ? ISaveablePart2.NO : ISaveablePart2.CANCEL;
	}

	// @OVERRIDE de ISaveablePart

	public void doSave(IProgressMonitor monitor) {}

	public void doSaveAs() {}

	public boolean isDirty() {
		// Dirty means initialized with jobs running, so an uninitialized view is never dirty, even
		// while busy.
		if (initialized && isBusy()) {
			return true;
		}
		return false;
	}

	public boolean isSaveAsAllowed() {
		return false;
	}

	public boolean isSaveOnCloseNeeded() {
		// Returning true makes the workbench consult promptToSaveOnClose whenever the view is
		// dirty.
		return true;
	}
}

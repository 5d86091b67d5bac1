/*
 * An abstract resizable modal window edits a FilterMap as plain text. It has an import and export
 * toolbar and a save button that hands the constructor's filterMap to the subclass's done before
 * closing. The FilterMapValidator comes from that map. The editor's doUpdate sends the whole text
 * through it, paints lines with errors bold red and the rest normal black, and refreshes the
 * button states. Save is enabled only while that validator reports no errors. The Templates and
 * Pesquisas constructors just pass their code, description and filter map to the main constructor.
 */
package org.draralio.rcp.colibri.workbench.shells.filters;

import org.dma.eclipse.swt.dialogs.file.FileExport;
import org.dma.eclipse.swt.dialogs.file.FileImport;
import org.dma.eclipse.swt.graphics.ColorManager;
import org.dma.eclipse.swt.widgets.CustomStyledText;
import org.dma.java.io.CustomFile;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.draralio.api.Colibri;
import org.draralio.api.database.filter.FilterMap;
import org.draralio.api.database.filter.FilterMapValidator;
import org.draralio.api.database.model.Pesquisas;
import org.draralio.api.database.model.Templates;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.ColibriUI;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.actions.CommandAction;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriShell;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriToolItem;

public abstract class FilterShell extends ColibriShell {

//	VALIDATOR
	private final FilterShellValidator	validator = new FilterShellValidator(this);

//	TABELAS
	private final FilterMapValidator	filterValidator;
	
//	EDITOR DE TEXTO (STYLERANGE)
	private final CustomStyledText		textEditor;

//	PARAMETROS DA JANELA
	private final FilterMap		filterMap;
	/**
	 * Used both in the window title and to name the exported file.
	 */
	private final String			descricao;

	
	
/* ----------------------------- construtores ----------------------------- */

	public abstract void done(FilterMap filterMap);

	
	public FilterShell(Shell parent, Templates template) {
		this(parent, template.getCodigo(), template.getDescricao(), template.getFiltroToMap());
	}
	
	public FilterShell(Shell parent, Pesquisas pesquisa) {
		this(parent, pesquisa.getCodigo(), pesquisa.getDescricao(), pesquisa.getFiltroToMap());
	}

	public FilterShell(Shell parent, String codigo, String descricao, FilterMap filterMap) {
		super(parent, SWT.PRIMARY_MODAL | SWT.TITLE | SWT.CLOSE | SWT.RESIZE | SWT.MIN | SWT.MAX);
		this.descricao = descricao;
		this.filterMap = filterMap;
		
		// It must be taken from the map before createEditor and before any isValid call, since
		// both read it.
		filterValidator = filterMap.validator(); 
		
		// The import and export actions join the shell's action list, so getActions().validate()
		// refreshes them along with save.
		getActions().add(importarRegistoAction).add(exportarRegistoAction);
		setText(LABELS.pesquisas_filtro.toString() + " " + codigo + " - " + descricao);
		setImage(Colibri.ICONS.WINDOW_FILTER);

		createToolBar();
		textEditor = createEditor(); // editor usa validador em .update
		createDefaultButtons(gravarRegistoAction);
		
		update();
		
		setGridLayout();
		pack();
		setParentBounds();
	}
	
	@Override
	public void dispose() {
		// The editor is disposed explicitly before the shell itself.
		textEditor.dispose();
		super.dispose();
	}
	
	@Override
	public boolean setFocus() {
		// Returns false instead of touching a disposed editor.
		return !textEditor.isDisposed() && textEditor.setFocus();
	}

	
	
/* ----------------------------- comandos ----------------------------- */
	
	final CommandAction	gravarRegistoAction	= new CommandAction(Utilizadores.COMMANDS.GravarRegisto) {
		@Override
		public void run() {
			done(filterMap); // mantem filterMap
			FilterShell.this.dispose(); // fecha
		}
		@Override
		public boolean isValid() {
			// Reflects only the most recent checkErrors run in the editor's doUpdate.
			return !filterValidator.hasErrors();
		}
	};
	
	
	final CommandAction	importarRegistoAction	= new CommandAction(Utilizadores.COMMANDS.ImportarRegisto) {
		@Override
		public void run() {
			// carregar o ficheiro sem clonar o filtro
			FileImport fsImport = new FileImport(FilterShell.this, new String[] { Colibri.FILES.FILTERS.parameters.wildcards });
			// An empty result leaves the editor untouched.
			String text = fsImport.readText(CustomFile.UTF8_CHARSET);
			if( !text.isEmpty() ) {
				// The file text goes through filterMap.cloneCopy and toText first, so the editor
				// shows that rendering rather than the raw file.
				textEditor.setText(filterMap.cloneCopy(text).toText());
			}
		}

		@Override
		public boolean isValid() {
			return true;
		}
	};

	final CommandAction	exportarRegistoAction	= new CommandAction(Utilizadores.COMMANDS.ExportarRegisto) {
		@Override
		public void run() {
			// Exports the text of filterMap, not the editor's current contents. When that text is
			// empty, no file dialog opens.
			String text = filterMap.toText();
			if( !text.isEmpty() ) {
				FileExport fsExport = new FileExport(FilterShell.this.getShell(), new String[] { Colibri.FILES.FILTERS.parameters.wildcards });
				fsExport.writeText(text, Colibri.FILES.FILTERS.getParameters(descricao).filename, CustomFile.UTF8_CHARSET);
			}
		}

		@Override
		public boolean isValid() {
			return true;
		}
	};

	
	
	
/* ----------------------------- janela ----------------------------- */
	
	private void createToolBar() {
		Composite compFiltro = new Composite(this, SWT.NULL);
		compFiltro.setLayout(LayoutFactory.rowHolder());
		// Grabs extra horizontal space only, leaving vertical growth to the editor composite.
		compFiltro.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
		
		ToolBar topBar = new ToolBar(compFiltro, SWT.NONE);
		new ColibriToolItem(topBar, importarRegistoAction);
		new ColibriToolItem(topBar, exportarRegistoAction);
	}

	private CustomStyledText createEditor() {
		Composite compEditor = new Composite(this, SWT.NULL);
		compEditor.setLayout(LayoutFactory.gridLayout());
		compEditor.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		final CustomStyledText text = new CustomStyledText(compEditor, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL) {
			@Override
			public String getLineDelimiter() {
				// Forcing "\n" makes getLineDelimiter().length() equal 1 in the offset sum below,
				// which keeps the style offsets on the right characters.
				return "\n";
			}
			@Override
			public void doUpdate() {
				// The whole text is re-checked before any line is styled, so hasError below reads
				// fresh results.
				filterValidator.checkErrors(getText(), 1);
				int offset = 0;
				int line_fil = 0;
				// Worked example: with the lines "a=1", "" and "b=2", the offsets become 0, 4 and
				// 5. The blank line gets no style and does not advance line_fil, so "b=2" is
				// checked as index 1.
				for( int i=0; i < getLineCount(); i++ ) {
					try {
						String line = getLine(i);
						if( !line.isEmpty() ) {
							// line_fil counts only non-empty lines, so the validator's error
							// indices ignore blank lines.
							boolean hasError = filterValidator.hasError(line_fil++);
							StyleRange style = new StyleRange();
							style.start = offset;
							style.length = line.length();
							style.fontStyle = hasError ? SWT.BOLD : SWT.NORMAL;
							style.foreground = hasError ? ColorManager.COLOR_RED : ColorManager.COLOR_BLACK;
							setStyleRange(style);
						}
						// The offset advances for every line, including empty ones, so later style
						// ranges still start at the right place.
						offset += line.length() + getLineDelimiter().length();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// With the styles updated, the actions re-query isValid, which enables or disables
				// save.
				validator.validateButtons();
				
				// The validator's text is posted on every update.
				ColibriUI.postError(filterValidator.toString());
			}
		};
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Initial size hints of 300 by 171 pixels, which pack uses; the editor can still grow with
		// the resizable window.
		gd.heightHint = 171;
		gd.widthHint = 300;
		text.setLayoutData(gd);
		text.setText(filterMap.toText());
		return text;
	}
}

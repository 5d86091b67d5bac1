/*
 * Builds the point-of-sale receipt panel: a display line, a table of document lines, a code entry
 * field and a grid of touch buttons, all working on one document held by modelContainer. A code
 * typed or scanned into the field and ended by Enter or a barcode suffix is turned into an article
 * and price and inserted as a table line, after which a quantity or price keypad may open. Each
 * button runs an Action built by function(), and the options menu runs Actions built by option().
 * Most paths end by refreshing the total and calling validate(), which sets the button states from
 * the table and the user's permissions and puts focus back on the code field. Saving or printing
 * stores the document and, when that succeeds, replaces it with a new one before reset() redraws
 * the panel.
 */
package org.draralio.rcp.pos.workbench.view.groups.talao;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.dma.eclipse.jface.CustomAction;
import org.dma.eclipse.jface.dialogs.message.ErrorDialog;
import org.dma.eclipse.swt.dialogs.button.ButtonDialog;
import org.dma.eclipse.swt.dialogs.button.ButtonKeypad;
import org.dma.eclipse.swt.dialogs.button.ButtonMenu;
import org.dma.eclipse.swt.execution.ExecutionManager;
import org.dma.eclipse.swt.graphics.ColorManager;
import org.dma.eclipse.swt.widgets.CustomTable;
import org.dma.java.awt.PrinterHandler;
import org.dma.java.util.ClipboardManager;
import org.dma.java.util.Debug;
import org.dma.java.util.MessageLine;
import org.dma.java.util.StringUtils;
import org.dma.java.util.TimeDateUtils;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;
import org.draralio.api.Colibri;
import org.draralio.api.birt.report.BIRTReport;
import org.draralio.api.birt.report.BIRTReportFile;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.filter.FilterMap;
import org.draralio.api.database.filter.FilterMapRule;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Artigos;
import org.draralio.api.database.model.Artigosprecos;
import org.draralio.api.database.model.Entidades;
import org.draralio.api.database.model.Entidadesdocumentos;
import org.draralio.api.database.model.Entidadesdocumentoslinhas;
import org.draralio.api.database.model.Metodospagamento;
import org.draralio.api.database.model.Precarios;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.language.Label;
import org.draralio.core.support.printer.PrinterList;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.support.views.ColibriViewAction;
import org.draralio.rcp.colibri.workbench.support.views.ViewParameters;
import org.draralio.rcp.colibri.workbench.support.views.jobs.EmitirRelatorioJob;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriButton;
import org.draralio.rcp.colibri.workbench.views.ReportView;
import org.draralio.rcp.colibri.workbench.views.artigos.ficheiro.ArtigosFicheiroView;
import org.draralio.rcp.pos.workbench.view.POSView;

/**
 * The four child composites sit in a single-column grid, so their top-to-bottom order is the order
 * in which the constructor creates them.
 */
public class TalaoGroup extends Group {
    
    /**
     * Code entry field. Its key and modify listeners drive article selection, and setFocus and
     * validate both return focus here.
     */
    private Text text_artigo;
    private TalaoButton button_cima;
    private TalaoButton button_baixo;
    private TalaoButton button_subtrair;
    private TalaoButton button_adicionar;
    private TalaoButton button_quantidade;
    private TalaoButton button_preco;
    private TalaoButton button_remover;
    private TalaoButton button_gravar;
    private TalaoButton button_imprimir;
    private TalaoButton button_pagamento;
    private TalaoButton button_opcoes;
    
    /**
     * The one document model of the panel. It is handed to displayText and tableContainer when
     * they are built, so all three work on the same document and its lines.
     */
    private final TalaoModelContainer modelContainer = new TalaoModelContainer();
    /**
     * Assigned in createTableContainer, as displayText is in createCompositeDisplay. Both stay
     * null until the constructor has run those methods.
     */
    private TalaoTableContainer tableContainer;
    private TalaoDisplayText displayText;
    
    @Override
    protected void checkSubclass() {
        // Disable the check that prevents subclassing of SWT components
    }
    
    public TalaoGroup(final Composite parent) {
        super(parent, SWT.NONE);
        final GridLayout layout = new GridLayout();
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        setLayout(layout);
        setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        
        // The creation order gives the vertical order: display, table, code field, keypad.
        // registerExecutions needs text_artigo to exist. reset must come last because validate
        // uses every button and the table container.
        createCompositeDisplay();
        createCompositeTalao();
        createCompositeCodigo();
        createCompositeTeclado();
        registerExecutions();
        
        reset();
    }
    
    @Override
    public boolean setFocus() {
        // Sends any focus request on the group to the code field, where the next code is typed or
        // scanned.
        return text_artigo.setFocus();
    }
    
    @Override
    public void dispose() {
        // Undoes registerExecutions for text_artigo while the field still exists, then disposes
        // the table container before the group itself.
        unregisterExecutions();
        tableContainer.dispose();
        super.dispose();
    }
    
    /**
     * Redraws everything from the model's current document: title, table rows, total, then button
     * states. It runs after saving or printing, when the document may have been replaced by a new
     * one.
     */
    public void reset() {
        setText();
        tableContainer.updateTable();
        displayText.total();
        validate();
    }
    
    /**
     * The title is the entity number, a dash and the document name. The parsed NIF is added in
     * parentheses only when the document's entity has a generic NIF, so the typed tax number stays
     * visible.
     */
    public void setText() {
        final Entidadesdocumentos documento = modelContainer.getDocumento();
        final MessageLine line = new MessageLine(
                documento.getEntidade().getNumero()).dash().append(
                        documento.getNome());
        if(documento.getEntidade().isNifGenerico()) {
            line.parentheses(documento.getNifParsed());
        }
        setText(line.toString());
    }
    
    /**
     * Sets every button from the table state and the user's permissions. It returns the setFocus
     * result, which selection() passes back to the modify listener. Up and down need a non-empty
     * table. The line-editing buttons need a selected line. Save needs lines plus GravarRegisto.
     * Print and payment each need save already enabled, then ImprimirRelatorio or GravarRegisto.
     * Options is always enabled.
     */
    private boolean validate() {
        // May be null when no row is selected. Here it is only compared with null.
        final Entidadesdocumentoslinhas linha = (Entidadesdocumentoslinhas) tableContainer.getSelectionElement();
        button_cima.setEnabled(!tableContainer.isEmpty());
        button_baixo.setEnabled(!tableContainer.isEmpty());
        button_subtrair.setEnabled(linha != null);
        button_adicionar.setEnabled(linha != null);
        button_quantidade.setEnabled(linha != null);
        button_preco.setEnabled(linha != null);
        button_remover.setEnabled(linha != null);
        // Print and payment read button_gravar.getEnabled() below, so save must be set first.
        button_gravar.setEnabled(!tableContainer.isEmpty() &&
                ColibriDatabase.getManager().getUtilizador().hasPermission(
                        TABLES.entidadesdocumentos, Utilizadores.COMMANDS.GravarRegisto));
        button_imprimir.setEnabled(button_gravar.getEnabled() &&
                ColibriDatabase.getManager().getUtilizador().hasPermission(
                        TABLES.entidadesdocumentos, Utilizadores.COMMANDS.ImprimirRelatorio));
        button_pagamento.setEnabled(button_gravar.getEnabled() &&
                ColibriDatabase.getManager().getUtilizador().hasPermission(
                        TABLES.entidadesdocumentos, Utilizadores.COMMANDS.GravarRegisto));
        button_opcoes.setEnabled(true);
        return setFocus();
    }
    
    private Composite createCompositeDisplay() {
        final Composite composite = new Composite(this, SWT.NONE);
        final GridLayout gridLayout = new GridLayout();
        gridLayout.marginWidth = 0;
        gridLayout.marginHeight = 0;
        composite.setLayout(gridLayout);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
        // The display shares the model so that total() can read the current document. pack sizes
        // it to its preferred size.
        displayText = new TalaoDisplayText(composite, 20, modelContainer);
        displayText.pack();
        return composite;
    }
    
    private Composite createCompositeCodigo() {
        final Composite composite = new Composite(this, SWT.NONE);
        final GridLayout gridLayout = new GridLayout();
        gridLayout.marginWidth = 0;
        gridLayout.marginHeight = 0;
        composite.setLayout(gridLayout);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
        text_artigo = new Text(composite, SWT.BORDER | SWT.LEFT);
        text_artigo.setLayoutData(new GridData(
                SWT.FILL, SWT.CENTER, true, false));
        text_artigo.setText(LABELS.talao_artigo.toString());
        text_artigo.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                text_artigo.selectAll();
            }
        });
        // Enter from the main keyboard or the keypad becomes the first barcode suffix appended to
        // the text. doit=false stops the key from being processed further. Typed codes and scanner
        // input therefore reach the modify listener in the same form.
        text_artigo.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(final KeyEvent e) {
                // Any key clears the yellow or red marking left by the previous code.
                text_artigo.setBackground(null);
                if (e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR) {
                    text_artigo.setText(text_artigo.getText() +
                            Artigos.BARCODE_SUFFIX[0]);
                    e.doit = false;
                }
            }
        });
        text_artigo.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(final ModifyEvent event) {
                // All barcode suffixes are stripped. The text differs from the stripped code only
                // when a suffix arrived, and that is what marks a code as complete. Ordinary
                // typing passes through untouched.
                final String codigo = StringUtils.removeAll(
                        text_artigo.getText(), Artigos.BARCODE_SUFFIX);
                if(!text_artigo.getText().equals(codigo)) {
                    // Without a valid entity on the document, the suffix is still stripped but
                    // nothing is inserted.
                    if(modelContainer.getDocumento().isEntidadeValid()) {
                        try {
                            // The code is upper-cased before lookup. Yellow means selection
                            // returned false: the code did not resolve, or validate's setFocus
                            // returned false. Red means an exception was thrown during lookup or
                            // insertion.
                            if(!selection(codigo.toUpperCase())) {
                                text_artigo.setBackground(ColorManager.COLOR_YELLOW);
                            }
                        } catch (Exception e) {
                            text_artigo.setBackground(ColorManager.COLOR_RED);
                        }
                    }
                    // Writing the stripped code fires this listener again. The text then equals
                    // its stripped form, so the second call does nothing. The code is left
                    // selected, so the next scan or keystroke replaces it.
                    text_artigo.setText(codigo);
                    text_artigo.selectAll();
                    text_artigo.setFocus();
                }
            }
        });
        return composite;
    }
    
    /**
     * A six-column grid filled row by row in creation order: eleven buttons, six in the first row.
     * Each gets a fresh Action from function() and its text or icon from FUNCTIONS.decorate. This
     * is the first use of FUNCTIONS, which also reads the currency code from the database for
     * PRECO.
     */
    private Composite createCompositeTeclado() {
        final Composite composite = new Composite(this, SWT.NONE);
        final GridLayout gridLayout = new GridLayout(6, false);
        gridLayout.marginWidth = 0;
        gridLayout.marginHeight = 0;
        // Horizontal and vertical gaps both come from TalaoButton.SIZE(), the same source the
        // menus use for button height.
        gridLayout.horizontalSpacing = TalaoButton.SIZE().spacing;
        gridLayout.verticalSpacing = TalaoButton.SIZE().spacing;
        composite.setLayout(gridLayout);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
        button_cima = new TalaoButton(composite);
        button_cima.setSelectionAction(function(FUNCTIONS.CIMA));
        FUNCTIONS.CIMA.decorate(button_cima);
        button_baixo = new TalaoButton(composite);
        button_baixo.setSelectionAction(function(FUNCTIONS.BAIXO));
        FUNCTIONS.BAIXO.decorate(button_baixo);
        button_subtrair = new TalaoButton(composite);
        button_subtrair.setSelectionAction(function(FUNCTIONS.SUBTRAIR));
        FUNCTIONS.SUBTRAIR.decorate(button_subtrair);
        button_adicionar = new TalaoButton(composite);
        button_adicionar.setSelectionAction(function(FUNCTIONS.ADICIONAR));
        FUNCTIONS.ADICIONAR.decorate(button_adicionar);
        button_quantidade = new TalaoButton(composite);
        button_quantidade.setSelectionAction(function(FUNCTIONS.QUANTIDADE));
        FUNCTIONS.QUANTIDADE.decorate(button_quantidade);
        button_preco = new TalaoButton(composite);
        button_preco.setSelectionAction(function(FUNCTIONS.PRECO));
        FUNCTIONS.PRECO.decorate(button_preco);
        button_remover = new TalaoButton(composite);
        button_remover.setSelectionAction(function(FUNCTIONS.REMOVER));
        FUNCTIONS.REMOVER.decorate(button_remover);
        button_gravar = new TalaoButton(composite);
        button_gravar.setSelectionAction(function(FUNCTIONS.GRAVAR));
        FUNCTIONS.GRAVAR.decorate(button_gravar);
        button_imprimir = new TalaoButton(composite);
        button_imprimir.setSelectionAction(function(FUNCTIONS.IMPRIMIR));
        FUNCTIONS.IMPRIMIR.decorate(button_imprimir);
        button_pagamento = new TalaoButton(composite);
        button_pagamento.setSelectionAction(function(FUNCTIONS.PAGAMENTO));
        FUNCTIONS.PAGAMENTO.decorate(button_pagamento);
        button_opcoes = new TalaoButton(composite, 2);
        button_opcoes.setSelectionAction(function(FUNCTIONS.OPCOES));
        FUNCTIONS.OPCOES.decorate(button_opcoes);
        return composite;
    }
    
    private Composite createCompositeTalao() {
        final Composite composite = new Composite(this, SWT.NONE);
        final GridLayout gridLayout = new GridLayout();
        gridLayout.marginWidth = 0;
        gridLayout.marginHeight = 0;
        composite.setLayout(gridLayout);
        // This composite is the only one that grabs vertical space, so the table takes whatever
        // height the other three leave.
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        createTableContainer(composite);
        return composite;
    }
    
    private void createTableContainer(final Composite parent) {
        final Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new FillLayout());
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        final CustomTable table = new CustomTable(composite, 68116);
        // One column per COLUMNS constant, in declaration order, each with that constant's style,
        // width and header label.
        for(final COLUMNS column : COLUMNS.values()) {
            table.createColumn(column.style, column.width).setText(column.label);
        }
        table.addResizeListener(0);
        final TableViewer tableViewer = new TableViewer(table);
        tableViewer.setLabelProvider(new TalaoLabelProvider());
        // The container wraps the viewer and the shared model. The first row is selected once the
        // container exists.
        tableContainer = new TalaoTableContainer(tableViewer, modelContainer);
        table.select(0);
    }
    
    private void registerExecutions() {
        // Registers text_artigo with ExecutionManager to open ArtigosFicheiroView, with two
        // chained responses: reopen POSView, then read any Artigos from the clipboard. Each code
        // is written with the barcode suffix, which fires the modify listener. Each clipboard
        // article therefore goes through selection exactly like a scanned code.
        ExecutionManager.register(text_artigo, ArtigosFicheiroView.ID,
                new ColibriViewAction(new ViewParameters(
                        ArtigosFicheiroView.ID)), 32).addResponse(
                                new ColibriViewAction(new ViewParameters(
                                        POSView.ID))).addResponse(
                                                new CustomAction() {
                    @Override
                    public void run() {
                        Collection<Artigos> clipboard = ClipboardManager.getClipboard(Artigos.class);
                        for(final Artigos artigo : clipboard) {
                            text_artigo.setText(artigo.getCodigo() + Artigos.BARCODE_SUFFIX[0]);
                        }
                    }
                });
    }
    
    private void unregisterExecutions() {
        ExecutionManager.unregister(text_artigo);
    }
    
    // -----------------------------------------------------------------------------------------
    // SELECTION
    // -----------------------------------------------------------------------------------------
    
    public boolean selection(final String codigo) {
        // A fresh line from the table container is used only to resolve the code. When setArtigo
        // returns false, nothing is inserted and false is returned, which turns the field yellow.
        final Entidadesdocumentoslinhas linha = tableContainer.getNewObject();
        if(linha.setArtigo(codigo)) {
            // Prices come from the price list of the entity in the POS parameters, not from the
            // document's own entity.
            final Precarios precario = ColibriDatabase.getManager().getParametrospos().getEntidade().getPrecario();
            // The price key is built from five parts: article code, price list, and the unit, size
            // and colour that setArtigo filled in. With no stored price, a new Artigosprecos is
            // built from the same parts, so the second selection always receives a non-null price.
            final Artigosprecos preco = ColibriDatabase.getManager().loadArtigosprecos(Artigosprecos.generateKey(linha.getArtigo().getCodigo(),
                    precario.getCodigo(), linha.getUnidademedida().getCodigo(), linha.getTamanho().getCodigo(), linha.getCor().getCodigo()));
            return selection(linha.getArtigo(), preco==null?new Artigosprecos(linha.getArtigo(), precario,
                    linha.getUnidademedida(), linha.getTamanho(), linha.getCor()):preco);
        }
        return false;
    }
    
    public boolean selection(final Artigos artigo, final Artigosprecos preco) {
        // The starting quantity is 1 when the price's unit answers true to isGrandeza(0),
        // otherwise 0. A line starting at 0 has no quantity, so the quantity keypad opens at once.
        final BigDecimal quantidade = preco.getUnidademedida().isGrandeza(0) ? BigDecimal.ONE : BigDecimal.ZERO;
        final Entidadesdocumentoslinhas linha = tableContainer.insertObject(artigo, quantidade, preco);
        // At most one keypad opens per insertion. Quantity comes first. The price keypad opens
        // only when a quantity is present and the price is exactly zero. Both keypad actions work
        // on the table's selected line.
        if(!linha.hasQuantidade()) {
            function(FUNCTIONS.QUANTIDADE).run();
        } else if(linha.getPreco().signum() == 0) {
            function(FUNCTIONS.PRECO).run();
        }
        // The total is refreshed after any keypad, so values typed there are included.
        displayText.total();
        return validate();
    }

    // -----------------------------------------------------------------------------------------
    // LABELS
    // -----------------------------------------------------------------------------------------
    
    enum LABELS {
        
        /**
         * Panel captions, each given either a bundle label with Portuguese and English text or a
         * shared API label.
         */
        AGUARDE(new Label(Colibri.LANGUAGE_BUNDLE.bundle,
                "Aguarde...", "Wait...")),
        talao_numerodocumento(org.draralio.api.language.LABELS.entidadesdocumentos_numerodocumento),
        talao_unidademedida(org.draralio.api.language.LABELS.entidadesdocumentoslinhas_unidademedida),
        talao_artigo(org.draralio.api.language.LABELS.entidadesdocumentoslinhas_artigo),
        talao_quantidade(org.draralio.api.language.LABELS.entidadesdocumentoslinhas_quantidade),
        talao_preco(org.draralio.api.language.LABELS.entidadesdocumentoslinhas_precoiva),
        talao_total(org.draralio.api.language.LABELS.entidadesdocumentos_total),
        talao_totalentregue(org.draralio.api.language.LABELS.entidadesdocumentos_totalentregue),
        teclado_remover(new Label(Colibri.LANGUAGE_BUNDLE.bundle,
                "Remover", "Remove")),
        teclado_gravar(new Label(Colibri.LANGUAGE_BUNDLE.bundle,
                "Gravar", "Save")),
        teclado_imprimir(new Label(Colibri.LANGUAGE_BUNDLE.bundle,
                "Imprimir", "Print")),
        teclado_pagamento(new Label(Colibri.LANGUAGE_BUNDLE.bundle,
                "Pagamento", "Payment")),
        teclado_opcoes(new Label(Colibri.LANGUAGE_BUNDLE.bundle,
                "Opções", "Options")),
        opcoes_resumo(new Label(Colibri.LANGUAGE_BUNDLE.bundle,
                "Resumo", "Summary")),
        opcoes_gaveta(new Label(Colibri.LANGUAGE_BUNDLE.bundle,
                "Gaveta", "Drawer")),
        opcoes_troco(new Label(Colibri.LANGUAGE_BUNDLE.bundle,
                "Troco", "Change")),
        opcoes_nif(new Label(Colibri.LANGUAGE_BUNDLE.bundle,
                "NIF", "TIN")),
        opcoes_sair(new Label(Colibri.LANGUAGE_BUNDLE.bundle,
                "Sair", "Exit"));
        
        @SuppressWarnings("hiding")
        public final Label label;
        
        /**
         * Reuses a shared API label through its label(0) form, so those captions match the rest of
         * the application.
         */
        private LABELS(org.draralio.api.language.LABELS label) {
            this(label.label(0));
        }
        
        private LABELS(Label label) {
            this.label = label;
        }
        
        @Override
        public String toString() {
            return label.toString();
        }
    }
    
    // -----------------------------------------------------------------------------------------
    // COLUNAS
    // -----------------------------------------------------------------------------------------
    
    public enum COLUMNS {
        
        /**
         * Header labels are read once, when the enum initializes. The widths add up to 100, and
         * every column has style 0.
         */
        QUANTIDADE("#", 15, 0),
        UNIDADE(LABELS.talao_unidademedida.toString(), 10, 0),
        ARTIGO(LABELS.talao_artigo.toString(), 30, 0),
        PRECO(LABELS.talao_preco.toString(), 20, 0),
        TOTAL(LABELS.talao_total.toString(), 25, 0);
        
        public final String label;
        public final int width;
        public final int style;
        
        private COLUMNS(String label, int width, int style) {
            this.label = label;
            this.width = width;
            this.style = style;
        }
    }
    
    // -----------------------------------------------------------------------------------------
    // FUNCTIONS
    // -----------------------------------------------------------------------------------------
    
    private enum FUNCTIONS {
        
        /**
         * The arrow functions have an icon and an empty label, so decorate gives them an empty
         * tooltip.
         */
        CIMA("", Colibri.ICONS.TOOLBAR_SETA_CIMA),
        BAIXO("", Colibri.ICONS.TOOLBAR_SETA_BAIXO),
        SUBTRAIR("", Colibri.ICONS.TOOLBAR_SETA_ESQUERDA),
        ADICIONAR("", Colibri.ICONS.TOOLBAR_SETA_DIREITA),
        QUANTIDADE("123"),
        /**
         * The currency code is read from the database when FUNCTIONS initializes, so the database
         * manager must be ready before the first TalaoGroup is built.
         */
        PRECO(ColibriDatabase.getManager().getParametros().getMoeda().getCodigo()),
        REMOVER(LABELS.teclado_remover, Colibri.ICONS.GOOGLE_CLOSE),
        GRAVAR(LABELS.teclado_gravar, Colibri.ICONS.GOOGLE_SAVE),
        IMPRIMIR(LABELS.teclado_imprimir, Colibri.ICONS.GOOGLE_PRINT),
        PAGAMENTO(LABELS.teclado_pagamento, Colibri.ICONS.GOOGLE_LOCAL_ATM),
        OPCOES(LABELS.teclado_opcoes, Colibri.ICONS.GOOGLE_SETTINGS);
        
        private String label;
        private Colibri.ICONS icon;
        
        /**
         * The label-only constructor leaves the icon null, so decorate shows the label as button
         * text instead of an image.
         */
        private FUNCTIONS(String label) {
            this(label, null);
        }
        
        private FUNCTIONS(LABELS label, Colibri.ICONS icon) {
            this(label.toString(), icon);
        }
        
        private FUNCTIONS(String label, Colibri.ICONS icon) {
            this.label = label;
            this.icon = icon;
        }
        
        /**
         * With an icon, the button shows the image and uses the label as tooltip. Without one, the
         * label becomes the button text.
         */
        public void decorate(final ColibriButton button) {
            if (icon == null) {
                button.setText(label);
            } else {
                button.setImage(icon);
                button.setToolTipText(label);
            }
        }
    }
    
    /**
     * Builds a new Action on every call, so actions keep no state between buttons or runs. All
     * eleven constants have a case, so the trailing null is reached only for an unmatched value.
     */
    private Action function(final FUNCTIONS function) {
        switch (function) {
            case CIMA:
                return new Action() {
                    @Override
                    public void run() {
                        // Moves the table selection with false as the argument, then revalidates
                        // because the line-editing buttons depend on whether a row is selected.
                        tableContainer.moveSelectionUp(false);
                        validate();
                    }
                };
            case BAIXO:
                return new Action() {
                    @Override
                    public void run() {
                        tableContainer.moveSelectionDown(false);
                        validate();
                    }
                };
            case SUBTRAIR:
                return new Action() {
                    @Override
                    public void run() {
                        final Entidadesdocumentoslinhas linha = (Entidadesdocumentoslinhas) 
                                tableContainer.getSelectionElement();
                        // The step is one whole unit when isGrandeza(0) holds, otherwise a
                        // quarter. It is applied only if the result stays above zero. Whole units:
                        // 2 becomes 1, but 1 stays 1. Quarters: 0.5 becomes 0.25, but 0.25 stays.
                        // This button never drops a line to zero.
                        final BigDecimal augend = (linha.getUnidademedida().isGrandeza(0) ?
                                BigDecimal.ONE : BigDecimal.valueOf(0.25d)).negate();
                        if(linha.getQuantidade().add(augend).signum() > 0) {
                            linha.addQuantidade(augend);
                            tableContainer.updateElement(linha);
                            displayText.total();
                            validate();
                        }
                    }
                };
            case ADICIONAR:
                return new Action() {
                    @Override
                    public void run() {
                        final Entidadesdocumentoslinhas linha = (Entidadesdocumentoslinhas) 
                                tableContainer.getSelectionElement();
                        // Same step as subtracting, but positive. With quarters, 1.75 becomes
                        // 2.00. The result is tested the same way before the quantity is changed.
                        final BigDecimal augend = linha.getUnidademedida().isGrandeza(0) ?
                                BigDecimal.ONE : BigDecimal.valueOf(0.25d);
                        if(linha.getQuantidade().add(augend).signum() > 0) {
                            linha.addQuantidade(augend);
                            tableContainer.updateElement(linha);
                            displayText.total();
                            validate();
                        }
                    }
                };
            case QUANTIDADE:
                return new Action() {
                    @Override
                    public void run() {
                        final Entidadesdocumentoslinhas linha = (Entidadesdocumentoslinhas) 
                                tableContainer.getSelectionElement();
                        // The display shows the article description while the keypad is open. The
                        // keypad starts at the current quantity.
                        displayText.text(linha.getArtigo().getDescricaoToText());
                        final ButtonKeypad keypad = new ButtonKeypad(getShell()) {
                            @Override
                            public boolean done(final String result) {
                                // An empty result keeps the quantity. A non-empty one is parsed as
                                // a BigDecimal, so "2.5" sets 2.5. Returning true accepts any
                                // input.
                                if(!result.isEmpty()) {
                                    final BigDecimal value = new BigDecimal(result);
                                    linha.setQuantidade(value);
                                }
                                return true;
                            }
                        };
                        keypad.setText(LABELS.talao_quantidade.toString());
                        keypad.setValue(linha.getQuantidade());
                        keypad.openAndSleep();
                        // The table row, total and button states are refreshed after openAndSleep
                        // returns, from whatever the keypad left on the line.
                        tableContainer.updateElement(linha);
                        displayText.total();
                        validate();
                    }
                };
            case PRECO:
                return new Action() {
                    @Override
                    public void run() {
                        final Entidadesdocumentoslinhas linha = (Entidadesdocumentoslinhas) 
                                tableContainer.getSelectionElement();
                        displayText.text(linha.getArtigo().getDescricaoToText());
                        // Same flow as the quantity keypad, but starting from and writing to
                        // precoiva. An empty result keeps the current value.
                        final ButtonKeypad keypad = new ButtonKeypad(getShell()) {
                            @Override
                            public boolean done(final String result) {
                                if(!result.isEmpty()) {
                                    final BigDecimal precoiva = new BigDecimal(result);
                                    linha.setPrecoiva(precoiva);
                                }
                                return true;
                            }
                        };
                        keypad.setText(LABELS.talao_preco.toString());
                        keypad.setValue(linha.getPrecoiva());
                        keypad.openAndSleep();
                        tableContainer.updateElement(linha);
                        displayText.total();
                        validate();
                    }
                };
            case REMOVER:
                return new Action() {
                    @Override
                    public void run() {
                        final Entidadesdocumentoslinhas linha = (Entidadesdocumentoslinhas) 
                                tableContainer.getSelectionElement();
                        // Confirming sets the line's quantity to zero. The line object itself is
                        // not removed here. The refresh below runs whether or not the dialog was
                        // confirmed.
                        displayText.text(linha.getArtigo().getDescricao());
                        final ButtonDialog dialog = new ButtonDialog(getShell()) {
                            @Override
                            public void ok() {
                                linha.setQuantidade(BigDecimal.ZERO);
                            }
                        };
                        dialog.setText(LABELS.teclado_remover.toString());
                        dialog.openAndSleep();
                        tableContainer.updateElement(linha);
                        displayText.total();
                        validate();
                    }
                };
            case GRAVAR:
                return new Action() {
                    @Override
                    public void run() {
                        // After confirmation, the wait text is shown and the document is inserted.
                        // A new document is created only when ErrorDialog.open returns false for
                        // the insert result. Otherwise the current document stays in the model.
                        final ButtonDialog dialog = new ButtonDialog(getShell()) {
                            @Override
                            public void ok() {
                                displayText.text(LABELS.AGUARDE.toString());
                                if(!ErrorDialog.open(modelContainer.insertObject())) {
                                    modelContainer.createNewObject();
                                }
                            }
                        };
                        dialog.setText(LABELS.teclado_gravar.toString());
                        dialog.openAndSleep();
                        // reset runs whether or not the dialog was confirmed, redrawing either the
                        // new or the unchanged document.
                        reset();
                    }
                };
            case IMPRIMIR:
                return new Action() {
                    @Override
                    public void run() {
                        final Entidadesdocumentos documento = modelContainer.getDocumento();
                        // No confirmation is asked. The drawer opens before the document is
                        // stored, only when aberturagaveta is 1 and the payment method answers
                        // true to isTipo(0).
                        if(ColibriDatabase.getManager().getParametrospos().getAberturagaveta().intValue() == 1
                                && documento.getMetodopagamento().isTipo(0)) {
                            option(OPTIONS.GAVETA).run();
                        }
                        // Same insert rule as saving. When ErrorDialog.open returns true, nothing
                        // is printed and the document is kept.
                        if(!ErrorDialog.open(modelContainer.insertObject())) {
                            displayText.text(LABELS.AGUARDE.toString());
                            // The report comes from documento, captured before createNewObject, so
                            // replacing the model does not change what prints. The printer name is
                            // read when the job object is built. done prints only when the job has
                            // no earlier error, and passes the print result to addError.
                            new EmitirRelatorioJob(documento.createReport(),
                                    BIRTReport.REPORT_ACTIONS.PRINT) {
                                final String printerName = ColibriDatabase.getManager().getParametrospos().getTipodocumento().getImpressora();
                                @Override
                                public void task(final BIRTReportFile file) {
                                    // Do nothing
                                }
                                @Override
                                public void done(final BIRTReportFile file) {
                                    if(!hasError()) {
                                        addError(file.print(printerName));
                                    }
                                }
                            }.schedule();
                            // The new document is created right after the print job is scheduled,
                            // without waiting for printing to finish.
                            modelContainer.createNewObject();
                        }
                        reset();
                    }
                };
            case PAGAMENTO:
                return new Action() {
                    @Override
                    public void run() {
                        // When tipotroco is 1, the change keypad runs before the payment methods
                        // are offered.
                        if(ColibriDatabase.getManager().getParametrospos().getTipotroco().intValue() == 1) {
                            option(OPTIONS.TROCO).run();
                        }
                        // The collection is copied into a list and the labels are filled in the
                        // same order, so menu index i always means list.get(i). Picking the third
                        // label gives index 2 and the third method.
                        final List<Metodospagamento> list = new ArrayList<Metodospagamento>(
                                ColibriDatabase.getManager().getMetodospagamentoCollection());
                        int index = 0;
                        final String[] labels = new String[list.size()];
                        for(final Metodospagamento metodo : list) {
                            labels[index++] = metodo.getDescricao();
                        }
                        final ButtonMenu menu = new ButtonMenu(
                                getShell(), TalaoButton.SIZE().height, labels) {
                            @Override
                            public void done(final int index) {
                                final Entidadesdocumentos documento = modelContainer.getDocumento();
                                Metodospagamento metodo = list.get(index);
                                documento.setMetodopagamento(metodo);
                                displayText.total(metodo.getDescricao(),
                                        documento.getTotal());
                                // Choosing a method sets it on the document, shows its description
                                // with the total, then runs the print action. IMPRIMIR's drawer
                                // check therefore sees the method just chosen.
                                TalaoGroup.this.function(FUNCTIONS.IMPRIMIR).run();
                            }
                        };
                        menu.setText(LABELS.teclado_pagamento.toString());
                        menu.openAndSleep();
                    }
                };
            case OPCOES:
                return new Action() {
                    @Override
                    public void run() {
                        // The menu shows OPTIONS.ITEMS, and the chosen index is mapped back
                        // through OPTIONS.get. validate runs afterwards because the NIF option can
                        // change the document.
                        final ButtonMenu menu = new ButtonMenu(getShell(),
                                TalaoButton.SIZE().height, OPTIONS.ITEMS) {
                            @Override
                            public void done(final int index) {
                                TalaoGroup.this.option(OPTIONS.get(index)).run();
                            }
                        };
                        menu.setText(LABELS.teclado_opcoes.toString());
                        menu.openAndSleep();
                        validate();
                    }
                };
        }
        return null;
    }
    
    // -----------------------------------------------------------------------------------------
    // OPTIONS
    // -----------------------------------------------------------------------------------------
    
    private enum OPTIONS {
        
        RESUMO(LABELS.opcoes_resumo),
        GAVETA(LABELS.opcoes_gaveta),
        TROCO(LABELS.opcoes_troco),
        NIF(LABELS.opcoes_nif),
        SAIR(LABELS.opcoes_sair);
        
        /**
         * Filled by ordinal, so ITEMS[i] is the label of values()[i], matching get(i). An index
         * outside 0..4 makes get throw ArrayIndexOutOfBoundsException.
         */
        public static final String[] ITEMS = new String[OPTIONS.values().length];
        static {
            for (final OPTIONS item : OPTIONS.values()) {
                ITEMS[item.ordinal()] = item.label.toString();
            }
        }
        public static OPTIONS get(final int index) {
            return OPTIONS.values()[index];
        }
        
        @SuppressWarnings("hiding")
        public final LABELS label;
        
        private OPTIONS(LABELS label) {
            this.label = label;
        }
    }
    
    /**
     * Builds a new Action for the chosen option on each call, like function().
     */
    private Action option(final OPTIONS option) {
        switch (option) {
            case RESUMO:
                return new Action() {
                    @Override
                    public void run() {
                        // Uses the POS report template, filtered to movements whose document type
                        // is the POS parameters' type and whose creation date is today.
                        final BIRTReport report = new BIRTReport(
                                ColibriDatabase.getManager().getParametrospos().getTemplate()) {
                            @Override
                            public FilterMap getFilterMap() {
                                return new FilterMap(TABLES.entidadesmovimentos).addRule(
                                        new FilterMapRule(FIELDS.entidadesmovimentos_tipodocumento,
                                                FIELDS.documentostipos_codigo).equal(
                                                        ColibriDatabase.getManager().getParametrospos().getTipodocumento().getCodigo())).addRule(
                                                                new FilterMapRule(FIELDS.entidadesmovimentos_datacriacao).equal(
                                                                        TimeDateUtils.getCurrentDate()));
                            }
                        };
                        // Previewed as PDF. When the job has no error, the file opens with the
                        // system when OPEN_SYSTEM_BROWSER is true, and in ReportView otherwise.
                        new EmitirRelatorioJob(report, BIRTReport.REPORT_ACTIONS.PREVIEW, BIRTReport.REPORT_FORMATS.PDF) {
                            @Override
                            public void task(final BIRTReportFile file) {
                                // Do nothing
                            }
                            @Override
                            public void done(final BIRTReportFile file) {
                                if(!hasError()) {
                                    if(RCPcolibri.PREFERENCES.OPEN_SYSTEM_BROWSER.value.getBoolean()) {
                                        file.open();
                                    } else {
                                        new ColibriViewAction(new ViewParameters(ReportView.ID, file)).run(true);
                                    }
                                }
                            }
                        }.schedule();
                    }
                };
            case GAVETA:
                return new Action() {
                    @Override
                    public void run() {
                        // The printer name comes from the POS document type. When it is null,
                        // nothing is sent.
                        final String printerName = ColibriDatabase.getManager().getParametrospos().getTipodocumento().getImpressora();
                        Debug.out(printerName);
                        if(printerName != null) {
                            try {
                                final PrinterList.PrinterConfig config = ColibriDatabase.getManager().getParametrospos().getPrinterConfig();
                                Debug.out(config.name, config.drawer);
                                // The drawer value from the POS printer configuration is printed
                                // to the named printer. Any exception only writes the printer name
                                // on the display.
                                new PrinterHandler(printerName).print(config.drawer);
                            } catch (final Exception e) {
                                displayText.text(printerName);
                            }
                        }
                    }
                };
            case TROCO:
                return new Action() {
                    @Override
                    public void run() {
                        final Entidadesdocumentos documento = modelContainer.getDocumento();
                        // The keypad starts at the document total, and the change is the typed
                        // amount minus the total. Typing 20 with a total of 12.50 shows 7.50.
                        // Typing less than the total shows a negative value. An empty result shows
                        // nothing.
                        final ButtonKeypad keypad = new ButtonKeypad(getShell()) {
                            @Override
                            public boolean done(final String result) {
                                if(!result.isEmpty()) {
                                    final BigDecimal value = new BigDecimal(result);
                                    final BigDecimal troco = value.subtract(documento.getTotal());
                                    displayText.total(LABELS.opcoes_troco.toString(), troco);
                                    // Here the drawer opens when aberturagaveta is 2, while the
                                    // print action uses 1. Only one of the two paths opens it for
                                    // a given setting.
                                    if(ColibriDatabase.getManager().getParametrospos().getAberturagaveta().intValue() == 2) {
                                        TalaoGroup.this.option(OPTIONS.GAVETA).run();
                                    }
                                }
                                return true;
                            }
                        };
                        keypad.setText(LABELS.talao_totalentregue.toString());
                        keypad.setValue(documento.getTotal());
                        keypad.openAndSleep();
                        validate();
                    }
                };
            case NIF:
                return new Action() {
                    @Override
                    public void run() {
                        final Entidadesdocumentos documento = modelContainer.getDocumento();
                        final ButtonKeypad keypad = new ButtonKeypad(getShell()) {
                            @Override
                            public boolean done(final String result) {
                                // The entity is looked up by the type and country of the POS
                                // parameters' entity, the typed value and 1. A found entity
                                // replaces the document's entity and NIF. When none is found but
                                // the POS entity has a generic NIF, that entity is set with the
                                // typed NIF. Otherwise the document is unchanged.
                                final Entidades entidade = ColibriDatabase.getManager().loadEntidades(
                                        ColibriDatabase.getManager().getParametrospos().getEntidade().getTipoentidade().getCodigo(),
                                        ColibriDatabase.getManager().getParametrospos().getEntidade().getPais().getCodigo(),
                                        result, 1);
                                if(entidade != null) { 
                                    documento.setEntidade(entidade);
                                    documento.setNif(entidade.getNif());
                                } else if(ColibriDatabase.getManager().getParametrospos().getEntidade().isNifGenerico()) {
                                    documento.setEntidade(ColibriDatabase.getManager().getParametrospos().getEntidade());
                                    documento.setNif(result);
                                }
                                // isNifValid is what done returns to the keypad, so the result
                                // depends on the document after the changes above.
                                return documento.isNifValid();
                            }
                        };
                        keypad.setText(LABELS.opcoes_nif.toString());
                        keypad.setValue(documento.getNifParsed());
                        keypad.openAndSleep();
                        // The title is refreshed because the entity or NIF shown in it may have
                        // changed.
                        TalaoGroup.this.setText();
                        validate();
                    }
                };
            case SAIR:
                // An Action with no run override. Choosing it only ends the options menu, after
                // which OPCOES calls validate.
                return new Action() {};
        }
        return null;
    }
}

/*
 * Builds the permissions tab of the user editing shell: a list of tables on the left and a
 * multi-select list of commands for the chosen table on the right. The tables and commands offered
 * come from the FULL or BASE permission map, picked by whether the licence allows full
 * permissions. Choosing a table refills the command list and preselects the commands the user
 * already holds for it. Changing the command selection rewrites that table's entry in a
 * PermissionsMap and stores the map back on the user. The constructor builds the widgets before
 * calling reset, so the first table is already selected and its commands are listed when the tab
 * opens.
 */
package org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.utilizadores.shell.tabs.permissoes;

import org.dma.eclipse.core.bindings.BindingSupport;
import org.dma.java.util.Debug;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.draralio.api.Colibri;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.language.LABELS;
import org.draralio.core.support.PermissionsMap;
import org.draralio.rcp.colibri.workbench.InterfaceVARS;
import org.draralio.rcp.colibri.workbench.preferences.tabelas.configuracao.utilizadores.shell.UtilizadoresShell;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriTabItem;

public class UtilizadoresTab2 extends ColibriTabItem {

    private Label label_tabelas;
    private List list_tabelas;

    private Label label_comandos;
    private List list_comandos;

    private final BindingSupport bindingSupport = new BindingSupport();
    private final UtilizadoresShell shell;

    public UtilizadoresShell getShell() {
        return shell;
    }

    /**
     * Order matters: createContents must run before reset, because reset selects in list_tabelas
     * and fires its listener, which fills list_comandos; the validator is registered last, so it
     * gets widgets that already exist.
     */
    public UtilizadoresTab2(UtilizadoresShell shell) {
        super(shell.getTabFolder());
        this.shell = shell;
        setText(LABELS.utilizadores_tab_permissoes.toString());
        setControl(createContents());
        reset();
        registerCombos();
        registerBindings();
        registerValidator();
    }

    @Override
    public void dispose() {
        // Tears down in the reverse order of the constructor's registrations.
        Debug.err("dispose");
        unregisterValidator();
        unregisterBindings();
        unregisterCombos();
    }

    @Override
    public void reset() {
        // SWT's select does not send a selection event, so notifyListeners runs the table listener
        // by hand to fill the command list; the listener reads the first selected item, so the
        // table list must not be empty.
        list_tabelas.select(0);
        list_tabelas.notifyListeners(SWT.Selection, null);
    }

    private Composite createContents() {
        // One licence check decides for the whole tab which tables and commands can be granted.
        final Utilizadores.PERMISSIONS permissions = shell.getUtilizador().getManager().getLicenca().allows(Colibri.FUNCIONALIDADES.FULL_PERMISSIONS) //
                ? Utilizadores.PERMISSIONS.FULL : Utilizadores.PERMISSIONS.BASE;

        final Composite composite = new Composite(getParent(), SWT.NONE);
        composite.setLayout(LayoutFactory.gridLayout(2));
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        // TABELAS
        Composite holder = new Composite(composite, SWT.NONE);
        holder.setLayout(LayoutFactory.gridHolder());
        holder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        label_tabelas = new Label(holder, SWT.NONE);
        label_tabelas.setText(LABELS.utilizadores_tabelas.toString());

        list_tabelas = new List(holder, SWT.BORDER | SWT.V_SCROLL);
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        gridData.heightHint = InterfaceVARS.LIST_HEIGHT_LARGE;
        gridData.widthHint = 200;
        list_tabelas.setLayoutData(gridData);

        // Each entry is shown as a 1-based counter, a dash and the table label, for example
        // "1-<label>", "2-<label>"; the same string is the setData key that maps the entry back to
        // its TABLES value.
        int i = 1;
        for (TABLES table : permissions.map.keySet()) {
            String name = (i++) + "-" + table.label;
            list_tabelas.setData(name,  table);
            list_tabelas.add(name);
        }

        list_tabelas.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(final SelectionEvent e) {
                // i follows the index of each added command, so select(i) marks the same row just
                // added; removeAll first drops the previous table's commands.
                int i = 0;
                list_comandos.removeAll();

                final TABLES table = (TABLES) list_tabelas.getData(list_tabelas.getSelection()[0]);
                for (Utilizadores.COMMANDS command : permissions.map.get(table)) {
                    String name = command.label.toString();
                    list_comandos.setData(name,  command);
                    list_comandos.add(name);
                    // Preselects only the commands the user already has for this table, so the
                    // right list starts from the stored permissions.
                    if (shell.getUtilizador().getPermissions(table).contains(command)) {
                        list_comandos.select(i);
                    }
                    i++;
                }
                list_comandos.update();
            }
        });

        // COMANDOS
        holder = new Composite(composite, SWT.NONE);
        holder.setLayout(LayoutFactory.gridHolder());
        holder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        label_comandos = new Label(holder, SWT.NONE);
        label_comandos.setVisible(false);
        label_comandos.setText(LABELS.utilizadores_permissoes.toString());

        // SWT.MULTI lets several commands be granted at once, and the listener below reads the
        // whole selection.
        list_comandos = new List(holder, SWT.BORDER | SWT.V_SCROLL | SWT.MULTI);
        gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        gridData.heightHint = InterfaceVARS.LIST_HEIGHT_LARGE;
        gridData.widthHint = 200;
        list_comandos.setLayoutData(gridData);

        list_comandos.addSelectionListener(new SelectionAdapter() {
            // The map is copied once from the user's permissions, when this listener is created,
            // and lives across clicks, so changes made on several tables add up in the same map.
            PermissionsMap map = new PermissionsMap(shell.getUtilizador().getPermissoes());
            @Override
            public void widgetSelected(final SelectionEvent e) {
                final TABLES table = (TABLES) list_tabelas.getData(list_tabelas.getSelection()[0]);
                // Removing the table's entry and putting a fresh TableCommands replaces its
                // commands outright instead of merging; an empty selection leaves the table with
                // no commands.
                map.remove(table);
                PermissionsMap.TableCommands tableCommands = new PermissionsMap.TableCommands(table);
                for (String name : list_comandos.getSelection()) {
                    Utilizadores.COMMANDS command = (Utilizadores.COMMANDS) list_comandos.getData(name);
                    tableCommands.add(command);
                }
                map.put(tableCommands);
                // The user object is updated on every click, which is what the validator's
                // isEdited later reads.
                shell.getUtilizador().setPermissoes(map);
            }
        });

        return composite;
    }

    private void registerCombos() {
    }

    private void unregisterCombos() {
    }

    //--------------------------------------------------------------------------

    @Override
    public void registerBindings() {
    }

    @Override
    public void unregisterBindings() {
        // Clears anything held in bindingSupport; registerBindings adds nothing.
        bindingSupport.unregisterAll();
    }

    //--------------------------------------------------------------------------

    @Override
    public void registerValidator() {
        final UtilizadoresTab2Validator validator = new UtilizadoresTab2Validator(this);
        // Both lists are registered under the same field, and the shell keeps the validator under
        // this tab's title.
        validator.register(FIELDS.utilizadores_permissoes, label_tabelas,  list_tabelas, 0);
        validator.register(FIELDS.utilizadores_permissoes, SWT.MULTI, label_comandos, list_comandos, FIELDS.utilizadores_permissoes, 0);
        shell.register(getText(), validator);
    }

    @Override
    public void unregisterValidator() {
    }
}

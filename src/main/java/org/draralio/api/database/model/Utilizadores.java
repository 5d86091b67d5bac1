package org.draralio.api.database.model;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.PrimaryKey;

import org.draralio.api.Colibri;
import org.draralio.api.database.DatabaseModel;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.language.LABELS;
import org.draralio.core.support.PermissionsMap;

/**
 * User (utilizador) of the company database: login, name, e-mail, password, type (0 user, 1 manager),
 * state (0 inactive, 1 active) and the commands granted per table (permissoes, as PermissionsMap text).
 */
@PersistenceCapable(detachable = "true")
public class Utilizadores extends DatabaseModel {

	/** Built-in users. */
	public enum USERS {
		/** The support user; never listed, never removed, allowed everything. */
		COLIBRI("COLIBRI");

		public final String user;

		USERS(String user) {
			this.user = user;
		}
	}

	/** The commands of the program's actions: command id, caption and icon. */
	public enum COMMANDS {
		GravarRegisto(LABELS.operacao_registo_gravar, Colibri.ICONS.TOOLBAR_GRAVAR_REGISTO),
		ImportarRegisto(LABELS.operacao_registo_importar, Colibri.ICONS.TOOLBAR_IMPORTAR_REGISTO),
		ExportarRegisto(LABELS.operacao_registo_exportar, Colibri.ICONS.TOOLBAR_EXPORTAR_REGISTO),
		Processamentos(LABELS.menuoption_ficheiro_processamentos, Colibri.ICONS.COOLBAR_PROCESSAMENTOS),
		Parametros(LABELS.menuoption_ficheiro_parametros, Colibri.ICONS.COOLBAR_PARAMETROS),
		CleanPerspective(LABELS.menuoption_workspace_clean, Colibri.ICONS.COOLBAR_CLEAN_PERSPECTIVE),
		Tabelas(LABELS.menuoption_ficheiro_tabelas, Colibri.ICONS.COOLBAR_TABELAS),
		ResetPerspective(LABELS.menuoption_workspace_reset, Colibri.ICONS.COOLBAR_RESET_PERSPECTIVE),
		Ajuda(LABELS.menuoption_ajuda_ajuda, Colibri.ICONS.COOLBAR_AJUDA),
		Debug(LABELS.menuoption_suporte_debug, Colibri.ICONS.COOLBAR_DEBUG),
		EditarRegisto(LABELS.operacao_registo_editar, Colibri.ICONS.TOOLBAR_EDITAR_REGISTO),
		CopiarRegisto(LABELS.operacao_registo_copiar, Colibri.ICONS.TOOLBAR_COPIAR_REGISTO),
		PesquisarRegisto(LABELS.operacao_registo_pesquisar, Colibri.ICONS.TOOLBAR_PESQUISAR_REGISTO),
		ActualizarRegisto(LABELS.operacao_registo_actualizar, Colibri.ICONS.TOOLBAR_ACTUALIZAR_REGISTO),
		EmitirRelatorio(LABELS.operacao_relatorio_emitir, Colibri.ICONS.TOOLBAR_EMITIR_RELATORIO),
		NovoRegisto(LABELS.operacao_registo_novo, Colibri.ICONS.TOOLBAR_NOVO_REGISTO),
		AnularRegisto(LABELS.operacao_registo_anular, Colibri.ICONS.TOOLBAR_ANULAR_REGISTO),
		DuplicarRegisto(LABELS.operacao_registo_duplicar, Colibri.ICONS.TOOLBAR_DUPLICAR_REGISTO),
		ColarRegisto(LABELS.operacao_registo_colar, Colibri.ICONS.TOOLBAR_COLAR_REGISTO),
		ImprimirRelatorio(LABELS.operacao_relatorio_imprimir, Colibri.ICONS.TOOLBAR_IMPRIMIR_RELATORIO),
		EmailRelatorio(LABELS.operacao_relatorio_email, Colibri.ICONS.TOOLBAR_EMAIL_RELATORIO),
		ComunicarRegisto(LABELS.operacao_registo_comunicar, Colibri.ICONS.TOOLBAR_COMUNICAR_REGISTO),
		RegistoAnterior(LABELS.operacao_registo_anterior, Colibri.ICONS.TOOLBAR_REGISTO_ANTERIOR),
		ProximoRegisto(LABELS.operacao_registo_proximo, Colibri.ICONS.TOOLBAR_PROXIMO_REGISTO),
		AdicionarLinha(LABELS.operacao_linha_adicionar, Colibri.ICONS.TOOLBAR_ADICIONAR_LINHA),
		InserirLinha(LABELS.operacao_linha_inserir, Colibri.ICONS.TOOLBAR_INSERIR_LINHA),
		RemoverLinha(LABELS.operacao_linha_remover, Colibri.ICONS.TOOLBAR_REMOVER_LINHA),
		MoverCima(LABELS.operacao_mover_cima, Colibri.ICONS.TOOLBAR_SETA_CIMA),
		MoverBaixo(LABELS.operacao_mover_baixo, Colibri.ICONS.TOOLBAR_SETA_BAIXO),
		ProcessarRegisto(LABELS.operacao_registo_processar, Colibri.ICONS.TOOLBAR_PROCESSAR_REGISTO),
		AnonimizarRegisto(LABELS.operacao_registo_anonimizar, Colibri.ICONS.TOOLBAR_ANONIMIZAR_REGISTO),
		EditarFiltro(LABELS.operacao_filtro_editar, Colibri.ICONS.TOOLBAR_EDITAR_FILTRO),
		EditarTemplate(LABELS.operacao_template_editar, Colibri.ICONS.TOOLBAR_EDITAR_TEMPLATE);

		/** The command id (action id and action definition id of the key bindings). */
		public final String id;
		public final LABELS label;
		public final Colibri.ICONS icon;

		COMMANDS(LABELS label, Colibri.ICONS icon) {
			this.id = "org.draralio.rcp.commands." + name();
			this.label = label;
			this.icon = icon;
		}
	}

	/**
	 * The commands that can be granted, per table: BASE without the licence's FULL_PERMISSIONS, FULL
	 * with it. A command a set does not list for a table is not restricted.
	 */
	public enum PERMISSIONS {
		BASE(TABLES.empresa, TABLES.artigos, TABLES.artigosdocumentos, TABLES.entidades, TABLES.entidadesdocumentos),
		FULL(TABLES.empresa, TABLES.artigos, TABLES.artigosdocumentos, TABLES.entidades, TABLES.entidadesdocumentos,
				TABLES.entidadesdocumentoslinhas, TABLES.documentosseries, TABLES.campos, TABLES.layouts, TABLES.pesquisas,
				TABLES.templates, TABLES.entidadestipos, TABLES.documentostipos, TABLES.utilizadores, TABLES.utilizadoreslogs,
				TABLES.codigosiva, TABLES.isencoesiva, TABLES.retencoes, TABLES.unidadesmedida, TABLES.grupos, TABLES.familias,
				TABLES.precarios, TABLES.tamanhos, TABLES.cores, TABLES.paises, TABLES.tiposmorada, TABLES.codigospostais,
				TABLES.condicoespagamento, TABLES.metodospagamento, TABLES.condicoesentrega, TABLES.metodostransporte,
				TABLES.armazens, TABLES.vendedores, TABLES.viaturas, TABLES.contasbancarias, TABLES.tiposmovimento,
				TABLES.moedas);

		public final Map<TABLES, List<COMMANDS>> map = new LinkedHashMap<TABLES, List<COMMANDS>>();

		PERMISSIONS(TABLES... tables) {
			for (TABLES table : tables) {
				map.put(table, commands(table));
			}
		}
	}

	/** The commands of a table that can be granted (navigation, line and debug commands cannot). */
	private static List<COMMANDS> commands(TABLES table) {
		switch (table) {
		case empresa:
			return Arrays.asList(COMMANDS.Tabelas, COMMANDS.Parametros, COMMANDS.Processamentos);
		case artigos:
			return Arrays.asList(COMMANDS.NovoRegisto, COMMANDS.EditarRegisto, COMMANDS.GravarRegisto, COMMANDS.AnularRegisto,
					COMMANDS.DuplicarRegisto, COMMANDS.ColarRegisto, COMMANDS.ExportarRegisto, COMMANDS.EmitirRelatorio);
		case artigosdocumentos:
			return Arrays.asList(COMMANDS.EditarRegisto, COMMANDS.ExportarRegisto, COMMANDS.EmitirRelatorio);
		case entidades:
			return Arrays.asList(COMMANDS.NovoRegisto, COMMANDS.EditarRegisto, COMMANDS.GravarRegisto, COMMANDS.AnularRegisto,
					COMMANDS.DuplicarRegisto, COMMANDS.ColarRegisto, COMMANDS.AnonimizarRegisto, COMMANDS.ExportarRegisto,
					COMMANDS.EmitirRelatorio);
		case entidadesdocumentos:
			return Arrays.asList(COMMANDS.NovoRegisto, COMMANDS.EditarRegisto, COMMANDS.GravarRegisto, COMMANDS.AnularRegisto,
					COMMANDS.DuplicarRegisto, COMMANDS.ColarRegisto, COMMANDS.ComunicarRegisto, COMMANDS.ExportarRegisto,
					COMMANDS.EmitirRelatorio, COMMANDS.ImprimirRelatorio, COMMANDS.EmailRelatorio);
		case entidadesdocumentoslinhas:
			return Arrays.asList(COMMANDS.ProcessarRegisto);
		case documentosseries:
			return Arrays.asList(COMMANDS.ComunicarRegisto);
		case utilizadoreslogs:
			return Arrays.asList(COMMANDS.ExportarRegisto);
		case layouts:
			return Arrays.asList(COMMANDS.NovoRegisto, COMMANDS.EditarRegisto, COMMANDS.GravarRegisto, COMMANDS.AnularRegisto,
					COMMANDS.DuplicarRegisto, COMMANDS.ImportarRegisto, COMMANDS.ExportarRegisto);
		case pesquisas:
			return Arrays.asList(COMMANDS.NovoRegisto, COMMANDS.EditarRegisto, COMMANDS.GravarRegisto, COMMANDS.AnularRegisto,
					COMMANDS.DuplicarRegisto, COMMANDS.EditarFiltro);
		case templates:
			return Arrays.asList(COMMANDS.NovoRegisto, COMMANDS.EditarRegisto, COMMANDS.GravarRegisto, COMMANDS.AnularRegisto,
					COMMANDS.DuplicarRegisto, COMMANDS.ImportarRegisto, COMMANDS.ExportarRegisto, COMMANDS.EditarFiltro,
					COMMANDS.EditarTemplate);
		case codigospostais:
			return Arrays.asList(COMMANDS.NovoRegisto, COMMANDS.EditarRegisto, COMMANDS.GravarRegisto, COMMANDS.AnularRegisto,
					COMMANDS.DuplicarRegisto, COMMANDS.ImportarRegisto);
		default:
			return Arrays.asList(COMMANDS.NovoRegisto, COMMANDS.EditarRegisto, COMMANDS.GravarRegisto, COMMANDS.AnularRegisto,
					COMMANDS.DuplicarRegisto);
		}
	}

	@PrimaryKey
	private String user;
	private String nome;
	private String email;
	private String password;
	private Integer tipo;
	private Integer estado;
	@Column(jdbcType = "CLOB")
	private String permissoes;

	/** For JDO. */
	protected Utilizadores() {
	}

	public Utilizadores(DatabaseManager manager, String user) {
		super(manager);
		this.user = user;
	}

	/** The built-in support user. */
	public boolean isColibri() {
		return USERS.COLIBRI.user.equals(user);
	}

	/** A manager: every command is allowed. */
	public boolean isGestor() {
		return tipo != null && tipo.intValue() == 1;
	}

	/** Whether this record is the session's own user. */
	private boolean isSessionUser() {
		return getManager() != null && getManager().getUtilizador() != null && Objects.equals(user, getManager().getUtilizador().getUser());
	}

	/** Neither the support user nor the session's own user can be removed. */
	public boolean canRemove() {
		return !isColibri() && !isSessionUser();
	}

	/** A manager's and the support user's permissions are not edited: they have every one. */
	public boolean isPermissoesEditable() {
		return !isGestor() && !isColibri();
	}

	/** Type and state cannot be changed on the support user nor by a user on himself. */
	@Override
	public boolean isEditable(FIELDS field) {
		if (field == FIELDS.utilizadores_tipo || field == FIELDS.utilizadores_estado) {
			return !isColibri() && !isSessionUser();
		}
		return super.isEditable(field);
	}

	/** The commands granted on a table (all of the table's commands for a manager or the support user). */
	public Collection<COMMANDS> getPermissions(TABLES table) {
		if (isGestor() || isColibri()) {
			final List<COMMANDS> commands = PERMISSIONS.FULL.map.get(table);
			return commands == null ? Collections.<COMMANDS> emptyList() : commands;
		}
		final PermissionsMap.TableCommands commands = new PermissionsMap(permissoes).get(table);
		return commands == null ? Collections.<COMMANDS> emptyList() : commands;
	}

	/**
	 * Whether the user may run a command on a table: a manager and the support user always may; a
	 * command the licence's permission set does not list for the table is not restricted.
	 */
	public boolean hasPermission(TABLES table, COMMANDS command) {
		if (isGestor() || isColibri()) {
			return true;
		}
		final PERMISSIONS permissions = getManager().getLicenca().allows(Colibri.FUNCIONALIDADES.FULL_PERMISSIONS)
				? PERMISSIONS.FULL : PERMISSIONS.BASE;
		final List<COMMANDS> restricted = permissions.map.get(table);
		if (restricted == null || !restricted.contains(command)) {
			return true;
		}
		return getPermissions(table).contains(command);
	}

	/** An unsaved copy of this user, with the login cleared. */
	public Utilizadores cloneCopy() {
		final Utilizadores copy = copyTo(new Utilizadores());
		copy.setUser("");
		return copy;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		final String oldValue = this.user;
		this.user = user;
		firePropertyChange("user", oldValue, user);
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		final String oldValue = this.nome;
		this.nome = nome;
		firePropertyChange("nome", oldValue, nome);
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		final String oldValue = this.email;
		this.email = email;
		firePropertyChange("email", oldValue, email);
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		final String oldValue = this.password;
		this.password = password;
		firePropertyChange("password", oldValue, password);
	}

	/** The password as shown in a text field ("" when there is none). */
	public String getPasswordToText() {
		return password == null ? "" : password;
	}

	public Integer getTipo() {
		return tipo;
	}

	public void setTipo(Integer tipo) {
		final Integer oldValue = this.tipo;
		this.tipo = tipo;
		firePropertyChange("tipo", oldValue, tipo);
	}

	public Integer getEstado() {
		return estado;
	}

	public void setEstado(Integer estado) {
		final Integer oldValue = this.estado;
		this.estado = estado;
		firePropertyChange("estado", oldValue, estado);
	}

	/** The granted commands as PermissionsMap text. */
	public String getPermissoes() {
		return permissoes;
	}

	public void setPermissoes(String permissoes) {
		final String oldValue = this.permissoes;
		this.permissoes = permissoes;
		firePropertyChange("permissoes", oldValue, permissoes);
	}

	public void setPermissoes(PermissionsMap map) {
		setPermissoes(map.toString());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		return obj instanceof Utilizadores && user != null && !user.isEmpty() && user.equals(((Utilizadores) obj).user);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(user);
	}

	@Override
	public String toString() {
		return nome == null || nome.isEmpty() ? user : user + " - " + nome;
	}

}

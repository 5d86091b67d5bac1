/*
 * Lists the fields of the company tables, each constant named table_property, and derives each
 * field's metadata when the enum is initialised. The constructor splits the constant name into a
 * TABLES constant and a property name. It then reflects on the model class to find the property's
 * Java type, its element type for collections, and the table it points to if it is a model. From
 * these it builds the field type, formatter and label. Optional string arguments are the combo
 * items, and a stored integer is an index into them. combo(), format() and isKey() read this
 * metadata for editors and listings.
 */
package org.draralio.api.database.mapper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.NotPersistent;

import org.dma.java.input.FieldFormat.SIZE;
import org.draralio.api.database.DatabaseModel;
import org.draralio.api.database.filter.OPERANDS;

/**
 * The fields of the company database's tables, named {@code <table>_<property>}: name is the
 * model's bean property, table the TABLES constant. The type, and whether the field is virtual
 * (worked out by the model, not stored), come from the model's property by reflection, so that
 * this list does not repeat what the models say; values are the items of a combo bound to an
 * integer (the index), and label the text shown for the field.
 */
public enum FIELDS {

	// armazens
	armazens_codigo,
	armazens_descricao,
	armazens_morada,
	armazens_codigopostal,
	armazens_telefone,
	armazens_telefone2,
	armazens_fax,
	armazens_email,
	armazens_contacto,
	// artigos
	artigos_codigo,
	artigos_descricao,
	artigos_descricao2,
	/**
	 * With explicit items, the stored integer is the item index, so artigos_tipo 3 shows as
	 * Impostos especiais and 1 as Serviço.
	 */
	artigos_tipo("Produto", "Serviço", "Outros", "Impostos especiais", "Impostos, taxas e encargos"),
	artigos_categoria("Mercadorias", "Matérias-primas", "Produtos acabados", "Produtos intermédios", "Subprodutos e resíduos"),
	artigos_tipocusto("Último preço de compra", "Custo médio ponderado", "Custo padrão"),
	artigos_codigoiva,
	artigos_isencaoiva,
	artigos_retencao,
	artigos_grupo,
	artigos_familia,
	artigos_stockminimo,
	artigos_stockreal,
	artigos_entradas,
	artigos_saidas,
	artigos_precoupv,
	/**
	 * The shared yes/no items map 0 to Não and 1 to Sim.
	 */
	artigos_botao(V.NAO_SIM),
	/**
	 * With ESTADO, index 1 is Activo, the value that the invoicing task's estado == 1 test
	 * accepts.
	 */
	artigos_estado(V.ESTADO),
	artigos_intrastat,
	artigos_datacriacao,
	artigos_dataalteracao,
	artigos_imagem,
	artigos_campo1,
	artigos_campo2,
	artigos_campo3,
	artigos_campo4,
	artigos_campo5,
	artigos_campo6,
	artigos_campo7,
	artigos_campo8,
	artigos_campo9,
	artigos_campo10,
	artigos_obs,
	/**
	 * A collection property: the constructor records the list's element type as javaType, and
	 * format() shows only the number of lines.
	 */
	artigos_precos,
	// artigoscomposicao
	artigoscomposicao_componente,
	artigoscomposicao_unidademedida,
	// artigosdocumentos
	artigosdocumentos_tipodocumento,
	artigosdocumentos_seriedocumento,
	artigosdocumentos_numerodocumento,
	artigosdocumentos_numeroauxiliar,
	artigosdocumentos_datasistema,
	artigosdocumentos_template,
	artigosdocumentos_autor,
	artigosdocumentos_editor,
	artigosdocumentos_expedicao,
	artigosdocumentos_matricula,
	artigosdocumentos_localcarga,
	artigosdocumentos_datacarga,
	artigosdocumentos_horacarga,
	artigosdocumentos_localdescarga,
	artigosdocumentos_datadescarga,
	artigosdocumentos_horadescarga,
	artigosdocumentos_obs,
	artigosdocumentos_total,
	// artigosdocumentoslinhas
	artigosdocumentoslinhas_artigo,
	artigosdocumentoslinhas_unidademedida,
	artigosdocumentoslinhas_tamanho,
	artigosdocumentoslinhas_cor,
	artigosdocumentoslinhas_armazem,
	artigosdocumentoslinhas_quantidade,
	// artigosexistencias
	artigosexistencias_armazem,
	artigosexistencias_numeroserie,
	artigosexistencias_entradas,
	artigosexistencias_saidas,
	// artigosmovimentos
	artigosmovimentos_key,
	artigosmovimentos_tipodocumento,
	artigosmovimentos_seriedocumento,
	artigosmovimentos_numerodocumento,
	artigosmovimentos_datadocumento,
	artigosmovimentos_artigo,
	artigosmovimentos_entidade,
	artigosmovimentos_armazem,
	artigosmovimentos_numeroserie,
	artigosmovimentos_quantidade,
	artigosmovimentos_valorliquido,
	artigosmovimentos_tipostock("Real", "Previsto"),
	artigosmovimentos_tipomovimento("Não", "Entrada", "Saída"),
	// artigosprecos
	artigosprecos_numerolinha,
	artigosprecos_precario,
	artigosprecos_unidademedida,
	artigosprecos_tamanho,
	artigosprecos_cor,
	artigosprecos_precoiva,
	// artigosunidades
	artigosunidades_numerolinha,
	artigosunidades_unidademedida,
	// campos
	campos_codigo,
	campos_descricao,
	/**
	 * The first item is an empty string, so index 0 shows as blank text rather than a reference
	 * label.
	 */
	campos_ciusid("", "BT-10 Referência do comprador", "BT-11 Referência do projecto", "BT-12 Referência do contrato", "BT-13 Referência da ordem de compra", "BT-14 Referência da ordem de venda", "BT-15 Referência do aviso de recepção", "BT-16 Referência do aviso de expedição", "BT-17 Referência do concurso", "BT-18 Identificador do objecto", "BT-19 Referência contabilística do comprador"),
	campos_ciusname,
	// codigosiva
	codigosiva_codigo,
	codigosiva_descricao,
	codigosiva_taxa,
	codigosiva_tipotaxa("Reduzida", "Intermédia", "Normal", "Isenta", "Outra"),
	codigosiva_espacofiscal("Portugal continental", "Região Autónoma dos Açores", "Região Autónoma da Madeira", "Espaço comunitário", "Fora do espaço comunitário"),
	// codigospostais
	codigospostais_codigo,
	codigospostais_descricao,
	codigospostais_localidade,
	// condicoesentrega
	condicoesentrega_codigo,
	condicoesentrega_descricao,
	// condicoespagamento
	condicoespagamento_codigo,
	condicoespagamento_descricao,
	// contasbancarias
	contasbancarias_codigo,
	contasbancarias_iban,
	contasbancarias_numeroconta,
	contasbancarias_bicswift,
	contasbancarias_nomebanco,
	contasbancarias_titular,
	contasbancarias_morada,
	contasbancarias_codigopostal,
	contasbancarias_contacto,
	contasbancarias_telefone,
	contasbancarias_fax,
	contasbancarias_email,
	contasbancarias_obs,
	contasbancarias_ultimocheque,
	contasbancarias_saldo,
	// cores
	cores_codigo,
	cores_descricao,
	// documentosseries
	documentosseries_serie,
	documentosseries_numero,
	documentosseries_codigovalidacao,
	documentosseries_integracao,
	// documentostipos
	documentostipos_codigo,
	documentostipos_descricao,
	documentostipos_titulo,
	documentostipos_tipoentidade,
	documentostipos_layout,
	documentostipos_template,
	documentostipos_tabela("Artigos", "Entidades"),
	documentostipos_estado(V.ESTADO),
	/**
	 * Index 2 here is Liquidação, matching the isTipodocumento(2) branch in the invoicing task.
	 */
	documentostipos_tipodocumento("Outro", "Facturação", "Liquidação", "Pronto pagamento", "Transporte"),
	documentostipos_tipodocumentosaft("", "FT Factura", "FS Factura simplificada", "FR Factura-recibo", "ND Nota de débito", "NC Nota de crédito", "GR Guia de remessa", "GT Guia de transporte", "GA Guia de movimentação de activos próprios", "GC Guia de consignação", "GD Guia de devolução", "CM Consulta de mesa", "CC Crédito de consignação", "FC Factura de consignação", "FO Folha de obra", "NE Nota de encomenda", "OU Outros", "OR Orçamento", "PF Factura pró-forma", "DC Documento de conferência", "RP Prémio ou recibo de prémio", "RE Estorno ou recibo de estorno", "CS Imputação a co-seguradoras", "LD Imputação a co-seguradora líder", "RA Resseguro aceite", "RC Recibo", "RG Outro recibo"),
	documentostipos_movimentaartigos("Não", "Entrada", "Saída"),
	documentostipos_movimentaproducao(V.NAO_SIM),
	documentostipos_tipostock("Real", "Previsto"),
	documentostipos_quantidadependente(V.NAO_SIM),
	documentostipos_movimentaentidades(V.NAO_SIM),
	documentostipos_tiposaldo("Real", "Previsto"),
	documentostipos_valorpendente(V.NAO_SIM),
	documentostipos_movimentabancos(V.NAO_SIM),
	documentostipos_tipocarregamento("Nenhum", "Artigos", "Movimentos de artigos", "Movimentos de entidades", "Documentos de entidades"),
	documentostipos_tipomercado("Interno", "Externo"),
	documentostipos_actualizaprecoscusto(V.NAO_SIM),
	documentostipos_arredondaprecoscusto(V.ARREDONDAMENTO),
	documentostipos_actualizaprecosvenda(V.NAO_SIM),
	documentostipos_arredondaprecosvenda(V.ARREDONDAMENTO),
	documentostipos_arredondatotais(V.ARREDONDAMENTO),
	/**
	 * Items start at "1", so the stored index is one less than the number shown: a stored 2
	 * formats as 3.
	 */
	documentostipos_copias("1", "2", "3", "4", "5"),
	documentostipos_copiasemail,
	documentostipos_impressora,
	documentostipos_textoemail,
	// empresa
	empresa_nif,
	empresa_nome,
	empresa_morada,
	empresa_codigopostal,
	empresa_localidade,
	empresa_pais,
	empresa_telefone,
	empresa_telefone2,
	empresa_telemovel,
	empresa_fax,
	empresa_email,
	empresa_url,
	empresa_conservatoria,
	empresa_registocomercial,
	empresa_capitalsocial,
	empresa_estabelecimento,
	// entidades
	entidades_key,
	entidades_tipoentidade,
	entidades_numero,
	entidades_nome,
	entidades_nif,
	entidades_zona,
	entidades_grupo,
	entidades_familia,
	entidades_telefone,
	entidades_telefone2,
	entidades_telemovel,
	entidades_fax,
	entidades_email,
	entidades_email2,
	entidades_url,
	entidades_responsavel,
	entidades_vendedor,
	entidades_condicaopagamento,
	entidades_metodopagamento,
	entidades_moeda,
	entidades_tipopreco("Preçário", "Último preço"),
	entidades_precario,
	entidades_descontofactura,
	entidades_descontorecibo,
	entidades_retencao(V.NAO_SIM),
	entidades_regimeiva("Normal", "Isento", "Pequenos retalhistas", "Autoliquidação"),
	entidades_tipoiva("Do artigo", "Da entidade"),
	entidades_codigoiva,
	entidades_isencaoiva,
	entidades_limitecredito,
	entidades_nomebanco,
	entidades_iban,
	entidades_estado(V.ESTADO),
	entidades_sendmail(V.NAO_SIM),
	entidades_datacriacao,
	entidades_dataalteracao,
	entidades_campo1,
	entidades_campo2,
	entidades_campo3,
	entidades_campo4,
	entidades_campo5,
	entidades_campo6,
	entidades_campo7,
	entidades_campo8,
	entidades_campo9,
	entidades_campo10,
	entidades_obs,
	entidades_totaldebito,
	entidades_totalcredito,
	entidades_saldoreal,
	entidades_saldopendente,
	entidades_saldoprevisto,
	// entidadesartigos
	entidadesartigos_entidade,
	entidadesartigos_artigo,
	// entidadesdocumentos
	entidadesdocumentos_key,
	entidadesdocumentos_tipodocumento,
	entidadesdocumentos_seriedocumento,
	entidadesdocumentos_numerodocumento,
	entidadesdocumentos_entidade,
	entidadesdocumentos_morada,
	entidadesdocumentos_cambio,
	entidadesdocumentos_numeroauxiliar,
	entidadesdocumentos_datacriacao,
	entidadesdocumentos_dataauxiliar,
	entidadesdocumentos_documentcode,
	entidadesdocumentos_nome,
	entidadesdocumentos_codigopostal,
	entidadesdocumentos_localidade,
	entidadesdocumentos_nif,
	entidadesdocumentos_percdesconto,
	entidadesdocumentos_totalservicos,
	entidadesdocumentos_totalretencoes,
	entidadesdocumentos_totaliliquido,
	entidadesdocumentos_totaldeducoes,
	entidadesdocumentos_totaldesconto,
	entidadesdocumentos_totalliquido,
	entidadesdocumentos_totaliva,
	entidadesdocumentos_totalbruto,
	entidadesdocumentos_total,
	entidadesdocumentos_totalcambio,
	entidadesdocumentos_totalentregue,
	entidadesdocumentos_vendedor,
	entidadesdocumentos_datavencimento,
	entidadesdocumentos_condicaopagamento,
	entidadesdocumentos_metodopagamento,
	entidadesdocumentos_moeda,
	entidadesdocumentos_viatura,
	entidadesdocumentos_expedicao,
	entidadesdocumentos_matricula,
	entidadesdocumentos_datacarga,
	entidadesdocumentos_horacarga,
	entidadesdocumentos_localcarga,
	entidadesdocumentos_codigopostalcarga,
	entidadesdocumentos_paiscarga,
	entidadesdocumentos_datadescarga,
	entidadesdocumentos_horadescarga,
	entidadesdocumentos_localdescarga,
	entidadesdocumentos_codigopostaldescarga,
	entidadesdocumentos_paisdescarga,
	entidadesdocumentos_pesobruto,
	entidadesdocumentos_pesoliquido,
	entidadesdocumentos_volume,
	entidadesdocumentos_embalagens,
	entidadesdocumentos_condicaoentrega,
	entidadesdocumentos_metodotransporte,
	entidadesdocumentos_dadostransporte,
	entidadesdocumentos_marcas,
	entidadesdocumentos_datasistema,
	entidadesdocumentos_template,
	entidadesdocumentos_autor,
	entidadesdocumentos_editor,
	entidadesdocumentos_campo1,
	entidadesdocumentos_campo2,
	entidadesdocumentos_campo3,
	entidadesdocumentos_campo4,
	entidadesdocumentos_campo5,
	entidadesdocumentos_campo6,
	entidadesdocumentos_campo7,
	entidadesdocumentos_campo8,
	entidadesdocumentos_campo9,
	entidadesdocumentos_campo10,
	entidadesdocumentos_obs,
	entidadesdocumentos_estadoenvio("Não aplicável", "Por comunicar", "Comunicado"),
	// entidadesdocumentosatws
	entidadesdocumentosatws_documento,
	entidadesdocumentosatws_numerolinha,
	entidadesdocumentosatws_datasistema,
	entidadesdocumentosatws_estadoenvio,
	entidadesdocumentosatws_mensagem,
	// entidadesdocumentosentregas
	entidadesdocumentosentregas_numerolinha,
	entidadesdocumentosentregas_metodopagamento,
	entidadesdocumentosentregas_datavencimento,
	entidadesdocumentosentregas_valor,
	// entidadesdocumentosivas
	entidadesdocumentosivas_numerolinha,
	entidadesdocumentosivas_codigoiva,
	entidadesdocumentosivas_valorliquido,
	entidadesdocumentosivas_valoriva,
	// entidadesdocumentoslinhas
	entidadesdocumentoslinhas_key,
	entidadesdocumentoslinhas_documento,
	entidadesdocumentoslinhas_numerolinha,
	entidadesdocumentoslinhas_tipo,
	entidadesdocumentoslinhas_artigo,
	entidadesdocumentoslinhas_quantidade,
	entidadesdocumentoslinhas_preco,
	entidadesdocumentoslinhas_valordesconto,
	entidadesdocumentoslinhas_valorliquido,
	entidadesdocumentoslinhas_valoriva,
	entidadesdocumentoslinhas_descricao,
	entidadesdocumentoslinhas_unidademedida,
	entidadesdocumentoslinhas_tamanho,
	entidadesdocumentoslinhas_cor,
	entidadesdocumentoslinhas_numeroserie,
	entidadesdocumentoslinhas_formulavalor1,
	entidadesdocumentoslinhas_formulavalor2,
	entidadesdocumentoslinhas_formulavalor3,
	entidadesdocumentoslinhas_formulavalor4,
	entidadesdocumentoslinhas_linhaorigem,
	entidadesdocumentoslinhas_movimentoorigem,
	// entidadesmoradas
	entidadesmoradas_tipomorada,
	entidadesmoradas_morada,
	entidadesmoradas_codigopostal,
	entidadesmoradas_localidade,
	entidadesmoradas_pais,
	// entidadesmovimentos
	entidadesmovimentos_key,
	entidadesmovimentos_entidade,
	entidadesmovimentos_tipodocumento,
	entidadesmovimentos_datacriacao,
	entidadesmovimentos_datavencimento,
	entidadesmovimentos_tiposaldo,
	entidadesmovimentos_totalbruto,
	entidadesmovimentos_valorpendente,
	// entidadestipos
	entidadestipos_codigo,
	entidadestipos_descricao,
	entidadestipos_tipoentidade("Cliente", "Fornecedor"),
	// familias
	familias_codigo,
	familias_descricao,
	familias_tabela,
	// grupos
	grupos_codigo,
	grupos_descricao,
	grupos_tabela,
	// isencoesiva
	isencoesiva_codigo,
	isencoesiva_descricao,
	isencoesiva_artigolegal,
	/**
	 * The items are the exemption codes themselves, so a stored 0 shows as M01 and 28 as M99.
	 */
	isencoesiva_motivo("M01", "M02", "M04", "M05", "M06", "M07", "M09", "M10", "M11", "M12", "M13", "M14", "M15", "M16", "M19", "M20", "M21", "M25", "M26", "M30", "M31", "M32", "M33", "M34", "M40", "M41", "M42", "M43", "M99"),
	// layouts
	layouts_codigo,
	layouts_descricao,
	/**
	 * Layouts use a longer table list than searches and templates. The same stored index can
	 * therefore mean different tables: 3 is artigosdocumentoslinhas here but entidades for
	 * pesquisas_tabela.
	 */
	layouts_tabela(V.TABELAS_LAYOUTS),
	layouts_layout,
	// metodospagamento
	metodospagamento_codigo,
	metodospagamento_descricao,
	metodospagamento_tipo("Numerário", "Cheque", "Cartão de débito", "Cartão de crédito", "Transferência bancária", "Referência Multibanco", "Outro"),
	metodospagamento_comissao,
	// metodostransporte
	metodostransporte_codigo,
	metodostransporte_descricao,
	metodostransporte_tipo("Terrestre", "Marítimo", "Aéreo", "Ferroviário"),
	// moedas
	moedas_codigo,
	moedas_descricao,
	moedas_unidadeprincipal,
	moedas_unidadefraccionaria,
	// moedascambios
	moedascambios_numerolinha,
	moedascambios_cambio,
	// paises
	paises_codigo,
	paises_descricao,
	// parametros
	parametros_avisafacturasvencidas(V.NAO_SIM),
	parametros_avisalimitecredito(V.NAO_SIM),
	parametros_avisastocknegativo(V.NAO_SIM),
	parametros_avisastockminimo(V.NAO_SIM),
	parametros_avisacomposicao(V.NAO_SIM),
	parametros_avisataxaiva(V.NAO_SIM),
	/**
	 * The tax-authority user is one of the two properties the constructor passes to the formatter
	 * with its own-format flag set.
	 */
	parametros_atutilizador,
	parametros_atpassword,
	parametros_atwebservice("Testes", "Produção"),
	parametros_sendmail(V.NAO_SIM),
	parametros_smtpserver,
	parametros_smtpport,
	parametros_smtpsecurity("Nenhuma", "SSL/TLS", "STARTTLS"),
	parametros_smtpauthentication(V.NAO_SIM),
	parametros_smtpuser,
	parametros_smtppassword,
	parametros_textoemail,
	parametros_decimaisquantidades,
	parametros_decimaisprecos,
	parametros_decimaistotais,
	parametros_precocusto("Último preço de compra", "Custo médio ponderado", "Custo padrão"),
	parametros_actualizaprecos(V.NAO_SIM),
	parametros_sugestaoprecos(V.NAO_SIM),
	parametros_mbprovider("Nenhum", "Referências Multibanco"),
	parametros_mbentidade,
	parametros_mbsubentidade,
	/**
	 * The other property the constructor marks for its own formatter.
	 */
	parametros_mbchavebackoffice,
	parametros_mbidpagamento("Número do documento", "Número da entidade"),
	/**
	 * The items are date patterns: a stored 1 selects yyyy-MM-dd.
	 */
	parametros_formatodata("dd-MM-yyyy", "yyyy-MM-dd", "dd/MM/yyyy"),
	parametros_dataregisto("Data do sistema", "Data do documento"),
	parametros_codigoiva,
	parametros_isencaoiva,
	parametros_retencao,
	parametros_unidademedida,
	parametros_condicaopagamento,
	parametros_metodopagamento,
	parametros_pais,
	parametros_moeda,
	parametros_contabancaria,
	parametros_armazem,
	// parametrospos
	parametrospos_ordenacaoartigos("Código", "Descrição", "Mais comprados", "Mais vendidos", "Stock"),
	parametrospos_tipoartigos("Todos", "Com imagem"),
	parametrospos_botao1parametro1,
	parametrospos_botao1parametro2,
	parametrospos_botao1parametro3,
	parametrospos_botao2parametro1,
	parametrospos_botao2parametro2,
	parametrospos_botao2parametro3,
	parametrospos_botao3parametro1,
	parametrospos_botao3parametro2,
	parametrospos_botao3parametro3,
	parametrospos_botao3parametro4,
	parametrospos_modeloimpressora("Genérica ESC/POS"),
	parametrospos_aberturagaveta("Nunca", "Antes de gravar", "Depois de gravar"),
	parametrospos_familias,
	// pesquisas
	pesquisas_codigo,
	pesquisas_descricao,
	pesquisas_tabela(V.TABELAS_PESQUISAS),
	pesquisas_filtro,
	// precarios
	precarios_codigo,
	precarios_descricao,
	precarios_desconto,
	// retencoes
	retencoes_codigo,
	retencoes_descricao,
	retencoes_taxa,
	// tamanhos
	tamanhos_codigo,
	tamanhos_descricao,
	// templates
	templates_codigo,
	templates_descricao,
	/**
	 * Uses the same list as pesquisas_tabela, so template and search indexes name the same tables.
	 */
	templates_tabela(V.TABELAS_PESQUISAS),
	templates_tipo("Documento", "Listagem"),
	templates_layout,
	// tiposmorada
	tiposmorada_codigo,
	tiposmorada_descricao,
	tiposmorada_tipo("Sede", "Outra"),
	// tiposmovimento
	tiposmovimento_codigo,
	tiposmovimento_descricao,
	// unidadesmedida
	unidadesmedida_codigo,
	unidadesmedida_descricao,
	unidadesmedida_grandeza("Unidades", "Massa", "Comprimento", "Área", "Volume", "Tempo"),
	unidadesmedida_formula,
	unidadesmedida_unecerec20,
	unidadesmedida_variavel1,
	unidadesmedida_variavel2,
	unidadesmedida_variavel3,
	unidadesmedida_variavel4,
	// utilizadores
	utilizadores_user,
	utilizadores_nome,
	utilizadores_email,
	utilizadores_password,
	utilizadores_tipo("Utilizador", "Gestor"),
	utilizadores_estado(V.ESTADO),
	utilizadores_permissoes,
	// utilizadoreslogs
	utilizadoreslogs_key,
	utilizadoreslogs_user,
	utilizadoreslogs_data,
	utilizadoreslogs_hora,
	// vendedores
	vendedores_codigo,
	vendedores_nome,
	vendedores_estado(V.ESTADO),
	vendedores_comissao,
	// viaturas
	viaturas_codigo,
	viaturas_descricao,
	/**
	 * The last constant. The semicolon ends the constant list and begins the enum's members.
	 */
	viaturas_matricula;

	/** How a field is picked in a list or editor: from its values, from a table's records, or typed. */
	public enum COMBO_TYPES {
		/**
		 * ARRAY means picking from values, TABLE means picking from another table's records, and
		 * NONE means typed; combo() chooses among them.
		 */
		NONE, ARRAY, TABLE
	}

	/** The items of the combos shared by several fields. */
	private static final class V {
		/**
		 * Shared item arrays: every field built with one of them holds that same array instance as
		 * its values.
		 */
		static final String[] NAO_SIM = { "Não", "Sim" };
		static final String[] ESTADO = { "Inactivo", "Activo" };
		static final String[] ARREDONDAMENTO = { "Sem arredondamento", "Unidades", "Décimas", "Centésimas" };
		/** The tables of the searches and templates (their tabela index). */
		static final String[] TABELAS_PESQUISAS = labels(TABLES.artigos, TABLES.artigosmovimentos, TABLES.artigosdocumentos,
				TABLES.entidades, TABLES.entidadesmovimentos, TABLES.entidadesdocumentos);
		/** The tables of the layouts (their tabela index). */
		static final String[] TABELAS_LAYOUTS = labels(TABLES.artigos, TABLES.artigosmovimentos, TABLES.artigosdocumentos,
				TABLES.artigosdocumentoslinhas, TABLES.entidades, TABLES.entidadesmovimentos, TABLES.entidadesdocumentos,
				TABLES.entidadesdocumentoslinhas);

		/**
		 * Copies each table's label text in argument order, so index i of the result is the label
		 * of the i-th table given.
		 */
		private static String[] labels(TABLES... tables) {
			final String[] labels = new String[tables.length];
			for (int i = 0; i < tables.length; i++)
				labels[i] = tables[i].label.toString();
			return labels;
		}
	}

	/** The bean property. */
	public final String name;
	/**
	 * The TABLES constant named by the part of the constant name before its first underscore.
	 */
	public final TABLES table;
	public final FieldType type;
	public final FieldFormatter format;
	public final FieldLabel label;
	/** The combo items (index = stored value), null when the field is not picked from a list. */
	public final String[] values;

	/**
	 * For a collection property, this is the element type rather than the collection class.
	 */
	private final Class<?> javaType;
	/**
	 * Set when javaType is a model class, so a collection of models also gets a relation.
	 */
	private final TABLES relation;
	private final boolean collection;

	/**
	 * A constant declared without items receives an empty array here, not null.
	 */
	FIELDS(String... values) {
		// The split uses the first underscore, so the table part must have no underscore. If the
		// prefix is not a TABLES constant, valueOf throws and the whole enum fails to initialise.
		final int index = name().indexOf('_');
		this.table = TABLES.valueOf(name().substring(0, index));
		this.name = name().substring(index + 1);

		// The Java field is searched first; the public getter is tried only when there is no
		// field.
		final Field field = field(table.modelClass(), name);
		final Method getter = field == null ? getter(table.modelClass(), name) : null;
		// A property with neither a field nor a public getter is treated as a String.
		Class<?> type = field != null ? field.getType() : getter != null ? getter.getReturnType() : String.class;
		final Type generic = field != null ? field.getGenericType() : getter != null ? getter.getGenericReturnType() : type;
		this.collection = Collection.class.isAssignableFrom(type);
		// The element type comes from the first type argument; a wildcard or type variable gives
		// Object. A raw collection keeps its collection class, and then relation stays null.
		if (collection && generic instanceof ParameterizedType) {
			final Type element = ((ParameterizedType) generic).getActualTypeArguments()[0];
			type = element instanceof Class ? (Class<?>) element : Object.class;
		}
		this.javaType = type;
		// The table is looked up by the lowercased simple class name: a Codigospostais model maps
		// to TABLES.codigospostais. A model class with no matching constant makes valueOf throw
		// during initialisation.
		this.relation = DatabaseModel.class.isAssignableFrom(type) ? TABLES.valueOf(type.getSimpleName().toLowerCase()) : null;

		this.type = FieldType.of(type, name, field == null ? null : field.getAnnotation(Column.class));
		// A property counts as virtual when it is reached only through a getter, or its field is
		// transient or marked @NotPersistent.
		final boolean virtual = field == null || Modifier.isTransient(field.getModifiers()) || field.isAnnotationPresent(NotPersistent.class);
		// the tax-authority user and the Multibanco key are typed through a formatter of their own
		final boolean formatted = name.equals("atutilizador") || name.equals("mbchavebackoffice");
		// The formatter gets the size, a flag true only for properties named codigo (not key or
		// user), the virtual flag, and the own-format flag.
		this.format = new FieldFormatter(this.type, size(this.type, name, relation != null), "codigo".equals(name), virtual, formatted);
		this.label = new FieldLabel(name(), name, relation == null ? null : relation.name());
		// Explicit items win. Otherwise BOOLEAN and BINARY types get the shared OPERANDS items,
		// and any other type gets null.
		this.values = values.length > 0 ? values
				: this.type == FieldType.BOOLEAN ? OPERANDS.VALUES.BOOLEAN.ITEMS
				: this.type == FieldType.BINARY ? OPERANDS.VALUES.BINARY.ITEMS : null;
	}

	/** The model's Java field of a property (in the class or its model superclasses), null when none. */
	private static Field field(Class<?> klass, String property) {
		// The walk stops before DatabaseModel and Object, so fields declared on DatabaseModel
		// itself are never found. getDeclaredField also finds private fields.
		for (Class<?> c = klass; c != null && c != DatabaseModel.class && c != Object.class; c = c.getSuperclass()) {
			try {
				final Field field = c.getDeclaredField(property);
				// A static field of that name is passed over and the search continues in the
				// superclass.
				if (!Modifier.isStatic(field.getModifiers()))
					return field;
			} catch (NoSuchFieldException e) {
				// look further up
			}
		}
		return null;
	}

	/**
	 * getMethod finds only public methods, inherited ones included. For estado it tries getEstado,
	 * then isEstado.
	 */
	private static Method getter(Class<?> klass, String property) {
		final String suffix = Character.toUpperCase(property.charAt(0)) + property.substring(1);
		for (final String prefix : new String[] { "get", "is" }) {
			try {
				return klass.getMethod(prefix + suffix);
			} catch (NoSuchMethodException e) {
				// try the next prefix
			}
		}
		return null;
	}

	/** Plain sizes: codes 20, phones and tax numbers 20, other texts 255, long texts unlimited. */
	private static SIZE size(FieldType type, String property, boolean relation) {
		switch (type) {
		case STRING:
			// A text field that points to another table gets 20, like a code. Any property
			// starting with telefone matches, so telefone2 gets 20 too.
			if (relation || property.equals("codigo") || property.equals("user") || property.equals("nif")
					|| property.startsWith("telefone") || property.equals("telemovel") || property.equals("fax"))
				return new SIZE(20, 0);
			// These names are checked only after the 20-character group, so each one matches only
			// its own property.
			if (property.equals("serie"))
				return new SIZE(10, 0);
			if (property.equals("iban"))
				return new SIZE(34, 0);
			if (property.equals("bicswift"))
				return new SIZE(11, 0);
			return new SIZE(255, 0);
		case LONGSTRING:
			return new SIZE(0, 0);
		case INTEGER:
			return new SIZE(9, 0);
		case DECIMAL:
			// The second number is 6 for the exchange rate, 3 for quantities, stocks, movements,
			// formula values, weights and volume, and 2 for other decimals. For example,
			// stockminimo gives (13, 3) and precoupv gives (13, 2).
			if (property.equals("cambio"))
				return new SIZE(13, 6);
			if (property.startsWith("quantidade") || property.startsWith("stock") || property.equals("entradas")
					|| property.equals("saidas") || property.startsWith("formulavalor") || property.startsWith("peso")
					|| property.equals("volume"))
				return new SIZE(13, 3);
			return new SIZE(13, 2);
		case DATE:
			return new SIZE(10, 0);
		case TIME:
			return new SIZE(8, 0);
		default:
			// Any type without its own case, BOOLEAN and BINARY among them, gets (1, 0).
			return new SIZE(1, 0);
		}
	}

	/** The Java type of the property (of its elements, for a line collection). */
	public Class<?> javaType() {
		return javaType;
	}

	/** The table a relation field points to (the table of its elements for a collection); null for a value. */
	public TABLES relation() {
		return relation;
	}

	/** True for a line collection (e.g. artigos_precos). */
	public boolean isCollection() {
		return collection;
	}

	/** True for the field that keys its table's records (codigo, key or user). */
	public boolean isKey() {
		// Compares the property name with the key property that the table reports.
		return name.equals(table.keyProperty());
	}

	/**
	 * ARRAY when the field has values; TABLE for the code of a lookup table's record (picked from
	 * its records; not articles nor postal codes, which are typed); NONE otherwise.
	 */
	public COMBO_TYPES combo() {
		// Items are checked first, so a field with items is ARRAY whatever its name.
		if (values != null)
			return COMBO_TYPES.ARRAY;
		// Codes and users of other tables are picked from records: cores_codigo and
		// utilizadores_user give TABLE, while artigos_codigo and codigospostais_codigo give NONE.
		if ((name.equals("codigo") || name.equals("user")) && table != TABLES.artigos && table != TABLES.codigospostais)
			return COMBO_TYPES.TABLE;
		return COMBO_TYPES.NONE;
	}

	/** A value as text: a combo's item, a yes/no, a record's text, or the format's text. */
	public String format(Object value) {
		if (value == null)
			return "";
		// An index maps to an item only for an INTEGER field. An out-of-range value shows as the
		// number itself, so artigos_tipo 7 shows as "7".
		if (value instanceof Integer && values != null && type == FieldType.INTEGER) {
			final int index = (Integer) value;
			return index >= 0 && index < values.length ? values[index] : value.toString();
		}
		// Any Boolean is shown with the shared yes/no label, whichever field it belongs to.
		if (value instanceof Boolean)
			return OPERANDS.VALUES.BOOLEAN.get((Boolean) value).label;
		if (type == FieldType.BINARY)
			return OPERANDS.VALUES.BINARY.get(value).label;
		// A collection shows its size, so three price lines show as "3".
		if (value instanceof Collection)
			return String.valueOf(((Collection<?>) value).size());
		// Every other value goes to the field's formatter, which was built from its type and size.
		return format.format(value);
	}

}

package org.draralio.api.database.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.mapper.TableFieldKey;
import org.draralio.api.language.LABELS;
import org.junit.jupiter.api.Test;

/** The filter text a user types: read line by line into rules, each bad line marked. */
class FilterMapValidatorTest {

	@Test
	void marksEachLineThatIsNotARuleOfTheTableAndKeepsTheFilterUntilAllAre() {
		final FilterMap filter = new FilterMap(TABLES.entidades, "entidades_nome CONTEM \"Silva\"");
		final FilterMapValidator validator = filter.validator();
		final String[] bad = {
				"entidades_apelido = \"A\"", // unknown field
				"entidades_nome ~ \"A\"", // unknown operator
				"entidades_nome = \"A\" \"B\"", // two operands without AND/OR
				"entidades_nome = \"A\" OR", // OR without a comparison
				"entidades_nome = \"A", // quote not closed
				"entidades_nome = [entidades_apelido]", // unknown field operand
				"entidades_nome = $ONTEM", // unknown variable
				"entidades_nome", // no comparison
				"artigos_codigo = \"A\""}; // another table's field
		for (String line : bad) {
			validator.checkErrors("entidades_nif = \"1\"\n\n" + line, 1);
			assertTrue(validator.hasErrors(), line);
			assertFalse(validator.hasError(0), line);
			// empty lines are not counted in the indices, but the message names the line of the text
			assertTrue(validator.hasError(1), line);
			assertTrue(validator.toString().contains(" 3: "), validator.toString());
		}
		validator.checkErrors("entidades_apelido = \"A\"", 1);
		assertEquals(LABELS.erro_campo_invalido + " 1: Campo desconhecido em " + TABLES.entidades + ": entidades_apelido", validator.toString());
		assertEquals("entidades_nome CONTEM \"Silva\"", filter.toText());

		validator.checkErrors("entidades_nif <> \"1\"\nentidades_nome comeca \"S\" or = [entidades_nif]\nentidades_nome <> $UTILIZADOR", 1);
		assertFalse(validator.hasErrors(), validator.toString());
		assertEquals(List.of(new TableFieldKey(FIELDS.entidades_nif), new TableFieldKey(FIELDS.entidades_nome)), List.copyOf(filter.keySet()));
		// a field's second line joins its first one (AND)
		assertEquals("entidades_nif <> \"1\"\nentidades_nome COMECA \"S\" OR = [entidades_nif] AND <> $UTILIZADOR", filter.toText());
	}

	@Test
	void readsBackTheTextItWrites() {
		final String text = "entidades_nome = \"O \\\"Rei\\\" \\\\ 1\" OR =\nentidades_tipoentidade.entidadestipos_codigo <> \"C\"";
		final FilterMap filter = new FilterMap(TABLES.entidades, text);
		assertEquals("O \"Rei\" \\ 1", filter.get(new TableFieldKey(FIELDS.entidades_nome)).get(0).getValue());
		assertEquals(text, filter.toText());
		assertEquals(text, filter.cloneCopy().toText());
		// lines that are not rules are left out
		assertEquals(text, new FilterMap(TABLES.entidades, text + "\nentidades_apelido = \"A\"").toText());
	}
}

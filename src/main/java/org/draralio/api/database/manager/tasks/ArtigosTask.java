package org.draralio.api.database.manager.tasks;

import java.util.Calendar;

import org.dma.java.util.MessageList;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.model.Codigosiva;

/**
 * Batch jobs on the articles: VAT code conversion and cost price recalculation.
 */
public class ArtigosTask {

	private final DatabaseManager manager;

	public ArtigosTask(DatabaseManager manager) {
		this.manager = manager;
	}

	/** Moves the articles of one VAT code to another. */
	public MessageList convert(Codigosiva codigoiva, Codigosiva codigoiva2) {
		throw new UnsupportedOperationException("issue 12: conversion of the articles' VAT code");
	}

	/** Recalculates the articles' weighted average cost up to a date. */
	public MessageList setPrecopcm(Calendar date) {
		throw new UnsupportedOperationException("issue 12: recalculation of the articles' cost price");
	}

}

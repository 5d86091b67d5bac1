/*
 * Read-only, right-aligned red text that shows one message at a time about the receipt held by the
 * shared TalaoModelContainer: its total, its number or its NIF. It shows the waiting label until a
 * first message is set.
 */
package org.draralio.rcp.pos.workbench.view.groups.talao;

import java.math.BigDecimal;

import org.dma.eclipse.swt.graphics.ColorManager;
import org.dma.eclipse.swt.widgets.CustomText;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.draralio.api.database.mapper.FIELDS;

/**
 * The Class TalaoDisplayText.
 */
public class TalaoDisplayText extends CustomText {

	private final TalaoModelContainer modelContainer;

	public TalaoDisplayText(final Composite parent, final int fontsize, final TalaoModelContainer modelContainer) {
		super(parent, SWT.MULTI | SWT.BORDER | SWT.RIGHT);
		this.modelContainer = modelContainer;
		setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		setForeground(ColorManager.getColor(SWT.COLOR_RED));
		setFontSize(fontsize);
		setEditable(false);
		setText(TalaoGroup.LABELS.AGUARDE.toString());
	}

	public void text(final String string) {
		setText(string);
		// update() paints at once, so the text shows even while the UI thread stays busy.
		update();
	}

	public void total(final String prefix, final BigDecimal value) {
		text(prefix + " " + FIELDS.entidadesdocumentos_total.format.format(value));
	}

	public void total() {
		// Reads the container's current documento on each call, so it follows createNewObject.
		total(TalaoGroup.LABELS.talao_total.toString(), modelContainer.getDocumento().getTotal());
	}

	public void documento() {
		text(TalaoGroup.LABELS.talao_numerodocumento + " " + modelContainer.getDocumento().toString());
	}

	public void nif() {
		text(TalaoGroup.LABELS.opcoes_nif + " " + modelContainer.getDocumento().getNif());
	}
}

/*
 * Fixed pixel sizes for shells, buttons, text fields, lists, combos and icons. Most sizes derive
 * from SHELL_WIDTH_SMALL or from the font manager's average item height, so changing one base
 * value rescales the whole group. The action and cool bar icon sizes are picked from a user
 * preference, read once when the class is initialised.
 */
package org.draralio.rcp.colibri.workbench;

import org.dma.eclipse.swt.graphics.FontManager;
import org.draralio.rcp.colibri.RCPcolibri;

/**  Interface dimension constants. */
public class InterfaceVARS {
	
	public static final int VERTICAL_BAR_INCREMENT = 20;

	public static final int TABLE_MINIMUM_WIDTH = 500;
	public static final int TABLE_MINIMUM_HEIGHT = 100;
	
	public static final int COLUMN_MINIMUM_WIDTH = 5;
	public static final int COLUMN_MAXIMUM_WIDTH = 25;
	
	public static final int SHELL_WIDTH_SMALL = 200;
	/**
	 * The casts truncate toward zero: 200 * 1.5 gives 300 and 200 * 2.5 gives 500.
	 */
	public static final int SHELL_WIDTH_MEDIUM = (int) (SHELL_WIDTH_SMALL * 1.5);
	public static final int SHELL_WIDTH_LARGE = (int) (SHELL_WIDTH_SMALL * 2.5);
	public static final int SHELL_WIDTH_XLARGE = 800;

	/**
	 * 200 / 1.75 is about 114.28, truncated to 114, so medium becomes 171 and large becomes 285.
	 */
	public static final int SHELL_HEIGHT_SMALL = (int) (SHELL_WIDTH_SMALL / 1.75);
	public static final int SHELL_HEIGHT_MEDIUM = (int) (SHELL_HEIGHT_SMALL * 1.5);
	public static final int SHELL_HEIGHT_LARGE = (int) (SHELL_HEIGHT_SMALL * 2.5);
	public static final int SHELL_HEIGHT_XLARGE = 457;
	
	/**
	 * 200 / 2 is already integer division giving 100, so the cast changes nothing.
	 */
	public static final int BUTTON_WIDTH_SMALL = (int) (SHELL_WIDTH_SMALL / 2);
	public static final int BUTTON_WIDTH_LARGE = 150;
	
	public static final int BUTTON_HEIGHT_SMALL = 30;
	public static final int BUTTON_HEIGHT_LARGE = 40;

	public static final int TEXT_WIDTH_XSMALL = 75;
	public static final int TEXT_WIDTH_SMALL = 150;
	public static final int TEXT_WIDTH_MEDIUM = 250;
	/**
	 * 150 * 3 gives 450.
	 */
	public static final int TEXT_WIDTH_LARGE = (int) (TEXT_WIDTH_SMALL * 3);
	public static final int TEXT_WIDTH_XLARGE = 600;

	public static final int TEXT_HEIGHT_XSMALL = FontManager.AVERAGE_ITEM_HEIGHT;
	public static final int TEXT_HEIGHT_SMALL = FontManager.AVERAGE_ITEM_HEIGHT * 2;
	public static final int TEXT_HEIGHT_MEDIUM = FontManager.AVERAGE_ITEM_HEIGHT * 3;
	public static final int TEXT_HEIGHT_LARGE = FontManager.AVERAGE_ITEM_HEIGHT * 4;
	public static final int TEXT_HEIGHT_XLARGE = FontManager.AVERAGE_ITEM_HEIGHT * 5;

	public static final int LIST_MAX_ITEMS = 99;
	public static final int LIST_WIDTH_SMALL = (int) (SHELL_WIDTH_SMALL / 2);
	public static final int LIST_WIDTH_MEDIUM = SHELL_WIDTH_SMALL;
	/**
	 * 100 * 3 gives 300.
	 */
	public static final int LIST_WIDTH_LARGE = (int) (LIST_WIDTH_SMALL * 3);
	
	public static final int LIST_HEIGHT_SMALL = FontManager.AVERAGE_ITEM_HEIGHT * 5;
	public static final int LIST_HEIGHT_MEDIUM = FontManager.AVERAGE_ITEM_HEIGHT * 10;
	public static final int LIST_HEIGHT_LARGE = FontManager.AVERAGE_ITEM_HEIGHT * 15;

	public static final int COMBO_VISIBLE_ITEMS = 20;	
	
	public static final int COMBO_WIDTH_SMALL = (int) (SHELL_WIDTH_SMALL / 2);
	public static final int COMBO_WIDTH_MEDIUM = SHELL_WIDTH_SMALL;
	
	/**
	 * 200 / 10 gives 20, and the resized size is 20 * 1.6 = 32.
	 */
	public static final int ICON_DEFAULT_SIZE = (int) (SHELL_WIDTH_SMALL / 10);
	public static final int ICON_RESIZED_SIZE = (int) (ICON_DEFAULT_SIZE * 1.6);

	/**
	 * The preference is read only during class initialisation, so this stays 32 or 20 until the
	 * class is loaded again. The cool bar size below follows the same rule.
	 */
	public static final int ICON_ACTION_SIZE = RCPcolibri.PREFERENCES.SHOW_RESIZED_ICONS.value.getBoolean() ? ICON_RESIZED_SIZE : ICON_DEFAULT_SIZE;

	public static final int ICON_COOLBAR_SIZE = RCPcolibri.PREFERENCES.SHOW_RESIZED_ICONS.value.getBoolean() ? ICON_RESIZED_SIZE : ICON_DEFAULT_SIZE;
	public static final int ICON_MENUBAR_SIZE = ICON_DEFAULT_SIZE;
	public static final int ICON_BUTTON_SIZE = ICON_DEFAULT_SIZE;
	public static final int ICON_TITLE_SIZE = ICON_DEFAULT_SIZE;
	
	/**
	 * Three pixels are added to each character's width before multiplying, so 10 characters take
	 * 10 * (average width + 3).
	 */
	public static int averageCharWidth(int nrChars) { return (FontManager.AVERAGE_CHAR_WIDTH + 3) * nrChars; }
	
}

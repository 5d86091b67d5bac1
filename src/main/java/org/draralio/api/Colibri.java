package org.draralio.api;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.dma.java.io.Folder;
import org.dma.java.util.MessageList;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Display;
import org.draralio.api.database.model.Paises;
import org.draralio.api.language.Language;

/**
 * The program's constants: version, market, folders, files, icons, web pages and features.
 */
public final class Colibri {

	/** Builds of the program */
	public enum VERSIONS {
		PLUGIN, SERVER, DESKTOP
	}

	/** Markets the program is built for */
	public enum MARKETS {
		INTERNAL, EXTERNAL
	}

	public static final VERSIONS VERSION_TYPE = VERSIONS.DESKTOP;

	/** The program is Portuguese */
	public static final MARKETS MARKET_TYPE = MARKETS.INTERNAL;

	public static final String PROJECTO_NOME = "Colibri";

	/** The update platform this copy was installed for (system property); null when not known */
	public static final String INSTALL_PLATFORM = System.getProperty("colibri.install.platform");

	/** Language of the program's texts */
	public static final Language LANGUAGE_BUNDLE = Language.PT;

	/** Start-up problems */
	private static final MessageList LOGGER = new MessageList();

	/** A restart is due (e.g. after an update) */
	private static volatile boolean dirty = false;

	/** Features a licence may allow */
	public enum FUNCIONALIDADES {
		WEBSERVICE_DOCUMENTOS,
		PAGAMENTOS_MULTIBANCO,
		FACTURACAO_ELECTRONICA,
		FULL_PERMISSIONS,
		CAMPOS_ADICIONAIS,
		LICENCA_COMERCIAL,
		SERVICOS_GOOGLE_MAPS,
		WEBSERVICE_VIES,
		CERTIFICADO_DIGITAL,
		AVISOS_FACTURACAO,
		COMUNICACAO_ELECTRONICA,
		WEBSERVICE_SERIES,
		ACTUALIZACAO_AUTOMATICA
	}

	/** Folders of the program, under the instance location (or the working folder) */
	public enum FOLDERS {
		CONFIG("config");

		public final Folder folder;

		FOLDERS(final String name) {
			folder = new Folder(baseFolder(), name);
			if (!folder.create())
				log("Folder not created: " + folder.getAbsolutePath());
		}
	}

	/** Name and wildcards of a file the user imports or exports */
	public static class FileParameters {

		public final String filename;
		public final String wildcards;

		public FileParameters(final String filename, final String wildcards) {
			this.filename = filename;
			this.wildcards = wildcards;
		}
	}

	/** Files the user imports and exports */
	public enum FILES {
		FILTERS("filtro", "filter"),
		LAYOUTS("layout", "layout"),
		TEMPLATES("template", "rptdesign");

		/** Images shown by the program */
		public enum IMAGES {
			BIRT_DEPLOY(400, 300);

			private final int width;
			private final int height;
			private Image image;

			IMAGES(final int width, final int height) {
				this.width = width;
				this.height = height;
			}

			/** A blank placeholder image */
			public Image getImage() {
				if (image == null)
					image = blankImage(width, height);
				return image;
			}
		}

		/** Longer texts shown to the user, kept as text resources */
		public enum MESSAGES {
			ANONIMIZAR_REGISTOS,
			ANULACAO_DOCUMENTOS,
			WEBSERVICES_ESTADO,
			BACKUPS_AUTOMATICOS,
			SERIES_DOCUMENTAIS,
			SERIES_INTEGRACAO,
			IMPORTACAO_TODOS_CP,
			WEBSERVICES_ADESAO,
			INSTALACAO_INACTIVA,
			UPDATES_AUTOMATICOS,
			UPDATES_MULTIPOSTO,
			UPDATES_INSTALADOR;

			public final String text;

			MESSAGES() {
				text = readResource("messages/" + name() + ".txt");
			}
		}

		private final String extension;
		public final FileParameters parameters;

		FILES(final String filename, final String extension) {
			this.extension = extension;
			this.parameters = new FileParameters(filename + "." + extension, "*." + extension);
		}

		/** The parameters of a file named after the description */
		public FileParameters getParameters(final String descricao) {
			return new FileParameters(descricao + "." + extension, parameters.wildcards);
		}
	}

	/** Icons: blank placeholder images of the asked size */
	public enum ICONS {
		COOLBAR_ACTUALIZACAO,
		COOLBAR_REINICIAR,
		COOLBAR_SAIR,
		COOLBAR_COMUNICACAO,
		COOLBAR_PAGAMENTOS,
		COOLBAR_DATABASE,
		COOLBAR_ASSISTENCIA,
		COOLBAR_DEBUG,
		COOLBAR_TABELAS,
		COOLBAR_PARAMETROS,
		COOLBAR_PROCESSAMENTOS,
		COOLBAR_CLEAN_PERSPECTIVE,
		COOLBAR_RESET_PERSPECTIVE,
		COOLBAR_AJUDA,
		WINDOW_FILTER,
		WINDOW_VIEW,
		WINDOW_BROWSER,
		WINDOW_INFO,
		WINDOW_REPORT,
		WINDOW_SHELL,
		TOOLBAR_APLICAR_FILTRO,
		TOOLBAR_EDITAR_FILTRO,
		TOOLBAR_FORMATO_RELATORIO,
		TOOLBAR_APLICAR_LAYOUT,
		TOOLBAR_GRAVAR_LAYOUT,
		TOOLBAR_ENTIDADES,
		TOOLBAR_TRAJECTO,
		TOOLBAR_VIES,
		TOOLBAR_SETA_DIREITA,
		TOOLBAR_SETA_ESQUERDA,
		TOOLBAR_SETA_CIMA,
		TOOLBAR_SETA_BAIXO,
		TOOLBAR_NOVO_REGISTO,
		TOOLBAR_GRAVAR_REGISTO,
		TOOLBAR_IMPORTAR_REGISTO,
		TOOLBAR_EXPORTAR_REGISTO,
		TOOLBAR_EDITAR_REGISTO,
		TOOLBAR_COPIAR_REGISTO,
		TOOLBAR_PESQUISAR_REGISTO,
		TOOLBAR_ACTUALIZAR_REGISTO,
		TOOLBAR_EMITIR_RELATORIO,
		TOOLBAR_ANULAR_REGISTO,
		TOOLBAR_DUPLICAR_REGISTO,
		TOOLBAR_COLAR_REGISTO,
		TOOLBAR_IMPRIMIR_RELATORIO,
		TOOLBAR_EMAIL_RELATORIO,
		TOOLBAR_COMUNICAR_REGISTO,
		TOOLBAR_REGISTO_ANTERIOR,
		TOOLBAR_PROXIMO_REGISTO,
		TOOLBAR_ADICIONAR_LINHA,
		TOOLBAR_INSERIR_LINHA,
		TOOLBAR_REMOVER_LINHA,
		TOOLBAR_PROCESSAR_REGISTO,
		TOOLBAR_ANONIMIZAR_REGISTO,
		TOOLBAR_EDITAR_TEMPLATE,
		STATUSBAR_ALERT,
		STATUSBAR_SUCCESS,
		STATUSBAR_ERROR,
		SYSTRAY_LOGO_16,
		GOOGLE_REDO,
		GOOGLE_CONTENT_CUT,
		GOOGLE_CONTENT_COPY,
		GOOGLE_CLOSE,
		GOOGLE_UNDO,
		GOOGLE_CONTENT_PASTE,
		GOOGLE_SAVE,
		GOOGLE_PRINT,
		GOOGLE_LOCAL_ATM,
		GOOGLE_SETTINGS;

		public static final int DEFAULT_SIZE = 16;

		/** Images of each icon per size */
		private static final Map<ICONS, Map<Integer, BufferedImage>> IMAGES = new EnumMap<ICONS, Map<Integer, BufferedImage>>(ICONS.class);

		private static File flagsFolder;

		private Image image;

		/** The icon at the default size, as an SWT image (kept for the program's life) */
		public Image getImage() {
			synchronized (IMAGES) {
				if (image == null)
					image = blankImage(DEFAULT_SIZE, DEFAULT_SIZE);
				return image;
			}
		}

		/** The icon at the size; the same image for the same icon and size */
		public BufferedImage getImage(final int size) {
			synchronized (IMAGES) {
				Map<Integer, BufferedImage> images = IMAGES.get(this);
				if (images == null)
					IMAGES.put(this, images = new HashMap<Integer, BufferedImage>());
				BufferedImage image = images.get(size);
				if (image == null)
					images.put(size, image = blankBufferedImage(size, size));
				return image;
			}
		}

		/** Path of the country's flag: a blank 16x11 PNG written on demand */
		public static String getPath(final Paises pais) {
			synchronized (IMAGES) {
				try {
					if (flagsFolder == null)
						flagsFolder = Files.createTempDirectory("flags").toFile();
					final File file = new File(flagsFolder, pais.getCodigo() + ".png");
					if (!file.exists())
						ImageIO.write(blankBufferedImage(16, 11), "png", file);
					return file.getAbsolutePath();
				} catch (final IOException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}

	/** An address of a web page */
	public static class WebAddress {

		private final String url;

		public WebAddress(final String url) {
			this.url = url;
		}

		/** The address followed by the path segments */
		public String path(final String... segments) {
			final StringBuilder path = new StringBuilder(url);
			for (final String segment : segments)
				path.append('/').append(segment);
			return path.toString();
		}

		@Override
		public String toString() {
			return url;
		}
	}

	/** Web pages of the program; the address comes from the colibri.webpages.url setting */
	public enum WEBPAGES {
		AJUDA("ajuda"),
		INFORMACAO("informacao"),
		INSTALACAO("instalacao");

		public final WebAddress url;

		WEBPAGES(final String path) {
			url = new WebAddress(System.getProperty("colibri.webpages.url", "http://localhost:8080") + "/" + path);
		}

		/** Opens the page in the system browser; false if it could not be opened */
		public boolean browse() {
			return Program.launch(url.toString());
		}
	}

	private Colibri() {
	}

	/** Start-up problems; empty when the program may start */
	public static MessageList logger() {
		// the folders are made first, so their problems are in the list
		FOLDERS.values();
		return LOGGER;
	}

	public static void markDirty() {
		dirty = true;
	}

	public static boolean isDirty() {
		return dirty;
	}

	private static void log(final String message) {
		System.err.println(message);
		LOGGER.add(message);
	}

	/** The instance location when running in the platform, else the working folder */
	private static File baseFolder() {
		try {
			final URL url = Platform.getInstanceLocation().getURL();
			if (url != null && "file".equals(url.getProtocol()))
				return new File(url.getPath());
		} catch (final RuntimeException | LinkageError e) {
			// not running in the platform
		}
		return new File(System.getProperty("user.dir"));
	}

	/** A text resource next to this class (UTF-8); empty if missing */
	private static String readResource(final String name) {
		try (InputStream in = Colibri.class.getResourceAsStream(name)) {
			if (in != null)
				return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
			log("Resource not found: " + name);
		} catch (final IOException e) {
			log(e.toString());
		}
		return "";
	}

	/** A blank placeholder of the given size: a light square within a grey frame, so that it shows */
	public static BufferedImage blankBufferedImage(final int width, final int height) {
		final BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		for (int x = 0; x < width; x++)
			for (int y = 0; y < height; y++)
				image.setRGB(x, y, x == 0 || y == 0 || x == width - 1 || y == height - 1 ? 0xFF909090 : 0xFFE8E8E8);
		return image;
	}

	/** The blank placeholder as an SWT image */
	private static Image blankImage(final int width, final int height) {
		final BufferedImage blank = blankBufferedImage(width, height);
		final ImageData data = new ImageData(width, height, 24, new PaletteData(0xFF0000, 0xFF00, 0xFF));
		for (int x = 0; x < width; x++)
			for (int y = 0; y < height; y++)
				data.setPixel(x, y, blank.getRGB(x, y) & 0xFFFFFF);
		return new Image(Display.getDefault(), data);
	}
}

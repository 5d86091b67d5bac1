package org.draralio.xml.empresas;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The companies file: one {@code <empresa>} element per company, its database settings as
 * attributes.
 *
 * <pre>
 * &lt;empresas&gt;
 *   &lt;empresa codigo="..." nome="..." driver="H2" database="..." folder="..." host="" port="" user="sa" password=""/&gt;
 * &lt;/empresas&gt;
 * </pre>
 */
public class EmpresaDocument {

	/** A company and the settings of its database */
	public static class Empresa {

		private final String codigo;
		private final String nome;
		private final String driver;
		private final String host;
		private final String port;
		private final String database;
		private final String folder;
		private final String user;
		private final String password;

		/**
		 * @param driver the database driver; null or "H2" = embedded H2
		 * @param folder folder of the embedded database's files
		 */
		public Empresa(final String codigo, final String nome, final String driver, final String host, final String port, final String database, final String folder, final String user, final String password) {
			this.codigo = codigo;
			this.nome = nome;
			this.driver = driver;
			this.host = host;
			this.port = port;
			this.database = database;
			this.folder = folder;
			this.user = user;
			this.password = password;
		}

		public String getCodigo() {
			return codigo;
		}

		public String getNome() {
			return nome;
		}

		public String getDriver() {
			return driver;
		}

		public String getHost() {
			return host;
		}

		public String getPort() {
			return port;
		}

		public String getDatabase() {
			return database;
		}

		public String getFolder() {
			return folder;
		}

		public String getUser() {
			return user;
		}

		public String getPassword() {
			return password;
		}

		/** The database is an embedded H2 one */
		public boolean isH2Embedded() {
			return (driver == null || driver.isEmpty() || driver.equals("H2")) && (host == null || host.isEmpty());
		}

		@Override
		public String toString() {
			return nome;
		}
	}

	private final List<Empresa> collection = new ArrayList<Empresa>();

	private EmpresaDocument() {
	}

	/** The companies of the file; none when the file does not exist */
	public static EmpresaDocument load(final File file) throws Exception {
		final EmpresaDocument document = new EmpresaDocument();
		if (file.isFile()) {
			final NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getElementsByTagName("empresa");
			for (int i = 0; i < nodes.getLength(); i++) {
				final Element element = (Element) nodes.item(i);
				final String codigo = element.getAttribute("codigo");
				document.collection.add(new Empresa(
						codigo,
						attribute(element, "nome", codigo),
						attribute(element, "driver", "H2"),
						attribute(element, "host", null),
						attribute(element, "port", null),
						attribute(element, "database", codigo),
						attribute(element, "folder", new File(file.getAbsoluteFile().getParentFile().getParentFile(), "databases" + File.separator + codigo).getPath()),
						attribute(element, "user", "sa"),
						attribute(element, "password", "")));
			}
		}
		return document;
	}

	/** Writes a companies file holding one company of the given code and name */
	public static void create(final File file, final String codigo, final String nome) throws Exception {
		final Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		final Element empresas = document.createElement("empresas");
		final Element empresa = document.createElement("empresa");
		empresa.setAttribute("codigo", codigo);
		empresa.setAttribute("nome", nome);
		document.appendChild(empresas).appendChild(empresa);
		file.getAbsoluteFile().getParentFile().mkdirs();
		final Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		transformer.transform(new DOMSource(document), new StreamResult(file));
	}

	private static String attribute(final Element element, final String name, final String defaultValue) {
		return element.hasAttribute(name) ? element.getAttribute(name) : defaultValue;
	}

	public List<Empresa> getCollection() {
		return collection;
	}
}

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Test fixture: makes XFL folders and runs AS2JS on them as its users do, each run in a JVM of its
 * own (AS2JS keeps its parsed options in a static field).
 */
public class Xfl {

	public static final String WRAP = "<DOMDocument xmlns=\"http://ns.adobe.com/xfl/2008/\" width=\"640\" height=\"480\" autoSaveEnabled=\"false\">%s<timelines>%s</timelines></DOMDocument>";

	/** What a run printed. */
	public static class Run {
		public String out;
		public String err;
	}

	/** Runs AS2JS with the given arguments in the given working folder. */
	public static Run run(File workDir, String... args) throws Exception {
		// Uses the same java and class path as the tests, and runs the class AS2JS in a new
		// process.
		List<String> command = new ArrayList<String>(Arrays.asList(
				System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), "AS2JS"));
		command.addAll(Arrays.asList(args));
		// Output goes to temporary files, so a full pipe cannot block the child.
		File out = File.createTempFile("as2js", ".out");
		File err = File.createTempFile("as2js", ".err");
		Process process = new ProcessBuilder(command).directory(workDir)
				.redirectOutput(out).redirectError(err).start();
		// The exit code is not checked; tests judge the run by what it printed.
		process.waitFor();
		Run run = new Run();
		run.out = read(out);
		run.err = read(err);
		return run;
	}

	/**
	 * Makes the XFL folder dir/name holding name.xfl, DOMDocument.xml, PublishSettings.xml and the
	 * LIBRARY files given as file name and content pairs. Returns the .xfl file.
	 */
	public static File make(File dir, String name, String domDocument, String... library) throws Exception {
		File folder = new File(dir, name);
		new File(folder, "LIBRARY").mkdirs();
		// PROXY-CS5 is the .xfl content the tool accepts; CommandLineTest shows other contents
		// being refused.
		write(new File(folder, name + ".xfl"), "PROXY-CS5");
		write(new File(folder, "DOMDocument.xml"), domDocument);
		write(new File(folder, "PublishSettings.xml"), "<flash_profiles/>");
		// library must hold name and content pairs. An odd count throws
		// ArrayIndexOutOfBoundsException on the last name.
		for (int i = 0; i < library.length; i += 2) {
			write(new File(folder, "LIBRARY/" + library[i]), library[i + 1]);
		}
		return new File(folder, name + ".xfl");
	}

	/** A timeline of layers. */
	public static String timeline(String name, String... layers) {
		return "<DOMTimeline name=\"" + name + "\"><layers>" + String.join("", layers) + "</layers></DOMTimeline>";
	}

	/** A layer with the given attributes and frames. */
	public static String layer(String attributes, String... frames) {
		return "<DOMLayer " + attributes + "><frames>" + String.join("", frames) + "</frames></DOMLayer>";
	}

	/** A frame with a frame script (none when null) and elements. */
	public static String frame(String script, String elements) {
		// index is always 0, and the elements follow the script.
		return "<DOMFrame index=\"0\">" + (script == null ? "" : actionscript(script)) + "<elements>" + elements + "</elements></DOMFrame>";
	}

	public static String actionscript(String script) {
		// CDATA keeps < and & in the script as written; a script that contains ]]> would end the
		// section early.
		return "<Actionscript><script><![CDATA[" + script + "]]></script></Actionscript>";
	}

	/** A document with one timeline of one layer holding one frame script. */
	public static String frameScriptDocument(String script) {
		return String.format(WRAP, "", timeline("Scene 1", layer("name=\"L\"", frame(script, ""))));
	}

	/** The JavaScript of the frame scripts of a converted document, in document order. */
	public static List<String> framescripts(File xml) throws Exception {
		NodeList nodes = parse(xml).getElementsByTagName("Framescript");
		List<String> scripts = new ArrayList<String>();
		for (int i = 0; i < nodes.getLength(); i++) {
			Element framescript = (Element) nodes.item(i);
			// Every Framescript must be marked as JavaScript, or the assertion fails.
			if (!"JavaScript".equals(framescript.getAttribute("language"))) {
				throw new AssertionError("not a JavaScript frame script");
			}
			scripts.add(framescript.getTextContent());
		}
		return scripts;
	}

	public static Document parse(File xml) throws Exception {
		// The factory is not namespace-aware, so tag names are matched as written.
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml);
	}

	public static String read(File file) throws Exception {
		// Both reading and writing use UTF-8, so read returns what write stored.
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	public static void write(File file, String content) throws Exception {
		Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
	}
}

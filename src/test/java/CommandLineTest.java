/*
 * Runs the command-line tool as a separate process in a temporary folder. It checks what the tool
 * prints for version, help and argument errors, and that refused input leaves the XFL files
 * untouched.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CommandLineTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void versionAndHelp() throws Exception {
		// trim makes the comparison independent of any trailing line break.
		assertEquals("AS2JS v1.0.1", Xfl.run(tmp.getRoot(), "--version").out.trim());
		String usage = Xfl.run(tmp.getRoot(), "--help").out;
		assertTrue(usage, usage.contains("Usage: java -jar AS2JS.jar [options] /path/to/source.xfl"));
		assertTrue(usage, usage.contains("--remove-mask-layers") && usage.contains("--scope-var"));
	}

	/** Without a file the options are refused, -s NAME included. */
	@Test
	public void missingFileArgument() throws Exception {
		// The empty argument list and the lone "-s x" both lack a file, so each must print an
		// error and the usage text.
		for (String[] args : new String[][] { {}, { "-s", "x" } }) {
			Xfl.Run run = Xfl.run(tmp.getRoot(), args);
			assertTrue(run.err, run.err.startsWith("Error."));
			assertTrue(run.out, run.out.contains("Usage: java -jar AS2JS.jar"));
		}
	}

	/** Bad input is refused with its message, and nothing is converted. */
	@Test
	public void badInput() throws Exception {
		File xfl = Xfl.make(tmp.getRoot(), "Bad", Xfl.frameScriptDocument("stop();"));
		File folder = xfl.getParentFile();
		String document = Xfl.read(new File(folder, "DOMDocument.xml"));

		assertEquals("Error: File doesn't exist.", Xfl.run(folder, "Missing.xfl").err.trim());
		// Run from the temporary root, "Bad" names the XFL folder made above, which is a
		// directory, not a file.
		assertEquals("Error: Not a file.", Xfl.run(tmp.getRoot(), "Bad").err.trim());
		// "PROXY-CS55" is ten characters against the nine of PROXY-CS5, which gives the size
		// mismatch. "PROXY-CS6" has the same length but different text, which gives the content
		// mismatch.
		Xfl.write(xfl, "PROXY-CS55");
		assertEquals("Error: Not an XFL (size mismatch).", Xfl.run(folder, "Bad.xfl").err.trim());
		Xfl.write(xfl, "PROXY-CS6");
		Xfl.Run run = Xfl.run(folder, "Bad.xfl");
		assertEquals("Error: Not an XFL (content mismatch).", run.err.trim());
		// Empty standard output and a byte-equal DOMDocument.xml show that the conversion never
		// began.
		assertEquals("", run.out);
		assertEquals(document, Xfl.read(new File(folder, "DOMDocument.xml")));
	}
}

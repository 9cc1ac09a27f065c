/*
 * Converts single frame scripts and compares the JavaScript text exactly: ordering, statement
 * boundaries, nesting, the syntax-error stub, and finally a syntax check of the output with node.
 * convert builds a one-frame document, runs the tool with the file path first and reads back the
 * converted frame scripts.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FrameScriptTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private List<String> convert(String domDocument, String... args) throws Exception {
		File xfl = Xfl.make(tmp.getRoot(), "Doc", domDocument);
		// copyOf pads the array to args.length + 1 with the path in slot 0, and arraycopy fills
		// the slots from index 1. With -s and _this this gives path, -s, _this.
		String[] arguments = Arrays.copyOf(new String[] { xfl.getPath() }, args.length + 1);
		System.arraycopy(args, 0, arguments, 1, args.length);
		Xfl.run(tmp.getRoot(), arguments);
		return Xfl.framescripts(new File(xfl.getParentFile(), "DOMDocument.xml"));
	}

	@Test
	public void convertsFrameScript() throws Exception {
		List<String> scripts = convert(Xfl.frameScriptDocument("var n = 1;\n"
				+ "function f(a) { var b = a + n; return b; }\n"
				+ "stop();\n"
				+ "btn.onPress = function() { gotoAndPlay(2); };"), "-s", "_this");
		// The function is moved above the var, which becomes an assignment on the scope variable
		// with a space before the line break. Parameter a and local b stay unprefixed, while n,
		// declared at the top level, gets the prefix.
		assertEquals(Arrays.asList("var _this = this;\n"
				+ "_this.f = function (a) {\n"
				+ "\tvar b = a + _this.n; \n"
				+ "\treturn b;\n"
				+ "};\n"
				+ "_this.n = 1; \n"
				+ "_this.stop();\n"
				+ "_this.btn.onPress = function () {\n"
				+ "\t_this.gotoAndPlay(2);\n"
				+ "};\n"), scripts);
	}

	/**
	 * Without semicolons a line break ends a statement, unless the expression goes on; an else
	 * belongs to the nearest if; source parentheses stay; an import is dropped.
	 */
	@Test
	public void keepsTheStructureOfTheSource() throws Exception {
		// Each input line tests one rule. A line break ends e, a leading + continues f, the
		// chained assignment gains parentheses, the else goes to the inner if, new gets empty
		// argument parentheses, and both update forms are wrapped in parentheses.
		List<String> scripts = convert(Xfl.frameScriptDocument("import flash.geom.Point;\n"
				+ "e = (b + c) * d\n"
				+ "f = \"x\"\n\t+ \"y\"\n"
				+ "h = a = b\n"
				+ "if (a) if (b) x(); else y()\n"
				+ "i = new Foo\n"
				+ "i++\n"
				+ "--j\n"
				+ "o = {a: 1, \"b c\": 2, 3: x}"), "-s", "t");
		// The import produces no line. In the object literal the keys stay as written and only
		// values are prefixed, so x becomes t.x, with no space after the colons.
		assertEquals(Arrays.asList("var t = this;\n"
				+ "t.e = (t.b + t.c) * t.d;\n"
				+ "t.f = \"x\" + \"y\";\n"
				+ "t.h = (t.a = t.b);\n"
				+ "if (t.a) {\n\tif (t.b) {\n\t\tt.x();\n\t} else {\n\t\tt.y();\n\t}\n}\n"
				+ "t.i = new Foo();\n"
				+ "(t.i++);\n"
				+ "(--t.j);\n"
				+ "t.o = {a:1, \"b c\":2, 3:t.x};\n"), scripts);
	}

	/** A script that does not parse gives the stub and counts an error; the others still convert. */
	@Test
	public void syntaxErrorGivesStub() throws Exception {
		String stub = "trace(\"### ERROR: AS2JS SCRIPT CONVERSION FAILED ###\")";
		// The three scripts fail in different ways: an unclosed parenthesis, an unterminated
		// string and a stray # character. Each time layer a must become the stub while layer b's
		// play() still converts.
		for (String bad : new String[] { "if (a { stop(); }", "var s = \"open;", "stop(); # gotoAndPlay(2);" }) {
			String document = String.format(Xfl.WRAP, "", Xfl.timeline("Scene 1",
					Xfl.layer("name=\"a\"", Xfl.frame(bad, "")),
					Xfl.layer("name=\"b\"", Xfl.frame("play();", ""))));
			File xfl = Xfl.make(tmp.newFolder(), "Doc", document);
			Xfl.Run run = Xfl.run(tmp.getRoot(), xfl.getPath(), "-s", "_this");
			// Both frames are counted, and only the bad one as an error.
			assertTrue(run.out, run.out.contains("Converting DOMDocument.xml.. DONE (scripts: 2, error: 1)"));
			assertEquals(Arrays.asList(stub, "var _this = this;\n_this.play();\n"),
					Xfl.framescripts(new File(xfl.getParentFile(), "DOMDocument.xml")));
		}
	}

	/** Each construct of the grammar prints as JavaScript that node accepts. */
	@Test
	public void everyConstructIsValidJavaScript() throws Exception {
		// The script uses each statement and operator form, several literal notations, a with
		// block, comments and lines without semicolons.
		String script = "var a = 1, b, c = \"q\\\"s\", d = 'x\\n', h = 0x1F, e = 1.5e3;\n"
				+ "var arr = [1, 2, 3], obj = {x: 1, \"y\": 2, 3: \"z\"};\n"
				+ "function sum(p, q) {\n"
				+ "	var r = p + q;\n"
				+ "	for (var k in obj) { r += obj[k]; }\n"
				+ "	for (var i = 0, j = 3; i < j; i++, j--) { if (i == 1) continue; else if (i > 1) break; }\n"
				+ "	try { throw new Error(\"e\"); } catch (err) { r = 0; }\n"
				+ "	return r;\n"
				+ "}\n"
				+ "for (var key in obj) trace(key);\n"
				+ "if (a > 0 && b != null || !c) { a--; } else { ++a; }\n"
				+ "while (a < 10) a += 2;\n"
				+ "do { a -= 1; } while (a > 5)\n"
				+ "switch (a) { case 1: trace(\"one\"); break; default: trace(\"other\"); }\n"
				+ "try { throw new Error(\"e\"); } catch (e) { trace(e); }\n"
				+ "with (obj) { x = 2; }\n"
				+ "var t = typeof a, v = void 0, u = undefined, nl = null, tr = true, fa = false;\n"
				+ "delete obj.x;\n"
				+ "var m = (a + 1) * 2 % 3 / 4 - -a + +a;\n"
				+ "var bits = a & 1 | 2 ^ 3 << 1 >> 1 >>> 1 | ~a;\n"
				+ "bits |= 1; bits &= 3; bits ^= 1; bits <<= 1; bits >>= 1; bits >>>= 1; m *= 2; m /= 2; m %= 2; m -= 1;\n"
				+ "var cmp = a === 1 || a !== 2 || a <= 3 || a >= 4 || a == 5 || arr instanceof Array;\n"
				+ "var cond = a ? \"y\" : \"n\";\n"
				+ "var pt = new Point(1, 2), o = new Object;\n"
				+ "this.x = sum(1, 2).toString().length + arr[0];\n"
				+ "var fn = function (z) { return z * 2; };\n"
				+ "(function () { trace(1); }).call(this);\n"
				+ "; { stop() }\n"
				+ "// a comment\n"
				+ "/* another\n comment */ gotoAndStop(1)\n";
		List<String> scripts = convert(Xfl.frameScriptDocument(script));
		assertEquals(1, scripts.size());
		// The absence of the stub text shows the whole script parsed.
		assertTrue(scripts.get(0), !scripts.get(0).contains("AS2JS SCRIPT CONVERSION FAILED"));
		File js = tmp.newFile("out.js");
		// The converted script is checked as the body of a function F.
		Xfl.write(js, "function F() {\n" + scripts.get(0) + "}\n");
		Process node;
		try {
			// --check makes node parse the file without running it.
			node = new ProcessBuilder("node", "--check", js.getPath()).redirectErrorStream(true).start();
		} catch (java.io.IOException e) {
			// Where node cannot be started, the assumption marks the test as skipped rather than
			// failed.
			Assume.assumeNoException("node is not installed", e);
			return;
		}
		String output = new String(org.apache.commons.io.IOUtils.toByteArray(node.getInputStream()));
		// Exit status 0 means node accepted the syntax. On failure the message shows the script
		// followed by node's output.
		assertEquals(scripts.get(0) + output, 0, node.waitFor());
	}
}

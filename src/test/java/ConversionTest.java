/*
 * Converts small XFL folders built with Xfl and checks the rewritten XML. It covers conversion in
 * place and into a copy, instance scripts turned into handlers, the mask layer options and the
 * scope variable. Each test runs the tool in its own process, then parses the results with DOM.
 * The expected strings therefore fix the exact output format, tabs and blank lines included.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ConversionTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * A library symbol whose one frame script calls gotoAndStop. convertsInPlace includes it
	 * through an Include href of Clip.xml.
	 */
	private static final String SYMBOL = "<DOMSymbolItem name=\"Clip\"><timeline>"
			+ Xfl.timeline("Clip", Xfl.layer("name=\"L\"", Xfl.frame("gotoAndStop(1);", ""))) + "</timeline></DOMSymbolItem>";

	/** Run inside the folder with a bare file name, the document is converted in place. */
	@Test
	public void convertsInPlace() throws Exception {
		String document = String.format(Xfl.WRAP, "<symbols><Include href=\"Clip.xml\"/></symbols>",
				Xfl.timeline("Scene 1", Xfl.layer("name=\"L\"", Xfl.frame("x = 1;", ""))));
		// make writes the symbol under LIBRARY as Clip.xml, matching the href in the document's
		// symbols section.
		File folder = Xfl.make(tmp.getRoot(), "Game", document, "Clip.xml", SYMBOL).getParentFile();

		Xfl.Run run = Xfl.run(folder, "Game.xfl");
		// The log names each converted file with its script count, then the publish settings, then
		// the version fix. File.separator lets the library path match on any platform.
		assertEquals("Converting DOMDocument.xml.. DONE (scripts: 1)\n"
				+ "Converting LIBRARY" + File.separator + "Clip.xml.. DONE (scripts: 1)\n"
				+ "Converting PublishSettings.xml.. DONE\n"
				+ "Correcting xflVersion propery... Done!", run.out);

		File domDocument = new File(folder, "DOMDocument.xml");
		Element root = Xfl.parse(domDocument).getDocumentElement();
		// WRAP sets none of these attributes, so the conversion must write them with fixed values.
		assertEquals("2D999492-5132-4C5C-8066-3ABA1DF6DB6C", root.getAttribute("filetypeGUID"));
		assertEquals("14", root.getAttribute("majorVersion"));
		assertEquals("1", root.getAttribute("minorVersion"));
		assertEquals("88", root.getAttribute("buildNumber"));
		assertEquals("Adobe Flash Professional CC", root.getAttribute("creatorInfo"));
		assertEquals("Saved by Adobe Flash Macintosh 14.1 build 88", root.getAttribute("versionInfo"));
		String text = Xfl.read(domDocument);
		assertTrue(text, text.contains("xflVersion=\"2.5\" autoSaveEnabled=\"false\""));
		// Equal first and last positions prove xflVersion appears exactly once. It is written
		// right before the autoSaveEnabled attribute taken from WRAP.
		assertEquals(text.indexOf("xflVersion"), text.lastIndexOf("xflVersion"));

		// Without -s the scope variable is ___scoped_this___. It is declared first, and
		// unqualified names are prefixed with it.
		assertEquals(Arrays.asList("var ___scoped_this___ = this;\n___scoped_this___.x = 1;\n"), Xfl.framescripts(domDocument));
		assertEquals(Arrays.asList("var ___scoped_this___ = this;\n___scoped_this___.gotoAndStop(1);\n"),
				Xfl.framescripts(new File(folder, "LIBRARY/Clip.xml")));

		String publishSettings = Xfl.read(new File(folder, "PublishSettings.xml"));
		// No "{{" may remain, and the width 640 and height 480 from WRAP must appear in the
		// written settings.
		assertTrue(publishSettings, publishSettings.contains("835B2A74-9646-43AD-BA86-A35F4E0ECD1B")
				&& publishSettings.contains("640") && publishSettings.contains("480") && !publishSettings.contains("{{"));
	}

	@Test
	public void convertsACopy() throws Exception {
		File xfl = Xfl.make(tmp.getRoot(), "Game", Xfl.frameScriptDocument("stop();"));
		String source = Xfl.read(new File(xfl.getParentFile(), "DOMDocument.xml"));

		// The -d path is taken relative to the working folder. The .xfl inside the copy is named
		// after its last segment, game.xfl, not Game.xfl.
		Xfl.run(tmp.getRoot(), xfl.getPath(), "-d", "out/game");

		File copy = new File(tmp.getRoot(), "out/game");
		assertEquals("PROXY-CS5", Xfl.read(new File(copy, "game.xfl")));
		assertFalse(new File(copy, "Game.xfl").exists());
		assertEquals(Arrays.asList("var ___scoped_this___ = this;\n___scoped_this___.stop();\n"),
				Xfl.framescripts(new File(copy, "DOMDocument.xml")));
		// The source DOMDocument.xml must still equal its text from before the run, so only the
		// copy was converted.
		assertEquals(source, Xfl.read(new File(xfl.getParentFile(), "DOMDocument.xml")));
	}

	/**
	 * Instance scripts become handlers in their frame's script, after the one already there or as
	 * a new first child; an unnamed instance gets a name; scripts on other parents are dropped.
	 */
	@Test
	public void convertsInstanceScripts() throws Exception {
		String named = "<DOMSymbolInstance libraryItemName=\"B\" name=\"playBtn\">"
				+ Xfl.actionscript("on (release) {\n\tgotoAndPlay(2);\n}") + "</DOMSymbolInstance>";
		String unnamed = "<DOMSymbolInstance libraryItemName=\"B\">"
				+ Xfl.actionscript("on (press) {\n\tthis._alpha = 50;\n}") + "</DOMSymbolInstance>";
		String other = "<DOMShape>" + Xfl.actionscript("stop();") + "</DOMShape>";
		String document = String.format(Xfl.WRAP, "", Xfl.timeline("Scene 1",
				Xfl.layer("name=\"a\"", Xfl.frame("stop();", named)),
				Xfl.layer("name=\"b\"", Xfl.frame(null, unnamed + other))));
		File xfl = Xfl.make(tmp.getRoot(), "Game", document);

		// There are four Actionscript elements: one frame script, the two instance scripts and one
		// on a shape. The summary must count four scripts with one error.
		Xfl.Run run = Xfl.run(tmp.getRoot(), xfl.getPath(), "-s", "_this");

		assertTrue(run.out, run.out.contains("Converting DOMDocument.xml.. DONE (scripts: 4, error: 1)"));
		Document converted = Xfl.parse(new File(xfl.getParentFile(), "DOMDocument.xml"));
		// No Actionscript element may remain, the shape's included.
		assertEquals(0, converted.getElementsByTagName("Actionscript").getLength());
		// In the first frame the handler follows the converted frame script, separated by blank
		// lines. The second frame had no frame script, so its handler forms a whole script of its
		// own.
		assertEquals(Arrays.asList("var _this = this;\n_this.stop();\n\n\n"
				+ "var _this = this;\n"
				+ "if (_this.playBtn != null) {\n"
				+ "\t_this.playBtn.onRelease = function () {\n"
				+ "\t\t_this.gotoAndPlay(2);\n"
				+ "\t};\n"
				+ "}\n",
				"var _this = this;\n"
				+ "if (_this.__btn__0__ != null) {\n"
				+ "\t_this.__btn__0__.onPress = function () {\n"
				+ "\t\t_this._alpha = 50;\n"
				+ "\t};\n"
				+ "}\n"), Xfl.framescripts(new File(xfl.getParentFile(), "DOMDocument.xml")));
		// The new Framescript of the second frame must come first, before its elements.
		Element frame = (Element) converted.getElementsByTagName("DOMFrame").item(1);
		assertEquals("Framescript", frame.getFirstChild().getNodeName());
		// The unnamed instance gets the name __btn__0__, the same name its handler tests and
		// assigns.
		assertEquals("__btn__0__", ((Element) frame.getElementsByTagName("DOMSymbolInstance").item(0)).getAttribute("name"));
	}

	/**
	 * Two scenes: the masked layers of each follow the mask of their own timeline, to its parent
	 * (a folder) or to the top level.
	 */
	@Test
	public void convertsMaskLayers() throws Exception {
		// parentLayerIndex counts within each timeline. In Scene 1, mask1 sits in the folder at
		// index 0 and masked1 under mask1 at index 1. In Scene 2, mask2 is top level and masked2
		// sits under it at index 0.
		String document = String.format(Xfl.WRAP, "",
				Xfl.timeline("Scene 1",
						Xfl.layer("name=\"folder\" layerType=\"folder\""),
						Xfl.layer("name=\"mask1\" layerType=\"mask\" parentLayerIndex=\"0\""),
						Xfl.layer("name=\"masked1\" parentLayerIndex=\"1\""))
				+ Xfl.timeline("Scene 2",
						Xfl.layer("name=\"mask2\" layerType=\"mask\""),
						Xfl.layer("name=\"masked2\" parentLayerIndex=\"0\"")));
		String[][] options = { { "--convert-mask-layers" }, { "--remove-mask-layers" },
				{ "--convert-mask-layers", "--remove-mask-layers" } };
		for (String[] option : options) {
			// Each option set gets a fresh folder, so earlier runs never feed later ones.
			File xfl = Xfl.make(tmp.newFolder(), "Game", document);
			String[] args = Arrays.copyOf(option, option.length + 1);
			args[option.length] = xfl.getPath();
			Xfl.run(tmp.getRoot(), args);

			NodeList layers = Xfl.parse(new File(xfl.getParentFile(), "DOMDocument.xml")).getElementsByTagName("DOMLayer");
			// getElementsByTagName spans both timelines: items 0 to 2 are Scene 1 and items 3 and
			// 4 are Scene 2. masked1 must now point at the folder (0), and masked2 must have no
			// parent, as mask2 had none.
			assertEquals("0", ((Element) layers.item(2)).getAttribute("parentLayerIndex"));
			assertFalse(((Element) layers.item(4)).hasAttribute("parentLayerIndex"));
			// Items 1 and 3 are the two masks. The convert option alone removes layerType; any set
			// that includes the remove option turns them into hidden guide layers.
			for (int i : new int[] { 1, 3 }) {
				Element mask = (Element) layers.item(i);
				if (option.length == 1 && option[0].equals("--convert-mask-layers")) {
					assertFalse(mask.hasAttribute("layerType"));
				} else {
					assertEquals("guide", mask.getAttribute("layerType"));
					assertEquals("false", mask.getAttribute("visible"));
				}
			}
		}
	}

	/** -s sets the scope variable; the predefined AS2 classes (Mouse, Stage, ...) keep no prefix. */
	@Test
	public void setsScopeVariable() throws Exception {
		// Mouse, Stage and Math must stay unprefixed, while the plain x gains the scope prefix.
		File xfl = Xfl.make(tmp.getRoot(), "Game", Xfl.frameScriptDocument("Mouse.hide();\nStage.scaleMode = \"noScale\";\nx = Math.max(1, 2);"));

		Xfl.run(tmp.getRoot(), xfl.getPath(), "-s", "self");

		assertEquals(Arrays.asList("var self = this;\nMouse.hide();\nStage.scaleMode = \"noScale\";\nself.x = Math.max(1, 2);\n"),
				Xfl.framescripts(new File(xfl.getParentFile(), "DOMDocument.xml")));
	}
}

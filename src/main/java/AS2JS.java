/*
 * Converts a project folder, either in place or in a copy. main validates the proxy file,
 * getSourceFolder returns its folder, copyFolder optionally copies it, and convert rewrites
 * DOMDocument.xml, then each LIBRARY file listed by its Include elements, then writes
 * PublishSettings.xml and moves the xflVersion attribute. For each XML file, convertDocument turns
 * every Actionscript element into a JavaScript Framescript. Frame scripts are replaced in place;
 * scripts on symbol instances have their on(...) handlers rewritten against the instance name and
 * are merged into the enclosing frame's Framescript. Script text goes through convertFrameScript,
 * which parses it as a class body and prints the tree back out. Static state is shared across
 * calls: width and height are captured from the root document before convertPublishSettings reads
 * them, so DOMDocument.xml must be converted first.
 */
import com.beust.jcommander.JCommander;
import com.beust.jcommander.ParameterException;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.TokenStream;
import org.antlr.runtime.tree.RewriteEmptyStreamException;
import org.apache.commons.io.Charsets;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.velretro.model.JSASTVisitor;
import org.velretro.model.ast.ASTNode;
import org.velretro.model.ast.CompilationUnitDeclaration;
import org.velretro.model.ast.util.ASTPrinter;
import org.velretro.model.env.JSNameEnvironment;
import org.velretro.model.lookup.CompilationUnitScope;
import org.velretro.model.lookup.LookupEnvironment;
import org.velretro.model.parser.AS2Lexer;
import org.velretro.model.parser.AS2Parser;
import org.velretro.model.parser.AS2TreeAdaptor;
import org.velretro.model.parser.as2.RequiredClasses;
import org.velretro.model.problem.ProblemReporter;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AS2JS {
	
	private static String VERSION = "1.0.1";

	/**
	 * Filled into the {{PUBLISHER_GUID}} placeholder of the publish settings template.
	 */
	private static String PUBLISHER_GUID = "835B2A74-9646-43AD-BA86-A35F4E0ECD1B";
	/**
	 * Written to the filetypeGUID attribute of the root document element.
	 */
	private static String FILETYPE_GUID = "2D999492-5132-4C5C-8066-3ABA1DF6DB6C";
	
	/**
	 * Canvas size defaults. They are overwritten from the root element's width and height
	 * attributes when present, and later filled into the publish settings template.
	 */
	private static String width = "550";
	private static String height = "400";
	
	/**
	 * Written as the root xflVersion attribute and used again by propertiesOrderFix to find and
	 * move that attribute, so both places always see the same value.
	 */
	private static String xflVersion =  "2.5";
	
	/**
	 * Per-document counters, reset at the start of each convertDocument call. totalCount counts
	 * every Actionscript element seen; errorCount counts scripts that failed to convert or could
	 * not be placed in a frame.
	 */
	private static int totalCount = 0;
	private static int errorCount = 0;

	/**
	 * Next suffix for generated instance names. It is never reset, so names stay distinct across
	 * all documents of one run, e.g. __btn__0__, then __btn__1__.
	 */
	private static int generatedButtonInstanceNameIdx = 0;
	@SuppressWarnings("unused")
	private static int generatedTextFieldInstanceNameIdx = 0;
	
	/**
	 * Filled by JCommander in main; the mask options are read later by convertDocument, and
	 * scopeVar is copied into ASTPrinter before any conversion.
	 */
	private static AS2JSArgs cmdargs = new AS2JSArgs();
	
	/**
	 * Only the first file argument is processed. With a destination, the whole source folder is
	 * copied there and the copied proxy file is renamed after the destination folder, e.g.
	 * destination out/game gives out/game/game.xfl.
	 */
	public static void main(String[] args) throws RecognitionException {

		System.setProperty("file.encoding","UTF-8");
		
		JCommander cmd = new JCommander(cmdargs);
		cmd.setProgramName("java -jar AS2JS.jar");
		
		try {
			cmd.parse(args);
			ASTPrinter.scopeVar = cmdargs.scopeVar;

			// help and version are declared with help = true, so JCommander does not demand the
			// required file argument when either is given.
			if(cmdargs.help) {
				cmd.usage();

			}else if(cmdargs.version) {
				System.out.println("AS2JS v" + VERSION);
				
			}else {
				for (Iterator<String> iterator = cmdargs.files.iterator(); iterator.hasNext();) {

					String filename = iterator.next();
					
					// A null result means validation failed. copyFolder then fails on the null
					// source and returns null too, so convert is skipped in either case.
					File src = getSourceFolder(filename);
					File srcFile = new File(filename);
					File dst = src;
					
					String dstPath = cmdargs.destination;
					
					if(dstPath != null && !dstPath.isEmpty()) {
						
						File distFolder = new File(dstPath);
						
						dst = copyFolder(src, distFolder);
	
						// copied XFL file renamed after the destination folder
						File dstFile = new File(dstPath + File.separatorChar + srcFile.getName());
						File renamedDstFile = new File(dstPath + File.separatorChar + distFolder.getName() + ".xfl");
						// renameTo reports failure by returning false rather than throwing, so a
						// failed rename only prints a warning and conversion still runs on the
						// copied folder.
						if(!dstFile.renameTo(renamedDstFile)) {
							System.out.println("Warining: Unable to rename file " + renamedDstFile.toString());
						}
					}
					
					if(dst != null) {
						convert(dst, FilenameUtils.getName(filename));
					}

					break; // process only one file argument
				}
			}
			
		} catch (ParameterException e) {
			// process user error
			System.err.println("Error.");
			cmd.usage();
			
		}
	}

	/**
	 * Accepts only a file that is exactly 9 bytes long and reads exactly PROXY-CS5. The size check
	 * runs first, so a large file is never read into memory. Returns the absolute parent folder,
	 * or null after printing a message for any failed check or I/O exception.
	 */
	private static File getSourceFolder(String path) {
		try {
			File file = new File(path);
			
			if(!file.exists()) {
				System.err.println("Error: File doesn't exist.");
				return null;
			}
			
			if(!file.isFile()) {
				System.err.println("Error: Not a file.");
				return null;
			}
			
			if(FileUtils.sizeOf(file)!=9) {
				System.err.println("Error: Not an XFL (size mismatch).");
				return null;
			}

			String xflContent = FileUtils.readFileToString(file);
			if(!xflContent.equals("PROXY-CS5")) {
				System.err.println("Error: Not an XFL (content mismatch).");
				return null;
			}
			
			// return parent directory (of the absolute file, since a bare file name has none)
			return file.getAbsoluteFile().getParentFile();
			
		}catch (Exception e) {
			System.err.println("Error: Unable to read file.");
			return null;
		}
	}
	
	/**
	 * Returns the destination folder once the source contents are copied into it, with file dates
	 * kept through the true flag. When both paths are equal it returns the destination without
	 * copying, so a folder is never copied onto itself. Returns null on any failure. Existing
	 * files in the destination stay unless a copy overwrites them.
	 */
	private static File copyFolder(File source, File destination) {
		try {
			if(destination.equals(source)) {
				return destination;
			}
			
			if(destination.exists()) {
				if(!destination.isDirectory()) {
					System.err.println("Error: Destination is a file.");
					return null;
				}
			} else {
				if(!destination.mkdirs()) {
					System.err.println("Error: Unable to create destination directory.");
					return null;
				}
			}
			FileUtils.copyDirectory(source, destination, true);
			
			return destination;
			
		} catch (Exception e) {
			System.err.println("Error: Unable to copy directory.");
			return null;
		}
	}
	
	/**
	 * Order matters: DOMDocument.xml is converted first because it fills the symbol list and the
	 * shared width and height. propertiesOrderFix runs last because it edits the text that the DOM
	 * rewrite produced. If the root conversion fails, the symbol list may be short or empty and
	 * the loop simply runs fewer times.
	 */
	private static void convert(File folder, String xflFilename) {
		
		List<String> symbols = convertDocument(folder, "DOMDocument.xml", true);
		
		for (int i = 0; i < symbols.size(); i++) {
			String symbolFilename = symbols.get(i);
			
			// Include href values are taken as paths relative to the LIBRARY folder.
			convertDocument(folder, "LIBRARY" + File.separatorChar + symbolFilename);
		}
		
		convertPublishSettings(folder);
		propertiesOrderFix(folder);
	}

	private static List<String> convertDocument(File folder, String filename) {
		return convertDocument(folder, filename, false);
	}
	
	/**
	 * Parses one XML file, rewrites its scripts and, if enabled, its mask layers, then writes the
	 * DOM back to the same file and prints a summary. When root is true it also updates root
	 * attributes and collects Include hrefs. Any exception prints ERROR with the stack trace and
	 * returns the symbols gathered so far, leaving the file unwritten.
	 */
	private static List<String> convertDocument(File folder, String filename, boolean root) {

		System.out.print("Converting " + filename + ".. ");

		List<String> symbols = new ArrayList<String>();
		totalCount = 0;
		errorCount = 0;
		try {
			File domDocumentFile = new File(folder, filename);
			
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// no external entities or DTDs
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		    DocumentBuilder builder = factory.newDocumentBuilder();
		    Document document = builder.parse(domDocumentFile);
		    
		    if(root) {
		    	// update root attributes
		    	changeRootAttr("filetypeGUID", FILETYPE_GUID, document);
		    	changeRootAttr("xflVersion", xflVersion, document);
		    	changeRootAttr("majorVersion", "14", document);
		    	changeRootAttr("minorVersion", "1", document);
		    	changeRootAttr("buildNumber", "88", document);
		    	changeRootAttr("creatorInfo", "Adobe Flash Professional CC", document);
		    	changeRootAttr("versionInfo", "Saved by Adobe Flash Macintosh 14.1 build 88", document);
		    	
		    	Element docElement = document.getDocumentElement();
		    	NamedNodeMap docAttrs = docElement.getAttributes();
		    	
		    	if(docAttrs != null) {
		    		// store canvas size
		    		Node widthAttr = docAttrs.getNamedItem("width");
		    		if(widthAttr != null) {
		    			width = widthAttr.getNodeValue();
		    		}
		    		Node heightAttr = docAttrs.getNamedItem("height");
		    		if(heightAttr != null) {
		    			height = heightAttr.getNodeValue();
		    		}
		    	}
		    	
		    	// list of symbols to convert
		    	NodeList includeNodes = document.getElementsByTagName("Include");
		    	
			    // Iterates backwards, so symbols ends up in reverse document order: with Include
			    // hrefs a, b, c the list is c, b, a.
			    for (int i = includeNodes.getLength() - 1; i >= 0 ; i--) {
			    	Node nodeInclude = includeNodes.item(i);

					NamedNodeMap attrs = nodeInclude.getAttributes();
					if(attrs != null) {
						Node hrefNode = attrs.getNamedItem("href");
						if(hrefNode != null) {
							String href = hrefNode.getNodeValue();
							if(href != null && !href.isEmpty()) {
								symbols.add(href);
							}
						}
					}
	
			    }
		    }
		    
		    // Scripts not directly under a DOMFrame are collected here and handled in a second
		    // pass. By then every frame script is already converted, so a merge targets that
		    // frame's converted Framescript.
		    List<Node> actions = new ArrayList<Node>();
			
		    // convert Actionscript elements (frame or object scripts)
		    NodeList scriptNodes = document.getElementsByTagName("Actionscript");
		    // getElementsByTagName returns a live list. Walking from the end means that replacing
		    // or removing the current item does not shift the indexes still to be visited.
		    for (int i = scriptNodes.getLength() - 1; i >= 0 ; i--) {

		    	totalCount++;  // successful and erroneous conversions

		    	Node nodeActionscript = scriptNodes.item(i);
		    	Node nodeParent = nodeActionscript.getParentNode();
		    
		    	if (!"DOMFrame".equals(nodeParent.getNodeName())) {
		    		// non-frame scripts added separately
		    		actions.add(nodeActionscript);
		    	} else {
					
		    		// add as frame script child
			    	Node nodeFrameScript = convertActionscriptNode(nodeActionscript, document);
			    	
			    	// A null result means the element had no script child, no CDATA section or
			    	// empty text, and the element is dropped without counting an error.
			    	if(nodeFrameScript != null) {
			    		nodeParent.replaceChild(nodeFrameScript, nodeActionscript);
			    	} else {
			    		// no script, discarding node
			    		nodeParent.removeChild(nodeActionscript);
			    	}
		    		
		    	}
		    	
		    }
		    
		    // non-frame scripts moved to the enclosing frame, as Framescript child
		    for (int i = actions.size() - 1; i >= 0 ; i--) {
		    	Node nodeActionscript = actions.get(i);
		    	Node nodeParent = nodeActionscript.getParentNode();

		    	// Only scripts on symbol instances can be moved; any other parent counts as an
		    	// error, and the script is still removed.
		    	if ("DOMSymbolInstance".equals(nodeParent.getNodeName())) {
		    		
		    		// get button instance name
		    		String instanceName = getInstanceName(nodeParent, document);

		    		// Walks up through layers and frames to the nearest DOMFrame ancestor. If
		    		// there is none, the script is counted as an error.
		    		Node nodeDomFrame = nodeParent.getParentNode();

		    		// search for parent DOMFrame
		    		while ((nodeDomFrame != null) && !"DOMFrame".equals(nodeDomFrame.getNodeName())) {
		    			nodeDomFrame = nodeDomFrame.getParentNode();
					}

		    		if(nodeDomFrame != null) {

		    			// build new script node
		    			Node nodeFramescriptNew = convertActionscriptNode(instanceName, nodeActionscript, document);

		    			// Null here means the instance script was empty; it is dropped without
		    			// counting an error.
		    			if(nodeFramescriptNew != null) {

		    				// find existing frame script node
		    				Node nodeFramescriptExisting = nodeDomFrame.getFirstChild(); 

		    				// Only direct children of the frame are searched, and the first
		    				// Framescript found receives the merge.
		    				while((nodeFramescriptExisting != null) && 
		    						!"Framescript".equals(nodeFramescriptExisting.getNodeName())) {
		    					nodeFramescriptExisting = nodeFramescriptExisting.getNextSibling();	
		    				}

		    				// When the frame has no child at all, insertBefore with a null
		    				// reference node appends, so the new Framescript still becomes the
		    				// first child.
		    				if(nodeFramescriptExisting != null) {
		    					
			    				// merge framescripts
		    					mergeFramescripts(nodeFramescriptNew, nodeFramescriptExisting);
		    					
		    				} else {
	
			    				// no framescript node, add new as first child
		    					nodeDomFrame.insertBefore(nodeFramescriptNew, nodeDomFrame.getFirstChild());
		    				}
		    			}
		    		} else {
		    			errorCount++;
		    		}

		    	} else {
		    		errorCount++;
		    	}

		    	// in any case remove script from originating node
	    		nodeParent.removeChild(nodeActionscript);
		    	
		    }

		    // Either option enables the layer pass. remove_masks decides between the two
		    // treatments, so giving both options behaves like remove_masks alone.
		    if (cmdargs.convert_masks || cmdargs.remove_masks) {

			    // process DOMLayer nodes
			    NodeList layerNodes = document.getElementsByTagName("DOMLayer");
			    // This is the same live-list order, but layers are only modified here, not
			    // removed. parentLayerIndex counts the layers of the layer's own timeline.
			    for (int i = layerNodes.getLength() - 1; i >= 0 ; i--) {
			    	Node nodeDOMLayer = layerNodes.item(i);

					NamedNodeMap attrsDOMLayer = nodeDOMLayer.getAttributes();

					// parent (mask) layers
					int parentLayerIndex = getParentLayerIndex(nodeDOMLayer);
					// A child of a mask layer is moved to the mask's own parent. Example: a layer
					// with parentLayerIndex 3, whose layer 3 is a mask with parentLayerIndex 1,
					// gets parentLayerIndex 1. If the mask has no parent, the attribute is
					// removed.
					if(parentLayerIndex >= 0) {
			    		Node nodeDOMLayerParent = ((Element) nodeDOMLayer.getParentNode()).getElementsByTagName("DOMLayer").item(parentLayerIndex);
					
						if(isMaskLayer(nodeDOMLayerParent)) {
							
							int grandParentLayerIndex = getParentLayerIndex(nodeDOMLayerParent);
							if(grandParentLayerIndex >= 0) {
								Node attrParentLayerIndex = attrsDOMLayer.getNamedItem("parentLayerIndex");
								attrParentLayerIndex.setNodeValue(Integer.toString(grandParentLayerIndex));
							}else {
								// mask has no parent, layer becomes top level
								attrsDOMLayer.removeNamedItem("parentLayerIndex");
							}
							
						}
					}
					
					// mask layers
					if(isMaskLayer(nodeDOMLayer)) {
						if(cmdargs.remove_masks) {
							// make them invisible layer guides
							attrsDOMLayer.getNamedItem("layerType").setTextContent("guide");
							// setNamedItem replaces any visible attribute already present, so the
							// guide layer ends up hidden either way.
							Node attrVisible = document.createAttribute("visible");
							attrVisible.setTextContent("false");
							attrsDOMLayer.setNamedItem(attrVisible);
							
						}else {
							// convert to normal layers
							attrsDOMLayer.removeNamedItem("layerType");
						}
					}
					
			    }
		    }
		    
	        // The transformer is created without output properties and overwrites the source file
	        // with the whole modified DOM.
	        TransformerFactory transformerFactory = TransformerFactory.newInstance();
	        Transformer transformer = transformerFactory.newTransformer();
	        DOMSource domSource = new DOMSource(document);
	        StreamResult streamResult = new StreamResult(domDocumentFile);

	        transformer.transform(domSource, streamResult);

			// Example: 5 Actionscript elements with 1 failure print DONE (scripts: 5, error: 1); a
			// document without scripts prints DONE.
			if(totalCount > 0) {
				System.out.print("DONE (scripts: " + totalCount);
				if(errorCount > 0) {
					System.out.print(", error: " + errorCount);
				}
				System.out.println(")");
					
			} else {
				System.out.println("DONE");	
			}
		    
		}catch (Exception e) {
			System.out.println("ERROR");
			System.err.println();
			e.printStackTrace();
		}

	    return symbols;
	}

	/**
	 * True only when the layerType attribute is exactly mask; a missing attribute means the layer
	 * is not a mask.
	 */
	private static boolean isMaskLayer(Node nodeDOMLayer) {

		NamedNodeMap attrs = nodeDOMLayer.getAttributes();
		Node attr = attrs.getNamedItem("layerType");
		if( attr != null ) {
			if(attr.getTextContent().equals("mask")) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * True when the layer has a parentLayerIndex that parses to a non-negative integer.
	 */
	@SuppressWarnings("unused")
	private static boolean isChildLayer(Node nodeDOMLayer) {
		if(getParentLayerIndex(nodeDOMLayer)>=0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns -1 when the attribute is missing or not an integer, so callers test >= 0 to mean the
	 * layer has a parent. For example, "2" gives 2 and "x" gives -1.
	 */
	private static int getParentLayerIndex(Node nodeDOMLayer) {

		int index = -1;
		
		NamedNodeMap attrs = nodeDOMLayer.getAttributes();
		Node attr = attrs.getNamedItem("parentLayerIndex");
		if( attr != null ) {
			try {
				String parentLayerIndexValue = attr.getNodeValue();
				index = Integer.parseInt(parentLayerIndexValue);
			} catch(NumberFormatException e) {
				// do nothing
			}
		}
		
		return index;
	}
	
	/**
	 * Returns the existing name attribute, or creates one with a generated name such as __btn__0__
	 * so the rewritten handlers have a target. Returns null only if the node has no attribute map.
	 */
	private static String getInstanceName(Node nodeSymbolInstance, Document document) {
		
		String instanceName = null;
		
		NamedNodeMap attrs = nodeSymbolInstance.getAttributes();
		if(attrs != null) {
			Node attrName = attrs.getNamedItem("name");
			if(attrName != null) {
				instanceName = attrName.getNodeValue();
			} else {
				// add instanceName property if missing
				attrName = document.createAttribute("name");
				instanceName = "__btn__" +  (generatedButtonInstanceNameIdx++) + "__";
				attrName.setNodeValue(instanceName);
				attrs.setNamedItem(attrName);
			}
		}
		
		return instanceName;
	}

	/**
	 * Appends the new script text after the existing one, separated by a blank line, so scripts a
	 * and b become a, an empty line, then b. Expects the existing Framescript's first child to be
	 * its script element and that element's first child to hold the text. nodeNew's text content
	 * is its single CDATA section.
	 */
	private static void mergeFramescripts(Node nodeNew, Node nodeExisting) {
		
		Node nodeScript = nodeExisting.getFirstChild();
		Node nodeScriptCData = nodeScript.getFirstChild();

		String script = nodeScriptCData.getTextContent();
		script = script + "\n\n"; 

		String newScript = nodeNew.getTextContent();
		
		script = script + newScript;
		nodeScriptCData.setTextContent(script);
	}
	
	private static Node convertActionscriptNode(Node nodeActionscript, Document document) {
		return convertActionscriptNode(null, nodeActionscript, document);
	}
	
	/**
	 * Uses the first script child and its first CDATA section, and returns null if either is
	 * missing or the text is empty. For instance scripts, an on (event) at a line start becomes a
	 * handler assignment. With name btn, on (press) { ... } becomes btn.onPress = function() { ...
	 * }, and the whole script is wrapped in a check that btn is not null.
	 */
	private static Node convertActionscriptNode(String instanceName, Node nodeActionscript, Document document) {
		Node nodeFrameScript = null;
		
    	Node nodeScript= nodeActionscript.getFirstChild();
    	
    	while((nodeScript != null) && !"script".equals(nodeScript.getNodeName())) {
    		nodeScript = nodeScript.getNextSibling();
    	}
    	
    	if (nodeScript != null) {
    		Node nodeScriptCData= nodeScript.getFirstChild();
    		
        	while((nodeScriptCData != null) && (nodeScriptCData.getNodeType() != org.w3c.dom.Node.CDATA_SECTION_NODE)) {
        		nodeScriptCData = nodeScriptCData.getNextSibling();
        	}
        	
        	if(nodeScriptCData != null) {
        
        		String script = nodeScriptCData.getTextContent();

        		// Before conversion, length(x) calls become property reads, e.g. length(title)
        		// becomes title.toString().length.
        		if(script != null && !script.isEmpty()) {

        			if(instanceName != null) {
        				// handle mouse event handlers
    					script = script.replaceAll("(?m)^on\\s\\(press\\)", instanceName + ".onPress = function()");
    					script = script.replaceAll("(?m)^on\\s\\(release\\)", instanceName + ".onRelease = function()");
    					script = script.replaceAll("(?m)^on\\s\\(releaseOutside\\)", instanceName + ".onReleaseOutside = function()");
    					script = script.replaceAll("(?m)^on\\s\\(rollOut\\)", instanceName + ".onRollOut = function()");
    					script = script.replaceAll("(?m)^on\\s\\(rollOver\\)", instanceName + ".onRollOver = function()");
    					script = script.replaceAll("(?m)^on\\s\\(dragOut\\)", instanceName + ".onDragOut = function()");
    					script = script.replaceAll("(?m)^on\\s\\(dragOver\\)", instanceName + ".onDragOver = function()");
            			
    					// script wrapper for instance existence check
        				script = "if(" + instanceName + " != null) { \n" + script + "\n}\n";
        			}
        			
        			// fix length function
        			script = script.replaceAll("length\\((\\w*?)\\)", "$1.toString().length");
    				
        			// The static ASTPrinter.replaceThis is set only around the conversion of an
        			// instance script and reset right after, so it does not carry over into the
        			// next frame script.
        			if(instanceName != null) {
        				ASTPrinter.replaceThis = true;
        			}
        			// convert script
        			script = convertFrameScript(script);
        			ASTPrinter.replaceThis = false;
        			
        			// handle AST conversion script result
        			if(script == null) {
        				// A failed conversion still yields a Framescript holding a trace call, so
        				// the frame keeps a script, and the failure is counted in errorCount.
        				script = "trace(\"### ERROR: AS2JS SCRIPT CONVERSION FAILED ###\")";
        				errorCount++;
        			} 
        			
        			// build new script node
			    	Element elementFrameScript = document.createElement("Framescript");
			    	elementFrameScript.setAttribute("language", "JavaScript");
			    	Element elementScript = document.createElement("script");
			    	CDATASection elementCData= document.createCDATASection(script);
			    	
			    	elementScript.appendChild(elementCData);
			    	elementFrameScript.appendChild(elementScript);
			    	
			    	// return result
			    	nodeFrameScript = elementFrameScript;
        		}
        	}
    	}
    	
		
		return nodeFrameScript;
	}
	
	// AST conversion
	private static String convertFrameScript(String script) {
		// The script becomes the constructor body of a class A, so the parser can start from its
		// compilationUnit rule. The tree is traversed with a fresh lookup environment and printed
		// back as text. A null printed tree becomes an empty string. A RecognitionException or
		// RewriteEmptyStreamException prints the trace and wrapped source, and the method returns
		// null.
		String wrappedScript = "class A { public function A() {\n" +  script + "\n}}";
		try {
			RequiredClasses.reset();
			ANTLRStringStream input = new ANTLRStringStream(wrappedScript);
			AS2Lexer lexer = new AS2Lexer(input);
			TokenStream tokenStream = new CommonTokenStream(lexer);
			AS2Parser parser = new AS2Parser(tokenStream);
			
			AS2TreeAdaptor adaptor = new AS2TreeAdaptor();
			parser.setTreeAdaptor(adaptor);
			parser.useCustomAST = true;

			AS2Parser.compilationUnit_return ret = parser.compilationUnit();
			ASTNode node = (ASTNode) ret.getTree();

			adaptor.addFucntionsExpr((CompilationUnitDeclaration) node);
			
			ASTPrinter.isFrameScript = true;
			
			ProblemReporter problemReporter = new ProblemReporter();
			JSNameEnvironment jsNameEnvironment = new JSNameEnvironment();
			LookupEnvironment lookup = new LookupEnvironment(problemReporter, jsNameEnvironment);
			JSASTVisitor visitor = new JSASTVisitor();
			
			CompilationUnitDeclaration unit = (CompilationUnitDeclaration) node;
			
			CompilationUnitScope compilationUnitScope = new CompilationUnitScope(unit, lookup);
			node.traverse(visitor, compilationUnitScope);
			
			String result = node.toTreeString();
			
			return result == null ? "" : result;
			
		} catch (RecognitionException e) {
			System.err.println();
		    e.printStackTrace();
		    System.err.println(wrappedScript);

		} catch (RewriteEmptyStreamException e) {
			System.err.println();
		    e.printStackTrace();
		    System.err.println(wrappedScript);

		}

		return null;
	}
	
	/**
	 * Overwrites PublishSettings.xml in the folder with the bundled template, filling in the
	 * publisher GUID and the width and height captured from the root document. An empty or
	 * unreadable template prints ERROR and leaves the file untouched.
	 */
	private static void convertPublishSettings(File folder) {
		
		System.out.print("Converting PublishSettings.xml.. ");
		try {

			// read template
			String template = getResource("assets/PublishSettings.xml");

			if(template != null && !template.isEmpty()) {

				// fill placeholders
				template = template.replaceAll("\\{\\{PUBLISHER_GUID\\}\\}", PUBLISHER_GUID);
				template = template.replaceAll("\\{\\{WIDTH\\}\\}", width);
				template = template.replaceAll("\\{\\{HEIGHT\\}\\}", height);
				
				// write output
				File file = new File(folder, "PublishSettings.xml");
				FileUtils.writeStringToFile(file, template);
				
				System.out.println("DONE");
			} else {
				System.out.println("ERROR");
			}
			
		} catch (Exception e) {
			System.out.println("ERROR");
			e.printStackTrace();
		}

	}
	
	/**
	 * Moves xflVersion in front of autoSaveEnabled by editing the text. If autoSaveEnabled is
	 * absent, the text is left as it is.
	 */
	private static void propertiesOrderFix(File folder) {

    	System.out.print("Correcting xflVersion propery... ");
    	
        // read source XML
    	File domDocFile = new File(folder, "DOMDocument.xml");
    	try {
    		
			String fileString = FileUtils.readFileToString(domDocFile,  Charsets.UTF_8);
			// Example: a root tag holding xflVersion="2.5" and later autoSaveEnabled="true" ends
			// up with xflVersion="2.5" directly before autoSaveEnabled="true". Both replacements
			// apply to every match in the text, and the non-greedy .*? stops at the first closing
			// quote.
			if(fileString != null && !fileString.isEmpty() && fileString.contains("autoSaveEnabled=\"")) {
				
				// remove xflVersion property
				fileString = fileString.replaceAll("xflVersion=\"" + xflVersion + "\"", "");
				
				// insert xflVersion before autoSaveEnabled
				fileString = fileString.replaceAll("(autoSaveEnabled=\".*?\")", "xflVersion=\"" + xflVersion + "\" $1 ");
				
				// write corrected XML
				FileUtils.writeStringToFile(domDocFile, fileString, Charsets.UTF_8);
			}
			
		} catch (Exception e) {
			System.out.println("ERROR");
			e.printStackTrace();
		}
		
    	System.out.print("Done!");
	}

	/**
	 * Loads a classpath resource through the class loader of the AS2JS class and decodes it with
	 * the default charset. Each line gets the platform line separator appended. On any exception
	 * it prints the trace and returns what was read so far, possibly an empty string.
	 */
	private static String getResource(String rsc) {
		
		String value = "";
		try {
			Class<?> cls = Class.forName("AS2JS");
			ClassLoader cLoader = cls.getClassLoader();
			InputStream in = cLoader.getResourceAsStream(rsc);
			
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			String line;
			String lineSep = System.getProperty("line.separator");
			
			while ((line = reader.readLine()) != null) {
				value += line + lineSep;
			}
			
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * Sets name to value on the document element, creating the attribute when absent, so the call
	 * works whether or not the source file already had it.
	 */
	private static void changeRootAttr(String name, String value, Document document) {
		Element docElement = document.getDocumentElement();
		NamedNodeMap docAttrs = docElement.getAttributes();

		if(docAttrs != null) {
			Node docAttr = docAttrs.getNamedItem(name);
			
			if(docAttr == null) {
				docAttr = document.createAttribute(name);
				docAttr.setNodeValue(value);

				docAttrs.setNamedItem(docAttr);
				
			} else {
				docAttr.setNodeValue(value);
			}
		}	
	}

}

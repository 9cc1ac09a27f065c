/*
 * Collects import declarations: each ImportReference child is appended, in arrival order, to a
 * list created on the first import. Other children go to the superclass. Traversal visits the
 * imports in that order, and offset lookup searches the same list.
 */
package org.velretro.model.ast;

import java.util.ArrayList;
import java.util.List;

import org.velretro.model.ASTVisitor;
import org.velretro.model.ast.util.ASTPrinter;
import org.velretro.model.lookup.Scope;
import org.velretro.model.parser.AS2Parser;

public class ImportBlock extends ASTNode {

	public List<ImportReference> imports;

	public StringBuffer print(int indent, StringBuffer output) {
		ASTPrinter.print(this, indent, output);
		return output;
	}

	public int getNodeType() {
		return AS2Parser.IMPORT_BLOCK;
	}

	public void traverse(ASTVisitor visitor, Scope scope) {
		if (visitor.visit(this, scope)) {
			traverseList(imports, visitor, scope);
		}
		visitor.endVisit(this, scope);
	}

	public void addChild(ASTNode child, int childType) throws Exception {
		if (child instanceof ImportReference) {
			addImportReference((ImportReference)child);
		} else {
			super.addChild(child, childType);
		}
	}

	public void addImportReference(ImportReference imprt) {
		// The imports list stays null until the first import arrives, so readers of the field must
		// allow for null.
		if (imports == null) {
			imports = new ArrayList<ImportReference>(10);
		}
		imports.add(imprt);
	}

	public String toString() {
		return "<imports>";
	}

	public ASTNode getChildAtOffset(int offset) {
		return listNodeAtOffset(imports, offset);
	}

}

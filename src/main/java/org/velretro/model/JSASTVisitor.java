package org.velretro.model;

import org.velretro.model.ast.ASTNode;
import org.velretro.model.ast.SingleNameReference;
import org.velretro.model.lookup.Scope;
import org.velretro.model.parser.as2.RequiredClasses;

/**
 * The visitor of the JavaScript conversion. It goes through every node and notes the AS2 classes
 * that the script names and that need an adapter in JavaScript (see RequiredClasses, which is
 * reset before each script). Scopes may be null below the compilation unit.
 */
public class JSASTVisitor extends SimplifiedASTVisitor {

	@Override
	public boolean visit(ASTNode astNode, Scope currentScope) {
		// Only SingleNameReference nodes register a requirement. Every other node just lets the
		// traversal go on.
		if (astNode instanceof SingleNameReference) {
			RequiredClasses.checkRequirement(((SingleNameReference) astNode).getName());
		}
		// Always true, so no subtree is skipped and every single name in the script is seen.
		return true;
	}

	@Override
	public void endVisit(ASTNode astNode, Scope currentScope) {
	}
}

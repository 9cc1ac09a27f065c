/*
 * Represents the literal true: its source and string form are the fixed text true, traversal
 * visits only this node, and its type is looked up as a well-known type through the scope.
 */
package org.velretro.model.ast;

import org.velretro.model.ASTVisitor;
import org.velretro.model.lookup.BlockScope;
import org.velretro.model.lookup.Scope;
import org.velretro.model.lookup.TypeBinding;
import org.velretro.model.parser.AS2Parser;

public class TrueLiteral extends MagicLiteral {
	
	public static final String source = "true";

	@Override
	public int getNodeType() {
		return AS2Parser.TRUE_LITERAL;
	}
	
	@Override
	public String source() {
		return TrueLiteral.source;
	}
	
	@Override
	public void traverse(ASTVisitor visitor, Scope blockScope) {
		visitor.visit(this, blockScope);
		visitor.endVisit(this, blockScope);
	}
	
	@Override
	public String toString() {
		return TrueLiteral.source;
	}
	
	@Override
	public TypeBinding literalType(BlockScope scope) {
		// The type is asked from the scope on each call rather than stored on the node.
		return TypeBinding.getWellKnownType(scope, 5);
	}

}

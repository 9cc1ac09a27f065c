/*
 * Represents the literal undefined: its source text and string form are both the fixed word
 * undefined, traversal visits only this node, and its type is the shared TypeBinding.UNDEFINED
 * constant, whatever the scope.
 */
package org.velretro.model.ast;

import org.velretro.model.ASTVisitor;
import org.velretro.model.lookup.BlockScope;
import org.velretro.model.lookup.Scope;
import org.velretro.model.lookup.TypeBinding;
import org.velretro.model.parser.AS2Parser;

public class UndefinedLiteral extends MagicLiteral {
	
	public static final String source = "undefined";

	@Override
	public int getNodeType() {
		return AS2Parser.UNDEFINED_LITERAL;
	}
	
	@Override
	public String source() {
		return UndefinedLiteral.source;
	}
	
	@Override
	public void traverse(ASTVisitor visitor, Scope blockScope) {
		visitor.visit(this, blockScope);
		visitor.endVisit(this, blockScope);
	}
	
	@Override
	public String toString() {
		return UndefinedLiteral.source;
	}
	
	@Override
	public TypeBinding literalType(BlockScope scope) {
		return TypeBinding.UNDEFINED;
	}

}

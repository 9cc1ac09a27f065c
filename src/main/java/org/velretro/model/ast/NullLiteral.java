package org.velretro.model.ast;

import org.velretro.model.ASTVisitor;
import org.velretro.model.lookup.BlockScope;
import org.velretro.model.lookup.Scope;
import org.velretro.model.lookup.TypeBinding;
import org.velretro.model.parser.AS2Parser;

/**
 * Explicitly `null`
 * 
 *
 */
public class NullLiteral extends MagicLiteral {

	/**
	 * String representation of a null literal.
	 */
	public static final String source = "null";

	public int getNodeType() {
		return AS2Parser.NULL_LITERAL;
	}

	public String source() {
		return source;
	}

	/**
	 * @see org.velretro.model.ast.ASTNode#traverse(org.velretro.model.ASTVisitor,
	 *      org.velretro.model.lookup.Scope)
	 */
	public void traverse(ASTVisitor visitor, Scope scope) {

		// A literal has no children, so the result of visit is ignored and endVisit always
		// follows.
		visitor.visit(this, scope);
		visitor.endVisit(this, scope);
	}

	/**
	 * Equivalent to {@link #source()}
	 * 
	 * @see org.velretro.model.ast.Literal#toString()
	 */
	@Override
	public String toString() {
		// This is always "null", whatever the scope.
		return source();
	}

	/**
	 * Resolved to NULL type.
	 * 
	 * @see org.velretro.model.ast.Expression#literalType(BlockScope)
	 */
	@Override
	public TypeBinding literalType(BlockScope scope) {
		return TypeBinding.NULL;
	}
}

/*
 * Numeric literal node that keeps the token text unchanged as its source and its printed form.
 * Traversal has no children, and its type is the well-known type that TypeBinding returns for
 * index 6 in the scope.
 */
package org.velretro.model.ast;

import org.antlr.runtime.Token;
import org.velretro.model.ASTVisitor;
import org.velretro.model.lookup.BlockScope;
import org.velretro.model.lookup.Scope;
import org.velretro.model.lookup.TypeBinding;
import org.velretro.model.parser.AS2Parser;

/**
 * Number literal.
 * 
 *
 */
public class NumberLiteral extends Literal {

	/**
	 * NumberLiteral source.
	 */
	public String source;

	/**
	 * Constructor.
	 * 
	 * @param token
	 *            Antlr token
	 */
	public NumberLiteral(Token token) {
		// The text is stored as written, with no numeric parsing, so a literal such as 0x1F stays
		// in that form.
		this.source = token.getText();
	}

	public int getNodeType() {
		return AS2Parser.NUMBER;
	}

	/**
	 * @see org.velretro.model.ast.Literal#source()
	 */
	@Override
	public String source() {
		return this.source;
	}

	/**
	 * @see org.velretro.model.ast.ASTNode#traverse(org.velretro.model.ASTVisitor,
	 *      org.velretro.model.lookup.Scope)
	 */
	@Override
	public void traverse(ASTVisitor visitor, Scope scope) {

		// visit's result is ignored since there are no children; endVisit always follows.
		visitor.visit(this, scope);
		visitor.endVisit(this, scope);
	}

	/**
	 * Displays constant value.
	 * 
	 * @see org.velretro.model.ast.ASTNode#toString()
	 */
	@Override
	public String toString() {
		return this.source;
	}

	/**
	 * @see org.velretro.model.ast.Expression#literalType(org.velretro.model.lookup.BlockScope)
	 */
	@Override
	public TypeBinding literalType(BlockScope scope) {
		return TypeBinding.getWellKnownType(scope, 6);
	}
}

/*
 * Logical-or node that visits left then right and resolves both operands against the scope's
 * boolean binding, which is also its result type.
 */
package org.velretro.model.ast;

import org.velretro.model.ASTVisitor;
import org.velretro.model.lookup.BlockScope;
import org.velretro.model.lookup.Scope;
import org.velretro.model.lookup.TypeBinding;
import org.velretro.model.parser.AS2Parser;

/**
 * Or or expression.
 * 
 *
 */
public class OR_OR_Expression extends BinaryExpression {

	/**
	 * Returns the node type.
	 * 
	 * @return int
	 */
	@Override
	public int getNodeType() {
		return AS2Parser.LOGICAL_OR;
	}

	/**
	 * @see org.velretro.model.ast.ASTNode#traverse(org.velretro.model.ASTVisitor,
	 *      org.velretro.model.lookup.Scope)
	 */
	@Override
	public void traverse(ASTVisitor visitor, Scope scope) {

		if (visitor.visit(this, scope)) {
			traverseNode(this.left, visitor, scope);
			traverseNode(this.right, visitor, scope);
		}

		visitor.endVisit(this, scope);
	}

	/**
	 * Returns boolean type
	 * 
	 * @see org.velretro.model.ast.Expression#resolveType(org.velretro.model.lookup.BlockScope)
	 */
	@Override
	public TypeBinding resolveType(BlockScope scope) {

		TypeBinding type = scope.getBooleanBinding();

		// Left is resolved before right, each expecting the boolean binding.
		this.left.resolveTypeExpecting(scope, type);
		this.right.resolveTypeExpecting(scope, type);

		// Drops the expected type that OperatorExpression.resolveTypeExpecting stored before
		// calling down to this method.
		this.expectedTemp = null;
		return type;
	}
}

package org.velretro.model.ast;

import org.velretro.model.ASTVisitor;
import org.velretro.model.ast.util.ASTPrinter;
import org.velretro.model.lookup.Scope;
import org.velretro.model.parser.AS2Parser;

/**
 * Increment or decrement expression after some other expression.
 * 
 *
 */
public class PostfixExpression extends FixExpression implements OperatorIds {

	/**
	 * Prints matching postfix operator with variable inc/decr on the
	 * right (e.g some_var++).
	 * 
	 * @param indent Indent level
	 * @param output Output to write to
	 * @return Output written to
	 * @see org.velretro.model.ast.ASTNode#printExpressionNoParenthesis(int,
	 *      java.lang.StringBuffer)
	 */
	@Override
	public StringBuffer printExpressionNoParenthesis(int indent, StringBuffer output) {
		ASTPrinter.printExpression(this, indent, output);
		return output;
	}

	/**
	 * @see org.velretro.model.ast.Expression#getNodeType()
	 */
	@Override
	public int getNodeType() {
		return AS2Parser.POSTFIX;
	}

	public void traverse(ASTVisitor visitor, org.velretro.model.lookup.Scope scope) {
		if (visitor.visit(this, scope)){
			// Only the operand is visited; the operator lives in the node's bits.
			traverseNode(expression, visitor, scope);
		}
		visitor.endVisit(this, scope);
	}
}

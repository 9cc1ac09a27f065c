package org.velretro.model.ast;

import org.velretro.model.ASTVisitor;
import org.velretro.model.ast.util.ASTPrinter;
import org.velretro.model.lookup.Scope;
import org.velretro.model.parser.AS2Parser;

/**
 * Prefix (increment or decrement) class.
 * 
 *
 */
public class PrefixExpression extends FixExpression implements OperatorIds {

	/**
	 * Prints the prefixed expression.
	 * 
	 * @param indent Indentation
	 * @param output Output to write to
	 * @return Output
	 */
	@Override
	public StringBuffer printExpressionNoParenthesis(int indent, StringBuffer output) {
		ASTPrinter.printExpression(this, indent, output);
		return output;
	}

	/**
	 * Returns the node type.
	 * 
	 * @return int
	 */
	@Override
	public int getNodeType() {
		return AS2Parser.PREFIX;
	}

	public void traverse(ASTVisitor visitor, org.velretro.model.lookup.Scope scope) {
		if (visitor.visit(this, scope)) {
			// Same traversal as the postfix form; only the printed operator position differs.
			traverseNode(expression, visitor, scope);
		}
		visitor.endVisit(this, scope);
	}
}

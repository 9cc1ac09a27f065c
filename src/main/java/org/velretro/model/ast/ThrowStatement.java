/*
 * Represents a throw statement that holds one thrown expression, and the last expression child
 * added wins. Traversal and offset lookup look only at that expression, and resolution checks it
 * against the scope's error binding.
 */
package org.velretro.model.ast;

import org.velretro.model.ASTVisitor;
import org.velretro.model.ast.util.ASTPrinter;
import org.velretro.model.lookup.BlockScope;
import org.velretro.model.lookup.Scope;
import org.velretro.model.parser.AS2Parser;

public class ThrowStatement extends Statement {
	
	public Expression expression;
	
	public ThrowStatement() {}
	
	@Override
	public StringBuffer printStatement(int indent, StringBuffer output) {
		ASTPrinter.printStatement(this, indent, output);
		return output;
	}

	@Override
	public int getNodeType() {
		return AS2Parser.THROW_STMT;
	}
	
	@Override
	public void addChild(ASTNode child, int childType) throws Exception {
		if (child instanceof Expression) {
			this.expression = (Expression)child;
		}
		else {
			//unexpected
			super.addChild(child, childType);
		}
	}
	
	@Override
	public void traverse(ASTVisitor visitor, Scope scope) {
		if (visitor.visit(this, scope)) {
			traverseNode(this.expression, visitor, scope);
		}
		visitor.endVisit(this, scope);
	}
	
	@Override
	public ASTNode getChildAtOffset(int offset) {
		if (nodeIncludesOffset(expression, offset))
			return expression;
		return null;
	}
	
	@Override
	public void resolve(BlockScope scope) {
		// A throw with no expression is allowed and resolves nothing; otherwise the value is
		// resolved expecting the type returned by getErrorBinding.
		if (expression != null)
			expression.resolveTypeExpecting(scope, scope.getErrorBinding());
	}

}

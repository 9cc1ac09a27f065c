/*
 * Represents a while loop with a condition and a body. The parser marks the condition as an
 * ENCAPSULATED child, and any other statement child becomes the body. Traversal and offset lookup
 * check the condition first, and resolution checks the condition against the boolean binding
 * before resolving the body in the same scope.
 */
package org.velretro.model.ast;

import org.velretro.model.ASTVisitor;
import org.velretro.model.ast.util.ASTPrinter;
import org.velretro.model.lookup.BlockScope;
import org.velretro.model.lookup.Scope;
import org.velretro.model.parser.AS2Parser;

public class WhileStatement extends Statement {

	public Expression condition;
	public Statement action;
	
	@Override
	public StringBuffer printStatement(int indent, StringBuffer output) {
		ASTPrinter.printStatement(this, indent, output);
		return output;
	}

	@Override
	public int getNodeType() {
		return AS2Parser.WHILE_STMT;
	}
	
	@Override
	public void addChild(ASTNode child, int childType) throws Exception {
		// The child type is checked first, so an ENCAPSULATED child is always cast to Expression,
		// and a later Statement child replaces any earlier body.
		if (childType == AS2Parser.ENCAPSULATED)
			this.condition = (Expression)child;
		else if (child instanceof Statement) {
			this.action = (Statement)child;
		}
		else {
			//unexpected
			super.addChild(child, childType);
		}
	}
	
	@Override
	public void traverse(ASTVisitor visitor, Scope scope) {
		if (visitor.visit(this, scope)) {
			traverseNode(condition, visitor, scope);
			traverseNode(action, visitor, scope);
		}
		visitor.endVisit(this, scope);
	}
	
	@Override
	public ASTNode getChildAtOffset(int offset) {
		if (nodeIncludesOffset(condition, offset))
			return condition;
		if (nodeIncludesOffset(action, offset))
			return action;
		return null;
	}
	
	@Override
	public void resolve(BlockScope scope) {
		if (condition != null)
			condition.resolveTypeExpecting(scope, scope.getBooleanBinding());
		if (action != null)
			action.resolve(scope);
	}

}

/*
 * Represents a with statement: the ENCAPSULATED child is the target expression and another
 * statement child is the body. Traversal, offset lookup and resolution handle the target before
 * the body, all in the scope passed in.
 */
package org.velretro.model.ast;

import org.velretro.model.ASTVisitor;
import org.velretro.model.ast.util.ASTPrinter;
import org.velretro.model.lookup.BlockScope;
import org.velretro.model.lookup.Scope;
import org.velretro.model.parser.AS2Parser;

public class WithStatement extends Statement {
	
	public Expression target;
	public Statement action;
	
	@Override
	public StringBuffer printStatement(int indent, StringBuffer output) {
		ASTPrinter.printStatement(this, indent, output);
		return output;
	}

	@Override
	public int getNodeType() {
		return AS2Parser.WITH_STMT;
	}
	
	@Override
	public void addChild(ASTNode child, int childType) throws Exception {
		if (childType == AS2Parser.ENCAPSULATED)
			this.target = (Expression)child;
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
			traverseNode(target, visitor, scope);
			traverseNode(action, visitor, scope);
		}
		visitor.endVisit(this, scope);
	}
	
	@Override
	public ASTNode getChildAtOffset(int offset) {
		if (nodeIncludesOffset(target, offset))
			return target;
		if (nodeIncludesOffset(action, offset))
			return action;
		return null;
	}
	
	@Override
	public void resolve(BlockScope scope) {
		// Unlike the while condition, the target is resolved with no expected type. The body then
		// resolves in the same scope rather than in one opened on the target.
		if (target != null)
			target.resolveType(scope);
		if (action != null)
			action.resolve(scope);
	}

}

/*
 * Represents a try statement with one protected action and an optional list of catch clauses.
 * Catch-clause children are appended in the order they are added, while any other statement child
 * replaces the action. Traversal, offset lookup and resolution all handle the action before the
 * catches, all in the same scope.
 */
package org.velretro.model.ast;

import java.util.ArrayList;
import java.util.List;

import org.velretro.model.ASTVisitor;
import org.velretro.model.ast.util.ASTPrinter;
import org.velretro.model.lookup.BlockScope;
import org.velretro.model.lookup.Scope;
import org.velretro.model.parser.AS2Parser;

public class TryStatement extends Statement {
	
	public Statement action;
	
	public List<CatchStatement> catches;
	
	@Override
	public StringBuffer printStatement(int indent, StringBuffer output) {
		ASTPrinter.printStatement(this, indent, output);
		return output;
	}

	@Override
	public int getNodeType() {
		return AS2Parser.TRY_STMT;
	}
	
	@Override
	public void addChild(ASTNode child, int childType) throws Exception {
		// Checked before the Statement test, so that a catch clause that is also a Statement is
		// kept in catches rather than becoming the action.
		if (childType == AS2Parser.CATCH_CLAUSE) {
			if (catches == null)
				catches = new ArrayList<>();
			catches.add((CatchStatement)child);
		}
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
			traverseNode(this.action, visitor, scope);
			traverseList(this.catches, visitor, scope);
		}
		visitor.endVisit(this, scope);
	}
	
	@Override
	public ASTNode getChildAtOffset(int offset) {
		if (nodeIncludesOffset(action, offset))
			return action;
		return listNodeAtOffset(catches, offset);
	}
	
	@Override
	public void resolve(BlockScope scope) {
		if (action != null)
			action.resolve(scope);
		if (catches != null) {
			for (CatchStatement stat : catches) {
				stat.resolve(scope);
			}
		}
	}

}

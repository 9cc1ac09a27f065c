/*
 * Models an if statement whose condition, then-branch and optional else-branch arrive as parser
 * children, told apart by child type. Resolution expects the condition to be boolean, then
 * resolves the action and the else branch in that order; traversal uses the same order. Offset
 * lookup returns the child containing the offset. The last-child variant instead falls back to the
 * else branch, then the action, then the condition.
 */
package org.velretro.model.ast;

import org.velretro.model.ASTVisitor;
import org.velretro.model.ast.util.ASTPrinter;
import org.velretro.model.lookup.BlockScope;
import org.velretro.model.lookup.Scope;
import org.velretro.model.parser.AS2Parser;

public class IfStatement extends Statement {

	public Expression condition;
	public Statement elseStatement, action;

	public StringBuffer printStatement(int indent, StringBuffer output) {
		ASTPrinter.printStatement(this, indent, output);
		return output;
	}

	public StringBuffer printStatement(int indent, StringBuffer output, boolean ignoreFirstIndent) {
		ASTPrinter.printStatement(this, indent, output, ignoreFirstIndent);
		return output;
	}

	public int getNodeType() {
		return AS2Parser.IF_STMT;
	}

	public void addChild(ASTNode child, int childType) throws Exception {
		switch (childType) {
		case AS2Parser.ENCAPSULATED:
			// The condition child must be an EncapsulatedExpression, or the cast throws
			// ClassCastException.
			condition = (EncapsulatedExpression)child;
			break;
		case AS2Parser.ELSE_CLAUSE:
			elseStatement = (Statement)child;
			break;
		default:
			// Any Statement child without a recognized type becomes the then-branch, and a later
			// one replaces an earlier one.
			if (child instanceof Statement) {
				action = (Statement)child;
			} else {
				super.addChild(child, childType);
			}
			break;
		}
	}

	public void traverse(ASTVisitor visitor, Scope scope) {
		if (visitor.visit(this, scope)) {
			traverseNode(condition, visitor, scope);
			traverseNode(action, visitor, scope);
			traverseNode(elseStatement, visitor, scope);
		}
		visitor.endVisit(this, scope);
	}

	public String toString() {
		return "if";
	}

	public Statement getChildAtOffset(int offset) {
		if (nodeIncludesOffset(condition, offset)) {
			return condition;
		} else if (nodeIncludesOffset(action, offset)) {
			return action;
		} else if (nodeIncludesOffset(elseStatement, offset)) {
			return elseStatement;
		}
		return null;
	}

	/**
	 * Falls back to the last present child when no child contains the offset.
	 */
	public Statement getLastChildAtOffset(int offset) {
		Statement child = getChildAtOffset(offset);
		if (child != null) return child;
		// Example: for an offset past every child, the else branch is returned if present,
		// otherwise the action. With neither, the condition is returned, which is null if it was
		// never set.
		if (elseStatement != null)
			return elseStatement;
		else if (action != null)
			return action;
		else
			return condition;
	}

	/**
	 * @see org.velretro.model.ast.Statement#resolve(BlockScope)
	 */
	public void resolve(BlockScope scope) {
		if (condition != null) {
			condition.resolveTypeExpecting(scope, scope.getBooleanBinding());
		}
		if (action != null) {
			action.resolve(scope);
		}
		if (elseStatement != null) {
			elseStatement.resolve(scope);
		}
	}
}

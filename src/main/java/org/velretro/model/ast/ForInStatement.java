/*
 * Holds a for..in loop. The parser adds the loop variable as a FOR_INIT child, the iterated object
 * as an ENCAPSULATED child, and any other Statement child as the loop body. Traversal and
 * resolution both handle the children in the order initialization, target, action, and resolution
 * skips any null child. The node reports the same node type as the plain for statement.
 */
package org.velretro.model.ast;

import org.velretro.model.ASTVisitor;
import org.velretro.model.ast.util.ASTPrinter;
import org.velretro.model.lookup.BlockScope;
import org.velretro.model.lookup.Scope;
import org.velretro.model.parser.AS2Parser;

/**
 * for (var <identifier>:String in obj) {
 * }
 */
public class ForInStatement extends Statement {

	public Statement initialization;
	public Expression target;
	public Statement action;

	public StringBuffer printStatement(int indent, StringBuffer output) {
		ASTPrinter.printStatement(this, indent, output);
		return output;
	}

	public int getNodeType() {
		return AS2Parser.FOR_STMT;
	}

	public void addChild(ASTNode child, int childType) throws Exception {
		// A little hack so that variable declarations within the
		// series_expression block are not outputted as part of the
		// variable declarations at the top of the enclosing scope.
		if (child instanceof LocalDeclaration) {
			((LocalDeclaration)child).inFor = true;
		}
		switch (childType) {
		case AS2Parser.ENCAPSULATED:
			// A child with this type must be an Expression, or the cast throws ClassCastException.
			// The parentheses flag is cleared only when the target is an EncapsulatedExpression.
			target = (Expression)child;
			if (child instanceof EncapsulatedExpression) {
				EncapsulatedExpression encExpr = (EncapsulatedExpression)target;
				encExpr.shouldParenths = false;
			}
			break;
		case AS2Parser.FOR_INIT:
			initialization = (Statement)child;
			// The node type is checked for PARAM before the cast to Parameter, so only a
			// parameter-style loop variable gets the inForIn flag.
			if (initialization.getNodeType() == AS2Parser.PARAM) {
				((Parameter)child).inForIn = true;
			}
			break;
		default:
			// Every remaining Statement child is stored as the body, so the last one wins.
			if (child instanceof Statement) {
				action = (Statement)child;
			} else {
				super.addChild(child, childType);
			}
		}
	}

	public void traverse(ASTVisitor visitor, Scope scope) {
		if (visitor.visit(this, scope)) {
			traverseNode(initialization, visitor, scope);
			traverseNode(target, visitor, scope);
			traverseNode(action, visitor, scope);
		}
		// endVisit runs even when visit returns false and the children are skipped.
		visitor.endVisit(this, scope);
	}

	public String toString() {
		return "for .. in";
	}

	public ASTNode getChildAtOffset(int offset) {
		// Children are checked in source order and the first one containing the offset is
		// returned. If none contains it, the result is null.
		if (nodeIncludesOffset(initialization, offset)) {
			return initialization;
		} else if (nodeIncludesOffset(target, offset)) {
			return target;
		} else if (nodeIncludesOffset(action, offset)) {
			return action;
		}
		return null;
	}

	/**
	 * @see org.velretro.model.ast.Statement#resolve(BlockScope)
	 */
	public void resolve(BlockScope scope) {
		if (initialization != null) {
			initialization.resolve(scope);
		}
		if (target != null) {
			target.resolveType(scope);
		}
		if (action != null) {
			action.resolve(scope);
		}
	}
}

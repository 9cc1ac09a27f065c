package org.velretro.model.ast.util;

import org.antlr.runtime.CommonToken;
import org.velretro.model.ASTVisitor;
import org.velretro.model.ast.ASTNode;
import org.velretro.model.lookup.Scope;

/**
 * Node of a token that has no node class of its own, such as the '*' of an on-demand import. Its
 * node type is the token's type; it keeps the token and is never printed or visited.
 */
public class ParseHelperNode extends ASTNode {

	public CommonToken token;

	public ParseHelperNode(CommonToken token) {
		this.token = token;
		sourceStart = token.getStartIndex();
		sourceEnd = token.getStopIndex();
		sourceStartLine = token.getLine();
	}

	@Override
	public StringBuffer print(int indent, StringBuffer output) {
		// It adds nothing and returns the output unchanged.
		return output;
	}

	@Override
	public void traverse(ASTVisitor visitor, Scope scope) {
	}

	@Override
	public int getNodeType() {
		// The node type is the token's, so this one class stands for any token that has no node
		// class.
		return token.getType();
	}

	@Override
	public ASTNode getChildAtOffset(int offset) {
		return null;
	}

	@Override
	public String toString() {
		// String.valueOf gives "null" for a token without text instead of throwing.
		return String.valueOf(token.getText());
	}
}

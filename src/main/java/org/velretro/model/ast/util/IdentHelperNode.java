package org.velretro.model.ast.util;

import org.antlr.runtime.CommonToken;
import org.velretro.model.ASTVisitor;
import org.velretro.model.ast.ASTNode;
import org.velretro.model.lookup.Scope;
import org.velretro.model.parser.AS2Parser;

/**
 * Carries an identifier (token type 74) from the parser to the node that takes it as a name. It
 * keeps the identifier's text and position and is never printed or visited.
 */
public class IdentHelperNode extends ASTNode {

	public String name;

	/**
	 * ANTLR's stop index is inclusive, so sourceEnd is the offset of the last character, not one
	 * past it.
	 */
	public IdentHelperNode(CommonToken token) {
		name = token.getText();
		sourceStart = token.getStartIndex();
		sourceEnd = token.getStopIndex();
		sourceStartLine = token.getLine();
	}

	/**
	 * The position packed as by {@link ASTNode#getSourcePosition(int, int)}.
	 */
	public long getSourcePosition() {
		return getSourcePosition(sourceStart, sourceEnd);
	}

	@Override
	public StringBuffer print(int indent, StringBuffer output) {
		return output.append(name);
	}

	/**
	 * This is left empty, so a visitor never reaches this node. The node that takes it reads the
	 * name instead.
	 */
	@Override
	public void traverse(ASTVisitor visitor, Scope scope) {
	}

	@Override
	public int getNodeType() {
		// It reports the parser's IDENT token type, so code that switches on node types treats it
		// like the identifier token.
		return AS2Parser.IDENT;
	}

	@Override
	public ASTNode getChildAtOffset(int offset) {
		return null;
	}

	@Override
	public String toString() {
		return name;
	}
}

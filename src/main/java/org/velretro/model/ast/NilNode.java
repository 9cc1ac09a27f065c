package org.velretro.model.ast;

import java.util.ArrayList;
import java.util.List;

import org.velretro.model.ASTVisitor;
import org.velretro.model.lookup.Scope;

/**
 * Base class for adding children to instead of NULL. Completely ignores
 * anything added, except maintaining a cache in case someone wants it.
 * 
 *
 */
public class NilNode extends ASTNode {
	
	/**
	 * Does node should print parens.
	 */
	public boolean shouldPrintParentheses = true;

	/**
	 * List of child statements
	 */
	public List<ASTNode> children;

	/**
	 * Do nothing.
	 * 
	 * @see org.velretro.model.ast.ASTNode#print(int, java.lang.StringBuffer)
	 */
	public StringBuffer print(int indent, StringBuffer output) {
		return output;
	}

	public int getNodeType() {
		return 0;
	}

	/**
	 * If child added isn't Nil, add to children list as cache.
	 * 
	 * @see org.velretro.model.ast.ASTNode#addChild(org.velretro.model.ast.ASTNode, int)
	 */
	@Override
	public void addChild(ASTNode child, int nodeType) throws Exception {
		// Throws if the new child is itself a NilNode (node type 0); every other node is added to
		// the cache.
		if(child.getNodeType() == 0)
			throw new RuntimeException("attempt to add child list to itself");
		if (this.children == null) {
			// The cache is created lazily, sized for the usual case of a single child.
			children = new ArrayList<ASTNode>(1);
		}
		children.add(child);
	}

	/**
	 * Do nothing.
	 * 
	 * @see org.velretro.model.ast.ASTNode#traverse(org.velretro.model.ASTVisitor,
	 *      org.velretro.model.lookup.Scope)
	 */
	public void traverse(ASTVisitor visitor, Scope scope) {
		// Do nothing
	}

	/**
	 * Always returns null.
	 * 
	 * @see org.velretro.model.ast.ASTNode#getChildAtOffset(int)
	 */
	public ASTNode getChildAtOffset(int offset) {
		return null;
	}
}

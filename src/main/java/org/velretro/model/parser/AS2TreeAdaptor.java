/*
 * Builds the parser's tree from ASTNode objects by acting as ANTLR's TreeAdaptor. create turns
 * each token into a node through ASTFactory, and addChild, becomeRoot and rulePostProcessing join
 * those nodes while the generated parser runs. A NilNode acts as a temporary list whose children
 * are spliced into the real parent. A CloakNode's children are handed to the parent tagged with
 * the cloak's node type. A compilation unit passed to the constructor is reused as the root, and
 * addFucntionsExpr is a separate pass that reorders a finished unit's constructor statements.
 */
package org.velretro.model.parser;

import java.util.ArrayList;
import java.util.List;

import org.antlr.runtime.CommonToken;
import org.antlr.runtime.Token;
import org.antlr.runtime.tree.TreeAdaptor;
import org.velretro.model.ast.ASTNode;
import org.velretro.model.ast.CloakNode;
import org.velretro.model.ast.CompilationUnitDeclaration;
import org.velretro.model.ast.FunctionExpression;
import org.velretro.model.ast.NilNode;
import org.velretro.model.ast.Statement;
import org.velretro.model.ast.UnaryExpression;

public class AS2TreeAdaptor implements TreeAdaptor {

	/**
	 * While non-null, this instance is returned for every COMPILATION_UNIT token, so it receives
	 * the whole tree; when null, the factory builds a new unit.
	 */
	protected CompilationUnitDeclaration cUnitDeclaration = null;

	public AS2TreeAdaptor() {

	}

	/**
	 * Expects node.type.constructor to be set. Named function expressions move to the front, keep
	 * their relative order and get printAtTop, while anonymous ones stay where they are: [a, f, b,
	 * g] with f and g named becomes [f, g, a, b].
	 */
	public void addFucntionsExpr(CompilationUnitDeclaration node) {
		List<Statement> statements = node.type.constructor.statements;

		// named function expressions are moved to the top of the statement list
		List<Statement> namedfunctions = new ArrayList<Statement>();
		for (Statement statement : statements) {
			if (statement instanceof FunctionExpression) {
				FunctionExpression function = (FunctionExpression) statement;
				if (function.name != null) {
					function.printAtTop = true;
					namedfunctions.add(function);
				}
			}
		}
		// Removing before inserting keeps each moved function from appearing twice in the list.
		statements.removeAll(namedfunctions);
		statements.addAll(0, namedfunctions);
	}

	public AS2TreeAdaptor(CompilationUnitDeclaration cUnitDeclaration) {
		this.cUnitDeclaration = cUnitDeclaration;
	}

	@Override
	public Object create(Token fromToken) {
		// Every token that reaches here must be a CommonToken, because ASTFactory reads it as one.
		CommonToken t = (CommonToken) fromToken;

		// ASTFactory turns a COMPILATION_UNIT token into a CompilationUnitDeclaration. When one was
		// supplied to the constructor, the parser fills that instance instead of creating a new
		// one.
		if (fromToken.getType() == AS2Parser.COMPILATION_UNIT && cUnitDeclaration != null)
			return cUnitDeclaration;
		return ASTFactory.createAST(t);
	}

	@Override
	public void addChild(Object tree, Object child) {
		if (child == null)
			return;
		// For a unary expression whose toString is delete, the operand is marked so it prints
		// without parentheses.
		if (child.toString().equals("delete")
				&& UnaryExpression.class.isInstance(child)) {
			UnaryExpression uexpr = (UnaryExpression) child;
			uexpr.expression.shouldPrintParentheses = false;
		}
		ASTNode c = (ASTNode) child;
		ASTNode t = (ASTNode) tree;
		// Node type 0 marks a nil list. Its children are added one by one through this same
		// method, so nested lists flatten and the list node itself never joins the tree.
		if (c.getNodeType() == 0) {
			NilNode nil = (NilNode) child;
			if (nil.children != null) {
				int count = nil.children.size();
				for (int i = 0; i < count; i++) {
					addChild(t, nil.children.get(i));
				}
			}
			return;
		}
		// Under a real parent a CloakNode is dissolved: each of its children goes straight to the
		// parent, passed with the cloak's node type instead of its own. Under a nil parent the
		// cloak is kept whole, so it can be dissolved once it reaches a real parent.
		if (t.getNodeType() != 0 && c.getClass().equals(CloakNode.class)) {

			CloakNode cloak = (CloakNode) c;
			if (cloak.children != null) {
				int count = cloak.children.size();
				for (int i = 0; i < count; i++) {
					ASTNode node = cloak.children.get(i);
					try {
						t.addChild(node, cloak.getNodeType());
					} catch (Exception e) {
					}
				}
			}
			return;
		}

		try {
			// Ordinary children are passed with their own node type.
			t.addChild(c, c.getNodeType());
		} catch (Exception e) {
		}
	}

	public Object dupTree(Object tree) {
		System.err.println("try to use dupTree");

		return null;
	}

	public Object dupNode(Object treeNode) {
		System.err.println("try to use dupNode");
		return null;
	}

	@Override
	public Object nil() {
		return new NilNode();
	}

	@Override
	public Object becomeRoot(Object newRoot, Object oldRoot) {
		// Makes newRoot the parent of oldRoot and returns it. With a null oldRoot, newRoot is
		// returned unchanged.
		ASTNode newRootTree = (ASTNode) newRoot;
		ASTNode oldRootTree = (ASTNode) oldRoot;
		if (oldRoot == null)
			return newRoot;

		// A nil wrapper with one child is replaced by that child: nil[X] with old root Y gives X
		// holding Y. A nil with no child list stays the root itself.
		if (newRootTree instanceof NilNode) {
			NilNode nil = (NilNode) newRootTree;
			if (nil.children != null) {
				// Only one object!
				if (nil.children.size() > 1)
					throw new RuntimeException("more than one node as root");
				newRootTree = nil.children.get(0);
			}
		}

		addChild(newRootTree, oldRootTree);
		return newRootTree;
	}

	@Override
	public Object rulePostProcessing(Object r) {
		// Unwraps a nil that holds exactly one child. Nils with no children or several children
		// are returned as they are.
		if (r instanceof NilNode) {
			NilNode nil = (NilNode) r;
			if (nil.children != null && nil.children.size() == 1) {
				r = nil.children.get(0);
			}
		}
		return r;
	}

	public void addChild(Object t, Token child) {
		this.addChild(t, create(child));
	}

	public Object becomeRoot(Token newRoot, Object oldRoot) {
		return this.becomeRoot(create(newRoot), oldRoot);
	}

	public Token createToken(int tokenType, String text) {
		return new CommonToken(tokenType, text);
	}

	public Token createToken(Token t) {
		return new CommonToken(t);
	}

	@Override
	public Object create(int tokenType, Token fromToken) {
		// Works on a copy so the parser's own token keeps its type and text.
		fromToken = this.createToken(fromToken);
		fromToken.setType(tokenType);
		return this.create(fromToken);
	}

	public Object create(int tokenType, Token fromToken, String text) {
		fromToken = this.createToken(fromToken);
		fromToken.setType(tokenType);
		fromToken.setText(text);
		return this.create(fromToken);
	}

	@Override
	public Object create(int tokenType, String text) {
		Token fromToken = this.createToken(tokenType, text);
		return this.create(fromToken);
	}

	public int getType(Object t) {
		System.err.println("try to use getType");
		return 0;
	}

	public void setType(Object t, int type) {
		System.err.println("try to use setType");
	}

	public void setText(Object t, String text) {
		System.err.println("try to use setText");
	}

	@Override
	public void setTokenBoundaries(Object t, Token startToken, Token stopToken) {
		if (t == null)
			return;

		// Offsets fall back to 0 when a boundary token is missing. The line is set only from a
		// start token, so without one the node keeps its previous line.
		int start = 0;
		int stop = 0;

		if (startToken != null)
			start = ((CommonToken) startToken).getStartIndex();

		if (stopToken != null)
			stop = ((CommonToken) stopToken).getStopIndex();

		ASTNode ast = (ASTNode) t;
		ast.sourceStart = start;
		ast.sourceEnd = stop;
		if (startToken != null)
			ast.sourceStartLine = startToken.getLine();
	}

	public String getText(Object t) {
		System.err.println("try to use getText");
		return null;
	}

	public int getTokenStartIndex(Object t) {
		System.err.println("try to use getTokenStartIndex");
		return 0;
	}

	public int getTokenStopIndex(Object t) {
		System.err.println("try to use getTokenStopIndex");
		return 0;
	}

	public int getUniqueID(Object node) {
		return node.hashCode();
	}

	public Object getChild(Object t, int i) {
		System.err.println("try to use getChild");
		return null;
	}

	public int getChildCount(Object t) {
		System.err.println("try to use getChildCout");
		return 0;
	}

	public Token getToken(Object t) {
		System.err.println("try to use getToken");
		return null;
	}

	public boolean isNil(Object t) {
		return false;
	}

}

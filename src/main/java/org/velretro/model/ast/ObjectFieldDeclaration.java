package org.velretro.model.ast;

import org.velretro.model.ASTVisitor;
import org.velretro.model.ast.util.ASTPrinter;
import org.velretro.model.lookup.BlockScope;
import org.velretro.model.lookup.Scope;
import org.velretro.model.parser.AS2Parser;

/**
 * Object field declaration.
 * 
 *
 */
public class ObjectFieldDeclaration extends AbstractVariableDeclaration {

	/**
	 * Some fields are associated with a literal value. Otherwise this
	 * field is null and only identifier is used.
	 */
	public NumberLiteral index;

	/**
	 * Does this field have an index (e.g. arrayName[intVar] =
	 * 'something') or not (e.g. oName.fieldName = 'something')
	 */
	public boolean isArrayField = false;

	/**
	 * Return kind of object field declaration.
	 * 
	 * @see AbstractVariableDeclaration#getKind()
	 */
	@Override
	public int getKind() {
		return DYNAMIC_FIELD;
	}

	/**
	 * @see org.velretro.model.ast.ASTNode#printStatement(int, java.lang.StringBuffer)
	 */
	@Override
	public StringBuffer printStatement(int indent, StringBuffer output) {
		ASTPrinter.printStatement(this, indent, output);
		return output;
	}

	/**
	 * @see org.velretro.model.ast.ASTNode#addChild(org.velretro.model.ast.ASTNode,
	 *      int)
	 */
	@Override
	public void addChild(ASTNode node, int childType) throws Exception {
		// A number-literal child (code 81) makes this an indexed field such as arr[3]; every other
		// child goes to the superclass.
		if (childType == AS2Parser.NUMBER) {
			this.index = (NumberLiteral) node;
			this.isArrayField = true;
		}
		else {
			super.addChild(node, childType);
		}
	}

	public int getNodeType() {
		return AS2Parser.OBJECT_FIELD;
	}

	/**
	 * Nodes: intializaiton
	 * 
	 * @see org.velretro.model.ast.AbstractVariableDeclaration#traverse(org.velretro.model.ASTVisitor,
	 *      org.velretro.model.lookup.BlockScope)
	 */
	@Override
	public void traverse(ASTVisitor visitor, Scope blockScope) {
		// Only the initializer is visited, so the index literal is never traversed.
		if (visitor.visit(this, blockScope)) {
			traverseNode(this.initialization, visitor, blockScope);
		}

		visitor.endVisit(this, blockScope);
	}

	/**
	 * @see org.velretro.model.ast.Statement#resolve(org.velretro.model.lookup.BlockScope)
	 */
	@Override
	public void resolve(BlockScope scope) {
		// do nothing
	}
}

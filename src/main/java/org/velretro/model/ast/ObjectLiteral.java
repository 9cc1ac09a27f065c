package org.velretro.model.ast;

import java.util.ArrayList;
import java.util.List;

import org.velretro.model.ASTVisitor;
import org.velretro.model.ast.util.ASTPrinter;
import org.velretro.model.lookup.BlockScope;
import org.velretro.model.lookup.Scope;
import org.velretro.model.lookup.TypeBinding;
import org.velretro.model.parser.AS2Parser;

/**
 * Object literal node.
 * 
 *
 */
public class ObjectLiteral extends Literal {

	/**
	 * Nullable list of field declarations.
	 */
	public List<ObjectFieldDeclaration> fields;

	/**
	 * Return ObjectLiteral identifier.
	 * 
	 * @return int
	 */
	@Override
	public int getNodeType() {
		return AS2Parser.OBJECT_LITERAL;
	}

	/**
	 * References fields `fieldDeclarations`.
	 * Creates AST array for objects: List<ObjectFieldDeclaration>
	 * 
	 * @see org.velretro.model.ast.ASTNode#addChild(org.velretro.model.ast.ASTNode,
	 *      int)
	 */
	@Override
	public void addChild(ASTNode node, int nodeType) throws Exception {
		// Only field declarations (code 22) go into fields. The list is created on the first
		// field, so an empty literal keeps fields null.
		if (nodeType == AS2Parser.OBJECT_FIELD) {
			if (this.fields == null) {
				this.fields = new ArrayList<ObjectFieldDeclaration>();
			}
			this.fields.add((ObjectFieldDeclaration) node);
		}
		else
			super.addChild(node, nodeType);
	}

	/**
	 * @see org.velretro.model.ast.Expression#printExpression(int,
	 *      java.lang.StringBuffer)
	 */
	@Override
	public StringBuffer printExpression(int indent, StringBuffer output) {
		ASTPrinter.printExpression(this, indent, output);
		return output;
	}

	/**
	 * Object literal source not directly accessible - returns null
	 * 
	 * @see org.velretro.model.ast.Literal#source()
	 */
	@Override
	public String source() {
		return null;
	}

	public void traverse(ASTVisitor visitor, Scope scope) {
		if (visitor.visit(this, scope)) {
			traverseList(this.fields, visitor, scope);
		}

		visitor.endVisit(this, scope);
	}

	@Override
	public String toString() {
		return "<object_literal>";
	}

	/**
	 * @see org.velretro.model.ast.ASTNode#getChildAtOffset(int)
	 */
	@Override
	public Statement getChildAtOffset(int offset) {
		return listNodeAtOffset(this.fields, offset);
	}

	/**
	 * Returns the field at the offset, or the last field if none matches.
	 */
	public Statement getLastChildAtOffset(int offset) {

		Statement child = getChildAtOffset(offset);
		if (child != null) { // if found in children
			return child;
		}

		// no fields at all
		if (this.fields == null || this.fields.isEmpty()) {
			// Returns null only when there are no fields; otherwise an offset past every field
			// gives the last field.
			return null;
		}

		return this.fields.get(this.fields.size() - 1); // else return
														// last
														// one
	}

	/**
	 * Resolved to the Object type.
	 * 
	 * @see org.velretro.model.ast.Expression#literalType(BlockScope)
	 */
	@Override
	public TypeBinding literalType(BlockScope scope) {
		return TypeBinding.getWellKnownType(scope, 4);
	}
}

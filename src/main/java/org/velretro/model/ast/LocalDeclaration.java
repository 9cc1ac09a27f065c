/*
 * Represents a local variable declaration. It prints itself through ASTPrinter and visits its type
 * reference first, then its initializer. resolve works out the variable's type binding, which is
 * DYNAMIC when no type is written, and reports a void type. It then resolves the initializer
 * against that type, creates the LocalVariableBinding and registers it in the block scope. The
 * initializer is resolved before the new binding is added to the scope.
 */
package org.velretro.model.ast;

import org.velretro.model.ASTVisitor;
import org.velretro.model.ast.util.ASTPrinter;
import org.velretro.model.lookup.BlockScope;
import org.velretro.model.lookup.LocalVariableBinding;
import org.velretro.model.lookup.Scope;
import org.velretro.model.lookup.TypeBinding;
import org.velretro.model.parser.AS2Parser;

/**
 * Local variable declaration.
 * 
 *
 */
public class LocalDeclaration extends AbstractVariableDeclaration {

	/**
	 * Null until resolve runs; Parameter.bind also sets it for parameters.
	 */
	public LocalVariableBinding binding;

	/**
	 * Is declared in a for statement.
	 */
	public boolean inFor = false;

	/**
	 * Is declared in a for each loop.
	 */
	public boolean inForIn = false;

	/**
	 * Return kind of local var dec (always local).
	 * 
	 * @see AbstractVariableDeclaration#getKind()
	 */
	@Override
	public int getKind() {
		return LOCAL_VARIABLE;
	}

	/**
	 * @see org.velretro.model.ast.ASTNode#printStatement(int, java.lang.StringBuffer)
	 */
	@Override
	public StringBuffer printStatement(int indent, StringBuffer output) {
		// Debug markers wrap the printed statement only when ASTPrinter.useDebugMks is on.
		if (ASTPrinter.useDebugMks) output.append("<$LocalVarDec$>");
		ASTPrinter.printStatement(this, indent, output);
		if (ASTPrinter.useDebugMks) output.append("<$/LocalVarDec$>");
		return output;
	}

	public int getNodeType() {
		return AS2Parser.VAR_DECL;
	}

	/**
	 * @see org.velretro.model.ast.AbstractVariableDeclaration#traverse(org.velretro.model.ASTVisitor
	 *      visitor, org.velretro.model.lookup.BlockScope blockScope)
	 */
	public void traverse(ASTVisitor visitor, Scope blockScope) {

		// If visit returns false, the type and initializer are skipped, but endVisit is still
		// called.
		if (visitor.visit(this, blockScope)) {
			traverseNode(type, visitor, blockScope);
			traverseNode(initialization, visitor, blockScope);
		}

		visitor.endVisit(this, blockScope);
	}

	/**
	 * @see org.velretro.model.ast.Statement#resolve(org.velretro.model.lookup.BlockScope)
	 */
	@Override
	public void resolve(BlockScope scope) {
		TypeBinding variableType;
		// A declaration without a type annotation, e.g. var x, is treated as DYNAMIC.
		if (type == null) {
			variableType = TypeBinding.DYNAMIC;
		}
		else {
			variableType = type.resolveFieldType(scope);
		}

		if (variableType != null) {
			// A void type is reported, but resolution goes on and the binding is still created
			// with the void type.
			if (variableType == TypeBinding.VOID) {
				scope.problemReporter().variableTypeCannotBeVoid(this);
			}
		}

		boolean isLegal = true;
		// this is always true

		if (isLegal) {
			if (initialization != null) {
				// The initializer is checked against the declared type before this variable's own
				// binding is in the scope.
				initialization.resolveTypeExpecting(scope, variableType);
			}
			binding = new LocalVariableBinding(this, variableType);
			scope.addLocalVariable(binding);
		}
	}
}

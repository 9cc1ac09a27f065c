/*
 * A function parameter, built on LocalDeclaration but reporting the PARAMETER kind.
 * Parameters.resolveParameterTypes calls bind, which resolves the type with resolveParameterType,
 * or DYNAMIC when untyped, and registers the binding in the scope.
 */
package org.velretro.model.ast;

import org.velretro.model.ast.util.ASTPrinter;
import org.velretro.model.lookup.BlockScope;
import org.velretro.model.lookup.LocalVariableBinding;
import org.velretro.model.lookup.TypeBinding;
import org.velretro.model.parser.AS2Parser;

/**
 * Method parameter.
 * 
 */
public class Parameter extends LocalDeclaration {

	/**
	 * A separate field from the inForIn inherited from LocalDeclaration; which one a read sees
	 * depends on the static type of the reference.
	 */
	public boolean inForIn = false;

	/**
	 * Default constructor.
	 * 
	 */
	public Parameter() {

	}

	/**
	 * Constructor.
	 * 
	 * @param name Name of the parameter
	 * @param tref Reference to the type
	 */
	public Parameter(String name, TypeReference tref) {
		this();
		this.name = name;
		this.type = tref;
	}

	/**
	 * Returns PARAM kind.
	 * 
	 * @return int
	 */
	@Override
	public int getKind() {
		return PARAMETER;
	}

	/**
	 * @see org.velretro.model.ast.ASTNode#printStatement(int, java.lang.StringBuffer)
	 */
	@Override
	public StringBuffer printStatement(int indent, StringBuffer output) {
		if (ASTPrinter.useDebugMks) output.append("[P|");
		ASTPrinter.print(this, indent, output);
		if (ASTPrinter.useDebugMks) output.append("|P]");
		return output;
	}

	public int getNodeType() {
		return AS2Parser.PARAM;
	}

	@Override
	public String toString() {
		String pref = "";
		// A parameter with a default value prints with a "VAR " prefix, e.g. "VAR x".
		if (this.initialization != null)
			pref = "VAR ";
		return pref + this.name;
	}

	public void bind(BlockScope scope) {
		TypeBinding resolvedType;
		if (this.type != null) {
			// Unlike LocalDeclaration.resolve, there is no void check and no initializer
			// resolution here.
			resolvedType = this.type.resolveParameterType(scope);
		}
		else {
			resolvedType = TypeBinding.DYNAMIC;
		}
		this.binding = new LocalVariableBinding(this, resolvedType);
		scope.addLocalVariable(this.binding);
	}

}

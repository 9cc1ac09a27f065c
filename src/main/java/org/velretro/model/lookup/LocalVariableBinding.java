/*
 * Binds a local or parameter name to its declaration and type with no modifiers;
 * BlockScope.getBinding returns it for LOCAL lookups.
 */
package org.velretro.model.lookup;

import org.velretro.model.ast.LocalDeclaration;

/**
 * A local variable or a parameter.
 */
public class LocalVariableBinding extends VariableBinding {

	public LocalDeclaration declaration;

	public LocalVariableBinding(LocalDeclaration declaration, TypeBinding type) {
		super(declaration.name, type, 0);
		this.declaration = declaration;
	}

	@Override
	public int kind() {
		return LOCAL;
	}
}

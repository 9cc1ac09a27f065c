package org.velretro.model.env;

import org.velretro.model.ast.CompilationUnitDeclaration;

/**
 * Name environment of the JavaScript target. It has no AS2 class library, so it knows no package
 * and finds no type.
 */
public class JSNameEnvironment implements INameEnvironment {

	@Override
	public boolean isPackage(String[] parentPackage, String name) {
		// No package is known here, whatever the parent.
		return false;
	}

	@Override
	public CompilationUnitDeclaration findType(String name, String[] packageName) {
		// Null tells the caller that no unit declares the type.
		return null;
	}
}

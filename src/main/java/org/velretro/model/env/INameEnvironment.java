package org.velretro.model.env;

import org.velretro.model.ast.CompilationUnitDeclaration;

/**
 * Supplies the packages and types that are not part of the units being compiled, e.g. a class
 * library.
 */
public interface INameEnvironment {

	/**
	 * @param parentPackage the enclosing package, or null for a top-level name
	 */
	boolean isPackage(String[] parentPackage, String name);

	/**
	 * Returns the parsed unit that declares the type, or null when there is none.
	 * 
	 * @param packageName the package's segments, empty for the default package
	 */
	CompilationUnitDeclaration findType(String name, String[] packageName);
}

/*
 * Base for literal expressions: printing writes the subclass's source text, and resolving stores
 * and returns the type the subclass reports for the given scope.
 */
package org.velretro.model.ast;

import org.velretro.model.lookup.BlockScope;
import org.velretro.model.lookup.TypeBinding;

public abstract class Literal extends Expression {

	public StringBuffer printExpression(int indent, StringBuffer output) {
		return output.append(source());
	}

	public abstract String source();

	public TypeBinding resolveType(BlockScope scope) {
		resolvedType = literalType(scope);
		return resolvedType;
	}

	public abstract TypeBinding literalType(BlockScope scope);

}

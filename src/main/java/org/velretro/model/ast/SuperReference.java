/*
 * Models the super keyword as a node: printing uses the fixed text super, traversal visits just
 * this node, and resolution binds it to the superclass recorded on the enclosing type's binding.
 */
package org.velretro.model.ast;

import org.velretro.model.ASTVisitor;
import org.velretro.model.lookup.BlockScope;
import org.velretro.model.lookup.MethodScope;
import org.velretro.model.lookup.Scope;
import org.velretro.model.lookup.SourceTypeBinding;
import org.velretro.model.lookup.TypeBinding;
import org.velretro.model.parser.AS2Parser;

public class SuperReference extends ThisReference {
	
	public static final String source = "super";

	@Override
	public String getName() {
		return SuperReference.source;
	}

	@Override
	public int getNodeType() {
		return AS2Parser.SUPER_REF;
	}
	
	@Override
	public void traverse(ASTVisitor visitor, Scope scope) {
		visitor.visit(this, scope);
		visitor.endVisit(this, scope);
	}
	
	@Override
	public TypeBinding resolveType(final BlockScope scope) {
		MethodScope methodScope = scope.methodScope();
		if (methodScope.isStatic)
			scope.problemReporter().thisInStaticContext(this);
		
		// The type scope's declaration binding supplies the superclass. A null superclass passes
		// through as both the result and the binding, and the member build step below is skipped.
		resolvedType = scope.typeScope().referenceContext.binding.superClass;
		
		//make sure the members of a source super type are built
		if (resolvedType != null && resolvedType.isSourceTypeBinding()) {
			SourceTypeBinding sType = (SourceTypeBinding)resolvedType;
			sType.scope.buildFieldsAndMethods();
		}
		
		binding = resolvedType;
		return resolvedType;
	}

}

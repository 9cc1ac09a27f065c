/*
 * Resolves a named type reference to a type binding by asking the scope for its full or simple
 * name at a required analysis level, and caches the result in resolvedType. The public resolve
 * entry points differ only in the level they request. Each failure is reported through the scope's
 * problem reporter and returned as null.
 */
package org.velretro.model.ast;

import org.velretro.model.ast.util.IQualifiedName;
import org.velretro.model.lookup.BlockScope;
import org.velretro.model.lookup.IAnalysisLevel;
import org.velretro.model.lookup.Scope;
import org.velretro.model.lookup.SourceTypeBinding;
import org.velretro.model.lookup.TypeBinding;
import org.velretro.model.lookup.TypeScope;

public abstract class TypeReference extends Expression implements IQualifiedName {
	
	@Override
	public StringBuffer printExpression(int indent, StringBuffer output) {
		return output.append(getFullNameString());
	}
	
	@Override
	public boolean isTypeReference() {
		return true;
	}
	
	public TypeBinding resolveSuperType(TypeScope scope) {
		return getTypeBinding(scope, IAnalysisLevel.MembersAnalysed);
	}
	
	private TypeBinding getTypeBinding(Scope scope, int level) {
		// The cached binding is reused unless it is missing, or it is a source type whose
		// compilation unit has reached a lower level than requested. For example, a unit at level
		// 1 that is asked for level 2 is looked up again.
		boolean update = (this.resolvedType == null);
		//re-resolve a source type whose unit was processed at a lower level
		if (!update && this.resolvedType.isSourceTypeBinding()) {
			SourceTypeBinding sType = (SourceTypeBinding)this.resolvedType;
			update = sType.scope.compilationUnitScope().referenceContext.level < level; 
		}
		if (update) {
			if (this.hasQualifier())
				this.resolvedType = scope.getType(getFullName(), level);
			else
				this.resolvedType = scope.getType(getName(), level);
		}
		// With a null scope, reporting is skipped but the result is still null.
		if (this.resolvedType == null || !this.resolvedType.isValidBinding()) {
			if (scope != null)
				scope.problemReporter().invalidType(this, this.resolvedType);
			return null;
		}
		return this.resolvedType;
	}
	
	public TypeBinding resolveFieldType(Scope scope) {
		return getTypeBinding(scope, IAnalysisLevel.MembersAnalysed);
	}
	
	/**
	 * Expressions resolve at level ImportsAnalysed; super, field, return and parameter types ask
	 * for level MembersAnalysed.
	 */
	@Override
	public TypeBinding resolveType(final BlockScope scope) {
		return getTypeBinding(scope, IAnalysisLevel.ImportsAnalysed);
	}
	
	public TypeBinding resolveReturnType(TypeScope scope) {
		return getTypeBinding(scope, IAnalysisLevel.MembersAnalysed); 
	}
	
	public TypeBinding resolveParameterType(BlockScope scope) {
		return getTypeBinding(scope, IAnalysisLevel.MembersAnalysed);
	}

}

package org.velretro.model.ast;

import org.velretro.model.ASTVisitor;
import org.velretro.model.ast.util.ASTPrinter;
import org.velretro.model.lookup.BlockScope;
import org.velretro.model.lookup.MethodScope;
import org.velretro.model.lookup.Scope;
import org.velretro.model.lookup.TypeBinding;
import org.velretro.model.lookup.TypeScope;
import org.velretro.model.parser.AS2Parser;

public class ThisReference extends Reference {
	
	public static final String source = "this";

	/**
	 * The printed name depends on ASTPrinter flags: replaceThis swaps in scopeVar, and useDebugMks
	 * adds a prefix, e.g. "($ThisRef$)this".
	 */
	@Override
	public String getName() {
		String scopeStr = (ASTPrinter.replaceThis) ? ASTPrinter.scopeVar : ThisReference.source;
		String debugMrk = (ASTPrinter.useDebugMks) ? "($ThisRef$)" : "";
		return new StringBuilder(debugMrk).append(scopeStr).toString();
	}
	
	@Override
	public StringBuffer printExpression(int indent, StringBuffer output) {
		return output.append(getName());
	}

	@Override
	public int getNodeType() {
		return AS2Parser.THIS_REF;
	}
	
	@Override
	public void traverse(ASTVisitor visitor, Scope scope) {
		visitor.visit(this, scope);
		visitor.endVisit(this, scope);
	}
	
	@Override
	public String toString() {
		return getName();
	}
	
	/**
	 * Use in a static method scope is reported, but resolution still goes on. A parent of kind
	 * CLASS_SCOPE is cast to TypeScope. binding is set only in that case; for DYNAMIC it keeps its
	 * previous value.
	 */
	@Override
	public TypeBinding resolveType(final BlockScope scope) {
		MethodScope methodScope = scope.methodScope();
		if (methodScope.isStatic)
			scope.problemReporter().thisInStaticContext(this);
		
		//directly inside a type: bind to that type, otherwise dynamic
		if (methodScope.parent.kind == Scope.CLASS_SCOPE) {
			resolvedType = ((TypeScope)methodScope.parent).referenceContext.binding;
			binding = resolvedType;
		}
		else
			resolvedType = TypeBinding.DYNAMIC;
		
		return resolvedType;
	}
	
}

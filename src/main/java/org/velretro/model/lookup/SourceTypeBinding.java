package org.velretro.model.lookup;

import java.util.List;

import org.velretro.model.ast.util.StringArrayUtil;

/**
 * The binding of a type declared in a compilation unit. Its fields and methods are set by
 * TypeScope.buildFieldsAndMethods, its super types by TypeScope.connectHierarchy.
 */
public class SourceTypeBinding extends ReferenceBinding {

	public TypeScope scope;

	public List<FieldBinding> fields;
	public List<MethodBinding> methods;

	/**
	 * Null for interfaces, Object and TopLevel, and when the superclass is not known.
	 */
	public ReferenceBinding superClass;
	public List<ReferenceBinding> superInterfaces;

	/**
	 * Takes the modifiers of the declaration, so that isInterface and isDynamic answer for it.
	 */
	public SourceTypeBinding(String[] compoundName, PackageBinding fPackage, TypeScope scope) {
		super(compoundName);
		this.sourceName = StringArrayUtil.getLastSegment(compoundName);
		this.packge = fPackage;
		this.scope = scope;
		// The modifiers are copied once from the declaration, so later changes to the declaration
		// are not seen here.
		this.modifiers = scope.referenceContext.modifiers;
		// The scope must already reach a compilation unit scope, or the lookup of the unit fails.
		this.fileName = scope.referenceCompilationUnit().fullPath;
	}

	@Override
	public boolean isSourceTypeBinding() {
		return true;
	}

	/**
	 * The method named like the type, or null (also while the methods are not built).
	 */
	@Override
	public MethodBinding getConstructor() {
		// methods stays null until buildFieldsAndMethods runs. When there are several
		// constructors, the first in the list wins.
		if (methods != null) {
			for (MethodBinding method : methods) {
				if (method.isConstructor())
					return method;
			}
		}
		return null;
	}
}

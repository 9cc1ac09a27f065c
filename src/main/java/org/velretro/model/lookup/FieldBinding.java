package org.velretro.model.lookup;

import java.util.List;

import org.velretro.model.ast.FieldDeclaration;
import org.velretro.model.env.CompilerModifiers;

/**
 * A field of a type. The type is null until it is resolved (TypeScope.findField).
 */
public class FieldBinding extends VariableBinding {

	/**
	 * Null for the built-in identifiers (_root, _global, _level) and for some dynamic fields.
	 */
	public SourceTypeBinding declaringClass;

	public FieldBinding(String name, TypeBinding type, int modifiers, SourceTypeBinding declaringClass) {
		super(name, type, modifiers);
		this.declaringClass = declaringClass;
	}

	/**
	 * A dynamic field made up for a name that a dynamic type or value does not declare.
	 */
	public static FieldBinding getDynamicType(String name, SourceTypeBinding declaringClass) {
		// The type is DYNAMIC and the only modifier is AccDynamic, so the field is neither public,
		// private nor static.
		return new FieldBinding(name, TypeBinding.DYNAMIC, CompilerModifiers.AccDynamic, declaringClass);
	}

	@Override
	public int kind() {
		return FIELD;
	}

	/**
	 * The declaration whose binding is this one, or null.
	 */
	public FieldDeclaration sourceField() {
		// No declaring class, as for the built-in identifiers, means no declaration.
		if (declaringClass == null)
			return null;

		// This assumes the declaring class has its scope and type declaration set.
		List<FieldDeclaration> fields = declaringClass.scope.referenceContext.fields;
		if (fields != null) {
			for (FieldDeclaration field : fields) {
				// The match is by identity, so only the binding stored on the declaration is
				// found.
				if (field.binding == this)
					return field;
			}
		}
		return null;
	}
}

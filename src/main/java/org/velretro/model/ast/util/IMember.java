package org.velretro.model.ast.util;

/**
 * A member of a type: a field or a method.
 */
public interface IMember extends IModifiable {

	boolean isStatic();

	boolean isPublic();

	boolean isPrivate();
}

package org.velretro.model.ast.util;

/**
 * A dotted name such as a.b.C: the qualifier a.b and the name C.
 */
public interface IQualifiedName {

	/**
	 * This is the qualifier followed by the name, e.g. {"a", "b", "C"} for a.b.C.
	 */
	String[] getFullName();

	String[] getQualifier();

	String getName();

	int getSourceStart(int index);

	int getSourceEnd(int index);

	long[] getSourcePositions();

	String getQualifierString();

	String getFullNameString();

	boolean hasQualifier();
}

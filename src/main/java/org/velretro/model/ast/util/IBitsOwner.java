package org.velretro.model.ast.util;

/**
 * A node that keeps flags in a bit set, such as the operator id of an expression.
 */
public interface IBitsOwner {

	/**
	 * Adds the given bits to the ones already set.
	 */
	void addBits(int bits);
}

package org.velretro.model.ast.util;

/**
 * A declaration that carries modifiers (public, static, dynamic, ...). The parser sets them.
 */
public interface IModifiable {

	/**
	 * Replaces the modifiers with the given mask.
	 */
	void setModifier(int modifiers);

	void setModifierSourceEnd(int offset);

	boolean hasModifier(int bit);
}

package org.velretro.model.env;

/**
 * Names of the modifier bits kept in the modifiers of type, method and field declarations and of
 * their bindings.
 */
public interface CompilerModifiers {

	/**
	 * These are single-bit masks, combined with | and tested with &. AccDuplicateModifier and
	 * AccNative lie far above the rest, so the two groups never overlap.
	 */
	int AccPublic = 0x1;
	int AccPrivate = 0x2;
	int AccStatic = 0x8;
	/** a dynamic class, or a dynamic method or field made up for an unknown name */
	int AccDynamic = 0x10;
	int AccSetter = 0x20;
	int AccGetter = 0x40;
	/** set on the method named like its type */
	int AccConstructor = 0x80;
	int AccIntrinsic = 0x100;
	int AccInterface = 0x200;
	int AccAbstract = 0x400;

	/** set when a modifier is repeated, e.g. public public */
	int AccDuplicateModifier = 0x800000;
	/** a method declared without a body */
	int AccNative = 0x1000000;
}

package org.velretro.model.lookup;

import java.util.Collections;
import java.util.List;

/**
 * What a name stands for once it is looked up: a field, local, type, method, package or import.
 */
public abstract class Binding {

	/* kinds, see kind() */
	public static final int FIELD = 1;
	/**
	 * The kinds are single bits so they can be or-ed into a lookup mask; BlockScope tests mask &
	 * LOCAL.
	 */
	public static final int LOCAL = 2;
	public static final int TYPE = 4;
	public static final int METHOD = 8;
	public static final int PACKAGE = 16;
	public static final int IMPORT = 32;

	/* further bits of the mask given to Scope.getBinding */
	public static final int GETTER = 0x100;
	/**
	 * GETTER and SETTER sit above every kind bit (the highest is 32), so they never clash with a
	 * kind.
	 */
	public static final int SETTER = 0x200;

	/**
	 * These are shared, immutable empty lists, so adding to them throws.
	 */
	public static final List<FieldBinding> NO_FIELDS = Collections.emptyList();
	public static final List<MethodBinding> NO_METHODS = Collections.emptyList();
	public static final List<TypeBinding> NO_PARAMETERS = Collections.emptyList();

	public abstract int kind();

	/**
	 * One of ProblemReasons; 0 for a valid binding.
	 */
	public int problemId() {
		return ProblemReasons.NoError;
	}

	/**
	 * This is final, so a subclass can change validity only through problemId.
	 */
	public final boolean isValidBinding() {
		return problemId() == ProblemReasons.NoError;
	}

	public abstract String readableName();

	public String shortReadableName() {
		return readableName();
	}

	public String computeUniqueKey() {
		return readableName();
	}
}

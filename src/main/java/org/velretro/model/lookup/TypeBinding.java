package org.velretro.model.lookup;

/**
 * A type. Besides the reference types (classes and interfaces) there are four base types: DYNAMIC
 * (untyped), VOID, NULL and UNDEFINED.
 */
public abstract class TypeBinding extends Binding {

	/**
	 * These are singletons, and isCompatibleWith compares base types by identity, so they must
	 * never be created again.
	 */
	public static final TypeBinding DYNAMIC = new BaseTypeBinding("Dynamic");
	public static final TypeBinding VOID = new BaseTypeBinding("Void");
	public static final TypeBinding NULL = new BaseTypeBinding("null");
	public static final TypeBinding UNDEFINED = new BaseTypeBinding("undefined");

	public String[] compoundName;

	protected TypeBinding(String[] compoundName) {
		this.compoundName = compoundName;
	}

	/**
	 * The built-in type with the given id: 4 Object, 5 Boolean, 6 Number, 7 String; null when the
	 * scope does not know it.
	 */
	public static TypeBinding getWellKnownType(Scope scope, int id) {
		// Any id outside 4 to 7 gives null.
		switch (id) {
			case 4:
				return scope.getObjectBinding();
			case 5:
				return scope.getBooleanBinding();
			case 6:
				return scope.getNumberBinding();
			case 7:
				return scope.getStringBinding();
			default:
				return null;
		}
	}

	@Override
	public int kind() {
		return TYPE;
	}

	/**
	 * Whether a value of this type may be used where right is expected. This covers the base types:
	 * DYNAMIC goes anywhere and takes anything, null and undefined go anywhere.
	 */
	public boolean isCompatibleWith(TypeBinding right) {
		// Only identity and the base-type rules hold here. For example, VOID fits only VOID or
		// DYNAMIC, while NULL fits even VOID.
		return this == right || right == DYNAMIC || this == DYNAMIC || this == NULL || this == UNDEFINED;
	}

	public boolean isBaseTypeBinding() {
		return false;
	}

	/**
	 * A type of the default package, such as the built-in classes.
	 */
	public boolean isRootTypeBinding() {
		// The name has one segment, e.g. {"Object"}. Base types override this to false, although
		// their names also have one segment.
		return compoundName.length == 1;
	}

	public boolean isSourceTypeBinding() {
		return false;
	}

	public boolean isBooleanBinding() {
		return isRootType("Boolean");
	}

	public boolean isNumberBinding() {
		return isRootType("Number");
	}

	public boolean isStringBinding() {
		return isRootType("String");
	}

	public boolean isObjectBinding() {
		return isRootType("Object");
	}

	public boolean isFunctionBinding() {
		return isRootType("Function");
	}

	private boolean isRootType(String name) {
		// Matches by name alone, so any root type named e.g. "Number" counts, whether from source
		// or built in.
		return isRootTypeBinding() && name.equals(compoundName[0]);
	}

	private static class BaseTypeBinding extends TypeBinding {

		BaseTypeBinding(String name) {
			super(new String[] {name});
		}

		@Override
		public boolean isBaseTypeBinding() {
			return true;
		}

		@Override
		public boolean isRootTypeBinding() {
			return false;
		}

		@Override
		public String readableName() {
			return compoundName[0];
		}
	}
}

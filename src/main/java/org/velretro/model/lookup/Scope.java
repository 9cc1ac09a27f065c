package org.velretro.model.lookup;

import org.velretro.model.ast.CompilationUnitDeclaration;
import org.velretro.model.problem.ProblemReporter;

/**
 * A scope in which names are looked up. The scopes of a unit form a chain from a block up to the
 * compilation unit: block (1), method (2), type (3), compilation unit (4).
 */
public abstract class Scope {

	public static final int BLOCK_SCOPE = 1;
	public static final int METHOD_SCOPE = 2;
	public static final int CLASS_SCOPE = 3;
	public static final int COMPILATION_UNIT_SCOPE = 4;

	public int kind;
	public Scope parent;

	protected Scope(int kind, Scope parent) {
		this.kind = kind;
		this.parent = parent;
	}

	public ProblemReporter problemReporter() {
		return referenceCompilationUnit().problemReporter;
	}

	public CompilationUnitDeclaration referenceCompilationUnit() {
		return compilationUnitScope().referenceContext;
	}

	public CompilationUnitScope compilationUnitScope() {
		// The chain must end in a CompilationUnitScope, or the cast throws ClassCastException.
		Scope scope = this;
		while (scope.parent != null)
			scope = scope.parent;
		return (CompilationUnitScope) scope;
	}

	/**
	 * The nearest type scope around this one, or null.
	 */
	public TypeScope typeScope() {
		// Starts at this scope, so a type scope returns itself.
		for (Scope scope = this; scope != null; scope = scope.parent) {
			if (scope.kind == CLASS_SCOPE)
				return (TypeScope) scope;
		}
		return null;
	}

	/**
	 * The nearest method scope, this one included, or null.
	 */
	public MethodScope methodScope() {
		for (Scope scope = this; scope != null; scope = scope.parent) {
			if (scope.kind == METHOD_SCOPE)
				return (MethodScope) scope;
		}
		return null;
	}

	/**
	 * Looks a name up from this scope outwards: the locals of the blocks (BlockScope), the members
	 * of the type, then the types the unit knows (CompilationUnitScope). The mask says what may be
	 * found: Binding.FIELD, LOCAL, TYPE, METHOD, GETTER and SETTER. Returns null when nothing is
	 * found.
	 */
	public Binding getBinding(String name, int mask) {
		// In this method only a type scope adds its members; every other kind passes the lookup to
		// its parent.
		if (kind == CLASS_SCOPE) {
			Binding member = findMember((TypeScope) this, name, mask);
			if (member != null)
				return member;
		}
		// At the outermost scope with nothing found, the answer is null.
		return parent == null ? null : parent.getBinding(name, mask);
	}

	/**
	 * Fields first, then getters, setters and methods.
	 */
	private static Binding findMember(TypeScope scope, String name, int mask) {
		Binding binding = null;
		// This order decides which member wins when names clash: the first kind the mask allows
		// that matches. A field beats a getter, a getter beats a setter, and a setter beats a
		// method.
		if ((mask & Binding.FIELD) != 0)
			binding = scope.findField(name);
		if (binding == null && (mask & Binding.GETTER) != 0)
			binding = scope.findGetter(name);
		if (binding == null && (mask & Binding.SETTER) != 0)
			binding = scope.findSetter(name);
		if (binding == null && (mask & Binding.METHOD) != 0)
			binding = scope.findMethod(name);
		return binding;
	}

	/**
	 * The type the name stands for in this scope, analysed to the given level (IAnalysisLevel), or
	 * null.
	 */
	public TypeBinding getType(String name, int level) {
		// Here the lookup always goes to the parent. The scope at the root of the chain must
		// override this, since its parent is null.
		return parent.getType(name, level);
	}

	public TypeBinding getType(String[] compoundName, int level) {
		return parent.getType(compoundName, level);
	}

	public TypeBinding getObjectBinding() {
		return getWellKnownType("Object");
	}

	public TypeBinding getFunctionBinding() {
		return getWellKnownType("Function");
	}

	public TypeBinding getNumberBinding() {
		return getWellKnownType("Number");
	}

	public TypeBinding getBooleanBinding() {
		return getWellKnownType("Boolean");
	}

	public TypeBinding getStringBinding() {
		return getWellKnownType("String");
	}

	public TypeBinding getArrayBinding() {
		return getWellKnownType("Array");
	}

	public TypeBinding getErrorBinding() {
		return getWellKnownType("Error");
	}

	/**
	 * The implicit class whose members are the globals, or null.
	 */
	public TypeBinding getTopLevelBinding() {
		return getWellKnownType("TopLevel");
	}

	public FieldBinding getRootBinding() {
		return getBuiltInField("_root", "MovieClip");
	}

	public FieldBinding getGlobalBinding() {
		return getBuiltInField("_global", "Object");
	}

	/**
	 * _level and _level0 to _level10.
	 */
	public FieldBinding getLevelBinding() {
		return getBuiltInField("_level", "MovieClip");
	}

	/**
	 * A built-in type of the class library, or null when the name environment has none.
	 */
	private TypeBinding getWellKnownType(String name) {
		TypeBinding type = getType(name, IAnalysisLevel.MembersAnalysed);
		// A missing type and a problem binding both count as unknown.
		if (type == null || !type.isValidBinding())
			return null;
		return type;
	}

	/**
	 * A built-in identifier, typed dynamic when its class is not known.
	 */
	private FieldBinding getBuiltInField(String name, String typeName) {
		TypeBinding type = getWellKnownType(typeName);
		// A new FieldBinding is made on each call, so callers never share an instance.
		return new FieldBinding(name, type == null ? TypeBinding.DYNAMIC : type, 0, null);
	}
}

package org.velretro.model.lookup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.velretro.model.ast.CompilationUnitDeclaration;
import org.velretro.model.ast.ImportReference;
import org.velretro.model.ast.util.StringArrayUtil;

/**
 * The outermost scope of a unit: it knows the unit's package and imports and answers the type
 * lookups of the inner scopes.
 */
public class CompilationUnitScope extends Scope {

	public CompilationUnitDeclaration referenceContext;
	public LookupEnvironment environment;

	/**
	 * The unit's package, set by buildTypeBindings.
	 */
	public PackageBinding fPackage;

	/**
	 * The default imports, then the unit's own; set by analyseImports.
	 */
	public List<ImportBinding> imports;

	/**
	 * Links the unit to this scope, and the unit and the environment's problem reporter both ways,
	 * so that problems land in the unit.
	 */
	public CompilationUnitScope(CompilationUnitDeclaration unit, LookupEnvironment environment) {
		// It has no parent because this is the outermost scope.
		super(COMPILATION_UNIT_SCOPE, null);
		this.referenceContext = unit;
		this.environment = environment;
		unit.scope = this;
		unit.problemReporter = environment.problemReporter;
		// The environment shares one reporter, so it points at the unit whose scope was built
		// last, and problems go there.
		environment.problemReporter.referenceContext = unit;
	}

	/**
	 * Finds or creates the unit's package and builds the binding of its type into it.
	 */
	void buildTypeBindings() {
		// A unit with no package declaration, or an empty one, goes into the environment's default
		// package.
		String[] packageName = referenceContext.packge == null ? null : referenceContext.packge.tokens;
		if (packageName == null || packageName.length == 0)
			fPackage = environment.defaultPackage;
		else
			fPackage = environment.createPackage(packageName);

		// A unit may declare no type, and then only its package is set.
		if (referenceContext.type != null)
			new TypeScope(this, referenceContext.type).buildType(fPackage);
	}

	/**
	 * Binds each import to the package it names or takes its type from. A repeated import and a
	 * second single-type import of the same simple name are reported and dropped.
	 */
	void analyseImports() {
		// This takes a fresh copy, so adding the unit's imports leaves the environment's default
		// list unchanged.
		imports = new ArrayList<ImportBinding>(environment.getDefaultImports());
		if (!referenceContext.hasImports())
			return;

		nextImport:
		for (ImportReference reference : referenceContext.imports.imports) {
			for (ImportBinding previous : imports) {
				// Default imports have no reference and are never compared. Only imports of the
				// same kind, on-demand or single-type, are checked against each other.
				if (previous.reference == null || previous.onDemand != reference.onDemand)
					continue;
				// Two identical imports, e.g. import a.b.C written twice: the second is reported
				// and dropped.
				if (Arrays.equals(previous.compoundName, reference.tokens)) {
					problemReporter().dublicateImport(reference);
					continue nextImport;
				}
				// Two single-type imports ending in the same name, e.g. a.C and b.C: the later one
				// is reported and dropped.
				if (!reference.onDemand && reference.getName().equals(previous.reference.getName())) {
					problemReporter().ambiguousImport(reference);
					continue nextImport;
				}
			}

			// An unknown package gives null here. The import is still kept, and type lookups
			// through it find nothing.
			PackageBinding packge = findPackage(reference.getQualifier());
			reference.binding = new ImportBinding(reference.tokens, reference.onDemand, packge, reference);
			imports.add(reference.binding);
		}
	}

	/**
	 * In this order: Void, a single-type import, the unit's package, the on-demand imports (the
	 * default package among them). A name that two on-demand imports supply differently is
	 * ambiguous. Returns null when the type is not found.
	 */
	@Override
	public TypeBinding getType(String name, int level) {
		// Void is answered before any import, so no import or package can shadow it.
		if ("Void".equals(name))
			return TypeBinding.VOID;

		if (imports != null) {
			// The first single-type import whose last segment matches decides the result. If its
			// package lacks the type, the answer is null and the unit's package is not tried.
			for (ImportBinding binding : imports) {
				if (!binding.onDemand && name.equals(StringArrayUtil.getLastSegment(binding.compoundName)))
					return getTypeFromPackage((PackageBinding) binding.resolvedImport, name, level);
			}
		}

		// The unit's own package wins over on-demand imports, so a match here is never ambiguous.
		TypeBinding type = getTypeFromPackage(fPackage, name, level);
		// While imports is still null, before analyseImports has run, only the unit's package is
		// searched.
		if (type != null || imports == null)
			return type;

		for (ImportBinding binding : imports) {
			if (!binding.onDemand)
				continue;
			TypeBinding found = getTypeFromPackage((PackageBinding) binding.resolvedImport, name, level);
			// The same binding reached through two imports is not ambiguous.
			if (found == null || found == type)
				continue;
			if (type != null)
				return new ProblemReferenceBinding(name, (ReferenceBinding) type, ProblemReasons.Ambiguous);
			type = found;
		}
		return type;
	}

	@Override
	public TypeBinding getType(String[] compoundName, int level) {
		// A one-segment name goes through the import rules. A dotted name skips the imports and
		// asks its package directly, e.g. a.b.C asks package a.b for C.
		if (compoundName.length == 1)
			return getType(compoundName[0], level);

		PackageBinding packge = findPackage(StringArrayUtil.getQualifier(compoundName));
		return getTypeFromPackage(packge, StringArrayUtil.getLastSegment(compoundName), level);
	}

	/**
	 * Null for a missing package or type.
	 */
	private TypeBinding getTypeFromPackage(PackageBinding packge, String name, int level) {
		if (packge == null)
			return null;
		TypeBinding type = packge.getType(name, level);
		// Problem bindings count as not found, so callers test only for null.
		if (type == null || !type.isValidBinding())
			return null;
		return type;
	}

	/**
	 * The package of that name, the default package for an empty name, or null when the name
	 * environment does not know it.
	 */
	private PackageBinding findPackage(String[] compoundName) {
		// An empty qualifier, such as that of a top-level import C, means the default package.
		if (compoundName == null || compoundName.length == 0)
			return environment.defaultPackage;

		PackageBinding packge = environment.getTopLevelPackage(compoundName[0]);
		// The walk stops at the first unknown segment, and an invalid package on the way counts as
		// unknown.
		for (int i = 1; packge != null && i < compoundName.length; i++) {
			packge = packge.getPackage(compoundName[i]);
			if (packge != null && !packge.isValidBinding())
				packge = null;
		}
		return packge;
	}

	/**
	 * Only types are found at this level.
	 */
	@Override
	public Binding getBinding(String name, int mask) {
		// Masks without TYPE, such as LOCAL or FIELD, find nothing here. Types are asked for at
		// the MembersAnalysed level.
		if ((mask & Binding.TYPE) != 0)
			return getType(name, IAnalysisLevel.MembersAnalysed);
		return null;
	}
}

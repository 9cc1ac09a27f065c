/*
 * Drives compilation units through staged analysis and keeps the top of the package tree. Each
 * unit's scope records a level. Each stage method first runs any earlier stage that the level
 * shows is missing, so calling analyseMembers alone builds type bindings, analyses imports and
 * connects the hierarchy, in that order. askForType is what PackageBinding calls on a cache miss:
 * it fetches a unit from the name environment, brings it up to the requested level and registers
 * its type in the package. Top-level packages are cached in knownPackages, and TheNotFoundPackage
 * marks names already known to be absent.
 */
package org.velretro.model.lookup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.velretro.model.ast.CompilationUnitDeclaration;
import org.velretro.model.env.INameEnvironment;
import org.velretro.model.problem.ProblemReporter;

public class LookupEnvironment implements IAnalysisLevel, ProblemReasons {

    /**
     * Shared sentinels stored in lookup caches to mark a name that was looked up and not found;
     * the shown lookups test for them with ==.
     */
    public static final ProblemPackageBinding TheNotFoundPackage = new ProblemPackageBinding(new String[] {}, NotFound);
    public static final ProblemReferenceBinding TheNotFoundType = new ProblemReferenceBinding(new String[] {}, null, NotFound);

    public ProblemReporter problemReporter;

    protected PackageBinding defaultPackage;

    /**
     * Top-level packages by simple name; a value may be TheNotFoundPackage for a name the name
     * environment denied.
     */
    protected Map<String, PackageBinding> knownPackages;
    protected List<ImportBinding> defaultImports;

    public INameEnvironment nameEnvironment;
    public CompilationUnitDeclaration unitBeingCompleted = null;

    public LookupEnvironment(ProblemReporter problemReporter, INameEnvironment nameEnvironment) {
        this.problemReporter = problemReporter;
        this.nameEnvironment = nameEnvironment;
        defaultPackage = new PackageBinding(this);
        knownPackages = new HashMap<String, PackageBinding>();
    }

    /**
     * Creates the unit's scope, builds its type bindings and marks the lowest level; it does not
     * check the current level, so the other stages call it only for units without a scope.
     */
    public void analyseHierarchy(CompilationUnitDeclaration unit) {
        CompilationUnitScope scope = new CompilationUnitScope(unit, this);
        scope.buildTypeBindings();
        scope.referenceContext.level = TypesBuilt;
    }

    /**
     * Unlike the two later stages, this one checks only for a missing scope and not the level, so
     * a second call analyses the imports again.
     */
    public void analyseImports(CompilationUnitDeclaration unit) {
        if (unit.scope == null) analyseHierarchy(unit);
        unit.scope.analyseImports();
        unit.scope.referenceContext.level = ImportsAnalysed;
    }

    /**
     * Levels are compared with <, so a unit with no scope or a level below ImportsAnalysed first
     * goes through the earlier stages.
     */
    public void connectHierarchy(CompilationUnitDeclaration unit) {
        if (unit.scope == null || unit.scope.referenceContext.level < ImportsAnalysed)
            analyseImports(unit);

        unit.type.scope.connectHierarchy();

        unit.scope.referenceContext.level = HierarchyConnected;
    }

    public void analyseMembers(CompilationUnitDeclaration unit) {
        if (unit.scope == null || unit.scope.referenceContext.level < HierarchyConnected)
            connectHierarchy(unit);

        unit.type.scope.buildFieldsAndMethods();
        unit.scope.referenceContext.level = MembersAnalysed;
    }

    /**
     * Returns the binding for the full name, creating each missing segment and replacing a cached
     * not-found marker along the way; for ["a","b","c"] it finds or makes top-level a, then b
     * under a named ["a","b"], then c named ["a","b","c"]. The array needs at least one segment,
     * since compoundName[0] is read first.
     */
    protected PackageBinding createPackage(String[] compoundName) {
        PackageBinding parent;
        PackageBinding packageBinding = getKnownPackage(compoundName[0]);
        if (packageBinding == null || packageBinding == TheNotFoundPackage) {
            packageBinding = new PackageBinding(compoundName[0], this);
            knownPackages.put(compoundName[0], packageBinding);
        }

        // the top-level segment is already handled above
        for (int i = 1, length = compoundName.length; i < length; i++) {
            parent = packageBinding;
            packageBinding = parent.getKnownPackage(compoundName[i]);
            if (packageBinding == null || packageBinding == TheNotFoundPackage) {
                String[] tokens = new String[i + 1];
                System.arraycopy(compoundName, 0, tokens, 0, i + 1);
                packageBinding = new PackageBinding(tokens, parent, this);
                parent.addPackage(packageBinding);
            }
        }
        return packageBinding;
    }

    /**
     * Built once on the first call: a single import of the default package, wrapped so callers
     * cannot change the list.
     */
    protected List<ImportBinding> getDefaultImports() {
        if (defaultImports == null) {
            ArrayList<ImportBinding> list = new ArrayList<ImportBinding>(1);
            list.add(new ImportBinding(PackageBinding.DEFAULT_PACKAGE_NAME, true, defaultPackage, null));
            defaultImports = Collections.unmodifiableList(list);
        }
        return defaultImports;
    }

    protected boolean isPackage(String[] compoundName, String name) {
        return nameEnvironment.isPackage(compoundName, name);
    }

    /**
     * A null package means the default package. The unit's type is added to the package once its
     * type bindings are built.
     */
    protected TypeBinding askForType(PackageBinding packageBinding, String name, int needResolve) {
        if (packageBinding == null) {
            if (defaultPackage == null) return null;
            packageBinding = defaultPackage;
        }
        CompilationUnitDeclaration unit = nameEnvironment.findType(name, packageBinding.compoundName);
        if (unit != null && unit.type != null) {
            // A new unit gets at least its type bindings, whatever the level asked, since the
            // level check and the binding added below need them.
            if (unit.scope == null)
                analyseHierarchy(unit);

            // Only the highest stage at or below needResolve is called, because each stage runs
            // the earlier ones itself; for example needResolve HierarchyConnected on a unit at
            // TypesBuilt calls connectHierarchy, which analyses imports first.
            if (unit.scope.referenceContext.level < needResolve) {
                if (needResolve >= MembersAnalysed)
                    analyseMembers(unit);
                else if (needResolve >= HierarchyConnected)
                    connectHierarchy(unit);
                else if (needResolve >= ImportsAnalysed)
                    analyseImports(unit);
            }
            packageBinding.addType(unit.type.binding);
        }
        // The result is read back from the package's type map, so a type the name environment did
        // not find yields whatever the map holds for the name, or null when it holds nothing.
        return packageBinding.getKnownType(name);
    }

    public PackageBinding getTopLevelPackage(String name) {
        PackageBinding packageBinding = getKnownPackage(name);
        if (packageBinding != null) {
            if (packageBinding == TheNotFoundPackage) return null;
            return packageBinding;
        }

        // A null compound name asks the name environment about a top-level name.
        if (isPackage(null, name)) {
            packageBinding = new PackageBinding(name, this);
            knownPackages.put(name, packageBinding);
            return packageBinding;
        } else {
            knownPackages.put(name, TheNotFoundPackage); // saves asking the name environment again
            return null;
        }
    }

    protected PackageBinding getKnownPackage(String name) {
        if (knownPackages == null) return null;
        return knownPackages.get(name);
    }
}

/*
 * Represents one node of the package tree and caches what has been resolved under it. Types and
 * subpackages are stored by simple name in two maps created on first write. A miss goes to the
 * LookupEnvironment, askForType for types and isPackage for packages. A negative answer is cached
 * as TheNotFoundType or TheNotFoundPackage so the environment is not asked again. Subpackages
 * found this way get this binding as parent and a compound name one segment longer.
 */
package org.velretro.model.lookup;

import java.util.HashMap;
import java.util.Map;

import org.velretro.model.ast.util.StringArrayUtil;

public class PackageBinding extends Binding {

    /**
     * Empty compound name, used for the default package.
     */
    public final static String[] DEFAULT_PACKAGE_NAME = new String[] {};

    public String[] compoundName;

    /**
     * Set only by the three-argument constructor; top-level and default packages leave it null.
     */
    PackageBinding parent;
    public LookupEnvironment environment;

    Map<String, TypeBinding> knownTypes;
    Map<String, PackageBinding> knownPackages;

    /**
     * Leaves every field null, for subclasses that set their own.
     */
    protected PackageBinding() {}

    public PackageBinding(String name, LookupEnvironment environment) {
        this.compoundName = new String[] {name};
        this.environment = environment;
    }

    public PackageBinding(String[] tokens, PackageBinding parent, LookupEnvironment environment) {
        this.compoundName = tokens;
        this.parent = parent;
        this.environment = environment;
    }

    public PackageBinding(LookupEnvironment environment) {
        this.compoundName = DEFAULT_PACKAGE_NAME;
        this.environment = environment;
    }

    @Override
    public int kind() {
        return PACKAGE;
    }

    @Override
    public String computeUniqueKey() {
        // Segments joined with "/", so ["a","b"] gives the key a/b.
        return StringArrayUtil.joinCompoundName(compoundName, "/");
    }

    @Override
    public String readableName() {
        return StringArrayUtil.joinCompoundName(compoundName);
    }

    public TypeBinding getKnownType(String name) {
        if (knownTypes == null) return null;
        return knownTypes.get(name);
    }

    public PackageBinding getKnownPackage(String name) {
        if (knownPackages == null) return null;
        return knownPackages.get(name);
    }

    protected void addPackage(PackageBinding binding) {
        checkPackageMap();
        // Keyed by the last segment, so a child named ["a","b"] is stored under b; any earlier
        // entry for that name, a not-found marker included, is replaced.
        String name = StringArrayUtil.getLastSegment(binding.compoundName);
        knownPackages.put(name, binding);
    }

    private void checkPackageMap() {
        if (knownPackages == null) {
            knownPackages = new HashMap<String, PackageBinding>();
        }
    }

    protected void addType(SourceTypeBinding binding) {
        checkTypeMap();
        // Keyed by the last segment of the type's compound name, replacing any earlier entry,
        // TheNotFoundType included.
        String name = binding.compoundName[binding.compoundName.length-1];
        knownTypes.put(name, binding);
    }

    private void checkTypeMap() {
        if (knownTypes == null) {
            knownTypes = new HashMap<String, TypeBinding>();
        }
    }

    /**
     * A name first found missing returns null and caches TheNotFoundType; later calls for that
     * name return TheNotFoundType itself rather than null.
     */
    public TypeBinding getType(String name, int needResolve) {
        TypeBinding typeBinding = getKnownType(name);
        if (typeBinding != null) {
            if (typeBinding != LookupEnvironment.TheNotFoundType) return typeBinding;
        } else { // not found then look in the environment
            typeBinding = this.environment.askForType(this, name, needResolve);
            if (typeBinding != null) {
                // The map exists here: askForType returns non-null only when it reads the name
                // from this package's type map.
                knownTypes.put(name, typeBinding);
                return typeBinding;
            } else {
                this.checkTypeMap();
                knownTypes.put(name, LookupEnvironment.TheNotFoundType); // saves asking the name environment again
            }
        }
        return typeBinding;
    }

    /**
     * Caches like getType: the first failed lookup returns null, later ones return
     * TheNotFoundPackage.
     */
    public PackageBinding getPackage(String name) {
        PackageBinding packageBinding = getKnownPackage(name);
        if (packageBinding != null) {
            if (packageBinding != LookupEnvironment.TheNotFoundPackage) return packageBinding;
        } else { // not found then look in the environment
            packageBinding = this.findPackage(name);
            if (packageBinding != null) {
                // The map exists here because findPackage registered the new child through
                // addPackage.
                knownPackages.put(name, packageBinding);
                return packageBinding;
            } else {
                this.checkPackageMap();
                knownPackages.put(name, LookupEnvironment.TheNotFoundPackage); // saves asking the name environment again
            }
        }
        return packageBinding;
    }

    /**
     * Types win over packages: cached types are checked before cached packages, and the
     * environment is asked only for a kind with no cache entry at all. For example, a name cached
     * as a missing type but never tried as a package skips askForType and goes straight to
     * findPackage. Unlike getType and getPackage, every failure here returns null.
     */
    public Binding getTypeOrPackage(String name, int needResolve) {
        TypeBinding typeBinding = getKnownType(name);
        if (typeBinding != null) {
            if (typeBinding != LookupEnvironment.TheNotFoundType) return typeBinding;
        }
        PackageBinding packageBinding = getKnownPackage(name);
        if (packageBinding != null) {
            if (packageBinding != LookupEnvironment.TheNotFoundPackage) return packageBinding;
        }

        if (typeBinding == null) { // not found then look in the environment
            typeBinding = this.environment.askForType(this, name, needResolve);
            if (typeBinding != null) {
                knownTypes.put(name, typeBinding);
                return typeBinding;
            } else {
                this.checkTypeMap();
                knownTypes.put(name, LookupEnvironment.TheNotFoundType); // saves asking the name environment again
            }
        }
        if (packageBinding == null) { // not found then look in the environment
            packageBinding = this.findPackage(name);
            if (packageBinding != null) {
                knownPackages.put(name, packageBinding);
                return packageBinding;
            } else {
                this.checkPackageMap();
                knownPackages.put(name, LookupEnvironment.TheNotFoundPackage); // saves asking the name environment again
            }
        }
        return null;
    }

    /**
     * Asks the name environment whether name is a subpackage of this one; if so it creates the
     * child, named by this compound name expanded with name, and registers it.
     */
    private PackageBinding findPackage(String name) {
        if (this.environment.isPackage(compoundName, name)) {
            String[] subName = StringArrayUtil.expandWith(this.compoundName, name);
            PackageBinding subPackage = new PackageBinding(subName, this, this.environment);
            this.addPackage(subPackage);
            return subPackage;
        } else {
            return null;
        }
    }
}

/*
 * Base for named reference types: adds modifier bits, a package and a file name to TypeBinding,
 * answers class, interface and dynamic queries from the bits, and formats names from the compound
 * name.
 */
package org.velretro.model.lookup;

import java.util.Arrays;

import org.velretro.model.ast.util.StringArrayUtil;
import org.velretro.model.env.CompilerModifiers;

/**
 * The AccInterface modifier bit marks an interface; anything else counts as a class.
 */
public abstract class ReferenceBinding extends TypeBinding {
    public String sourceName;
    public int modifiers;

    public PackageBinding packge;
    public String fileName;

    public ReferenceBinding(String[] compoundName) {
        super(compoundName);
    }

    public boolean isClass() {
        return !isInterface();
    }

    public boolean isInterface() {
        if ((modifiers & CompilerModifiers.AccInterface) != 0) { return true; }
        return false;
    }

    @Override
    public boolean isCompatibleWith(TypeBinding right) {
        // Compatible when identical. With a base type, only when it is DYNAMIC. With a root type,
        // when its first name segment is 6 to 8 characters long and it is a boolean, number,
        // string, object or function binding. Otherwise both compound names must be equal element
        // by element, and a null right is never compatible.
        if (this == right) return true;
        if (right == null) return false;

        if (right.isBaseTypeBinding()) {
            if (right == TypeBinding.DYNAMIC) {
                return true;
            }
            return false;
        } else if (right.isRootTypeBinding()) {
            if (right.compoundName[0].length() > 5 && right.compoundName[0].length() < 9) {
                if (right.isBooleanBinding()) {
                    return true;
                } else if (right.isNumberBinding()) {
                    return true;
                } else if (right.isStringBinding()) {
                    return true;
                } else if (right.isObjectBinding() || right.isFunctionBinding()) {
                    return true;
                }
            }
        }
        return Arrays.equals(compoundName, right.compoundName);
    }

    @Override
    public String readableName() {
        return StringArrayUtil.joinCompoundName(compoundName);
    }

    @Override
    public String shortReadableName() {
        // Only the last segment of the compound name.
        return StringArrayUtil.getLastSegment(compoundName);
    }

    public MethodBinding getConstructor() {
        // No constructor is known at this level, so this always returns null.
        return null;
    }

    public boolean isDynamic() {
        if ((modifiers & CompilerModifiers.AccDynamic) != 0) { return true; }
        return false;
    }
}

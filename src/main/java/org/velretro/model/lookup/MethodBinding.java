/*
 * Holds what is known about one method: modifier bits, name, parameter and return types and the
 * declaring source type, and formats them for messages. Each flag query tests one
 * CompilerModifiers bit. sourceMethod maps a binding back to its declaration by searching the
 * declaring type's method list for the declaration whose binding is this object.
 */
package org.velretro.model.lookup;

import java.util.Iterator;
import java.util.List;

import org.velretro.model.ast.MethodDeclaration;
import org.velretro.model.env.CompilerModifiers;

/**
 * A method of a type. Its modifiers are CompilerModifiers bits; the dynamic, setter, getter and
 * constructor bits are read here.
 */
public class MethodBinding extends Binding {

    public List<TypeBinding> parameters;
    public int modifiers;

    public TypeBinding returnType;
    public SourceTypeBinding declaringClass;

    public String name;

    /**
     * Gives a binding with only the dynamic bit set, a DYNAMIC return type and a null parameter
     * list.
     */
    public static MethodBinding getDynamicMethod(String name, SourceTypeBinding declaringType) {
        return new MethodBinding(CompilerModifiers.AccDynamic, name, TypeBinding.DYNAMIC, null, declaringType);
    }

    public MethodBinding(int modifiers, String name, TypeBinding returnType, List<TypeBinding> parameters, SourceTypeBinding declaringClass) {
        this.modifiers = modifiers;
        this.name = name;
        this.returnType = returnType;
        this.parameters = parameters;
        this.declaringClass = declaringClass;
    }

    /**
     * Leaves returnType and parameters null, and the readable names then leave those parts out.
     */
    public MethodBinding(int modifiers, String name, SourceTypeBinding declaringClass) {
       this(modifiers, name, null, null, declaringClass);
    }

    @Override
    public int kind() {
        return METHOD;
    }

    @Override
    public String readableName() {
        String result = "";

        // The declaring class's readable name and a dot come first only when there is a declaring
        // class.
        if (declaringClass != null)
            result += declaringClass.readableName() + ".";
        result += shortReadableName();
        return result;
    }

    @Override
    public String shortReadableName() {
        // For name run, parameter types whose short names are X and Y and return type Z this gives
        // run(X, Y):Z; a null parameter list still gives (), and a null name or return type drops
        // that part.
        String result = "";

        if (name != null)
            result += name;
        result += "(";
        if (parameters != null) {
            Iterator<TypeBinding> iter = parameters.iterator();
            while (iter.hasNext()) {
                result += iter.next().shortReadableName();
                if (iter.hasNext()) result += ", ";
            }
        }
        result += ")";
        if (returnType != null)
        result += ":"+returnType.shortReadableName();
        return result;
    }

    public boolean isConstructor() {
        if ((modifiers & CompilerModifiers.AccConstructor) != 0) { return true; }
        return false;
    }

    public boolean isGetterOrSetter() {
        if (isGetter() || isSetter()) { return true; }
        return false;
    }

    public boolean isGetter() {
        if ((modifiers & CompilerModifiers.AccGetter) != 0) { return true; }
        return false;
    }

    public boolean isSetter() {
        if ((modifiers & CompilerModifiers.AccSetter) != 0) { return true; }
        return false;
    }

    public boolean isDynamic() {
        if ((modifiers & CompilerModifiers.AccDynamic) != 0) { return true; }
        return false;
    }

    /**
     * Matches by identity against each declaration's binding, so only the exact object set on a
     * declaration is found; it needs declaringClass and its scope to be set, and returns null when
     * no declaration matches.
     */
    public MethodDeclaration sourceMethod() {
        List<MethodDeclaration> foundMethods = declaringClass.scope.referenceContext.methods;
        if (foundMethods != null) {
            for (MethodDeclaration method : foundMethods) {
                if (this == method.binding) return method;
            }
        }
        return null;
    }
}

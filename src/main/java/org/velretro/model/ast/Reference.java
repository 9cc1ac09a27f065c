package org.velretro.model.ast;

import org.velretro.model.lookup.Binding;
import org.velretro.model.lookup.MethodBinding;
import org.velretro.model.lookup.TypeBinding;
import org.velretro.model.lookup.VariableBinding;

/**
 * Base class for all 'qualified' source references that are elements that
 * participate to local and type variable resolution
 */
public abstract class Reference extends Expression {

    public Binding binding;

    /**
     * Returns the last token of this reference
     * 
     * @return the last token of this reference
     */
    public abstract String getName();

    @Override
    public String toString() {
        return printExpression(0, new StringBuffer()).toString();
    }

    /**
     * Returns the type of a given <code>ASTNode</code>
     * 
     * @param binding
     *            the binding of this <code>ASTNode</code>
     * @return the type of a given <code>ASTNode</code>
     */
    protected TypeBinding getBindingType(Binding binding) {
        // Returns null for a null binding and for any kind not handled below.
        if (binding == null)
            return null;

        if (binding.kind() == Binding.FIELD || binding.kind() == Binding.LOCAL)
            return ((VariableBinding) binding).type;
        else if (binding.kind() == Binding.METHOD) {
            final MethodBinding methodBinding = (MethodBinding) binding;
            // A getter is typed by its return type. A setter is typed by its first parameter, so
            // it must have at least one. Any other method is typed as its declaring class's
            // function binding.
            if (methodBinding.isGetter())
                return methodBinding.returnType;
            else if (methodBinding.isSetter())
                return methodBinding.parameters.get(0);
            return methodBinding.declaringClass.scope.getFunctionBinding();
        } else if (binding.kind() == Binding.TYPE)
            return (TypeBinding) binding;
        return null;
    }

}

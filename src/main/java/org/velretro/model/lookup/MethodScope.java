/*
 * Scope for a method body, type-level code or a function expression, whichever referenceContext
 * holds. For a method context, createMethod links the declaration to this scope and creates its
 * MethodBinding. The binding takes the declaration's modifiers and name, with the enclosing type's
 * binding as declaring class. Modifier problems are then reported through the problem reporter.
 */
package org.velretro.model.lookup;

import org.velretro.model.ast.FunctionExpression;
import org.velretro.model.ast.MethodDeclaration;
import org.velretro.model.ast.TypeDeclaration;
import org.velretro.model.ast.util.ReferenceContext;
import org.velretro.model.env.CompilerModifiers;

public class MethodScope extends BlockScope {

    public ReferenceContext referenceContext; // can be a type, function or method declaration
    /**
     * Set only by the method constructor, from the declaration; the other scopes keep false.
     */
    public boolean isStatic;

    public MethodScope(TypeScope parent, MethodDeclaration method) {
        super(METHOD_SCOPE, parent);
        this.referenceContext = method;
        this.isStatic = method.isStatic();
    }

    public MethodScope(TypeScope parent, TypeDeclaration type) {
        super(METHOD_SCOPE, parent);
        this.referenceContext = type;
    }

    public MethodScope(BlockScope parent, FunctionExpression expression) {
        super(METHOD_SCOPE, parent);
        this.referenceContext = expression;
    }

    public MethodDeclaration getMethodContext() {
        if (referenceContext instanceof MethodDeclaration)
            return (MethodDeclaration) referenceContext;
        else return null;
    }

    protected MethodBinding createMethod() {
        MethodDeclaration method = this.getMethodContext();
        if (method != null) {
            method.scope = this;
            SourceTypeBinding declaringClass = referenceType().binding;

            method.binding = new MethodBinding(method.modifiers, method.name, declaringClass);
            // Constructors, getters and setters take the extra path, which adds the
            // static-constructor test before the common checks; plain methods get only the common
            // checks.
            if (method.isConstructor() || method.isGetterOrSetter()) {
                this.checkAndSetModifiersForOthers(method.binding);
            } else { // regular method
                this.checkAndSetModifiersForMethod(method.binding);
            }
            return method.binding;
        }
        // Type and function expression contexts produce no binding.
        return null;
    }

    private void checkAndSetModifiersForMethod(MethodBinding methodBinding) {
        MethodDeclaration methodDecl = this.getMethodContext();

        // checks duplicate modifier
        if ((methodDecl.modifiers & CompilerModifiers.AccDuplicateModifier) != 0)
            problemReporter().duplicateModifierForMethod(methodDecl);

        // check for incompatible visibility modifiers
        if (methodDecl.isPublic() && methodDecl.isPrivate()) {
            problemReporter().illegalVisibilityModifierCombinationForMethod(methodDecl);
        }
    }

    private void checkAndSetModifiersForOthers(MethodBinding methodBinding) {
        MethodDeclaration methodDecl = this.getMethodContext();

        // a constructor must not be static
        if (methodDecl.isStatic() && methodDecl.isConstructor()) {
            problemReporter().unexpectedStaticModifierForMethod(methodDecl);
        }
        // The common checks run as well, so one declaration can receive both reports.
        checkAndSetModifiersForMethod(methodBinding);
    }

    /**
     * The cast to TypeScope holds because createMethod reaches this only for method contexts,
     * whose constructor takes a TypeScope parent.
     */
    private TypeDeclaration referenceType() {
        return ((TypeScope) parent).referenceContext;
    }
}

/*
 * Models an unqualified name and resolves it either as a value through resolveType or as a callee
 * through resolveMethod, storing what it finds in the inherited binding field. In a static method,
 * uses of non-static source fields or methods are reported but still resolved. Inside a dynamic
 * type, a name that matches nothing becomes a dynamic field. A call on a field or local becomes a
 * dynamic method.
 */
package org.velretro.model.ast;

import org.antlr.runtime.CommonToken;
import org.velretro.model.ASTVisitor;
import org.velretro.model.ast.util.IdentHelperNode;
import org.velretro.model.lookup.Binding;
import org.velretro.model.lookup.BlockScope;
import org.velretro.model.lookup.FieldBinding;
import org.velretro.model.lookup.MethodBinding;
import org.velretro.model.lookup.Scope;
import org.velretro.model.lookup.SourceTypeBinding;
import org.velretro.model.lookup.TypeBinding;
import org.velretro.model.parser.AS2Parser;

/**
 * A reference to a name of the form x
 */
public class SingleNameReference extends NameReference {

    public String name;
    public Boolean inConstructor = false;

    public SingleNameReference(CommonToken token) {
        this.name = token.getText();
    }

    /**
     * Constructs a {@link SingleNameReference} that references name <code>name</code>
     * 
     * @param name
     *            name
     */
    public SingleNameReference(String name) {
        this.name = name;
    }

    @Override
    public String[] getFullName() {

        // Builds a fresh one-element array on each call, so a caller that changes it does not
        // change the node.
        final String[] name = new String[1];
        name[0] = this.name;
        return name;
    }

    @Override
    public String[] getQualifier() {

        return new String[0];
    }

    @Override
    public String getName() {

        return name;
    }

    @Override
    public int getNodeType() {

        return AS2Parser.NAME;
    }

    @Override
    public void traverse(ASTVisitor visitor, Scope scope) {

        if (visitor.visit(this, scope)) {
            // NO CHILDREN
        }
        visitor.endVisit(this, scope);
    }

    /**
     * Adds a new child as a node or attribute to this <code>SingleNameReference</code>
     * 
     * @param child
     *            the new child
     * @param childType
     *            the type of the child
     * @throws Exception
     */
    @Override
    public void addChild(ASTNode child, int childType) throws Exception {

        if (childType == AS2Parser.IDENT) {
            final IdentHelperNode ident = (IdentHelperNode) child;
            name = ident.name;
        } else {
            super.addChild(child, childType);
        }
    }

    @Override
    public int getSourceEnd(int index) {
        // Only index 0 exists for a single name; any other index gives -1.
        if (index == 0)
            return sourceEnd;
        return -1;
    }

    @Override
    public int getSourceStart(int index) {
        if (index == 0)
            return sourceStart;
        return -1;
    }

    @Override
    public long[] getSourcePositions() {
        // Packs start into the high 32 bits and end into the low ones: start 10 and end 15 give 10
        // << 32 | 15 = 42949672975.
        return new long[] { (((long) sourceStart << 32) | sourceEnd) };
    }

    @Override
    public String getQualifierString() {
        return "";
    }

    @Override
    public String getFullNameString() {
        return getName();
    }

    @Override
    public boolean hasQualifier() {
        return false;
    }

    @Override
    public TypeBinding resolveType(BlockScope scope) {
        // Whether the method is static comes from the enclosing method scope; it decides both the
        // problem report and the dynamic fallback.
        final boolean isStatic = scope.methodScope().isStatic;
        // Setters are included here, unlike in the first-token lookup of a qualified name.
        binding = scope.getBinding(name,
                Binding.FIELD | Binding.LOCAL | Binding.TYPE | Binding.METHOD | Binding.GETTER | Binding.SETTER);

        if (binding != null) {
            // Only fields backed by a source declaration are checked; the problem is reported and
            // resolution still continues.
            if (isStatic && binding.kind() == Binding.FIELD) {
                final FieldBinding field = (FieldBinding) binding;
                if (field.sourceField() != null && !field.sourceField().isStatic())
                    scope.problemReporter().nonStaticFieldFromStaticInvocation(this);
            }
            resolvedType = getBindingType(binding);

            return resolvedType;
        }

        // In a non-static member of a dynamic type, an unknown name becomes a dynamic field
        // declared on that type.
        if (!isStatic && scope.typeScope().referenceContext.binding.isDynamic()) {
            binding = FieldBinding.getDynamicType(name, scope.typeScope().referenceContext.binding);
            resolvedType = TypeBinding.DYNAMIC;

            return resolvedType;
        }

        return super.resolveType(scope);
    }

    @Override
    public MethodBinding resolveMethod(BlockScope scope) {
        // Return the method binding.
        final boolean isStatic = scope.methodScope().isStatic;
        // A call expression has the function type whatever the callee turns out to be.
        resolvedType = scope.getFunctionBinding();
        binding = scope.getBinding(name, Binding.TYPE | Binding.METHOD | Binding.GETTER | Binding.SETTER);

        // Calling a source type's name means calling its constructor.
        if (binding instanceof SourceTypeBinding) {
            final SourceTypeBinding type = (SourceTypeBinding) binding;
            binding = type.getConstructor();
        }

        // A type that is not a source type keeps kind TYPE and is not returned as a method, so
        // lookup goes on to variables.
        if (binding != null && binding.kind() != Binding.TYPE) {
            if (isStatic && binding.kind() == Binding.METHOD) {
                final MethodBinding method = (MethodBinding) binding;
                // Constructors are exempt from the static-context check.
                if (method.sourceMethod() != null && !method.sourceMethod().isStatic()
                        && !method.sourceMethod().isConstructor())
                    scope.problemReporter().nonStaticMethodFromStaticInvocation(this);
            }

            return (MethodBinding) binding;
        }

        // A field or local holds a callable value, so the call becomes a dynamic method. Its owner
        // is the field's declaring class or, for a local, the enclosing type, and binding keeps
        // the variable.
        final Binding variable = scope.getBinding(name, Binding.FIELD | Binding.LOCAL);
        if (variable != null) {
            binding = variable;
            if (variable.kind() == Binding.FIELD) {
                final FieldBinding fieldBinding = (FieldBinding) variable;
                return MethodBinding.getDynamicMethod(name, fieldBinding.declaringClass);
            }

            return MethodBinding.getDynamicMethod(name, scope.typeScope().referenceContext.binding);
        }

        return null;
    }

}

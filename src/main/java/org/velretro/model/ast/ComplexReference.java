/*
 * Represents a member access such as receiver.name, where the receiver is any expression and the
 * name comes from an identifier child. resolveType and resolveMethod both resolve the receiver
 * first, then look the name up in the scope of the receiver's source type. When the receiver type
 * is dynamic they fall back to the dynamic type or method. A found binding is stored in the
 * inherited binding field. When nothing is found, both methods defer to the Reference
 * implementation.
 */
package org.velretro.model.ast;

import org.velretro.model.ASTVisitor;
import org.velretro.model.ast.util.IdentHelperNode;
import org.velretro.model.lookup.Binding;
import org.velretro.model.lookup.BlockScope;
import org.velretro.model.lookup.MethodBinding;
import org.velretro.model.lookup.Scope;
import org.velretro.model.lookup.SourceTypeBinding;
import org.velretro.model.lookup.TypeBinding;
import org.velretro.model.parser.AS2Parser;

public class ComplexReference extends Reference {

    /**
     * Left side of the dot. It must be set before resolution, because both resolve methods
     * dereference it without a null check.
     */
    public Expression receiver;
    public String name;
    /**
     * Packed source position of the name identifier, as returned by the identifier helper node.
     */
    public long nameSourcePosition;

    @Override
    public String getName() {
        return name;
    }

    public StringBuffer printExpression(int indent, StringBuffer output) {
        if (receiver != null) {
            receiver.printExpression(indent, output);
            output.append('.');

        }
        output.append(this.name);
        return output;
    }

    public int getNodeType() {
        return AS2Parser.MEMBER;
    }

    @Override
    public void addChild(ASTNode child, int childType) throws Exception {
        // An identifier child sets the name. Any other expression child becomes the receiver, a
        // later one replacing an earlier one.
        if (childType == AS2Parser.IDENT) {
            IdentHelperNode ident = (IdentHelperNode) child;
            this.name = ident.name;
            this.nameSourcePosition = ident.getSourcePosition();

        } else if (child instanceof Expression) {
            this.receiver = (Expression) child;
        } else {
            super.addChild(child, childType);
        }

    }

    @Override
    public void traverse(ASTVisitor visitor, Scope scope) {
        // Only the receiver is traversed; the name is a plain string and is not visited.
        if (visitor.visit(this, scope)) {
            traverseNode(this.receiver, visitor, scope);

        }
        visitor.endVisit(this, scope);

    }

    // TODO complete this function
    public TypeBinding resolveType(BlockScope scope) {
        TypeBinding receiverType = this.receiver.resolveType(scope);
        if (receiverType == null)
            return null;

        if (receiverType.isSourceTypeBinding()) {
            SourceTypeBinding refBinding = (SourceTypeBinding) receiverType;
            if (refBinding.scope != null) {
                // Field, method, getter and setter bindings are all candidates, and the
                // reference's type is derived from whichever one is found.
                this.binding = refBinding.scope.getBinding(this.name,
                        Binding.FIELD | Binding.METHOD | Binding.GETTER | Binding.SETTER);
                this.resolvedType = getBindingType(this.binding);
            }
            // A dynamic receiver type yields the dynamic type when the member lookup gives
            // nothing, for example for a name not declared on it.
            if (this.resolvedType == null && refBinding.isDynamic())
                this.resolvedType = TypeBinding.DYNAMIC;

        } else if (receiverType == TypeBinding.DYNAMIC)
            this.resolvedType = TypeBinding.DYNAMIC;

        if (this.resolvedType == null)
            super.resolveType(scope);
        return this.resolvedType;

    }

    // TODO complete this function
    public MethodBinding resolveMethod(BlockScope scope) {

        TypeBinding receiverType = this.receiver.resolveType(scope);
        if (receiverType == null)
            return null;

        // The reference's own type is set to the scope's function binding before any lookup,
        // whether or not a method is found.
        this.resolvedType = scope.getFunctionBinding();
        MethodBinding methodBinding = null;
        if (receiverType.isSourceTypeBinding()) {
            SourceTypeBinding refBinding = (SourceTypeBinding) receiverType;

            if (refBinding.scope != null) {
                // Types are included in the lookup, so a name that denotes a type resolves to that
                // type's constructor.
                Binding member = refBinding.scope.getBinding(this.name,
                        Binding.TYPE | Binding.METHOD | Binding.GETTER | Binding.SETTER);
                if (member instanceof MethodBinding)
                    methodBinding = (MethodBinding) member;
                else if (member instanceof SourceTypeBinding)
                    methodBinding = ((SourceTypeBinding) member).getConstructor();
            }

            // For a dynamic receiver type, the dynamic method replaces any member found above.
            if (refBinding.isDynamic())
                methodBinding = MethodBinding.getDynamicMethod(this.name, refBinding);
        } else if (receiverType == TypeBinding.DYNAMIC)
            methodBinding = MethodBinding.getDynamicMethod(this.name, null);

        if (methodBinding != null) {
            this.binding = methodBinding;
            return methodBinding;
        }
        return super.resolveMethod(scope);

    }

    @Override
    public ASTNode getChildAtOffset(int offset) {
        if (nodeIncludesOffset(receiver, offset))
            return receiver;
        return null;
    }

}

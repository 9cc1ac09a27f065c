/*
 * Models the ternary form condition ? valueTrue : valueFalse, filled from up to three expression
 * children in source order. Resolution checks the condition against the boolean binding. The whole
 * expression takes the type of whichever branch the other branch is compatible with. When neither
 * branch fits the other, or a branch is missing, the OperatorExpression fallback supplies the
 * type.
 */
package org.velretro.model.ast;

import org.velretro.model.ASTVisitor;
import org.velretro.model.ast.util.ASTPrinter;
import org.velretro.model.lookup.BlockScope;
import org.velretro.model.lookup.Scope;
import org.velretro.model.lookup.TypeBinding;
import org.velretro.model.parser.AS2Parser;

public class ConditionalExpression extends OperatorExpression {

    public Expression condition, valueTrue, valueFalse;

    public StringBuffer printExpressionNoParenthesis(int indent, StringBuffer output) {
        ASTPrinter.printExpression(this, indent, output);
        return output;
    }

    @Override
    public int getNodeType() {
        return AS2Parser.CONDITIONAL;
    }

    /**
     * Expression children fill condition, then valueTrue, then valueFalse. A fourth raises an
     * exception, and non-expression children go to the parent.
     */
    public void addChild(ASTNode child, int childType) throws Exception {
        if (child instanceof Expression) {
            Expression expr = (Expression) child;
            if (this.condition == null)
                this.condition = expr;
            else if (this.valueTrue == null)
                this.valueTrue = expr;
            else if (this.valueFalse == null)
                this.valueFalse = expr;
            else
                throw new Exception("more than 3 expressions for conditional expression");
        } else
            super.addChild(child, childType);
    }

    /**
     * @see org.velretro.model.ast.ASTNode#traverse(org.velretro.model.ASTVisitor,
     *      org.velretro.model.lookup.Scope)
     */
    public void traverse(ASTVisitor visitor, Scope scope) {
        if (visitor.visit(this, scope)) {
            traverseNode(condition, visitor, scope);
            traverseNode(valueTrue, visitor, scope);
            traverseNode(valueFalse, visitor, scope);
        }
        visitor.endVisit(this, scope);
    }

    @Override
    public TypeBinding resolveType(BlockScope scope) {
        if (this.condition != null)
            this.condition.resolveTypeExpecting(scope, scope.getBooleanBinding());
        if (this.valueTrue != null && this.valueFalse != null) {
            TypeBinding typeTrue = this.valueTrue.resolveType(scope);
            TypeBinding typeFalse = this.valueFalse.resolveType(scope);
            // A branch that could not be resolved is reported as a mismatch, located at the false
            // branch's node.
            if (typeFalse == null || typeTrue == null)
                scope.problemReporter().typeMismatchError(typeTrue, typeFalse, this.valueFalse);
            else if (typeFalse.isCompatibleWith(typeTrue))
                this.resolvedType = typeTrue;
            else if (typeTrue.isCompatibleWith(typeFalse))
                this.resolvedType = typeFalse;
        }
        // Reached when a branch is missing, a branch failed to resolve, or neither type is
        // compatible with the other.
        if (this.resolvedType == null)
            super.resolveType(scope);
        return this.resolvedType;
    }

    @Override
    public ASTNode getChildAtOffset(int offset) {
        if (nodeIncludesOffset(condition, offset))
            return condition;
        if (nodeIncludesOffset(valueTrue, offset))
            return valueTrue;
        if (nodeIncludesOffset(valueFalse, offset))
            return valueFalse;

        return null;
    }

}

/*
 * Represents a return statement with an optional value expression. That expression is its only
 * child for traversal, for offset lookup and for resolution.
 */
package org.velretro.model.ast;

import org.velretro.model.ASTVisitor;
import org.velretro.model.ast.util.ASTPrinter;
import org.velretro.model.lookup.BlockScope;
import org.velretro.model.lookup.Scope;
import org.velretro.model.parser.AS2Parser;

public class ReturnStatement extends Statement {

    public Expression expression;

    @Override
    public StringBuffer printStatement(int indent, StringBuffer output) {

        ASTPrinter.printStatement(this, indent, output);
        return output;
    }

    /**
     * Adds a new child as a node or attribute to this <code>ReturnStatement</code>
     * 
     * @param child
     *            the new child
     * @param childType
     *            the type of the child
     * @throws Exception
     */
    @Override
    public void addChild(ASTNode child, int childType) throws Exception {

        // Any expression child is taken as the returned value, and a later one replaces an earlier
        // one; other children are passed to the superclass.
        if (child instanceof Expression)
            expression = (Expression) child;
        else {
            
            super.addChild(child, childType);
        }
    }

    @Override
    public int getNodeType() {

        return AS2Parser.RETURN_STMT;
    }

    @Override
    public void traverse(ASTVisitor visitor, Scope scope) {

        if (visitor.visit(this, scope))
            traverseNode(expression, visitor, scope);
        visitor.endVisit(this, scope);
    }

    @Override
    public String toString() {

        // Prints only the keyword, not the returned expression.
        return "return";
    }

    @Override
    public ASTNode getChildAtOffset(int offset) {

        if (nodeIncludesOffset(expression, offset))
            return expression;
        else
            return null;
    }

    @Override
    public void resolve(BlockScope scope) {

        // A bare return has nothing to resolve; otherwise only the expression's type is resolved,
        // and the result is not used here.
        if (expression != null)
            expression.resolveType(scope);
    }

}

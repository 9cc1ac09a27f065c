/*
 * Parenthesized expression holding one or more inner expressions, collected in order. Printing
 * wraps the printer's output in parentheses unless shouldParenths is cleared.
 */
package org.velretro.model.ast;

import java.util.ArrayList;
import java.util.List;

import org.velretro.model.ASTVisitor;
import org.velretro.model.ast.util.ASTPrinter;
import org.velretro.model.lookup.BlockScope;
import org.velretro.model.lookup.Scope;
import org.velretro.model.lookup.TypeBinding;
import org.velretro.model.parser.AS2Parser;

public class EncapsulatedExpression extends Expression {
    
    public List<Expression> elements;
    public boolean shouldParenths = true;
    
    public StringBuffer printExpression(int indent, StringBuffer output) {
        if( shouldParenths )
            output.append("(");
        ASTPrinter.printExpression(this, indent, output);
        if( shouldParenths )
            output.append(")");
        return output;
    }
    
    public String source() {
        return null;
    }
    
    @Override
    public int getNodeType(){
        return AS2Parser.ENCAPSULATED;
    }
    
    /**
     * The list is created on the first expression child, so it stays null for a node that has
     * none.
     */
    public void addChild( ASTNode child, int childType) throws Exception {
        if( child instanceof Expression){
            if( this.elements == null )
                this.elements = new ArrayList<Expression>();
            this.elements.add((Expression)child);
        } else
            super.addChild(child, childType);
    }
    
    /**
     * Nothing is called here, so neither the visitor callbacks nor the inner expressions are
     * reached through this node.
     */
    public void traverse(ASTVisitor visitor, Scope scope){
    }

    public String toString(){
        return "<encapsultedExpression>";
    }
    
    /**
     * The literal type is the scope's array binding, stored as this node's resolved type.
     */
    public TypeBinding literalType( BlockScope scope){
        this.resolvedType = scope.getArrayBinding();
        return this.resolvedType;
    }
}

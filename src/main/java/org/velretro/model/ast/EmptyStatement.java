/*
 * Leaf node for a lone semicolon: it prints through the AST printer, shows as ";" in toString, has
 * no children at any offset and resolves to nothing.
 */
package org.velretro.model.ast;

import org.velretro.model.ASTVisitor;
import org.velretro.model.ast.util.ASTPrinter;
import org.velretro.model.lookup.BlockScope;
import org.velretro.model.lookup.Scope;
import org.velretro.model.parser.AS2Parser;

public class EmptyStatement extends Statement {
  
    public EmptyStatement(){
        super();
    }
    
    @Override
    public StringBuffer printStatement(int indent,StringBuffer output){
        ASTPrinter.printStatement(this,indent,output);
        return output;           
    }
    
    @Override
    public int getNodeType(){
        return AS2Parser.EMPTY_STMT;
    }
    
    /**
     * Visit and endVisit are both called with nothing in between, whatever visit returns.
     */
    public void traverse(ASTVisitor visitor, Scope scope){
        visitor.visit(this,scope);
        visitor.endVisit(this, scope);
    }

    
    public String toString(){
        return ";";
    }

    @Override
    public ASTNode getChildAtOffset(int offset) {
        return null;
    }

    /**
     * Nothing is checked, as there is no expression to type.
     */
    @Override
    public void resolve(BlockScope scope) {
    }

}

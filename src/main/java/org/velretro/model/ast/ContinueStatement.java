/*
 * Leaf statement for continue, printed through the shared AST printer.
 */
package org.velretro.model.ast;

import org.velretro.model.ASTVisitor;
import org.velretro.model.ast.util.ASTPrinter;
import org.velretro.model.lookup.Scope;
import org.velretro.model.parser.AS2Parser;

public class ContinueStatement extends BranchStatement {
    
    public ContinueStatement(){
        super();
    }
    
    @Override
    public  StringBuffer printStatement(int indent, StringBuffer output){
        ASTPrinter.printStatement(this,indent,output);
        return output;
    }
    
    @Override
    public int getNodeType(){
        return AS2Parser.CONTINUE_STMT;
    }
    
    /**
     * The visit result is not checked, since there are no children to walk; endVisit always
     * follows visit.
     */
    public void traverse(ASTVisitor visitor, Scope scope){
        visitor.visit(this,scope);
        visitor.endVisit(this, scope);
    }
}

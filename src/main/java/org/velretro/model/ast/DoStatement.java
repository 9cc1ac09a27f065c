/*
 * Holds a do-while loop: the loop body and its parenthesized condition. The parser passes both
 * through addChild. Traversal and offset lookup take the condition before the body. resolve checks
 * the condition against boolean, then resolves the body in the same scope.
 */
package org.velretro.model.ast;

import org.velretro.model.ASTVisitor;
import org.velretro.model.ast.util.ASTPrinter;
import org.velretro.model.lookup.BlockScope;
import org.velretro.model.lookup.Scope;
import org.velretro.model.parser.AS2Parser;

public class DoStatement extends Statement {
    
    public Expression condition;
    public Statement action;
    
    public DoStatement(){
        super();
    }
    
    @Override
    public StringBuffer printStatement(int indent, StringBuffer output ){
        
        ASTPrinter.printStatement(this,indent,output);
        return output;
        
    }
    
    @Override
    public int getNodeType(){
        return AS2Parser.DO_WHILE_STMT;
    }

    /**
     * Only a child tagged ENCAPSULATED becomes the condition. Since expressions are statements
     * too, any other expression child is taken as the loop body.
     */
    public void addChild( ASTNode child,int childType) throws Exception {
        if( childType == AS2Parser.ENCAPSULATED)
            this.condition = (Expression)child;
        else if( child instanceof Statement )
            this.action = (Statement)child;
        else 
            super.addChild(child, childType);
    }
    
    public void traverse( ASTVisitor visitor, Scope scope){
        if(visitor.visit(this,scope)){
            // The condition is visited before the body, even though it follows the body in the
            // source text.
            traverseNode(this.condition,visitor,scope);
            traverseNode(this.action,visitor,scope);            
        }
        visitor.endVisit(this,scope);
    }

    @Override
    public ASTNode getChildAtOffset(int offset) {
        if (nodeIncludesOffset(condition, offset))
            return condition;
        if (nodeIncludesOffset(action, offset))
            return action;
        
        return null;
    }

    @Override
    public void resolve(BlockScope scope) {
        // A condition of another type produces a mismatch report but does not stop the body from
        // being resolved.
        if( this.condition != null )
            this.condition.resolveTypeExpecting(scope, scope.getBooleanBinding());
        if( this.action != null)
            this.action.resolve(scope);
    }
}

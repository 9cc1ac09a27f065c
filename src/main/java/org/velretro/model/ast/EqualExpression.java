/*
 * Equality comparison whose resolved type is always the boolean binding.
 */
package org.velretro.model.ast;

import org.velretro.model.ASTVisitor;
import org.velretro.model.lookup.BlockScope;
import org.velretro.model.lookup.Scope;
import org.velretro.model.lookup.TypeBinding;
import org.velretro.model.parser.AS2Parser;

public class EqualExpression extends BinaryExpression {

    
    @Override
    public int getNodeType(){
        return AS2Parser.EQUALITY;
    }
    
    public void traverse(ASTVisitor visitor, Scope scope){
        
        if( visitor.visit(this,scope)){
            traverseNode(this.left,visitor,scope);
            traverseNode(this.right,visitor,scope);
        }
        visitor.endVisit(this,scope);
    }
    
    
    @Override
    public TypeBinding resolveType( BlockScope scope ){
        this.left.resolveType(scope);
        this.right.resolveType(scope);
        this.resolvedType = scope.getBooleanBinding();
        this.expectedTemp = null;
        return this.resolvedType;
    }
    
}

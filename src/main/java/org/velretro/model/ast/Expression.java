/*
 * Base class for expression nodes, which can also stand as statements. It carries the resolved
 * type and prints as indent plus printExpression, adding a semicolon in statement position.
 * resolve calls resolveType, whose default reports a debug marker and yields null.
 * resolveTypeExpecting compares that result with an expected type. Subclasses override resolveType
 * and call the default as a last resort.
 */
package org.velretro.model.ast;

import org.velretro.model.ast.util.ASTPrinter;
import org.velretro.model.lookup.BlockScope;
import org.velretro.model.lookup.MethodBinding;
import org.velretro.model.lookup.Scope;
import org.velretro.model.lookup.TypeBinding;

public abstract class Expression extends Statement {

    /**
     * Set by resolveType implementations; it stays null until resolution succeeds.
     */
    public TypeBinding resolvedType;
    public boolean shouldPrintParentheses = true;

    public Expression() {
        super();
    }

    public boolean isTypeReference() {
        return false;
    }

    public StringBuffer print( int indent, StringBuffer output){
        ASTPrinter.printIndent(indent, output);
        return printExpression(indent,output);
    }
    
    public abstract StringBuffer printExpression(int indent, StringBuffer output);

    public StringBuffer printExpressionNoParenthesis(int indent, StringBuffer output) {
        return printExpression(indent, output);
    }

    @Override
    public StringBuffer printStatement(int indent, StringBuffer output) {
        print(indent, output);
        return output.append(';');
    }

    @Override
    public ASTNode getChildAtOffset(int offset) {
        return null;
    }

    /**
     * Cast of this expression into a reference expression; by default the expression itself
     */
    public Expression toTypeReference() {
        return this;
    }

    public void setExpectedType( TypeBinding expectedType) {
    }

    public void resolve(BlockScope scope) {
        this.resolveType(scope);
    }

    /**
     * Subclasses fall back here when they cannot determine a type, so reaching it marks the node
     * for debugging and leaves the type unknown.
     */
    public TypeBinding resolveType(BlockScope scope) {
        // by default... statement do not provide any type info
        scope.problemReporter().debugMarker(this);
        return null;
    }

    public TypeBinding resolveTypeExpecting(BlockScope scope, TypeBinding expected) {
        TypeBinding expressionType = resolveType(scope);
        // An unresolved expression returns null and reports no mismatch.
        if (expressionType == null)
            return null;
        if (expressionType == expected)
            return expected;
        
        // A mismatch is reported only for a non-null expected type. The expression's own type is
        // returned either way.
        if( !expressionType.isCompatibleWith(expected) && expected !=null)
            scope.problemReporter().typeMismatchError(expressionType,expected,this);
        return expressionType;
    }

    /*
     * Resolve the MethodBinding this expression denotes, if any.
     */
    public MethodBinding resolveMethod(BlockScope scope) {
      // handle if necessary
      return null;
    }

    public void tagAsUnnecessaryCast( Scope scope, TypeBinding castType){
        
    }
    
    public void tagAsNeedCheckCast(){
        
    }
}

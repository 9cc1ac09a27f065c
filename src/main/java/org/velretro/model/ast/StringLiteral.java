/*
 * Represents a string literal node that keeps the token text as its source and reports a fixed
 * type taken from the scope's well-known types.
 */
package org.velretro.model.ast;

import org.antlr.runtime.Token;
import org.velretro.model.ASTVisitor;
import org.velretro.model.lookup.BlockScope;
import org.velretro.model.lookup.Scope;
import org.velretro.model.lookup.TypeBinding;
import org.velretro.model.parser.AS2Parser;

public class StringLiteral extends Literal {

    public String source;

    public StringLiteral(Token token) {

        // The text is stored exactly as the token gives it; no unquoting or unescaping happens
        // here.
        source = token.getText();
    }

    @Override
    public int getNodeType() {

        return AS2Parser.STRING_LITERAL;
    }

    @Override
    public String source() {

        return source;
    }

    @Override
    public void traverse(ASTVisitor visitor, Scope scope) {

        if (visitor.visit(this, scope)) {
            // NO CHILDREN
        }
        visitor.endVisit(this, scope);
    }

    @Override
    public String toString() {

        return source;
    }

    @Override
    public TypeBinding literalType(BlockScope scope) {
        // The type comes from a fixed well-known type index looked up through the scope, not from
        // the literal text.
        return TypeBinding.getWellKnownType(scope, 7);
    }

}

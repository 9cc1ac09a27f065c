/*
 * Literal node for the keyword false: source and toString both give "false", traversal has no
 * children, and its literal type comes from the well-known type lookup.
 */
package org.velretro.model.ast;

import org.velretro.model.ASTVisitor;
import org.velretro.model.lookup.BlockScope;
import org.velretro.model.lookup.Scope;
import org.velretro.model.lookup.TypeBinding;
import org.velretro.model.parser.AS2Parser;

public class FalseLiteral extends MagicLiteral {

    public static final String source = "false";

    public FalseLiteral() {
        super();
    }

    @Override
    public int getNodeType() {
        return AS2Parser.FALSE_LITERAL;
    }

    @Override
    public String source() {
        return source;
    }

    @Override
    public void traverse(ASTVisitor visitor, Scope scope) {
        visitor.visit(this, scope);
        visitor.endVisit(this, scope);
    }

    public String toString() {
        return "false";
    }

    public TypeBinding literalType(BlockScope scope) {
        return TypeBinding.getWellKnownType(scope, 5);
    }
}

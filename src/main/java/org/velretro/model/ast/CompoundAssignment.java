/*
 * Assignment node for compound operators, differing from its parent only in node type and
 * traversal. traverse walks left, then right, inside the visit, and type resolution is left
 * entirely to the Assignment logic.
 */
package org.velretro.model.ast;

import org.velretro.model.ASTVisitor;
import org.velretro.model.lookup.BlockScope;
import org.velretro.model.lookup.Scope;
import org.velretro.model.lookup.TypeBinding;
import org.velretro.model.parser.AS2Parser;

public class CompoundAssignment extends Assignment {

    public CompoundAssignment() {
        super();
    }

    @Override
    public int getNodeType() {
        return AS2Parser.COMPOUND_ASSIGNMENT;
    }

    public void traverse(ASTVisitor visitor, Scope scope) {
        if (visitor.visit(this, scope)) {
            traverseNode(left, visitor, scope);
            traverseNode(right, visitor, scope);
        }
        visitor.endVisit(this, scope);
    }

    @Override
    public TypeBinding resolveType(BlockScope scope) {
        return super.resolveType(scope);

    }

}

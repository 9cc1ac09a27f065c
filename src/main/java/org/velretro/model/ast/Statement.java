/*
 * Base for statements: printing goes through printStatement, and each subclass resolves itself
 * against a block scope.
 */
package org.velretro.model.ast;

import org.velretro.model.lookup.BlockScope;

public abstract class Statement extends ASTNode {

    @Override
    public StringBuffer print(int indent, StringBuffer output) {

        return printStatement(indent, output);
    }

    public abstract StringBuffer printStatement(int indent, StringBuffer output);

    public abstract void resolve(BlockScope scope);

}

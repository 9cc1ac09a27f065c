/*
 * Models the logical-and operator. It reports the LOGICAL_AND node type and visits the left
 * operand, then the right. It resolves to the scope's boolean binding after asking both operands
 * to resolve against that boolean type.
 */
package org.velretro.model.ast;

import org.velretro.model.ASTVisitor;
import org.velretro.model.lookup.BlockScope;
import org.velretro.model.lookup.Scope;
import org.velretro.model.lookup.TypeBinding;
import org.velretro.model.parser.AS2Parser;

/**
 * This class represents syntax for <code>&&</code>.
 * 
 */
public class AND_AND_Expression extends BinaryExpression {

  @Override
  public int getNodeType() {
    return AS2Parser.LOGICAL_AND;
  }

  @Override
  public void traverse(ASTVisitor visitor, Scope scope) {
    if (visitor.visit(this, scope)) {
      traverseNode(left, visitor, scope);
      traverseNode(right, visitor, scope);
    }
    visitor.endVisit(this, scope);
  }

  @Override
  public TypeBinding resolveType(BlockScope scope) {
    TypeBinding t = scope.getBooleanBinding();

    left.resolveTypeExpecting(scope, t);
    right.resolveTypeExpecting(scope, t);

    resolvedType = t;
    // Clears any expected type left on this node, as BinaryExpression does after resolving.
    expectedTemp = null;

    return t;
  }

}

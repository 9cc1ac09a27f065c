/*
 * Models a new expression that holds one operand expression. When the parser attaches the operand,
 * it is marked with IsAllocationOperand. If the operand is a call on a simple name, that name is
 * flagged as a constructor reference. Type resolution takes the operand's type and falls back to
 * the inherited Expression resolution when that type is null.
 */
package org.velretro.model.ast;

import org.velretro.model.ASTVisitor;
import org.velretro.model.ast.util.ASTPrinter;
import org.velretro.model.lookup.BlockScope;
import org.velretro.model.lookup.Scope;
import org.velretro.model.lookup.TypeBinding;
import org.velretro.model.parser.AS2Parser;

/**
 * This class represents syntax for <code>new</code>.
 * 
 */
public class AllocationExpression extends Expression {

  public Expression expression;

  @Override
  public StringBuffer printExpression(int tab, StringBuffer output) {
    if (ASTPrinter.useDebugMks)
      output.append("<$AllcoExp$>");
    ASTPrinter.printExpression(this, tab, output);
    if (ASTPrinter.useDebugMks)
      output.append("</$AllcoExp$>");

    return output;
  }

  @Override
  public void addChild(ASTNode child, int fragmentNodeType) throws Exception {
    if (child instanceof Expression) {
      // A later expression child replaces the earlier one, so only the last one attached is kept.
      this.expression = (Expression) child;
      this.expression.addBits(IsAllocationOperand);

      /* A called simple name after "new" is a constructor reference */
      if (this.expression instanceof Invocation) {
        Invocation invocation = (Invocation) this.expression;
        if (invocation.receiver instanceof SingleNameReference) {
          SingleNameReference singleNameReference = (SingleNameReference) invocation.receiver;
          singleNameReference.inConstructor = true;
        }
      }
    } else {
      super.addChild(child, fragmentNodeType);
    }
  }

  @Override
  public int getNodeType() {
    return AS2Parser.NEW_EXPR;
  }

  @Override
  public void traverse(ASTVisitor visitor, Scope scope) {
    if (visitor.visit(this, scope)) {
      traverseNode(this.expression, visitor, scope);
    }
    visitor.endVisit(this, scope);
  }

  @Override
  public String toString() {
    return "new";
  }

  @Override
  public ASTNode getChildAtOffset(int offset) {
    if (nodeIncludesOffset(expression, offset)) {
      return expression;
    }
    return null;
  }

  @Override
  public TypeBinding resolveType(BlockScope scope) {
    // The operand must already be attached, since a null expression throws a NullPointerException
    // here. Its type is taken as it is, with no check that it can be constructed.
    this.resolvedType = expression.resolveType(scope);

    // fall back to the default resolution if the expression has no type
    if (this.resolvedType == null) {
      super.resolveType(scope);
    }

    return this.resolvedType;
  }

}

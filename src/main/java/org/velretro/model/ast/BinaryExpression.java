package org.velretro.model.ast;

import org.velretro.model.ASTVisitor;
import org.velretro.model.ast.util.ASTPrinter;
import org.velretro.model.lookup.BlockScope;
import org.velretro.model.lookup.Scope;
import org.velretro.model.lookup.TypeBinding;
import org.velretro.model.parser.AS2Parser;

/**
 * This is a class that represents the Abstract Syntax Tree of operators with
 * the syntax
 * <code>Expression &lsquo;operator&lsquo; Expression</code>.
 * 
 */
public class BinaryExpression extends OperatorExpression {

  public Expression left;
  public Expression right;

  @Override
  public StringBuffer printExpressionNoParenthesis(int dialect, StringBuffer output) {
    ASTPrinter.printExpression(this, dialect, output);
    return output;
  }

  @Override
  public int getNodeType() {
    return AS2Parser.BINARY;
  }

  @Override
  public void addChild(ASTNode child, int fragmentNodeType) throws Exception {
    if (child instanceof Expression) {
      Expression expr = (Expression) child;
      // Operands are filled left then right. A third one throws.
      if (this.left == null) {
        this.left = expr;
      } else {
        if (this.right == null) {
          this.right = expr;
        } else {
          throw new Exception("more than 2 expressions for binary expression");
        }
      }
    } else {
      super.addChild(child, fragmentNodeType);
    }
  }

  @Override
  public void traverse(ASTVisitor visitor, Scope scope) {
    if (visitor.visit(this, scope)) {
      traverseNode(this.left, visitor, scope);
      traverseNode(this.right, visitor, scope);
    }
    visitor.endVisit(this, scope);
  }

  @Override
  public Expression getChildAtOffset(int offset) {
    if (nodeIncludesOffset(left, offset)) {
      return left;
    }
    if (nodeIncludesOffset(right, offset)) {
      return right;
    }

    return null;
  }

  public Statement getLastChildAtOffset(int offset) {
    // The left operand claims the span from its start up to the start of the right operand, or to
    // this node's end when there is no right operand. Anything past that goes to the right
    // operand.
    int endOffset = (this.right != null) ? this.right.sourceStart : this.sourceEnd;
    if (this.left != null && (this.left.sourceStart <= offset && offset <= endOffset)) {
      return this.left;
    } else if (this.right != null) {
      return this.right;
    } else {
      return null;
    }
  }

  @Override
  public TypeBinding resolveType(BlockScope scope) {
    switch (this.getOperator()) {
    // The comparison operators compare numbers. Both sides are expected to be numbers and the
    // result is boolean.
    case LESS:
    case LESS_EQUAL:
    case GREATER:
    case GREATER_EQUAL:
      /* Comparison of numbers yields a boolean */
      TypeBinding xt = scope.getNumberBinding();
      TypeBinding bt = scope.getBooleanBinding();

      left.resolveTypeExpecting(scope, xt);
      right.resolveTypeExpecting(scope, xt);

      this.resolvedType = bt;

      expectedTemp = null;

      return this.resolvedType;
    // PLUS is string concatenation or addition. An expected number type skips to numeric
    // resolution. An expected string forces both operands to string. Otherwise either operand
    // resolving to a string makes the result a string.
    case PLUS:
      /* Plus may be string concatenated */
      TypeBinding st = scope.getStringBinding();

      /* Peek at expected type without overriding */
      if (expectedTemp != null && expectedTemp.isNumberBinding()) {
        ;
      }

      else if (expectedTemp != null && expectedTemp.isStringBinding()) {
        left.resolveTypeExpecting(scope, st);
        right.resolveTypeExpecting(scope, st);
        this.resolvedType = st;
        expectedTemp = null;
        return this.resolvedType;
      }

      else {
        // On this path the operands may be resolved again by the numeric case below.
        TypeBinding lt = left.resolveType(scope);
        TypeBinding rt = right.resolveType(scope);
        if ((lt != null && lt.isStringBinding()) || (rt != null && rt.isStringBinding())) {
          this.resolvedType = st;
          expectedTemp = null;
          return this.resolvedType;
        }
      }
      /* otherwise falls through to number arithmetic */
    case AND:
    case OR:
    case XOR:
    case DIVIDE:
    case LEFT_SHIFT:
    case MINUS:
    case MULTIPLY:
    case REMAINDER:
    case RIGHT_SHIFT:
    case UNSIGNED_RIGHT_SHIFT:
      TypeBinding nt = scope.getNumberBinding();

      left.resolveTypeExpecting(scope, nt);
      right.resolveTypeExpecting(scope, nt);

      this.resolvedType = nt;
      break;
    default:
      // Operators not listed here use the generic resolution.
      super.resolveType(scope);
      break;
    }
    // The expected type is cleared on every path so that it only applies to one resolution.
    expectedTemp = null;
    return this.resolvedType;
  }

}

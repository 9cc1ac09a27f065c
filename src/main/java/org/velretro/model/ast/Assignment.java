/*
 * Models an assignment. Its operator id is packed in the node's bits, and its target and value
 * arrive in that order from the parser. Printing either wraps the expression in parentheses or
 * prints it as a statement ending in a semicolon, while toString shows the operator. Resolution
 * types the target first and then asks the value to resolve against that type. A target that is
 * not a variable is reported as a problem.
 */
package org.velretro.model.ast;

import org.velretro.model.ASTVisitor;
import org.velretro.model.ast.util.ASTPrinter;
import org.velretro.model.lookup.BlockScope;
import org.velretro.model.lookup.Scope;
import org.velretro.model.lookup.TypeBinding;
import org.velretro.model.parser.AS2Parser;

/**
 * This class represents syntax for assignments
 * <code>Statement_Expr [=] Conditional_Expr</code>.
 * 
 */
public class Assignment extends Expression implements OperatorIds {

  public Expression left;
  public Expression right;

  public String operatorToString() {
    return ASTPrinter.assignOperatorToString(this.getOperator());
  }

  public int getOperator() {
    // operator id is stored in bits 6..11
    return (this.bits & OperatorMASK) >> OperatorSHIFT;
  }

  @Override
  public StringBuffer printExpression(int tab, StringBuffer output) {
    output.append('(');
    this.printExpressionNoParenthesis(0, output);
    return output.append(')');
  }

  @Override
  public StringBuffer print(int indent, StringBuffer output) {
    ASTPrinter.printIndent(indent, output);
    this.printExpressionNoParenthesis(indent, output);
    return output;
  }

  @Override
  public StringBuffer printExpressionNoParenthesis(int indent, StringBuffer output) {
    ASTPrinter.printExpression(this, indent, output);
    return output;
  }

  @Override
  public StringBuffer printStatement(int indent, StringBuffer output) {
    this.print(indent, output);
    return output.append(';');
  }

  @Override
  public void addChild(ASTNode child, int fragmentNodeType) throws Exception {
    // The first expression child becomes the target and the second the value. A third child throws
    // an exception, so an assignment holds exactly two operands.
    if (child instanceof Expression) {
      Expression expr = (Expression) child;
      if (this.left == null) {
        this.left = expr;
      } else {
        if (this.right == null) {
          this.right = expr;
        } else {
          throw new Exception("more than 2 expressions for assignment expression");
        }
      }
    } else {
      super.addChild(child, fragmentNodeType);
    }
  }

  @Override
  public int getNodeType() {
    return AS2Parser.ASSIGNMENT;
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
  public String toString() {
    return operatorToString();
  }

  @Override
  public Statement getChildAtOffset(int offset) {
    if (nodeIncludesOffset(left, offset)) {
      return left;
    }
    if (nodeIncludesOffset(right, offset)) {
      return right;
    }

    return null;
  }

  /**
   * If the offset lies in neither operand, the value is returned, so a position between or after
   * the operands lands on the right side. The result is null before a value is attached.
   */
  public Statement getLastChildAtOffset(int offset) {
    Statement child = getChildAtOffset(offset);
    if (child != null) {
      return child;
    } else {
      return right;
    }
  }

  @Override
  public TypeBinding resolveType(BlockScope scope) {
    // Only a reference or an array element can be a target. For a[i] = x, the ArrayAccess yields
    // the dynamic type, which x is then asked to match.
    if (left instanceof Reference || left instanceof ArrayAccess) {
      /* Array access type resolves too! */
      this.resolvedType = this.left.resolveType(scope);
      this.right.resolveTypeExpecting(scope, this.resolvedType);
      return this.resolvedType;
    } else {
      scope.problemReporter().expressionShouldBeVariable(this.left);
    }
    // A target that is not a variable leaves resolvedType as it was and returns null, and the
    // right operand is not resolved.
    return null;
  }

}

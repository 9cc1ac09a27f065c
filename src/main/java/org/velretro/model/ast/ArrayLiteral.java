/*
 * Models an array literal. Its element expressions are collected in parse order into a list that
 * is created when the first element arrives. Traversal visits the elements in that order. The
 * literal's type comes from the scope's array binding, whatever the elements are.
 */
package org.velretro.model.ast;

import java.util.ArrayList;
import java.util.List;

import org.velretro.model.ASTVisitor;
import org.velretro.model.ast.util.ASTPrinter;
import org.velretro.model.lookup.BlockScope;
import org.velretro.model.lookup.Scope;
import org.velretro.model.lookup.TypeBinding;
import org.velretro.model.parser.AS2Parser;

/**
 * This class represents syntax for array literals.
 * <code>[&lsquo;Expression&lsquo;]</code>.
 * 
 */
public class ArrayLiteral extends Literal {

  /**
   * Stays null for an empty literal [], which traverseList treats as having no elements.
   */
  public List<Expression> elements;

  @Override
  public StringBuffer printExpression(int tab, StringBuffer output) {
    ASTPrinter.printExpression(this, tab, output);
    return output;
  }

  @Override
  public String source() {
    return null;
  }

  @Override
  public int getNodeType() {
    return AS2Parser.ARRAY_LITERAL;
  }

  @Override
  public void addChild(ASTNode child, int fragmentNodeType) throws Exception {
    if (child instanceof Expression) {
      if (this.elements == null) {
        this.elements = new ArrayList<>();
      }
      this.elements.add((Expression) child);
    } else {
      super.addChild(child, fragmentNodeType);
    }
  }

  @Override
  public void traverse(ASTVisitor visitor, Scope scope) {
    if (visitor.visit(this, scope)) {
      traverseList(this.elements, visitor, scope);
    }
    visitor.endVisit(this, scope);
  }

  @Override
  public String toString() {
    return "<array_literal>";
  }

  @Override
  public TypeBinding literalType(BlockScope scope) {
    // Element types are not resolved here, so [1, "a"] still gets the array binding.
    this.resolvedType = scope.getArrayBinding();
    return this.resolvedType;
  }

}

/*
 * Models a break statement with no operands. It reports the BREAK_STMT node type and prints
 * through ASTPrinter.
 */
package org.velretro.model.ast;

import org.velretro.model.ASTVisitor;
import org.velretro.model.ast.util.ASTPrinter;
import org.velretro.model.lookup.Scope;
import org.velretro.model.parser.AS2Parser;

/**
 * This class represents syntax for a break statement <code>break;</code>.
 * 
 */
public class BreakStatement extends BranchStatement {

  @Override
  public StringBuffer printStatement(int tab, StringBuffer output) {
    ASTPrinter.printStatement(this, tab, output);
    return output;
  }

  @Override
  public int getNodeType() {
    return AS2Parser.BREAK_STMT;
  }

  @Override
  public void traverse(ASTVisitor visitor, Scope scope) {
    // The result of visit is ignored because there are no children to skip, and endVisit is called
    // either way.
    visitor.visit(this, scope);
    visitor.endVisit(this, scope);
  }

}

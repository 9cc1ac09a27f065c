/*
 * Models a catch clause: a parameter attached under the PARAM fragment type, and a body statement.
 * Traversal, offset lookup and resolution each handle the parameter before the body. Resolution
 * skips whichever of the two is absent.
 */
package org.velretro.model.ast;

import org.velretro.model.ASTVisitor;
import org.velretro.model.ast.util.ASTPrinter;
import org.velretro.model.lookup.BlockScope;
import org.velretro.model.lookup.Scope;
import org.velretro.model.parser.AS2Parser;

public class CatchStatement extends Statement {

  public Parameter param;
  public Statement action;

  @Override
  public StringBuffer printStatement(int tab, StringBuffer output) {
    ASTPrinter.printStatement(this, tab, output);
    return output;
  }

  @Override
  public int getNodeType() {
    return AS2Parser.CATCH_CLAUSE;
  }

  @Override
  public void addChild(ASTNode child, int fragmentNodeType) throws Exception {
    if (fragmentNodeType == AS2Parser.PARAM) {
      this.param = (Parameter) child;
    } else if (child instanceof Statement) {
      this.action = (Statement) child;
    } else {
      super.addChild(child, fragmentNodeType);
    }
  }

  @Override
  public void traverse(ASTVisitor visitor, Scope scope) {
    if (visitor.visit(this, scope)) {
      traverseNode(this.param, visitor, scope);
      traverseNode(this.action, visitor, scope);
    }
    visitor.endVisit(this, scope);
  }

  @Override
  public ASTNode getChildAtOffset(int offset) {
    if (nodeIncludesOffset(param, offset)) {
      return param;
    }
    if (nodeIncludesOffset(action, offset)) {
      return action;
    }

    return null;
  }

  @Override
  public void resolve(BlockScope scope) {
    if (this.param != null) {
      // The parameter and body resolve in the scope passed in, since no scope of its own is
      // created here. A Block body therefore builds its own child scope beneath that one.
      this.param.resolve(scope);
    }
    if (this.action != null) {
      this.action.resolve(scope);
    }
  }

}

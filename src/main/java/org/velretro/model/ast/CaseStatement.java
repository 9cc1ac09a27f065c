package org.velretro.model.ast;

import java.util.ArrayList;
import java.util.List;

import org.velretro.model.ASTVisitor;
import org.velretro.model.ast.util.ASTPrinter;
import org.velretro.model.lookup.BlockScope;
import org.velretro.model.lookup.Scope;
import org.velretro.model.parser.AS2Parser;

/**
 * This class represents syntax for case statements
 * <code>case : statement</code>.
 * 
 */
public class CaseStatement extends Statement {

  public Expression constant;
  public List<Statement> statements;

  @Override
  public StringBuffer printStatement(int tab, StringBuffer output) {
    ASTPrinter.printStatement(this, tab, output);
    return output;
  }

  @Override
  public int getNodeType() {
    return AS2Parser.CASE_CLAUSE;
  }

  @Override
  public void addChild(ASTNode child, int fragmentNodeType) throws Exception {
    // A fragment of type 59 is the case constant, and any other statement is added to the body in
    // order. The list stays null until the first statement arrives.
    if (fragmentNodeType == AS2Parser.ENCAPSULATED) {
      this.constant = (Expression) child;
    } else {
      if (child instanceof Statement) {
        if (this.statements == null) {
          this.statements = new ArrayList<Statement>();
        }
        this.statements.add((Statement) child);
      } else {
        super.addChild(child, fragmentNodeType);
      }
    }
  }

  @Override
  public void traverse(ASTVisitor visitor, Scope scope) {
    if (visitor.visit(this, scope)) {
      traverseNode(this.constant, visitor, scope);
      traverseList(this.statements, visitor, scope);
    }
    visitor.endVisit(this, scope);
  }

  @Override
  public ASTNode getChildAtOffset(int offset) {
    if (nodeIncludesOffset(constant, offset)) {
      return constant;
    }

    return listNodeAtOffset(statements, offset);
  }

  /* No conventional resolve; re-resolve called with parent switch variable. */
  @Override
  public void resolve(BlockScope scope) {
    /*
     * Constant resolution and statement resolution is postponed until the parent
     * 'switch' has solved it's variable to resolve this case condition.
     */
  }

  /**
   * Intended for the enclosing switch once the switch value is resolved. As written, it does
   * nothing.
   */
  public void resolveCase(BlockScope scope) {
  }

}

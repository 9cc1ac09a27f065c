/*
 * Models a braced block as an ordered list of statements. Resolution creates a child BlockScope
 * under the given scope and resolves each statement in it. Traversal then passes that stored scope
 * to the statements, while the block itself is visited with the outer scope. The offset helpers
 * find the statement at or before a position and the var declarations that start before it.
 */
package org.velretro.model.ast;

import java.util.ArrayList;
import java.util.List;

import org.velretro.model.ASTVisitor;
import org.velretro.model.ast.util.ASTPrinter;
import org.velretro.model.lookup.BlockScope;
import org.velretro.model.lookup.Scope;
import org.velretro.model.parser.AS2Parser;

/**
 * This class represents syntax for a block of code <code>{ &hellip;}</code>.
 * 
 */
public class Block extends Statement {

  public List<Statement> statements;
  public BlockScope scope;

  public Block() {
    super();
    this.statements = new ArrayList<>(15);
  }

  @Override
  public StringBuffer printStatement(int tab, StringBuffer output) {
    if (ASTPrinter.useDebugMks)
      output.append("[B|");
    ASTPrinter.printStatement(this, tab, output);
    if (ASTPrinter.useDebugMks)
      output.append("|B]");

    return output;
  }

  @Override
  public int getNodeType() {
    return AS2Parser.BLOCK;
  }

  @Override
  public void addChild(ASTNode child, int fragmentNodeType) throws Exception {
    if (child instanceof Statement) {
      this.addStatement((Statement) child);
    } else {
      super.addChild(child, fragmentNodeType);
    }
  }

  /**
   * Adds a statement to the block.
   * 
   * @param stmnt
   */
  public void addStatement(Statement stmnt) {
    this.statements.add(stmnt);
  }

  @Override
  public void traverse(ASTVisitor visitor, Scope methodScope) {
    if (visitor.visit(this, methodScope)) {
      // Statements receive this.scope, which is null unless resolve ran first. Resolution must
      // therefore come before traversal for statements to get their block scope.
      traverseList(this.statements, visitor, this.scope);
    }
    visitor.endVisit(this, methodScope);
  }

  @Override
  public String toString() {
    return "<block>";
  }

  @Override
  public ASTNode getChildAtOffset(int offset) {
    return listNodeAtOffset(statements, offset);
  }

  public Statement getLastChildAtOffset(int offset) {
    Statement child = listNodeAtOffset(statements, offset);
    if (child != null)
      return child;
    // When no statement contains the offset, the last statement is returned, for example for an
    // offset in trailing whitespace before the closing brace.
    if (statements.size() > 0) {
      return statements.get(statements.size() - 1);
    }
    return null;
  }

  public List<AbstractVariableDeclaration> getVarsBeforeOffset(int offset) {
    List<AbstractVariableDeclaration> vars = new ArrayList<>();
    for (Statement s : statements) {
      // using starting position as variable activation!
      if (s.sourceStart <= offset) {
        // With var x starting at 10 and var y at 40, offset 25 returns only x. Declarations inside
        // nested blocks are not searched.
        if (s instanceof AbstractVariableDeclaration) {
          vars.add((AbstractVariableDeclaration) s);
        }
      }
    }
    return vars;
  }

  @Override
  public void resolve(BlockScope parentScope) {
    if (this.statements != null) {
      this.scope = new BlockScope(parentScope);

      for (Statement stat : this.statements) {
        stat.resolve(this.scope);
      }
    }
  }

}

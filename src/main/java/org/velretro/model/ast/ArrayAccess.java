/*
 * Models an indexing expression of the form receiver[index]. The parser attaches the receiver
 * first. An encapsulated child that arrives after it becomes the index, with its parentheses
 * turned off so it prints as a bracket index. Traversal and offset lookup handle the receiver,
 * then the index. Resolution resolves both and always yields the dynamic type.
 */
package org.velretro.model.ast;

import org.velretro.model.ASTVisitor;
import org.velretro.model.ast.util.ASTPrinter;
import org.velretro.model.lookup.BlockScope;
import org.velretro.model.lookup.Scope;
import org.velretro.model.lookup.TypeBinding;
import org.velretro.model.parser.AS2Parser;

/**
 * This class represents syntax for an array access.
 * <code>Identifier&lsquo;[&lsquo;Expression&lsquo;]&lsquo;</code>.
 * 
 */
public class ArrayAccess extends Expression {

  public Expression receiver;
  /**
   * For example the <code>n</code> in the following expression
   * <code>Value[n]</code>.
   */
  public Expression access;

  @Override
  public StringBuffer printExpression(int tab, StringBuffer output) {
    ASTPrinter.printExpression(this, tab, output);
    return output;
  }

  @Override
  public int getNodeType() {
    return AS2Parser.INDEX;
  }

  @Override
  public void addChild(ASTNode child, int fragmentNodeType) throws Exception {
    // The receiver must be set before the index. An ENCAPSULATED child seen while receiver is
    // still null is stored as the receiver instead.
    if (this.receiver != null && fragmentNodeType == AS2Parser.ENCAPSULATED) {
      this.access = (Expression) child;
      if (this.access instanceof EncapsulatedExpression) {
        EncapsulatedExpression encExpr = (EncapsulatedExpression) this.access;
        encExpr.shouldParenths = false;
      }
    } else {
      // The Reference and Expression branches store into the same field. A child that is not an
      // expression goes to the inherited handling.
      if (child instanceof Reference) {
        this.receiver = (Reference) child;
      } else if (child instanceof Expression) {
        this.receiver = (Expression) child;
      } else {
        super.addChild(child, fragmentNodeType);
      }
    }
  }

  @Override
  public void traverse(ASTVisitor visitor, Scope scope) {
    if (visitor.visit(this, scope)) {
      traverseNode(this.receiver, visitor, scope);
      traverseNode(this.access, visitor, scope);
    }
    visitor.endVisit(this, scope);
  }

  @Override
  public String toString() {
    return "array_access";
  }

  @Override
  public ASTNode getChildAtOffset(int offset) {
    if (nodeIncludesOffset(this.receiver, offset)) {
      return this.receiver;
    }
    if (nodeIncludesOffset(this.access, offset)) {
      return this.access;
    }

    return null;
  }

  @Override
  public TypeBinding resolveType(BlockScope scope) {
    // Both children must be present: a missing receiver or index throws a NullPointerException
    // here.
    this.receiver.resolveType(scope);
    /* The index type is not checked, so non-numeric indices are accepted. */
    this.access.resolveType(scope);

    // Array access resolves to a dynamic type.
    this.resolvedType = TypeBinding.DYNAMIC;
    return this.resolvedType;
  }

}

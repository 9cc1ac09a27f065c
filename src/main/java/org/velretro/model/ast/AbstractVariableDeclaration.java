package org.velretro.model.ast;

import org.velretro.model.ast.util.IdentHelperNode;
import org.velretro.model.parser.AS2Parser;

/**
 * This abstract class defines the structure of <code>var</code> declarations.
 */
public abstract class AbstractVariableDeclaration extends Statement {

  public Expression initialization;
  public String name;
  public long nameSourcePosition;
  public TypeReference type;

  public static final int FIELD = 0x1;
  public static final int DYNAMIC_FIELD = 0x2;
  public static final int LOCAL_VARIABLE = 0x4;
  /**
   * PARAMETER (0x5) shares bit 0x1 with FIELD and bit 0x4 with LOCAL_VARIABLE, so compare kinds by
   * equality rather than by bit test.
   */
  public static final int PARAMETER = 0x5;

  /**
   * @return one of the fields {@link #FIELD}, {@link #DYNAMIC_FIELD},
   *         {@link #LOCAL_VARIABLE} or {@link #PARAMETER}
   */
  public abstract int getKind();

  /**
   * Checks if a variable declaration occurs with a <code>super</code>
   * keyword.
   * 
   * @return <code>true</code> if the variable declaration is accessed via
   *         the <code>super</code> keyword.
   */
  public boolean isSuperAccess() {
    return false;
  }

  /**
   * Checks if a variable declaration is a type access.
   * 
   * @return <code>true</code> if the variable declaration is a type access.
   */
  public boolean isTypeAccess() {
    return false;
  }

  @Override
  public void addChild(ASTNode child, int fragmentNodeType) throws Exception {
    // Children are routed by fragment type. 61 sets the initializer, 23 and 24 set the type, and
    // 74 sets the name and its position. A repeated fragment overwrites the earlier value.
    switch (fragmentNodeType) {
    case AS2Parser.INIT:
      this.initialization = (Expression) child;
      break;

    case AS2Parser.TYPE_REF:
    case AS2Parser.QUALIFIED_TYPE_REF:
      this.type = (TypeReference) child;
      break;

    case AS2Parser.IDENT:
      IdentHelperNode ident = (IdentHelperNode) child;
      this.name = ident.name;
      this.nameSourcePosition = ident.getSourcePosition();
      break;

    default:
      super.addChild(child, fragmentNodeType);
      break;
    }
  }

  @Override
  public String toString() {
    return new StringBuilder("var ").append(this.name).toString();
  }

  @Override
  public Statement getChildAtOffset(int offset) {
    // The initializer is checked before the type, so it wins if the two ranges overlap. The name
    // is never returned because it is not a node.
    if (nodeIncludesOffset(initialization, offset)) {
      return initialization;
    }
    if (nodeIncludesOffset(type, offset)) {
      return type;
    }

    return null;
  }

  public Statement getLastChildAtOffset(int offset) {
    // Any offset at or after the start of the initializer maps to it, even beyond its end.
    if (initialization != null && offset >= initialization.sourceStart) {
      return initialization;
    }
    return null;
  }

}

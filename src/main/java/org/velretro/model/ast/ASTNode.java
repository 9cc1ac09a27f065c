package org.velretro.model.ast;

import java.util.List;

import org.velretro.model.ASTVisitor;
import org.velretro.model.ast.util.IBitsOwner;
import org.velretro.model.env.BitConstants;
import org.velretro.model.env.CompilerModifiers;
import org.velretro.model.lookup.Scope;

/**
 * This abstract class represents a node in the Abstract Syntax Tree. All AST
 * nodes implement this interface.
 * 
 * @see ASTVisitor
 */
public abstract class ASTNode implements BitConstants, CompilerModifiers, IBitsOwner {

  public int sourceStart, sourceEnd;
  public int sourceStartLine;

  public int bits;

  /**
   * @param indent
   *          int
   * @param output
   *          StringBuffer
   * @return StringBuffer
   */
  public abstract StringBuffer print(int indent, StringBuffer output);

  public String toTreeString() {
    return this.print(0, new StringBuffer()).toString();
  }

  /**
   * Traverses this node and its children with the given visitor.
   * 
   * @see ASTVisitor
   * @param visitor
   * @param methodScope
   */
  public abstract void traverse(ASTVisitor visitor, Scope methodScope);

  /**
   * @return the node type of the AST node.
   */
  public abstract int getNodeType();

  /**
   * Looks up the child node that contains a given offset.
   * 
   * @param offset
   *          for text according to AST nodes.
   * @return the node at offset, return null if node is not found.
   */
  public abstract ASTNode getChildAtOffset(int offset);

  public void addChild(final ASTNode child, final int fragmentNodeType) throws Exception {
  }

  @Override
  public void addBits(final int bts) {
    bits |= bts;
  }

  public static int getSourcePositionStart(long pos) {
    // The start offset is kept in the high 32 bits of the packed position. For example, a start of
    // 5 and an end of 9 gives 0x0000000500000009.
    return (int) (pos >> 32);
  }

  public static int getSourcePositionEnd(long pos) {
    // The end offset is kept in the low 32 bits, so the mask drops the start offset.
    return (int) (pos & 0x00000000ffffffffL);
  }

  public static long getSourcePosition(int start, int end) {
    // The end is widened without masking, so a negative end would sign-extend over the start
    // offset. Offsets are expected to be non-negative.
    return (long) start << 32 | (long) end;
  }

  /**
   * When the flag is already present, the marker bit AccDuplicateModifier is set in place of the
   * flag, which records a duplicate. Callers test that bit to detect a repeated flag.
   */
  public static int checkAndAddFlag(int allBits, int flag) {
    if ((allBits & flag) != 0) {
      // flag was already set
      allBits |= AccDuplicateModifier;
    } else {
      allBits |= flag;
    }
    return allBits;
  }

  public int sourceLength() {
    // Both ends are inclusive, so a node spanning offsets 3 to 7 has a length of 5.
    return sourceEnd - sourceStart + 1;
  }

  public boolean includesOffset(int offset) {
    // The range includes both ends, which matches sourceLength.
    if (sourceStart <= offset && offset <= sourceEnd)
      return true;
    else
      return false;
  }

  protected static boolean nodeIncludesOffset(ASTNode node, int offset) {
    if (node != null) {
      if (node.includesOffset(offset)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns the first node in list order whose range contains the offset. Null lists and null
   * entries are skipped.
   */
  protected static <T extends ASTNode> T listNodeAtOffset(List<T> nodes, int offset) {
    if (nodes != null) {
      for (T node : nodes) {
        if (nodeIncludesOffset(node, offset)) {
          return node;
        }
      }
    }
    return null;
  }

  protected static void traverseNode(ASTNode node, ASTVisitor visitor, Scope scope) {
    if (node != null) {
      node.traverse(visitor, scope);
    }
  }

  protected static void traverseList(List<? extends ASTNode> nodes, ASTVisitor visitor, Scope scope) {
    if (nodes != null) {
      for (ASTNode node : nodes) {
        // Unlike traverseNode, this does not skip null elements.
        node.traverse(visitor, scope);
      }
    }
  }

}

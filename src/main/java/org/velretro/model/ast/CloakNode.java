package org.velretro.model.ast;

/**
 * An empty node that reports a node type given at construction.
 * 
 */
public class CloakNode extends NilNode {

  public int nodeType;

  /**
   * The node type is given by the caller and is not checked.
   */
  public CloakNode(int nodeType) {
    this.nodeType = nodeType;
  }

  @Override
  public int getNodeType() {
    return this.nodeType;
  }

}

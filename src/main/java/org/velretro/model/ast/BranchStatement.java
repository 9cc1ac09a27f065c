/*
 * Base for statements without children: offset lookup finds nothing and resolution does nothing.
 */
package org.velretro.model.ast;

import org.velretro.model.lookup.BlockScope;

public abstract class BranchStatement extends Statement {

  @Override
  public ASTNode getChildAtOffset(int offset) {
    return null;
  }

  @Override
  public void resolve(BlockScope scope) {
  }
}

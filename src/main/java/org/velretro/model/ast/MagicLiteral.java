package org.velretro.model.ast;

/**
 * Magic literal.
 * 
 *
 */
public abstract class MagicLiteral extends Literal {
}

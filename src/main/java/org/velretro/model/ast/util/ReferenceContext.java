package org.velretro.model.ast.util;

/**
 * Marks the nodes that open a scope of their own: compilation units, types, methods and
 * functions.
 */
public interface ReferenceContext {
}

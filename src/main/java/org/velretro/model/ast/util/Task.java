package org.velretro.model.ast.util;

/**
 * A TODO, FIXME or XXX marker found in a comment.
 */
public class Task {
	public int start;
	public int end;
	public int line;
	public String message;
}

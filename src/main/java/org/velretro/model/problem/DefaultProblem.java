/*
 * Holds one problem as plain settable fields, which the IProblem getters return unchanged. The
 * factory fills it through the setters, and nothing checks that start, end, line and message agree
 * with each other.
 */
package org.velretro.model.problem;

/**
 * A problem as DefaultProblemFactory builds it. It is an error unless told otherwise.
 */
public class DefaultProblem implements IProblem {

	private int id;
	private String[] arguments;
	private String message;
	private int sourceStart;
	private int sourceEnd;
	private int sourceLineNumber;
	/**
	 * Starts true, so a problem counts as an error until setError(false) is called.
	 */
	private boolean error = true;

	@Override
	public int getID() {
		return id;
	}

	public void setID(int id) {
		this.id = id;
	}

	@Override
	public String[] getArguments() {
		return arguments;
	}

	public void setArguments(String[] arguments) {
		this.arguments = arguments;
	}

	@Override
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public int getSourceStart() {
		return sourceStart;
	}

	public void setSourceStart(int sourceStart) {
		this.sourceStart = sourceStart;
	}

	@Override
	public int getSourceEnd() {
		return sourceEnd;
	}

	public void setSourceEnd(int sourceEnd) {
		this.sourceEnd = sourceEnd;
	}

	@Override
	public int getSourceLineNumber() {
		return sourceLineNumber;
	}

	public void setSourceLineNumber(int sourceLineNumber) {
		this.sourceLineNumber = sourceLineNumber;
	}

	@Override
	public boolean isError() {
		return error;
	}

	public void setError(boolean error) {
		this.error = error;
	}

	@Override
	public String toString() {
		// The mask keeps the low 24 bits and drops the category bits. For example, InvalidType
		// (TypeRelated + 2) prints as "Problem 2".
		return "Problem " + (id & 0xFFFFFF) + " at " + sourceStart + ".." + sourceEnd + " (line " + sourceLineNumber + "): " + message;
	}
}

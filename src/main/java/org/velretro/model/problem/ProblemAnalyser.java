package org.velretro.model.problem;

import org.antlr.runtime.CommonToken;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.Token;
import org.antlr.runtime.TokenStream;

/**
 * Turns the exceptions of the lexer and the parser into a problem id and a source range.
 */
public class ProblemAnalyser {

	/**
	 * Where a syntax problem is: start and end are inclusive.
	 */
	public static class ProblemConfig {
		public int problemID;
		public int start;
		public int end;
		public int line;

		public ProblemConfig(int problemID, int start, int end, int line) {
			this.problemID = problemID;
			this.start = start;
			this.end = end;
			this.line = line;
		}
	}

	/**
	 * The character the lexer stopped at; the end of the input when it ran out (e.g. in a string
	 * or comment).
	 */
	public ProblemConfig analyseLexerProblem(RecognitionException e) {
		// The lexer reports EOF as the character when the input ends inside a token.
		int id = e.c == Token.EOF ? IProblem.UnexpectedEndOfInput : IProblem.InvalidCharacter;
		return new ProblemConfig(id, e.index, e.index, e.line);
	}

	/**
	 * The token the parser stopped at; the last token when it reached the end of the file.
	 */
	public ProblemConfig analyseParserProblem(RecognitionException e) {
		Token token = e.token;
		int id = IProblem.SyntaxErrorOnToken;
		if (token != null && token.getType() == Token.EOF) {
			id = IProblem.UnexpectedEndOfFile;
			// The EOF token is dropped; the token before it gives the range.
			token = null;
			// index > 0 guards the read of index - 1. With no earlier token, the range falls back
			// to 0..0.
			if (e.input instanceof TokenStream && e.index > 0)
				token = ((TokenStream) e.input).get(e.index - 1);
		}
		if (token instanceof CommonToken) {
			CommonToken t = (CommonToken) token;
			return new ProblemConfig(id, t.getStartIndex(), t.getStopIndex(), t.getLine());
		}
		// Without a CommonToken the range is 0..0, but the line from the exception is kept.
		return new ProblemConfig(id, 0, 0, e.line);
	}
}

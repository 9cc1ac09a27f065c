/*
 * Receives lexer and parser recognition errors along with the source file name.
 */
package org.velretro.model.parser.util;

import org.antlr.runtime.RecognitionException;

public interface IProblemRecorder {
        
        void recordParserProblem(RecognitionException ex, String sourceFile);
        
        void recordLexerProblem(RecognitionException ex, String sourceFile);
}

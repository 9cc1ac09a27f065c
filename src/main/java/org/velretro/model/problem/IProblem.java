/*
 * Defines what a reported problem exposes and the ids it can carry. Each id is a small number plus
 * zero or more category bits. A category test is therefore a bitwise AND with that bit, and the
 * bare number is the id masked to its low 24 bits.
 */
package org.velretro.model.problem;

/**
 * A problem found in a compilation unit. Its id is a category (the high bits) plus a number
 * (the low 24 bits), which selects the message in the messages bundle.
 */
public interface IProblem {

	/* categories */
	int TypeRelated = 0x1000000;
	int FieldRelated = 0x2000000;
	int MethodRelated = 0x4000000;
	int ConstructorRelated = 0x8000000;
	int ImportRelated = 0x10000000;
	int Internal = 0x20000000;
	int Syntax = 0x40000000;

	/* ids, named after the ProblemReporter methods that report them */
	int DebugMarker = 0;
	int InvalidType = TypeRelated + 2;
	int AmbiguousType = TypeRelated + 4;
	int TypeMismatch = TypeRelated + 17;
	int VariableTypeCannotBeVoid = Internal + 52;
	int NonStaticFieldFromStaticInvocation = FieldRelated + 74;
	/**
	 * An id can hold several categories. MethodNeedingBody is Internal plus MethodRelated plus
	 * 107, so a test against either bit matches it, and its number is 107.
	 */
	int MethodNeedingBody = Internal + MethodRelated + 107;
	int MethodNeedingNoBody = Internal + MethodRelated + 112;
	int AbstractMethodNeedingNoBody = Internal + MethodRelated + 113;
	int GetterWithParameters = Internal + MethodRelated + 120;
	int SetterWithNoParameter = Internal + MethodRelated + 121;
	int SetterWithMoreParameters = Internal + MethodRelated + 122;
	int ConstructorWithReturnType = MethodRelated + 129;
	int ExplicitThisInvocation = ConstructorRelated + 137;
	/**
	 * Syntax plus ConstructorRelated plus 139 puts this id in two categories at once, like the
	 * combined Internal ids above.
	 */
	int InvalidExplicitSuperConstructorCall = Syntax + ConstructorRelated + 139;
	int ThisInStaticContext = Internal + 200;
	int NonStaticMethodFromStaticInvocation = Internal + MethodRelated + 201;
	int InterfaceCannotHaveConstructor = Syntax + Internal + 207;
	int ExpressionShouldBeVariable = Syntax + Internal + 223;
	int InterfaceCannotHaveFields = TypeRelated + 300;
	int DuplicateModifierForType = TypeRelated + 301;
	int SuperClassMustBeAClass = TypeRelated + 312;
	int DuplicateSuperInterface = TypeRelated + 314;
	int SuperInterfaceMustBeAnInterface = TypeRelated + 315;
	int TypeMustMatchFileName = TypeRelated + 325;
	/**
	 * These two ids, like DebugMarker, carry no category bit, so the id equals its number and
	 * every category test fails for them.
	 */
	int MustSpecifyPackage = 326;
	int PackageIsNotExpectedPackage = 328;
	int DuplicateFieldInType = FieldRelated + 340;
	int DuplicateModifierForField = FieldRelated + 341;
	int IllegalVisibilityModifierCombinationForField = FieldRelated + 344;
	int DuplicateMethodInType = MethodRelated + 355;
	int DuplicateModifierForMethod = MethodRelated + 357;
	int IllegalModifierForMethod = MethodRelated + 358;
	int IllegalVisibilityModifierCombinationForMethod = MethodRelated + 360;
	int UnexpectedStaticModifierForMethod = MethodRelated + 361;
	int DuplicateImport = ImportRelated + 386;

	/* syntax problems (ProblemAnalyser) */
	int InvalidCharacter = Syntax + 400;
	/**
	 * ProblemAnalyser picks this id when the lexer's exception character is end of file, and
	 * InvalidCharacter otherwise.
	 */
	int UnexpectedEndOfInput = Syntax + 401;
	int SyntaxErrorOnToken = Syntax + 410;
	/**
	 * ProblemAnalyser picks this id when the parser stopped on the end-of-file token, and points
	 * it at the token before it.
	 */
	int UnexpectedEndOfFile = Syntax + 411;

	int getID();

	String[] getArguments();

	String getMessage();

	int getSourceStart();

	/**
	 * One past the last character.
	 */
	int getSourceEnd();

	int getSourceLineNumber();

	/**
	 * DefaultProblem answers true here unless its error flag was cleared.
	 */
	boolean isError();
}

/*
 * Turns lexer, parser and semantic-check findings into DefaultProblem objects and appends them to
 * the problem list of the compilation unit held in referenceContext. Each public report method
 * picks a problem ID, the message argument strings and a source range, then passes them down the
 * handle overloads, which build the problem through the factory and hand it to record. Lexer and
 * parser failures instead take their ID and position from a ProblemAnalyser reading the
 * RecognitionException, and are always flagged as errors. referenceContext must be assigned before
 * any report method runs, because record dereferences it without a null check.
 */
package org.velretro.model.problem;

import java.util.ArrayList;

import org.antlr.runtime.RecognitionException;
import org.velretro.model.ast.ASTNode;
import org.velretro.model.ast.AbstractVariableDeclaration;
import org.velretro.model.ast.CompilationUnitDeclaration;
import org.velretro.model.ast.Expression;
import org.velretro.model.ast.FieldDeclaration;
import org.velretro.model.ast.ImportReference;
import org.velretro.model.ast.Invocation;
import org.velretro.model.ast.MethodDeclaration;
import org.velretro.model.ast.Reference;
import org.velretro.model.ast.ThisReference;
import org.velretro.model.ast.TypeDeclaration;
import org.velretro.model.ast.TypeReference;
import org.velretro.model.ast.util.StringArrayUtil;
import org.velretro.model.lookup.ProblemReasons;
import org.velretro.model.lookup.ReferenceBinding;
import org.velretro.model.lookup.SourceTypeBinding;
import org.velretro.model.lookup.TypeBinding;
import org.velretro.model.parser.util.IProblemRecorder;

/**
 * Records problems found in a compilation unit (model).
 */
public class ProblemReporter implements IProblemRecorder {
    
    /**
     * Unit that receives every recorded problem; its problem list and error flag are the only
     * state the report methods change.
     */
    public CompilationUnitDeclaration referenceContext;

    private DefaultProblemFactory factory = new DefaultProblemFactory();
    private ProblemAnalyser analyser = new ProblemAnalyser();
    
	/**
	 * All other handle overloads end here, so this is the single place where a problem is built
	 * and recorded.
	 */
	private void handle(
			int problemID,
			String[] arguments,
			int start, 
			int end, 
			int line) {

		DefaultProblem p = factory.createProblem(problemID, arguments, start, end, line);
		this.record(p);
	}

	private void handle(
			int problemID,
			String arg,
			int start, 
			int end, 
			int line) {

		// A single argument is wrapped in a one-element array so the factory always receives an
		// array.
		this.handle(problemID, new String[] {arg}, start, end, line);
	}
	
	private void handle(
			int problemID, 
			String[] arguments, 
			ASTNode loc) {

		// The range and line come straight from the node's sourceStart, sourceEnd and
		// sourceStartLine, so the marker covers the whole node.
		this.handle(problemID, arguments, loc.sourceStart, loc.sourceEnd, loc.sourceStartLine);
	}

	private void handle(
			int problemID, 
			String arg, 
			ASTNode loc) {

		this.handle(problemID, new String[] {arg}, loc.sourceStart, loc.sourceEnd, loc.sourceStartLine);
	}
	
	private void handle(
			int problemID, 
			ASTNode loc) {

		// An empty array rather than null is passed for problems whose message takes no arguments.
		this.handle(problemID, new String[] {}, loc.sourceStart, loc.sourceEnd, loc.sourceStartLine);
	}
	
	private void record(DefaultProblem problem) {
		// The problem list is created lazily, so a unit with no problems keeps a null list.
		if (this.referenceContext.problems == null) {
			this.referenceContext.problems = new ArrayList<>();
		}

		this.referenceContext.problems.add(problem);
		// Only problems reporting isError tag the unit as having errors; other problems are added
		// to the list without setting that tag.
		if (problem.isError()) {
			this.referenceContext.tagAsHavingErrors();
		}
	}

    
    /* Lexer problems */
    @Override
	public void recordLexerProblem(RecognitionException e, String message) {
    	String[] args = new String[] {};
    	// The analyser derives the problem ID and the start, end and line from the exception, not
    	// from the message text.
    	ProblemAnalyser.ProblemConfig c = analyser.analyseLexerProblem(e);
    	DefaultProblem p = factory.createProblem(c.problemID, args, c.start, c.end, c.line);
    	// The caller's message is used only as a fallback when the factory produced no message for
    	// the analysed ID.
    	if (p.getMessage() == null) p.setMessage(message);
    	p.setError(true);
        this.record(p);
    }

	/* Parser problems */
    @Override
	public void recordParserProblem(RecognitionException e, String message) {        
    	String[] args = new String[] {};
    	ProblemAnalyser.ProblemConfig c = analyser.analyseParserProblem(e);
    	DefaultProblem p = factory.createProblem(c.problemID, args, c.start, c.end, c.line);
    	// Unlike the lexer path, the parser message always replaces whatever message the factory
    	// set.
    	p.setMessage(message);
    	p.setError(true);
        this.record(p);
    }

    
    /* business logic related problems */
    public void debugMarker(ASTNode node) {
    	this.handle(
    			IProblem.DebugMarker,
    			node);
    }
    
    public void mustSpecifyPackage(CompilationUnitDeclaration compUnitDecl) {
		
    	// No source node is passed here, so the range is a fixed span from the unit's sourceStart
    	// to sourceStart + 1.
    	this.handle(
				IProblem.MustSpecifyPackage,
				new String[] {compUnitDecl.fullPath},
				compUnitDecl.sourceStart, 
				compUnitDecl.sourceStart + 1,
				compUnitDecl.sourceStartLine);
		
	}
    
    public void packageIsNotExpectedPackage(CompilationUnitDeclaration compUnitDecl, String[] expectedPackage) {

    	// When the unit declares no package, the found-package argument becomes an empty string
    	// and start, end and line all fall back to 0.
    	boolean packgeExists = compUnitDecl.packge != null;
		String[] arguments = new String[] {
				StringArrayUtil.joinCompoundName(expectedPackage), 
				packgeExists ? compUnitDecl.packge.getFullNameString() : "", 
				compUnitDecl.fullPath};
    	this.handle(
				IProblem.PackageIsNotExpectedPackage,
				arguments,
				packgeExists ? compUnitDecl.packge.sourceStart : 0,
				packgeExists ? compUnitDecl.packge.sourceEnd : 0,
				packgeExists ? compUnitDecl.packge.sourceStartLine : 0);
		
	}
    
    public void typeMustMatchFileName(CompilationUnitDeclaration compUnitDecl, TypeDeclaration type, String expectedName) {
    	
    	this.handle(
				IProblem.TypeMustMatchFileName,
				new String[] {
					expectedName,
					type.getName()
				},
				
				type.name.sourceEnd - type.getName().length() + 1,
				type.name.sourceEnd,
				type.name.sourceStartLine);
    	
    }

	public void superClassMustBeAClass(SourceTypeBinding sourceType, TypeReference superClassRef, ReferenceBinding binding) {
		// The arguments are the offending type's readable name followed by the declaring type's
		// source name; the marker covers the whole extends reference.
		this.handle(
				IProblem.SuperClassMustBeAClass,
				new String[] { binding.readableName(), sourceType.sourceName },
				superClassRef);
	}

	public void superInterfaceMustBeAnInterface(SourceTypeBinding sourceType,
			TypeReference interfaceRef, ReferenceBinding binding) {
		this.handle(
				IProblem.SuperInterfaceMustBeAnInterface,
				new String[] { binding.readableName(), sourceType.sourceName },
				interfaceRef);
	}

	public void dublicateSuperInterface(SourceTypeBinding sourceType,
			TypeReference interfaceRef, ReferenceBinding binding) {
		this.handle(
				IProblem.DuplicateSuperInterface,
				new String[] { binding.readableName(), sourceType.sourceName },
				interfaceRef);
	}

	public void dublicateImport(ImportReference importRef) {
		// The range runs from the first token's start to the last token's end, so it covers the
		// whole dotted name; the reference is expected to hold at least one token.
		int endIndex = importRef.tokens.length - 1;

		this.handle(
				IProblem.DuplicateImport,
				importRef.getFullNameString(),
				importRef.getSourceStart(0),
				importRef.getSourceEnd(endIndex),
				importRef.sourceStartLine);
	}
	
	public void ambiguousImport(ImportReference importRef) {
		int endIndex = importRef.tokens.length - 1;

		// An ambiguous import is reported under the same AmbiguousType ID that invalidType uses
		// for ambiguous bindings.
		this.handle(
				IProblem.AmbiguousType,
				importRef.getFullNameString(),
				importRef.getSourceStart(0),
				importRef.getSourceEnd(endIndex),
				importRef.sourceStartLine);
	}
	
	public void invalidType(TypeReference reference, TypeBinding type) {
		// InvalidType is the default; it becomes AmbiguousType only when a binding is given and
		// its problemId is Ambiguous, so a null binding stays InvalidType.
		int id = IProblem.InvalidType;
		
		if (type != null) {
			if (type.problemId() == ProblemReasons.Ambiguous) {
				id = IProblem.AmbiguousType;
			}
		}
		
		this.handle(
				id,
				reference.getFullNameString(),
				reference);
	}
	
	public void interfaceCannotHaveFields(SourceTypeBinding binding,
			FieldDeclaration field) {
		// The start and end come from nameSourcePosition through the ASTNode helpers, so only the
		// field name is marked, not the whole declaration.
		this.handle(
				IProblem.InterfaceCannotHaveFields,
				binding.sourceName,
				ASTNode.getSourcePositionStart(field.nameSourcePosition),
				ASTNode.getSourcePositionEnd(field.nameSourcePosition),
				field.sourceStartLine);
	}

	public void duplicateFieldInType(SourceTypeBinding binding,
			FieldDeclaration field) {
		this.handle(
				IProblem.DuplicateFieldInType,
				new String[] {binding.sourceName, field.name},
				ASTNode.getSourcePositionStart(field.nameSourcePosition),
				ASTNode.getSourcePositionEnd(field.nameSourcePosition),
				field.sourceStartLine);
	}
	
	public void duplicateMethodInType(SourceTypeBinding binding,
			MethodDeclaration method) {
		// The arguments are the declaring type's name and then the method name, in that order.
		this.handle(
				IProblem.DuplicateMethodInType,
				new String[] {binding.sourceName, method.name},
				ASTNode.getSourcePositionStart(method.nameSourcePosition),
				ASTNode.getSourcePositionEnd(method.nameSourcePosition),
				method.sourceStartLine);
	}
	
	public void constructorWithReturnType(MethodDeclaration method) {
		this.handle(
				IProblem.ConstructorWithReturnType,
				method.name,
				ASTNode.getSourcePositionStart(method.nameSourcePosition),
				ASTNode.getSourcePositionEnd(method.nameSourcePosition),
				method.sourceStartLine);
	}
	
	public void getterWithParameters(MethodDeclaration method) {
		this.handle(
				IProblem.GetterWithParameters,
				method.name,
				ASTNode.getSourcePositionStart(method.nameSourcePosition),
				ASTNode.getSourcePositionEnd(method.nameSourcePosition),
				method.sourceStartLine);
	}

	public void setterWithNoParameter(MethodDeclaration method) {
		this.handle(
				IProblem.SetterWithNoParameter,
				method.name,
				ASTNode.getSourcePositionStart(method.nameSourcePosition),
				ASTNode.getSourcePositionEnd(method.nameSourcePosition),
				method.sourceStartLine);
	}
	
	public void setterWithMoreParameters(MethodDeclaration method) {
		this.handle(
				IProblem.SetterWithMoreParameters,
				method.name,
				ASTNode.getSourcePositionStart(method.nameSourcePosition),
				ASTNode.getSourcePositionEnd(method.nameSourcePosition),
				method.sourceStartLine);
	}
	
	public void interfaceCannotHaveConstructor(MethodDeclaration method) {
		this.handle(
				IProblem.InterfaceCannotHaveConstructor,
				method.name,
				ASTNode.getSourcePositionStart(method.nameSourcePosition),
				ASTNode.getSourcePositionEnd(method.nameSourcePosition),
				method.sourceStartLine);
	}
	
	public void methodNeedingNoBody(MethodDeclaration method) {
		// An abstract method gets its own ID, so its message can differ from that of an ordinary
		// method that must not have a body.
		this.handle(
				method.isAbstract() ? IProblem.AbstractMethodNeedingNoBody : IProblem.MethodNeedingNoBody,
				method.name,
				ASTNode.getSourcePositionStart(method.nameSourcePosition),
				ASTNode.getSourcePositionEnd(method.nameSourcePosition),
				method.sourceStartLine);
	}
	
	public void methodNeedingBody(MethodDeclaration method) {
		this.handle(
				IProblem.MethodNeedingBody,
				method.name,
				ASTNode.getSourcePositionStart(method.nameSourcePosition),
				ASTNode.getSourcePositionEnd(method.nameSourcePosition),
				method.sourceStartLine);
	}
	
	public void illegalModifierForMethod(MethodDeclaration method) {
		// Modifier problems mark the span from the declaration's start to modifiersSourceEnd,
		// which puts the marker on the modifier list rather than on the name.
		this.handle(
				IProblem.IllegalModifierForMethod,
				method.name,
				method.sourceStart,
				method.modifiersSourceEnd,
				method.sourceStartLine);
	}
	
	public void duplicateModifierForMethod(MethodDeclaration method) {
		this.handle(
				IProblem.DuplicateModifierForMethod,
				method.name,
				method.sourceStart,
				method.modifiersSourceEnd,
				method.sourceStartLine);
	}
	
	public void illegalVisibilityModifierCombinationForMethod(MethodDeclaration method) {
		this.handle(
				IProblem.IllegalVisibilityModifierCombinationForMethod,
				method.name,
				method.sourceStart,
				method.modifiersSourceEnd,
				method.sourceStartLine);
	}
	
	public void duplicateModifierForType(TypeDeclaration type) {
		// Types take their name from the name node via getName, while methods and fields pass
		// their name field directly.
		this.handle(
				IProblem.DuplicateModifierForType,
				type.name.getName(),
				type.sourceStart,
				type.modifiersSourceEnd,
				type.sourceStartLine);
	}
	
	public void unexpectedStaticModifierForMethod(MethodDeclaration method) {
		this.handle(
				IProblem.UnexpectedStaticModifierForMethod,
				method.name,
				method.sourceStart,
				method.modifiersSourceEnd,
				method.sourceStartLine);
	}
	
	public void duplicateModifierForField(FieldDeclaration field) {
		this.handle(
				IProblem.DuplicateModifierForField,
				field.name,
				field.sourceStart,
				field.modifiersSourceEnd,
				field.sourceStartLine);
	}
	
	public void illegalVisibilityModifierCombinationForField(FieldDeclaration field) {
		this.handle(
				IProblem.IllegalVisibilityModifierCombinationForField,
				field.name,
				field.sourceStart,
				field.modifiersSourceEnd,
				field.sourceStartLine);
	}
	
	
	public void variableTypeCannotBeVoid(AbstractVariableDeclaration declaration) {
		// The whole declaration node gives the range, with its name as the only message argument.
		this.handle(
				IProblem.VariableTypeCannotBeVoid,
				declaration.name,
				declaration);
	}

	public void expressionShouldBeVariable(Expression left) {
		this.handle(
				IProblem.ExpressionShouldBeVariable,
				left);
	}

	public void typeMismatchError(TypeBinding actual, TypeBinding expected, ASTNode loc) {
		// A missing binding is written as the text "null", so the message arguments are never
		// null; the actual type comes first, then the expected type.
		this.handle(
				IProblem.TypeMismatch,
				new String[] {actual == null ? "null" : actual.readableName(), expected == null ? "null" : expected.readableName()},
				loc);
	}

	public void thisInStaticContext(ThisReference reference) {
		// The marker and the single argument both come from the this reference itself.
		this.handle(
				IProblem.ThisInStaticContext,
				reference.getName(),
				reference);
	}

	public void explicitThisInvocation(Invocation invocation) {
		// No arguments are passed, so the message for this ID takes none.
		this.handle(
				IProblem.ExplicitThisInvocation,
				invocation);
	}

	public void invalidExplicitSuperConstructorCall(Invocation invocation) {
		this.handle(
				IProblem.InvalidExplicitSuperConstructorCall,
				invocation);
	}

	public void nonStaticFieldFromStaticInvocation(Reference reference) {
		this.handle(
				IProblem.NonStaticFieldFromStaticInvocation,
				reference.getName(),
				reference);
	}

	public void nonStaticMethodFromStaticInvocation(Reference reference) {
		// The array form gives the same result as the single-argument overload used by the field
		// variant just above.
		this.handle(
				IProblem.NonStaticMethodFromStaticInvocation,
				new String[] {reference.getName()},
				reference);
	}
}

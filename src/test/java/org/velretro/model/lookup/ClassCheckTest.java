/*
 * Runs whole classes through the model: parse turns source into a compilation unit with the ANTLR
 * lexer and parser, and check runs the lookup environment's member analysis and then resolve
 * before the tests read the unit's problems, level, type and nodes. assertProblems compares each
 * problem's id, message and range with positions that a lambda takes from the checked type, so the
 * expected ranges come from the same declarations the checker marks. Other tests cover finding
 * nodes at an offset, task markers in comments, looking up a unit through a custom name
 * environment, reading a byte stream and printing the tree.
 */
package org.velretro.model.lookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.function.Function;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.CommonTokenStream;
import org.junit.Test;
import org.velretro.model.ast.ASTNode;
import org.velretro.model.ast.CompilationUnitDeclaration;
import org.velretro.model.ast.FieldDeclaration;
import org.velretro.model.ast.ForStatement;
import org.velretro.model.ast.MethodDeclaration;
import org.velretro.model.ast.QualifiedNameReference;
import org.velretro.model.ast.QualifiedTypeReference;
import org.velretro.model.ast.ReturnStatement;
import org.velretro.model.ast.TypeDeclaration;
import org.velretro.model.ast.util.ASTPrinter;
import org.velretro.model.ast.util.Task;
import org.velretro.model.env.INameEnvironment;
import org.velretro.model.env.JSNameEnvironment;
import org.velretro.model.parser.AS2Lexer;
import org.velretro.model.parser.AS2Parser;
import org.velretro.model.parser.AS2TreeAdaptor;
import org.velretro.model.parser.util.BomFilteredStream;
import org.velretro.model.parser.util.CommentListCollector;
import org.velretro.model.problem.IProblem;
import org.velretro.model.problem.ProblemReporter;

/**
 * Checks whole classes through the model: the lookup phases, then resolve, over the JavaScript
 * name environment, which has no class library.
 */
public class ClassCheckTest {

	/**
	 * Chains the lexer, token stream and parser; the tree adaptor and the custom-AST flag are set
	 * before compilationUnit() runs, and the root of the returned tree is cast to
	 * CompilationUnitDeclaration.
	 */
	private static CompilationUnitDeclaration parse(String source) throws Exception {
		AS2Parser parser = new AS2Parser(new CommonTokenStream(new AS2Lexer(new ANTLRStringStream(source))));
		parser.setTreeAdaptor(new AS2TreeAdaptor());
		parser.useCustomAST = true;
		return (CompilationUnitDeclaration) parser.compilationUnit().getTree();
	}

	/**
	 * Member analysis runs before resolve; each call gets a new ProblemReporter and environment,
	 * so no problems carry over from one check to the next.
	 */
	private static CompilationUnitDeclaration check(String source) throws Exception {
		CompilationUnitDeclaration unit = parse(source);
		new LookupEnvironment(new ProblemReporter(), new JSNameEnvironment()).analyseMembers(unit);
		unit.resolve();
		return unit;
	}

	@Test
	public void cleanClassHasNoProblem() throws Exception {
		CompilationUnitDeclaration unit = check("class Counter {\n"
				+ "	var count;\n"
				+ "	var step;\n"
				+ "	static var created = 0;\n"
				+ "	function Counter(start, by) { count = start; step = by; created++; }\n"
				+ "	function next() { var old = count; count = add(old, step); return this.total; }\n"
				+ "	function add(a, b) { var sum = a + b; return sum; }\n"
				+ "	function get total() { return count; }\n"
				+ "	function set total(value) { count = value; this.next(); }\n"
				+ "	static function make() { return new Counter(0, 1); }\n"
				+ "}");
		// A unit with no problems keeps its list null; the message prints the list if one was
		// recorded.
		assertNull(String.valueOf(unit.problems), unit.problems);
		assertFalse(unit.hasErrors());
		assertEquals(7, unit.level);
	}

	/**
	 * Each class has one fault. A problem marks the member's name, its modifiers or the node at
	 * fault; a duplicate marks both declarations.
	 */
	@Test
	public void eachFaultIsReportedAtItsNode() throws Exception {
		// A duplicate yields two entries, so two problems are expected, in declaration order, each
		// at one field's name.
		assertProblems("class A { var x; var x; }", IProblem.DuplicateFieldInType, "Duplicate field A.x",
				t -> new long[] {field(t, 0).nameSourcePosition, field(t, 1).nameSourcePosition});
		assertProblems("class A { function f() {} function f() {} }", IProblem.DuplicateMethodInType, "Duplicate method f in type A",
				t -> new long[] {method(t, 0).nameSourcePosition, method(t, 1).nameSourcePosition});
		assertProblems("class A { function A():Void {} }", IProblem.ConstructorWithReturnType, "The constructor A cannot have a return type",
				t -> new long[] {method(t, 0).nameSourcePosition});
		assertProblems("class A { function get v(p) { return p; } }", IProblem.GetterWithParameters, "The getter v cannot have parameters",
				t -> new long[] {method(t, 0).nameSourcePosition});
		assertProblems("class A { function set v() {} }", IProblem.SetterWithNoParameter, "The setter v needs a parameter",
				t -> new long[] {method(t, 0).nameSourcePosition});
		// Modifier faults span from the declaration's start to the end of its modifiers, packed
		// into one long.
		assertProblems("class A { public public var x; }", IProblem.DuplicateModifierForField, "Duplicate modifier for the field x",
				t -> new long[] {ASTNode.getSourcePosition(field(t, 0).sourceStart, field(t, 0).modifiersSourceEnd)});
		assertProblems("class A { public private function f() {} }", IProblem.IllegalVisibilityModifierCombinationForMethod,
				"Illegal combination of visibility modifiers for the method f: only one of public and private is allowed",
				t -> new long[] {ASTNode.getSourcePosition(method(t, 0).sourceStart, method(t, 0).modifiersSourceEnd)});
		assertProblems("interface I { var x; }", IProblem.InterfaceCannotHaveFields, "The interface I cannot have fields",
				t -> new long[] {field(t, 0).nameSourcePosition});
		// The reported range is the returned expression's, taken from the first statement of f.
		assertProblems("class A { var x; static function f() { return x; } }", IProblem.NonStaticFieldFromStaticInvocation,
				"Cannot make a static reference to the non-static field x", t -> new long[] {position(returned(method(t, 0)))});
		assertProblems("class A { static function f() { return this; } }", IProblem.ThisInStaticContext, "Cannot use this in a static context",
				t -> new long[] {position(returned(method(t, 0)))});
		// the unit's own type and Void are the only types known
		assertProblems("class A { var x:Missing; var a:A; function f():Void {} }", IProblem.InvalidType,
				"Invalid type: Missing cannot be resolved to a type", t -> new long[] {position(field(t, 0).type)});
	}

	/**
	 * Each child of a for head reaches up to the next child's start; a qualified name gives the
	 * binding of the segment before the one at the offset; a node built without positions has none.
	 */
	@Test
	public void findsTheNodeAtAnOffset() throws Exception {
		String source = "class A { var a:A; var b:A; var v:A;\n"
				+ "	function f() { for (var i = 0, j = 1; i < j; i++, j++) {} return a.b.v; } }";
		MethodDeclaration method = method(check(source).type, 0);
		ForStatement loop = (ForStatement) method.statements.get(0);
		// The offset one past the start of "j = 1" lies inside the second initialization, which
		// must be the last child starting at or before it.
		assertSame(loop.initializations.get(1), loop.getLastChildAtOffset(source.indexOf("j = 1") + 1));
		assertSame(loop.increments.get(1), loop.getLastChildAtOffset(source.indexOf("j++") + 1));
		QualifiedNameReference name = (QualifiedNameReference) ((ReturnStatement) method.statements.get(1)).expression;
		// In "a.b.v" the offset +4 lands on v (a=0, .=1, b=2, .=3, v=4), so the binding before it
		// is that of segment 1, b.
		assertSame(name.segmentBindings[1], name.getBindingBeforeOffset(source.indexOf("a.b.v") + 4));

		// Built directly rather than parsed, so every segment reports -1 for its start and end.
		QualifiedTypeReference type = new QualifiedTypeReference(new String[] {"a", "B"});
		assertEquals(-1, type.getSourceStart(0));
		assertEquals(-1, type.getSourceEnd(1));
	}

	/** A task marker in a comment with no line break after it runs to the comment's end. */
	@Test
	public void findsTheTaskOfASingleLineComment() {
		CommentListCollector collector = new CommentListCollector();
		collector.collectComment(0, 10, 23, 1, "// TODO fix it");
		Task task = collector.comments.get(0).getTask();
		assertEquals("TODO fix it", task.message);
		assertEquals(13, task.start);
		assertEquals(24, task.end);
	}

	/** A unit found by the name environment is analysed enough to give its type at any level. */
	@Test
	public void findsAUnitBelowTheTypeLevel() throws Exception {
		final CompilationUnitDeclaration found = parse("class B {}");
		// The environment has no packages and returns the already parsed unit for B and null for
		// any other name.
		LookupEnvironment environment = new LookupEnvironment(new ProblemReporter(), new INameEnvironment() {
			public boolean isPackage(String[] parentPackage, String name) {
				return false;
			}

			public CompilationUnitDeclaration findType(String name, String[] packageName) {
				return "B".equals(name) ? found : null;
			}
		});
		// The lookup passes no package and asks only for the Parsed level; a non-null result is
		// all that is required.
		assertNotNull(environment.askForType(null, "B", IAnalysisLevel.Parsed));
	}

	/** An empty source holds no character; a class with a function literal prints outside a frame script. */
	@Test
	public void readsAndPrintsSource() throws Exception {
		// An empty byte array gives a stream of size zero.
		assertEquals(0, new BomFilteredStream(new ByteArrayInputStream(new byte[0])).size());
		// print appends into the given buffer and returns it, so toString gives the whole printed
		// unit.
		String printed = ASTPrinter.print(check("class A { function f() { var g = function (x) { return x; }; } }"), new StringBuffer()).toString();
		assertTrue(printed, printed.contains("function (x) {"));
	}

	/**
	 * The unit has exactly these problems, one for each expected position; they are errors.
	 */
	private static void assertProblems(String source, int id, String message, Function<TypeDeclaration, long[]> positions) throws Exception {
		CompilationUnitDeclaration unit = check(source);
		long[] expected = positions.apply(unit.type);
		// A null problem list counts as zero problems; the message shows the source and the list
		// when the counts differ.
		assertEquals(source + ": " + unit.problems, expected.length, unit.problems == null ? 0 : unit.problems.size());
		for (int i = 0; i < expected.length; i++) {
			// Problems are matched by index, so their report order must equal the order of the
			// expected positions.
			IProblem problem = unit.problems.get(i);
			assertEquals(source, id, problem.getID());
			assertEquals(source, message, problem.getMessage());
			// Expected ranges are unpacked from the long; the problem's end is one past the node's
			// end.
			assertEquals(source, ASTNode.getSourcePositionStart(expected[i]), problem.getSourceStart());
			assertEquals(source, ASTNode.getSourcePositionEnd(expected[i]) + 1, problem.getSourceEnd());
		}
		// Every problem these sources produce must count as an error for the unit.
		assertTrue(source, unit.hasErrors());
	}

	/**
	 * Fields in the order the type lists them, which for these sources is declaration order.
	 */
	private static FieldDeclaration field(TypeDeclaration type, int index) {
		return type.fields.get(index);
	}

	private static MethodDeclaration method(TypeDeclaration type, int index) {
		return type.methods.get(index);
	}

	/**
	 * Assumes the method's first statement is a return; any other statement throws
	 * ClassCastException.
	 */
	private static ASTNode returned(MethodDeclaration method) {
		return ((ReturnStatement) method.statements.get(0)).expression;
	}

	/**
	 * Packs the node's start and end into one long, the form that assertProblems unpacks with
	 * getSourcePositionStart and getSourcePositionEnd.
	 */
	private static long position(ASTNode node) {
		return ASTNode.getSourcePosition(node.sourceStart, node.sourceEnd);
	}
}

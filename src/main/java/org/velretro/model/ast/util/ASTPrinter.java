/*
 * Turns a parsed script tree back into source text, appending to a caller-supplied StringBuffer
 * and returning that same buffer so calls can chain. Child nodes are printed through their own
 * print, printStatement and printExpression methods, which this class calls with the indent each
 * child should use. Mode and layout live in public static fields shared by every call.
 * isFrameScript switches to emitting only constructor bodies under a leading scope-variable line.
 * While a function literal is printed, currentFunctionExpession and currentLocalVars track which
 * names are local, and declarations printed outside any function literal become properties of the
 * scope variable instead of var statements.
 */
package org.velretro.model.ast.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.velretro.model.ast.AbstractVariableDeclaration;
import org.velretro.model.ast.AllocationExpression;
import org.velretro.model.ast.ArrayAccess;
import org.velretro.model.ast.ArrayLiteral;
import org.velretro.model.ast.Assignment;
import org.velretro.model.ast.BinaryExpression;
import org.velretro.model.ast.Block;
import org.velretro.model.ast.BreakStatement;
import org.velretro.model.ast.CaseStatement;
import org.velretro.model.ast.CatchStatement;
import org.velretro.model.ast.CompilationUnitDeclaration;
import org.velretro.model.ast.ConditionalExpression;
import org.velretro.model.ast.ContinueStatement;
import org.velretro.model.ast.DoStatement;
import org.velretro.model.ast.EmptyStatement;
import org.velretro.model.ast.EncapsulatedExpression;
import org.velretro.model.ast.Expression;
import org.velretro.model.ast.FieldDeclaration;
import org.velretro.model.ast.ForInStatement;
import org.velretro.model.ast.ForStatement;
import org.velretro.model.ast.FunctionExpression;
import org.velretro.model.ast.IfStatement;
import org.velretro.model.ast.ImportBlock;
import org.velretro.model.ast.ImportReference;
import org.velretro.model.ast.Invocation;
import org.velretro.model.ast.LocalDeclaration;
import org.velretro.model.ast.MethodDeclaration;
import org.velretro.model.ast.ObjectFieldDeclaration;
import org.velretro.model.ast.ObjectLiteral;
import org.velretro.model.ast.OperatorExpression;
import org.velretro.model.ast.OperatorIds;
import org.velretro.model.ast.Parameter;
import org.velretro.model.ast.Parameters;
import org.velretro.model.ast.PostfixExpression;
import org.velretro.model.ast.PrefixExpression;
import org.velretro.model.ast.ReturnStatement;
import org.velretro.model.ast.Statement;
import org.velretro.model.ast.SwitchStatement;
import org.velretro.model.ast.ThrowStatement;
import org.velretro.model.ast.TryStatement;
import org.velretro.model.ast.TypeDeclaration;
import org.velretro.model.ast.TypeReference;
import org.velretro.model.ast.UnaryExpression;
import org.velretro.model.ast.WhileStatement;
import org.velretro.model.ast.WithStatement;
import org.velretro.model.env.CompilerModifiers;
import org.velretro.model.parser.AS2Parser;

public class ASTPrinter implements OperatorIds {

	/**
	 * Selects frame-script output in print(CompilationUnitDeclaration), print(TypeDeclaration) and
	 * print(MethodDeclaration); it must be set before printing starts, because each of these reads
	 * it on entry.
	 */
	public static boolean isFrameScript = false;
	
	public static boolean replaceThis = false;
	/**
	 * Prefix for declarations printed outside a function literal, so a top-level x prints as
	 * ___scoped_this___.x, and the name declared by the line that frame-script output inserts at
	 * offset 0.
	 */
	public static String scopeVar = "___scoped_this___";
	/**
	 * When true, marker text such as <FieldDeclaration> or $FncE$:: is mixed into the output, so
	 * the result is meant for inspection rather than as runnable source.
	 */
	public static boolean useDebugMks = false;
	
	/**
	 * Each printed function literal is appended here, duplicates included; the list is replaced
	 * with a fresh one only at the start of frame-script printing.
	 */
	public static List<FunctionExpression> currentUsedFunctions = new ArrayList<FunctionExpression>();
	/**
	 * Only read here, by isLocalFunctionName; callers fill it before printing.
	 */
	public static List<FunctionExpression> currentLocalFunctions = new ArrayList<FunctionExpression>();
	
	/**
	 * Non-null only while printExpression(FunctionExpression) is running; printDeclaration and the
	 * catch printer use it to decide between local var form and scope-variable form.
	 */
	public static FunctionExpression currentFunctionExpession;
	/**
	 * Names declared inside the function literal being printed, starting empty for each literal
	 * and nulled when it ends.
	 */
	public static List<String> currentLocalVars;
	/**
	 * True while a function literal is printed inside another one, which makes printDeclaration
	 * emit the one-time warning.
	 */
	public static boolean usedNestedFunc = false;
	
	/**
	 * These layout strings are public and non-final, so changing them alters every later print in
	 * the JVM.
	 */
	public static String NEW_LINE = "\n";
	public static String INDENT = "\t";
	public static String COMMA_SEP = ", ";
	
	public static StringBuffer printNewLine(StringBuffer output) {
		return output.append(NEW_LINE);
	}
	
	public static StringBuffer printIndent(int indent, StringBuffer output) {
		// Appends INDENT indent times; zero or a negative indent appends nothing.
		for (int i = indent; i > 0; i--) output.append(INDENT);
		return output;
	}
	
	/**
	 * Keywords come out in a fixed order, each followed by a space, whatever the bit order:
	 * AccPublic|AccStatic prints "public static ".
	 */
	public static StringBuffer printModifiers(int modifiers, StringBuffer output) {
		if ((modifiers & CompilerModifiers.AccPublic) != 0) output.append("public ");
		if ((modifiers & CompilerModifiers.AccPrivate) != 0) output.append("private ");
		if ((modifiers & CompilerModifiers.AccStatic) != 0) output.append("static ");
		if ((modifiers & CompilerModifiers.AccDynamic) != 0) output.append("dynamic ");
		if ((modifiers & CompilerModifiers.AccIntrinsic) != 0) output.append("intrinsic ");
		return output;
	}
	
	/**
	 * Printed after "function " so a getter reads "function get name"; when both bits are set,
	 * "set " precedes "get ".
	 */
	public static StringBuffer printGetterSetter(int modifiers, StringBuffer output) {
		if ((modifiers & CompilerModifiers.AccSetter) != 0) output.append("set ");
		if ((modifiers & CompilerModifiers.AccGetter) != 0) output.append("get ");
		return output;
	}
	
	public static String operatorToString(int op) {
		switch(op) {
			case AND_AND:	return "&&";
			case OR_OR:	return "||";
			case AND:	return "&";
			case OR:	return "|";
			case LESS:	return "<";
			case LESS_EQUAL:	return "<=";
			case GREATER:	return ">";
			case GREATER_EQUAL:	return ">=";
			case XOR: return "^";
			case DIVIDE: return "/";
			case LEFT_SHIFT: return "<<";
			case NOT: return "!";
			case TWIDDLE: return "~";
			case MINUS: return "-";
			case PLUS: return "+";
			case MULTIPLY: return "*";
			case REMAINDER: return "%";
			case RIGHT_SHIFT: return ">>";
			case EQUAL_EQUAL: return "==";
			case UNSIGNED_RIGHT_SHIFT: return ">>>";
			case EQUAL_EQUAL_EQUAL: return "===";
			case NOT_EQUAL_EQUAL: return "!==";
			case NOT_EQUAL: return "!=";
			case EQUAL: return "=";
			case INSTANCEOF: return "instanceof";
			case DELETE: return "delete";
			case TYPEOF: return "typeof";
			case VOID: return "void";
		}
		// Unmapped ids yield this marker text rather than throwing, so a missing case shows up in
		// the output itself.
		return "[[unknown operator]]";
	}
	
	/**
	 * Maps the operator of a compound assignment; any id not listed, including a plain assignment,
	 * falls back to "=", so PLUS gives "+=" and EQUAL gives "=".
	 */
	public static String assignOperatorToString(int op) {
		switch(op) {
			case AND:	return "&=";
			case OR:	return "|=";
			case DIVIDE:	return "/=";
			case LEFT_SHIFT: return "<<=";
			case XOR: return "^=";
			case MINUS: return "-=";
			case PLUS: return "+=";
			case MULTIPLY: return "*=";
			case REMAINDER: return "%=";
			case RIGHT_SHIFT: return ">>=";
			case UNSIGNED_RIGHT_SHIFT: return ">>>=";
		}
		return "=";
	}

	/**
	 * Shared by prefix and postfix printing: PLUS gives "++" and MINUS gives "--"; anything else
	 * yields a marker string.
	 */
	public static String fixOperatorToString(int op) {
		switch(op) {			
			case MINUS: return "--";
			case PLUS: return "++";
		}
		return "[[unknown fix operator]]";
	}

	public static StringBuffer print(CompilationUnitDeclaration unit, StringBuffer output) {
		return print(unit, 0, output);
	}
	
	public static StringBuffer print(CompilationUnitDeclaration unit, int indent, StringBuffer output) {
		
		// Frame-script mode resets the used-function list, prints only constructor bodies, then
		// inserts the scope line at offset 0 of the whole buffer, ahead of anything already in it;
		// imports are not printed in this mode.
		if(isFrameScript) {
			currentUsedFunctions = new ArrayList<FunctionExpression>();
			print(unit.type, indent, output);
			String scopeStr = "var " + scopeVar + " = this;\n";
			output.insert(0, scopeStr);
		} else {
		
			if (unit.imports != null) {
				print(unit.imports, indent, output);
			}
			// A newline is printed before and after the type, so it is separated from any import
			// lines.
			if (unit.type != null) {
				printNewLine(output);
				print(unit.type, indent, output);
				printNewLine(output);
			}
		}

		return output;
	}
	
	public static StringBuffer print(ImportBlock imports, int indent, StringBuffer output) {
		printIndent(indent, output);
		if (imports.imports != null) {
			Iterator<ImportReference> iter = imports.imports.iterator();
			while (iter.hasNext()) {
				// Each import prints as its own line, for example "import a.b.C;".
				printIndent(indent, output);
				output.append("import ");
				print(iter.next(), 0, output);
				output.append(';');
				printNewLine(output);
			}
		}
		return output;
	}
	
	public static StringBuffer print(TypeDeclaration type, int indent, StringBuffer output) {
		if(isFrameScript) {
			// frame scripts only emit the constructor bodies
			if (type.methods != null) {	
				Iterator<MethodDeclaration> iter = type.methods.iterator();
				while (iter.hasNext()) {
					MethodDeclaration method = iter.next() ;
					if (method != null) {
						if(method.isConstructor())
							print(method, indent, output);
					}
				}
			}
			
		} else {
	
			printIndent(indent, output);
			printModifiers(type.modifiers, output);
			boolean isInterface = type.isInterface();
			

			// The interface flag decides both the keyword and whether super interfaces follow "
			// extends " or " implements ".
			output.append(isInterface ? "interface " : "class ");
			if (type.name != null) {
				print(type.name, 0, output);
			}
			if (type.superClass != null) {
				output.append(" extends ");
				print(type.superClass, 0, output);
			}
			if (type.superInterfaces != null && type.superInterfaces.size() > 0) {
				output.append(isInterface ? " extends " : " implements ");
				Iterator<TypeReference> iter = type.superInterfaces.iterator();
				while (iter.hasNext()) {
					print(iter.next(), 0, output);
					// Separators go between items only, so two interfaces print as "A, B" with no
					// trailing comma.
					if (iter.hasNext()) output.append(COMMA_SEP);
				}
			}
			output.append(" {");
			printNewLine(output);
			// Fields come before methods, each surrounded by newlines and indented one level
			// deeper than the class; null entries are skipped.
			if (type.fields != null) {	
				Iterator<FieldDeclaration> iter = type.fields.iterator();
				while (iter.hasNext()) {
					FieldDeclaration field = iter.next();
					if (field != null) {
						printNewLine(output);
						print(field, indent + 1, output);
						printNewLine(output);
					}
				}
			}
			if (type.methods != null) {	
				Iterator<MethodDeclaration> iter = type.methods.iterator();
				while (iter.hasNext()) {
					MethodDeclaration method = iter.next() ;
					if (method != null) {
						printNewLine(output);
						print(method, indent + 1, output);
						printNewLine(output);
					}
				}
			}
			printIndent(indent, output);
			output.append('}');
		}
	
		return output;
	}
	
	public static StringBuffer print(FieldDeclaration field, int indent, StringBuffer output) {
		printIndent(indent, output);
		printModifiers(field.modifiers, output);
		if (useDebugMks) output.append("<FieldDeclaration>");
		output.append("var ");
		printDeclaration(field, output);
		if (useDebugMks) output.append("</FieldDeclaration>");
		output.append(';');
		return output;
	}
	
	public static StringBuffer print(MethodDeclaration method, int indent, StringBuffer output) {
		// In frame-script mode only the body is printed, with no signature and no braces, each
		// statement at the caller's indent and followed by a newline.
		if(isFrameScript) {
			if (method.statements != null) {
				Iterator<Statement> iter = method.statements.iterator();
				while (iter.hasNext()) {
					iter.next().printStatement(indent, output);
					printNewLine(output);
				}
			}
		} else {
			printIndent(indent, output);
			printModifiers(method.modifiers, output);
			
			output.append("function ");
			printGetterSetter(method.modifiers, output);
			if (method.name != null) output.append(method.name);
			if (method.params != null) print(method.params, 0, output);
			printReturnType(method.returnType, output);
			
			// Abstract and native methods end at the signature with a semicolon and get no body.
			if (method.isAbstract() || (method.modifiers & CompilerModifiers.AccNative) != 0) {
				return output.append(';');
			}
			output.append(" {");
			if (method.statements != null) {
				Iterator<Statement> iter = method.statements.iterator();
				
				// The newline is printed before each statement, and then once more before the
				// closing brace, so an empty body prints as "{", a newline and "}".
				while (iter.hasNext()) {
					printNewLine(output);
					iter.next().printStatement(indent + 1, output);
				}
			}
			printNewLine(output);
			printIndent(indent, output);
			output.append('}');
		}
		return output;
	}
	
	public static StringBuffer print(Parameters params, int indent, StringBuffer output) {
		output.append('(');
		if (params.params != null) {
			Iterator<Parameter> iter = params.params.iterator();
			while (iter.hasNext()) {
				print(iter.next(), 0, output);
				if (iter.hasNext()) output.append(COMMA_SEP);
			}
		}
		output.append(')');
		return output;
	}
	
	public static StringBuffer print(Parameter param, int indent, StringBuffer output) {
		
		// A parameter with an initializer, or the variable of a for-in loop, gets the var keyword
		// here; for example the loop variable of "for (var k in o)".
		if(param.initialization != null || param.inForIn)
			output.append("var ");
		
		printDeclaration(param, output);
		return output;
	}
	
	/**
	 * Prints the full dotted name as one string, such as a type or import name.
	 */
	public static StringBuffer print(IQualifiedName qName, int indent, StringBuffer output) {
		if (useDebugMks) output.append("<IQualifiedName>");
		output.append(qName.getFullNameString());
		if (useDebugMks) output.append("<IQualifiedName>");		
		return output;
	}
	
	/**
	 * The opening brace is not indented because callers place it after a keyword; inner statements
	 * go one level deeper, and the closing brace is indented only when the statement list is
	 * non-null.
	 */
	public static StringBuffer printStatement(Block block, int indent, StringBuffer output) {
		output.append('{');
		printNewLine(output);
		if (block.statements != null) {
			Iterator<Statement> iter = block.statements.iterator();
			while (iter.hasNext()) {
				iter.next().printStatement(indent + 1, output);				
				printNewLine(output);
			}	
			printIndent(indent, output);
		}
		output.append('}');
		return output;
	}
	
	public static StringBuffer printStatement(LocalDeclaration localVar, int indent, StringBuffer output) {
		printIndent(indent, output);
		
		String debugMrk = (useDebugMks ? "($LocalDecl$)" : "" );
		
		output.append(debugMrk);
		printDeclaration(localVar, output);
		
		// Inside a for header the header itself supplies the separators, so "; " is added only for
		// standalone declarations.
		if (!localVar.inFor) output.append("; ");
		return output;
	}
	
	public static StringBuffer printStatement(ObjectFieldDeclaration field, int indent, StringBuffer output) {	
		
		// Array-style fields print their index as the key, others their name, giving for example
		// {a:1, b:2} or {0:x}.
		if(field.isArrayField) {
			output.append(field.index);
		} else {
			output.append(field.name);
		}
		
		if (field.initialization != null) {
			output.append(":");
			field.initialization.printExpression(indent, output);
		}
		
		return output;
	}
	
	public static StringBuffer printStatement(EmptyStatement emptySt, int indent, StringBuffer output) {
		printIndent(indent, output);
		output.append(';');
		return output;
	}
	
	public static StringBuffer printStatement(BreakStatement breakSt, int indent, StringBuffer output) {
		printIndent(indent, output);
		output.append("break;");
		return output;
	}
	
	public static StringBuffer printStatement(ContinueStatement contSt, int indent, StringBuffer output) {
		printIndent(indent, output);
		output.append("continue;");
		return output;
	}
	
	public static StringBuffer printStatement(CaseStatement caseSt, int indent, StringBuffer output) {
		printIndent(indent, output);
		// A null constant marks the default branch.
		if (caseSt.constant == null) {
			
			output.append("default : ");
			
		} else {
			output.append("case ");
			caseSt.constant.printExpression(0, output);
			output.append(" : ");
		}
		// Each statement of a case goes on its own line, one level deeper than the label.
		if (caseSt.statements != null) {
			Iterator<Statement> iter = caseSt.statements.iterator();
			while (iter.hasNext()) {
				output.append(NEW_LINE);
				iter.next().printStatement(indent+1, output);
			}
		}
		return output;
	}
	
	public static StringBuffer printStatement(CatchStatement catchSt, int indent, StringBuffer output) {
		// No indent is printed here, because the try printer already placed the cursor after the
		// previous block.
		output.append("catch (");
		if (catchSt.param != null) {
			// Outside a function literal a declaration prints as a scope variable property, which
			// cannot stand as a catch parameter, so the bare name is printed there.
			if (currentFunctionExpession != null) print(catchSt.param, indent, output);
			else output.append(catchSt.param.name);
		}
		
		output.append(')');
		printControlStatementAction(catchSt.action, indent, output);
		return output;
	}
	
	public static StringBuffer printStatement(DoStatement doSt, int indent, StringBuffer output) {
		printIndent(indent, output);
		output.append("do");
		printControlStatementAction(doSt.action, indent, output);
		// After a braced body "while" stays on the same line; after any other body
		// printControlStatementAction has already closed its own braces, and "while" starts a
		// fresh indented line.
		if (doSt.action.getNodeType() == AS2Parser.BLOCK) {
			output.append(' ');
		} else {
			printNewLine(output);
			printIndent(indent, output);
		}
		output.append("while (");
		if (doSt.condition != null) doSt.condition.printExpression(0, output);
		output.append(");");
		return output;
	}
	
	public static StringBuffer printStatement(ForInStatement forInSt, int indent, StringBuffer output) {
		printIndent(indent, output);
		output.append("for (");
		// The loop variable is printed through its own print method; a Parameter with inForIn set
		// comes out with the var keyword.
		if (forInSt.initialization != null) forInSt.initialization.print(0, output);
		output.append(" in ");
		if (forInSt.target != null) forInSt.target.printExpressionNoParenthesis(0, output);
		output.append(')');
		printControlStatementAction(forInSt.action, indent, output);
		return output;
	}
	
	public static StringBuffer printStatement(ForStatement forSt, int indent, StringBuffer output) {
		printIndent(indent, output);
		output.append("for (");
		if (forSt.initializations != null) {
			// first marks where the initializer list starts, so only the second and later
			// initializers lose a leading "var ".
			int first = output.length();
			Iterator<Statement> iter = forSt.initializations.iterator();
			while (iter.hasNext()) {
				int start = output.length();
				iter.next().print(0, output);
				// The declarations of one var list share the keyword of the first one.
				if (start > first && output.indexOf("var ", start) == start) output.delete(start, start + 4);
				if (iter.hasNext()) output.append(COMMA_SEP);
			}
		}
		
		output.append("; ");

		// Both the condition and the increments use the variant without surrounding parentheses,
		// since the header already encloses them.
		if (forSt.condition != null) forSt.condition.printExpressionNoParenthesis(0, output);
		
		output.append("; ");
		if (forSt.increments != null) {
			Iterator<Expression> iter = forSt.increments.iterator();
			while (iter.hasNext()) {
				iter.next().printExpressionNoParenthesis(0, output);
				if (iter.hasNext()) output.append(COMMA_SEP);
			}
		}
		output.append(')');
		printControlStatementAction(forSt.action, indent, output);
		return output;
	}
	
	public static StringBuffer printStatement(IfStatement ifSt, int indent, StringBuffer output) {
		return printStatement(ifSt, indent, output, false);
	}
	
	/**
	 * ignoreFirstIdent is true for an else-if, so the nested if continues on the line after "else
	 * " instead of starting with fresh indentation.
	 */
	public static StringBuffer printStatement(IfStatement ifSt, int indent, StringBuffer output, boolean ignoreFirstIdent) {
		
		if(!ignoreFirstIdent) {
			printIndent(indent, output);
		}
		
		output.append("if ");
		
		// Operator conditions are printed through the no-parenthesis variant; every other
		// condition goes through printExpression.
		if(ifSt.condition instanceof OperatorExpression) {
			
			OperatorExpression oexpr = (OperatorExpression)ifSt.condition;
			oexpr.printExpressionNoParenthesis(0, output);
			
		} else {
			ifSt.condition.printExpression(0, output);
		}
		
		printControlStatementAction(ifSt.action, indent, output);
		
		if (ifSt.elseStatement != null) {
			output.append(" else");
			// An else branch that is itself an if stays on the same line and at the same indent,
			// producing an "else if" chain rather than nested braces.
			if (ifSt.elseStatement instanceof IfStatement) {
				
				output.append(' ');
				IfStatement ifStElse = (IfStatement)ifSt.elseStatement;
				ifStElse.printStatement(indent, output, true);
				
			} else {
				// A non-block else body is wrapped in braces one level deeper, as
				// printControlStatementAction does for the main action.
				if (ifSt.elseStatement.getNodeType() == AS2Parser.BLOCK) {
					
					output.append(' ');
					ifSt.elseStatement.printStatement(indent, output);
				
				} else {
					
					output.append(" {");
					printNewLine(output);
					
					ifSt.elseStatement.printStatement(indent + 1, output);
					printNewLine(output);
					printIndent(indent, output);
					output.append('}');
				}
			}
		}
		return output;
	}
	
	public static StringBuffer printStatement(ReturnStatement returnSt, int indent, StringBuffer output) {
		printIndent(indent, output);
		output.append("return");
		if (returnSt.expression != null) {
			output.append(' ');returnSt.expression.printExpression(0, output);
		}
		output.append(';');
		return output;
	}
	
	public static StringBuffer printStatement(SwitchStatement switchSt, int indent, StringBuffer output) {
		printIndent(indent, output);
		output.append("switch (");
		if (switchSt.expression != null) switchSt.expression.printExpression(0, output);
		output.append(") {");
		if (switchSt.statements != null) {
			Iterator<Statement> iter = switchSt.statements.iterator();
			while (iter.hasNext()) {
				Statement statement = iter.next();
				printNewLine(output);
				// Case labels stay at the switch's indent while any other statement directly in
				// the list goes one level deeper; statements held inside a case are indented by
				// the case printer itself.
				if (statement instanceof CaseStatement) {
					statement.printStatement(indent, output);
				} else {
					statement.printStatement(indent+1, output);
				}
			}
		}
		printNewLine(output);
		printIndent(indent, output);
		output.append('}');
		return output;
	}
	
	public static StringBuffer printStatement(ThrowStatement throwSt, int indent, StringBuffer output) {
		printIndent(indent, output);
		output.append("throw ");
		if (throwSt.expression != null) throwSt.expression.printExpression(0, output);
		output.append(';');
		return output;
	}
	
	public static StringBuffer printStatement(TryStatement trySt, int indent, StringBuffer output) {
		printIndent(indent, output);
		output.append("try");
		printControlStatementAction(trySt.action, indent, output);
		if (trySt.catches != null) {
			// The first catch follows a braced body on the same line after a space; otherwise it
			// starts on a new line at the try's indent.
			if (trySt.action.getNodeType() == AS2Parser.BLOCK) {
				output.append(' ');
			} else {
				printNewLine(output);
				printIndent(indent, output);
			}
			Iterator<CatchStatement> iter = trySt.catches.iterator();
			while (iter.hasNext()) {
				// Each catch is printed at the try's own indent and adds none itself, so chained
				// catches follow one another directly.
				iter.next().printStatement(indent, output); // not indent + 1
			}
		}
		return output;
	}
	
	public static StringBuffer printStatement(WhileStatement whileSt, int indent, StringBuffer output) {
		printIndent(indent, output);
		output.append("while ");
		if (whileSt.condition != null) whileSt.condition.printExpression(0, output);
		printControlStatementAction(whileSt.action, indent, output);
		return output;
	}
	
	public static StringBuffer printStatement(WithStatement withSt, int indent, StringBuffer output) {
		printIndent(indent, output);
		output.append("with (");
		if (withSt.target != null) withSt.target.printExpression(0, output);
		output.append(')');
		printControlStatementAction(withSt.action, indent, output);
		return output;
	}
	
	
	//############# EXPRESSIONS ##############
	
	public static StringBuffer printExpression(AllocationExpression allocExpr, int indent, StringBuffer output) {
		output.append("new ");
		if (allocExpr.expression != null) allocExpr.expression.printExpression(0, output);
		return output;
	}
	
	public static StringBuffer printExpression(ArrayAccess arrayExpr, int indent, StringBuffer output) {
		// The index goes between square brackets, giving for example a[i]; a null index prints as
		// a[].
		arrayExpr.receiver.printExpression(0, output);
		output.append('[');
		if (arrayExpr.access != null) arrayExpr.access.printExpression(0, output);
		output.append(']');
		return output;
	}
	
	public static StringBuffer printExpression(FunctionExpression funcExpr, int indent, StringBuffer output) {
		if(useDebugMks) output.append("$FncE$::");				
		
		// Set before currentFunctionExpession is replaced, so it records whether another function
		// literal was already being printed.
		usedNestedFunc = currentFunctionExpession != null;
				
		if(usedNestedFunc && useDebugMks) output.append("\n\n#Nested functions!#\n\n");	
		
		currentFunctionExpession = funcExpr;
		// Each literal starts with an empty list of local names; printDeclaration adds to it while
		// the body is printed.
		currentLocalVars = new ArrayList<String>();
		
		output.append("function ");
		// A name marked printAtTop is left out, so the literal prints anonymously here.
		if (funcExpr.name != null && !funcExpr.printAtTop) output.append(funcExpr.name);
		
		currentUsedFunctions.add(funcExpr);
		
		if (funcExpr.params != null) {
			
			if (useDebugMks) output.append("<$Prms$>");
			print(funcExpr.params, indent, output);
			if (useDebugMks) output.append("<$/Prms$>");
			
		}
		printReturnType(funcExpr.returnType, output);
		output.append(" {");
		if (funcExpr.statements != null) {
			Iterator<Statement> iter = funcExpr.statements.iterator();
			while (iter.hasNext()) {
				printNewLine(output);
				iter.next().printStatement(indent + 1, output);
			}
		}
		
		printNewLine(output);
		printIndent(indent, output);
		output.append('}');
		
		
		// All three fields are cleared when the literal ends, so declarations printed after it use
		// the scope-variable form again.
		currentLocalVars = null;
		currentFunctionExpession = null;
		usedNestedFunc = false;
		
		return output;
	}
	
	public static StringBuffer printExpression(Invocation invocExpr, int indent, StringBuffer output) {
		if(useDebugMks) output.append("<$InvIn$>");
		
		// Arguments are separated by COMMA_SEP, so f(a, b) is printed; a null argument list still
		// prints the empty parentheses.
		invocExpr.receiver.printExpression(0, output);
		output.append('(');
		
		if(useDebugMks) output.append("<$args$>");
		
		if (invocExpr.arguments != null) {
			Iterator<Expression> iter = invocExpr.arguments.iterator();
			while (iter.hasNext()) {
				iter.next().printExpression(0, output);
				if (iter.hasNext()) output.append(COMMA_SEP);
			}
		}	
		
		if(useDebugMks) output.append("</$args$>");
		
		output.append(')');
		
		if(useDebugMks) output.append("</$InvIn$>");
		
		return output;
	}
	
	public static StringBuffer printExpression(Assignment assignment, int indent, StringBuffer output) {
		// The operator text comes from assignOperatorToString, so a compound assignment prints as
		// "x += 1" and an unmapped operator as "x = 1".
		assignment.left.printExpression(indent, output);
		output.append(' ');
		output.append(assignOperatorToString(assignment.getOperator()));
		output.append(' ');
		assignment.right.printExpression(indent, output);
		return output;
	}
	
	public static StringBuffer printExpression(EncapsulatedExpression encExpr, int indent, StringBuffer output) {
		
		if (encExpr.elements != null) {
			Iterator<Expression> iter = encExpr.elements.iterator();
			while (iter.hasNext()) {
				iter.next().printExpression(indent, output);
				// Elements are joined with single spaces and no separators or brackets of their
				// own.
				if (iter.hasNext()) output.append(" ");
			}
		}
		
		return output;
	}
	
	public static StringBuffer printExpression(ArrayLiteral arrayLit, int indent, StringBuffer output) {
		output.append('[');
		if (arrayLit.elements != null) {
			Iterator<Expression> iter = arrayLit.elements.iterator();
			while (iter.hasNext()) {
				iter.next().printExpression(indent, output); 
				if (iter.hasNext()) output.append(COMMA_SEP);
			}	
		}
		
		output.append("]");
		return output;
	}
	
	public static StringBuffer printExpression(ObjectLiteral objectLit, int indent, StringBuffer output) {
		output.append('{');
			
		if (objectLit.fields != null) {
				
			Iterator<ObjectFieldDeclaration> iter = objectLit.fields.iterator();
			
			while (iter.hasNext()) {
				// Fields are printed through printStatement(ObjectFieldDeclaration) and joined by
				// COMMA_SEP; no spaces are added inside the braces.
				printStatement(iter.next(), indent, output);
				if (iter.hasNext()) output.append(COMMA_SEP);
			}
		}
		
		output.append("}");
		return output;
	}
	
	public static StringBuffer printExpression(BinaryExpression binExpr, int indent, StringBuffer output) {
		
		// Only the left operand gets the caller's indent; the right one is printed at indent 0.
		binExpr.left.printExpression(indent, output);
		
		output.append(' ');
		output.append(operatorToString(binExpr.getOperator()));
		output.append(' ');
		
		binExpr.right.printExpression(0, output);
		
		return output;
	}
	
	public static StringBuffer printExpression(UnaryExpression unaryExpr, int indent, StringBuffer output) {
		// A space always follows the operator, so keyword operators read correctly ("typeof x")
		// and symbols print as "! x".
		output.append(operatorToString(unaryExpr.getOperator()));
		output.append(' ');
		
		unaryExpr.expression.printExpression(0, output);		
		
		return output;
	}
	
	public static StringBuffer printExpression(PostfixExpression postExpr, int indent, StringBuffer output) {
		// The operand is printed without parentheses, so the result is like i++ or --i.
		postExpr.expression.printExpressionNoParenthesis(indent, output);
		output.append(fixOperatorToString(postExpr.getOperator()));
		return output;
	}
	
	public static StringBuffer printExpression(PrefixExpression prefixExpr, int indent, StringBuffer output) {
		output.append(fixOperatorToString(prefixExpr.getOperator()));
		prefixExpr.expression.printExpressionNoParenthesis(indent, output);
		return output;
	}
	
	public static StringBuffer printExpression(ConditionalExpression condExpr, int indent, StringBuffer output) {
		
		condExpr.condition.printExpression(indent, output);
		
		output.append(" ? ");
		
		condExpr.valueTrue.printExpression(0, output);
		
		output.append(" : ");
		
		condExpr.valueFalse.printExpression(0, output);
		
		return output;
	}

	/**
	 * Compares by name against currentLocalFunctions; an entry with a null name never matches.
	 */
	public static boolean isLocalFunctionName(String name) {
		for (FunctionExpression funcExp : currentLocalFunctions) {
			if(name.equals(funcExp.name)) return true;			
		}
		return false;
	}
	
	/**
	 * Returns true when the name is a parameter of the function literal being printed or a name
	 * declared in it so far; outside any function literal it is always false.
	 */
	public static boolean isCurrentLocalVar(String name) {
		
		FunctionExpression funcExp = currentFunctionExpession;
		
		if(funcExp != null) {
			List<Parameter> params = funcExp.params.params;
			if(params != null) {
				for (Parameter param : params) {
					if(param.name.equals(name)) return true;
				}
			}
			
			if(currentLocalVars != null) {
				
				for (String localVar : currentLocalVars) {
					if(localVar.equals(name)) return true;
				}
				
			}
			
		}
	
		return false;
	}
	
	/**
	 * A null action prints as a bare ";"; a block follows after a space at the same indent; any
	 * other single statement is wrapped in braces one level deeper, so "if (x) y();" comes out
	 * with braces.
	 */
	private static StringBuffer printControlStatementAction(Statement action, int indent, StringBuffer output) {
		if (action == null) {
			output.append(';');
		} else if (action.getNodeType() == AS2Parser.BLOCK) {
			output.append(' ');
			action.printStatement(indent, output);
		} else {
			output.append(" {");
			printNewLine(output);
			action.printStatement(indent + 1, output);
			printNewLine(output);
			printIndent(indent, output);
			output.append('}');
		}
		return output;
	}
	
	private static StringBuffer printDeclaration(AbstractVariableDeclaration var, StringBuffer output) {

		int kindCode = var.getKind();
		// The kind code is only shown in debug mode, for example kind 2 prints as "K2:".
		String kind = "K" + String.valueOf(kindCode) + ":";

		if(useDebugMks) output.append(kind);
		if(useDebugMks) output.append("$AbsVDec::");
		
		// The same declaration prints differently by context: "var x" or, for a parameter, just
		// "x" inside a function literal, and "___scoped_this___.x" outside any.
		if (currentFunctionExpession != null) {
			// closures are not supported
			if(usedNestedFunc) {
				warningOnce();
			}
			
			// Recording the name lets isCurrentLocalVar recognise it for the rest of the literal's
			// body.
			currentLocalVars.add(var.name);
			
			// a parameter is printed without the var keyword
			if(kindCode == AbstractVariableDeclaration.PARAMETER) {
				output.append(var.name);
			} else {
				output.append("var " + var.name); 
			}
			
		} else {
			output.append(scopeVar + "." + var.name);
		}
		
		printReturnType(var.type, output);
		if (var.initialization != null) {
			output.append(" = ");
			// The initializer follows " = " without surrounding parentheses, giving for example
			// "var x = a + b".
			var.initialization.printExpressionNoParenthesis(0, output);
		}
		
		return output;
	}
	
	/**
	 * Returns the buffer unchanged, so no type annotation is ever printed for variables,
	 * parameters or return values.
	 */
	private static StringBuffer printReturnType(TypeReference returnType, StringBuffer output) {
		return output;
	}

	private static boolean warningShown = false;
	/**
	 * warningShown latches on the first call, so the message is printed at most once per JVM. The
	 * flag is static and is never reset.
	 */
	private static void warningOnce() {
		if(!warningShown)
			System.err.println("\n" +
				"\n" +
				"\n" +
				"\n" +
				"Nested functions with local vars is not supported in this version. There are no such cases in  Icyle1/2 sourses" +
				"\n" +
				"\n" +
				"\n" +
				"\n");
		// Set on every call, after the check, so only the first call inside a nested function
		// literal prints the message.
		warningShown = true;
	}
	 
}

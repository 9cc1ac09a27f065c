package org.velretro.model.parser;

import org.antlr.runtime.CommonToken;
import org.velretro.model.ast.AND_AND_Expression;
import org.velretro.model.ast.ASTNode;
import org.velretro.model.ast.AllocationExpression;
import org.velretro.model.ast.ArrayAccess;
import org.velretro.model.ast.ArrayLiteral;
import org.velretro.model.ast.Assignment;
import org.velretro.model.ast.BinaryExpression;
import org.velretro.model.ast.Block;
import org.velretro.model.ast.BreakStatement;
import org.velretro.model.ast.CaseStatement;
import org.velretro.model.ast.CatchStatement;
import org.velretro.model.ast.CloakNode;
import org.velretro.model.ast.CompilationUnitDeclaration;
import org.velretro.model.ast.ComplexReference;
import org.velretro.model.ast.CompoundAssignment;
import org.velretro.model.ast.ConditionalExpression;
import org.velretro.model.ast.ContinueStatement;
import org.velretro.model.ast.DoStatement;
import org.velretro.model.ast.EmptyStatement;
import org.velretro.model.ast.EncapsulatedExpression;
import org.velretro.model.ast.EqualExpression;
import org.velretro.model.ast.FalseLiteral;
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
import org.velretro.model.ast.NullLiteral;
import org.velretro.model.ast.NumberLiteral;
import org.velretro.model.ast.OR_OR_Expression;
import org.velretro.model.ast.ObjectFieldDeclaration;
import org.velretro.model.ast.ObjectLiteral;
import org.velretro.model.ast.Parameter;
import org.velretro.model.ast.Parameters;
import org.velretro.model.ast.PostfixExpression;
import org.velretro.model.ast.PrefixExpression;
import org.velretro.model.ast.QualifiedNameReference;
import org.velretro.model.ast.QualifiedTypeReference;
import org.velretro.model.ast.ReturnStatement;
import org.velretro.model.ast.SingleNameReference;
import org.velretro.model.ast.SingleTypeReference;
import org.velretro.model.ast.StringLiteral;
import org.velretro.model.ast.SuperReference;
import org.velretro.model.ast.SwitchStatement;
import org.velretro.model.ast.ThisReference;
import org.velretro.model.ast.ThrowStatement;
import org.velretro.model.ast.TrueLiteral;
import org.velretro.model.ast.TryStatement;
import org.velretro.model.ast.TypeDeclaration;
import org.velretro.model.ast.UnaryExpression;
import org.velretro.model.ast.UndefinedLiteral;
import org.velretro.model.ast.WhileStatement;
import org.velretro.model.ast.WithStatement;
import org.velretro.model.ast.util.IdentHelperNode;
import org.velretro.model.ast.util.ParseHelperNode;

/**
 * Maps the parser's numeric token types to model AST node classes. Any type without a class of its
 * own becomes a ParseHelperNode. Only SingleNameReference, IdentHelperNode, NumberLiteral,
 * StringLiteral and ParseHelperNode receive the token itself. All other nodes are built without
 * it.
 */
public class ASTFactory {

	// dispatches on the token type ranges of the generated parser
	protected static ASTNode createAST(CommonToken token) {
		int t = token.getType();
		// Type 59 is tested before the range checks. Otherwise it would fall into the 59..67 range
		// and become a CloakNode.
		if (t == 59)
			return new EncapsulatedExpression();
		// The ranges are contiguous: 4-7, 8-15, 16-22, 23-33, 34-48, 49-58 and 60-67. Types below
		// 4 or above 67 skip all of them and reach the switch below.
		if (t >= 4)
			if (t <= 7)
				return switch1(token);
			else if (t <= 15)
				return switch2(token);
			else if (t <= 22)
				return switch3(token);
			else if (t <= 33)
				return switch4(token);
			else if (t <= 48)
				return switch5(token);
			else if (t <= 58)
				return switch6(token);
			else if (t <= 67)
				return new CloakNode(t);
		// Among types outside the ranges, only these three have dedicated nodes. Every other type
		// gets the fallback.
		switch (t) {
		case 74:
			return new IdentHelperNode(token);
		case 81:
			return new NumberLiteral(token);
		case 118:
			return new StringLiteral(token);
		default:
			return getDefault(token);
		}
	}

	private static ASTNode switch1(CommonToken token) {
		switch (token.getType()) {
		case 4:
			return new CompilationUnitDeclaration();
		case 5:
			return new ImportBlock();
		case 6:
			return new ImportReference();
		case 7:
			return new TypeDeclaration();
		default:
			return getDefault(token);
		}
	}

	/**
	 * Type 8 lies in this range but has no case, so it gets the fallback node.
	 */
	private static ASTNode switch2(CommonToken token) {
		switch (token.getType()) {
		case 9:
			return new MethodDeclaration();
		case 10:
			return new FieldDeclaration();
		case 11:
			return new LocalDeclaration();
		case 12:
			return new FunctionExpression();
		case 13:
			return new Block();
		case 14:
			return new Parameter();
		case 15:
			return new Parameters();
		default:
			return getDefault(token);
		}
	}

	private static ASTNode switch3(CommonToken token) {
		switch (token.getType()) {
		case 16:
			return new UndefinedLiteral();
		case 17:
			return new NullLiteral();
		case 18:
			return new TrueLiteral();
		case 19:
			return new FalseLiteral();
		case 20:
			return new ArrayLiteral();
		case 21:
			return new ObjectLiteral();
		case 22:
			return new ObjectFieldDeclaration();
		default:
			return getDefault(token);
		}
	}

	/**
	 * Type 25 lies in this range but has no case, so it gets the fallback node.
	 */
	private static ASTNode switch4(CommonToken token) {
		switch (token.getType()) {
		case 23:
			return new SingleTypeReference();
		case 24:
			return new QualifiedTypeReference();
		case 26:
			return new ThisReference();
		case 27:
			return new SuperReference();
		case 28:
			return new SingleNameReference(token);
		case 29:
			return new QualifiedNameReference();
		case 30:
			return new ComplexReference();
		case 31:
			return new Invocation();
		case 32:
			return new ArrayAccess();
		case 33:
			return new AllocationExpression();
		default:
			return getDefault(token);
		}
	}

	private static ASTNode switch5(CommonToken token) {
		switch (token.getType()) {
		case 34:
			return new ReturnStatement();
		case 35:
			return new IfStatement();
		case 36:
			return new EmptyStatement();
		case 37:
			return new ForStatement();
		case 38:
			return new ForInStatement();
		case 39:
			return new BreakStatement();
		case 40:
			return new ContinueStatement();
		case 41:
			return new TryStatement();
		case 42:
			return new CatchStatement();
		case 43:
			return new ThrowStatement();
		case 44:
			return new SwitchStatement();
		case 45:
			return new CaseStatement();
		case 46:
			return new WhileStatement();
		case 47:
			return new DoStatement();
		case 48:
			return new WithStatement();
		default:
			return getDefault(token);
		}
	}

	private static ASTNode switch6(CommonToken token) {
		switch (token.getType()) {
		case 49:
			return new Assignment();
		case 50:
			return new CompoundAssignment();
		case 51:
			return new ConditionalExpression();
		case 52:
			return new EqualExpression();
		case 53:
			return new BinaryExpression();
		case 54:
			return new AND_AND_Expression();
		case 55:
			return new OR_OR_Expression();
		case 56:
			return new PrefixExpression();
		case 57:
			return new PostfixExpression();
		case 58:
			return new UnaryExpression();
		default:
			return getDefault(token);
		}
	}

	private static ASTNode switch7(CommonToken token) {
		return getDefault(token);
	}

	/**
	 * This fallback keeps the token, so helper nodes can still read its text and position after
	 * the tree is built.
	 */
	private static ASTNode getDefault(CommonToken token) {
		return new ParseHelperNode(token);
	}

}

/*
 * Maps each token from the generated parser to the AST node class it stands for. createAST first
 * handles ENCAPSULATED, then walks a cascade of upper bounds over the token-type constants to
 * choose a group method, and each group method switches on the exact type. Types outside every
 * range go to a last switch for identifiers, numbers and strings. Any type that no switch names
 * becomes a ParseHelperNode holding its token, so every token yields some node.
 */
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
 * Holds only static builders. AS2TreeAdaptor.create reaches them through createAST, the only entry
 * that is not private.
 */
public class ASTFactory {

	// dispatches on the token type ranges of the generated parser
	protected static ASTNode createAST(CommonToken token) {
		int t = token.getType();
		// ENCAPSULATED (59) is tested before the range checks. Otherwise it would fall into the
		// 59..67 range and become a CloakNode.
		if (t == AS2Parser.ENCAPSULATED)
			return new EncapsulatedExpression();
		// Each bound is tried only after all lower ones have failed, so a group covers the values
		// from the previous bound plus one up to its own bound. This depends on each group's
		// constants being contiguous and ordered as listed. A value inside a range that its
		// group's switch does not name becomes a ParseHelperNode. Types after UNARY up to FOR_COND
		// become a CloakNode recording the type, which the adaptor later uses to tag the cloak's
		// children. Types below COMPILATION_UNIT or above FOR_COND fall through to the switch
		// below.
		if (t >= AS2Parser.COMPILATION_UNIT)
			if (t <= AS2Parser.TYPE_DECL)
				return createUnitNode(token);
			else if (t <= AS2Parser.PARAMS)
				return createDeclarationNode(token);
			else if (t <= AS2Parser.OBJECT_FIELD)
				return createLiteralNode(token);
			else if (t <= AS2Parser.NEW_EXPR)
				return createReferenceNode(token);
			else if (t <= AS2Parser.WITH_STMT)
				return createStatementNode(token);
			else if (t <= AS2Parser.UNARY)
				return createExpressionNode(token);
			else if (t <= AS2Parser.FOR_COND)
				return new CloakNode(t);
		// Only tokens outside the ranges arrive here. Identifiers, numbers and strings are leaf
		// kinds built from the token itself.
		switch (t) {
		case AS2Parser.IDENT:
			return new IdentHelperNode(token);
		case AS2Parser.NUMBER:
			return new NumberLiteral(token);
		case AS2Parser.STRING_LITERAL:
			return new StringLiteral(token);
		default:
			return getDefault(token);
		}
	}

	/**
	 * Top-level structure group. These nodes are created without the token, so whatever they hold
	 * arrives through the adaptor's later addChild calls.
	 */
	private static ASTNode createUnitNode(CommonToken token) {
		switch (token.getType()) {
		case AS2Parser.COMPILATION_UNIT:
			return new CompilationUnitDeclaration();
		case AS2Parser.IMPORT_BLOCK:
			return new ImportBlock();
		case AS2Parser.IMPORT_DECL:
			return new ImportReference();
		case AS2Parser.TYPE_DECL:
			return new TypeDeclaration();
		default:
			return getDefault(token);
		}
	}

	/**
	 * Declaration group, covering the values just above TYPE_DECL up to PARAMS. FUNCTION yields a
	 * FunctionExpression, the type that AS2TreeAdaptor.addFucntionsExpr later looks for among
	 * constructor statements.
	 */
	private static ASTNode createDeclarationNode(CommonToken token) {
		switch (token.getType()) {
		case AS2Parser.METHOD_DECL:
			return new MethodDeclaration();
		case AS2Parser.FIELD_DECL:
			return new FieldDeclaration();
		case AS2Parser.VAR_DECL:
			return new LocalDeclaration();
		case AS2Parser.FUNCTION:
			return new FunctionExpression();
		case AS2Parser.BLOCK:
			return new Block();
		case AS2Parser.PARAM:
			return new Parameter();
		case AS2Parser.PARAMS:
			return new Parameters();
		default:
			return getDefault(token);
		}
	}

	/**
	 * Literal group. Keyword literals need no token text, and array and object literals and object
	 * fields are built empty, so their parts must come in as children.
	 */
	private static ASTNode createLiteralNode(CommonToken token) {
		switch (token.getType()) {
		case AS2Parser.UNDEFINED_LITERAL:
			return new UndefinedLiteral();
		case AS2Parser.NULL_LITERAL:
			return new NullLiteral();
		case AS2Parser.TRUE_LITERAL:
			return new TrueLiteral();
		case AS2Parser.FALSE_LITERAL:
			return new FalseLiteral();
		case AS2Parser.ARRAY_LITERAL:
			return new ArrayLiteral();
		case AS2Parser.OBJECT_LITERAL:
			return new ObjectLiteral();
		case AS2Parser.OBJECT_FIELD:
			return new ObjectFieldDeclaration();
		default:
			return getDefault(token);
		}
	}

	/**
	 * Reference group. NAME is the only case here that passes the token on, so a simple name keeps
	 * its text. Qualified names, member access, calls, indexing and new expressions are built
	 * empty and get their parts as children.
	 */
	private static ASTNode createReferenceNode(CommonToken token) {
		switch (token.getType()) {
		case AS2Parser.TYPE_REF:
			return new SingleTypeReference();
		case AS2Parser.QUALIFIED_TYPE_REF:
			return new QualifiedTypeReference();
		case AS2Parser.THIS_REF:
			return new ThisReference();
		case AS2Parser.SUPER_REF:
			return new SuperReference();
		case AS2Parser.NAME:
			return new SingleNameReference(token);
		case AS2Parser.QUALIFIED_NAME:
			return new QualifiedNameReference();
		case AS2Parser.MEMBER:
			return new ComplexReference();
		case AS2Parser.CALL:
			return new Invocation();
		case AS2Parser.INDEX:
			return new ArrayAccess();
		case AS2Parser.NEW_EXPR:
			return new AllocationExpression();
		default:
			return getDefault(token);
		}
	}

	/**
	 * Statement group, where each case maps one statement token to its node. It includes
	 * CATCH_CLAUSE and CASE_CLAUSE, the parts that sit inside try and switch statements.
	 */
	private static ASTNode createStatementNode(CommonToken token) {
		switch (token.getType()) {
		case AS2Parser.RETURN_STMT:
			return new ReturnStatement();
		case AS2Parser.IF_STMT:
			return new IfStatement();
		case AS2Parser.EMPTY_STMT:
			return new EmptyStatement();
		case AS2Parser.FOR_STMT:
			return new ForStatement();
		case AS2Parser.FOR_IN_STMT:
			return new ForInStatement();
		case AS2Parser.BREAK_STMT:
			return new BreakStatement();
		case AS2Parser.CONTINUE_STMT:
			return new ContinueStatement();
		case AS2Parser.TRY_STMT:
			return new TryStatement();
		case AS2Parser.CATCH_CLAUSE:
			return new CatchStatement();
		case AS2Parser.THROW_STMT:
			return new ThrowStatement();
		case AS2Parser.SWITCH_STMT:
			return new SwitchStatement();
		case AS2Parser.CASE_CLAUSE:
			return new CaseStatement();
		case AS2Parser.WHILE_STMT:
			return new WhileStatement();
		case AS2Parser.DO_WHILE_STMT:
			return new DoStatement();
		case AS2Parser.WITH_STMT:
			return new WithStatement();
		default:
			return getDefault(token);
		}
	}

	/**
	 * Expression group, the last range before the cloak types. LOGICAL_AND and LOGICAL_OR get
	 * their own node classes instead of BinaryExpression, and PREFIX, POSTFIX and UNARY are kept
	 * as three separate node kinds. UnaryExpression is the type that AS2TreeAdaptor.addChild
	 * checks for delete.
	 */
	private static ASTNode createExpressionNode(CommonToken token) {
		switch (token.getType()) {
		case AS2Parser.ASSIGNMENT:
			return new Assignment();
		case AS2Parser.COMPOUND_ASSIGNMENT:
			return new CompoundAssignment();
		case AS2Parser.CONDITIONAL:
			return new ConditionalExpression();
		case AS2Parser.EQUALITY:
			return new EqualExpression();
		case AS2Parser.BINARY:
			return new BinaryExpression();
		case AS2Parser.LOGICAL_AND:
			return new AND_AND_Expression();
		case AS2Parser.LOGICAL_OR:
			return new OR_OR_Expression();
		case AS2Parser.PREFIX:
			return new PrefixExpression();
		case AS2Parser.POSTFIX:
			return new PostfixExpression();
		case AS2Parser.UNARY:
			return new UnaryExpression();
		default:
			return getDefault(token);
		}
	}

	private static ASTNode switch7(CommonToken token) {
		return getDefault(token);
	}

	/**
	 * Fallback for every unmatched type: a ParseHelperNode wrapping the token, so an unknown token
	 * still yields a node and keeps its token.
	 */
	private static ASTNode getDefault(CommonToken token) {
		return new ParseHelperNode(token);
	}

}

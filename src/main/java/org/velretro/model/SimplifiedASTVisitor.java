/*
 * Collapses the many node-specific visit and endVisit callbacks inherited from ASTVisitor into one
 * abstract visit(ASTNode, Scope) and one abstract endVisit(ASTNode, Scope). A subclass can
 * therefore handle every listed node kind with a single pair of methods. Each typed override casts
 * its node argument to ASTNode and forwards it with the same Scope, and the visit overrides return
 * the common method's boolean unchanged. The class declares no fields, so any state built up
 * during a traversal lives in the subclass. Problems handed to acceptProblem are ignored here.
 */
package org.velretro.model;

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
import org.velretro.model.ast.CompilationUnitDeclaration;
import org.velretro.model.ast.ComplexReference;
import org.velretro.model.ast.CompoundAssignment;
import org.velretro.model.ast.ConditionalExpression;
import org.velretro.model.ast.ContinueStatement;
import org.velretro.model.ast.DoStatement;
import org.velretro.model.ast.EmptyStatement;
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
import org.velretro.model.lookup.Scope;
import org.velretro.model.problem.IProblem;

/**
 * A simplified AST Visitor abstraction that visits all visited nodes with a
 * common function
 */
public abstract class SimplifiedASTVisitor extends ASTVisitor {
	/**
	 * The empty body discards every problem passed to this visitor, so a subclass that needs
	 * problem reports must override this method itself.
	 */
	@Override
	public void acceptProblem(IProblem problem) {
	}

	/**
	 * Visits an ASTNode with its containing scope
	 * 
	 * @param astNode       Node that was visited.
	 * @param currentScope Scope of the node.
	 */
	abstract public boolean visit(ASTNode astNode, Scope currentScope);

	/**
	 * Counterpart of the common visit method, reached from every typed endVisit override below.
	 * Because it returns nothing, the typed endVisit overrides have no result to pass back.
	 */
	abstract public void endVisit(ASTNode astNode, Scope currentScope);

	@Override
	public void endVisit(AllocationExpression allocationExpression, Scope scope) {
		// The cast changes only the static type, and Java resolves overloads at compile time, so
		// it selects the abstract endVisit(ASTNode, Scope). Without the cast the call would match
		// this same method and recurse until the stack overflows.
		endVisit((ASTNode) allocationExpression, scope);
	}

	@Override
	public void endVisit(AND_AND_Expression and_and_Expression, Scope scope) {
		// AND_AND_Expression and OR_OR_Expression both end in the same common endVisit, so a
		// subclass that must tell them apart has to test the runtime class of the node it
		// receives.
		endVisit((ASTNode) and_and_Expression, scope);
	}

	@Override
	public void endVisit(Parameter argument, Scope scope) {
		// Parameter and Parameters each have their own forwarding override, so a parameter list
		// and an entry in it arrive at the common method as separate calls whenever both are
		// visited.
		endVisit((ASTNode) argument, scope);
	}

	@Override
	public void endVisit(Parameters arguments, Scope scope) {
		endVisit((ASTNode) arguments, scope);
	}

	@Override
	public void endVisit(ArrayAccess arrayAccess, Scope scope) {
		endVisit((ASTNode) arrayAccess, scope);
	}

	@Override
	public void endVisit(ArrayLiteral arrayLiteral, Scope scope) {
		endVisit((ASTNode) arrayLiteral, scope);
	}

	@Override
	public void endVisit(Assignment assignment, Scope scope) {
		endVisit((ASTNode) assignment, scope);
	}

	@Override
	public void endVisit(BinaryExpression binaryExpression, Scope scope) {
		endVisit((ASTNode) binaryExpression, scope);
	}

	@Override
	public void endVisit(Block block, Scope scope) {
		// The scope argument is forwarded unchanged, so the common method sees exactly the scope
		// the caller supplied for this block. This class never creates, replaces or inspects
		// scopes.
		endVisit((ASTNode) block, scope);
	}

	@Override
	public void endVisit(BreakStatement breakStatement, Scope scope) {
		endVisit((ASTNode) breakStatement, scope);
	}

	@Override
	public void endVisit(CaseStatement caseStatement, Scope scope) {
		// CaseStatement and SwitchStatement share one handler, so nothing here tells the subclass
		// which switch a given case belongs to. It must track that itself, for example by
		// remembering the last SwitchStatement seen in the common visit.
		endVisit((ASTNode) caseStatement, scope);
	}

	@Override
	public void endVisit(CatchStatement catchStatement, Scope scope) {
		endVisit((ASTNode) catchStatement, scope);
	}

	@Override
	public void endVisit(CompilationUnitDeclaration compilationUnitDeclaration, Scope scope) {
		endVisit((ASTNode) compilationUnitDeclaration, scope);
	}

	@Override
	public void endVisit(ComplexReference complexReference, Scope scope) {
		endVisit((ASTNode) complexReference, scope);
	}

	@Override
	public void endVisit(CompoundAssignment compoundAssignment, Scope scope) {
		endVisit((ASTNode) compoundAssignment, scope);
	}

	@Override
	public void endVisit(ConditionalExpression conditionalExpression, Scope scope) {
		endVisit((ASTNode) conditionalExpression, scope);
	}

	@Override
	public void endVisit(ContinueStatement continueStatement, Scope scope) {
		endVisit((ASTNode) continueStatement, scope);
	}

	@Override
	public void endVisit(DoStatement doStatement, Scope scope) {
		endVisit((ASTNode) doStatement, scope);
	}

	@Override
	public void endVisit(EmptyStatement emptyStatement, Scope scope) {
		endVisit((ASTNode) emptyStatement, scope);
	}

	@Override
	public void endVisit(EqualExpression equalExpression, Scope scope) {
		endVisit((ASTNode) equalExpression, scope);
	}

	@Override
	public void endVisit(FalseLiteral falseLiteral, Scope scope) {
		// TrueLiteral, FalseLiteral, NullLiteral, UndefinedLiteral, NumberLiteral and
		// StringLiteral all reach one common endVisit. A subclass that reacts only to literals
		// must filter on the node's runtime type.
		endVisit((ASTNode) falseLiteral, scope);
	}

	@Override
	public void endVisit(FieldDeclaration fieldDeclaration, Scope scope) {
		endVisit((ASTNode) fieldDeclaration, scope);
	}

	@Override
	public void endVisit(ForInStatement forStatement, Scope scope) {
		// ForInStatement and ForStatement forward to the same common endVisit. Only an instanceof
		// check on astNode inside the subclass distinguishes the two loop forms.
		endVisit((ASTNode) forStatement, scope);
	}

	@Override
	public void endVisit(ForStatement forStatement, Scope scope) {
		endVisit((ASTNode) forStatement, scope);
	}

	@Override
	public void endVisit(FunctionExpression functionExpression, Scope scope) {
		endVisit((ASTNode) functionExpression, scope);
	}

	@Override
	public void endVisit(IfStatement ifStatement, Scope scope) {
		endVisit((ASTNode) ifStatement, scope);
	}

	@Override
	public void endVisit(ImportBlock importBlock, Scope scope) {
		// ImportBlock and the ImportReference override below both forward here, so a subclass
		// receives the block and each reference as separate calls with the same scope argument it
		// was given.
		endVisit((ASTNode) importBlock, scope);		
	}

	@Override
	public void endVisit(ImportReference importRef, Scope scope) {
		endVisit((ASTNode) importRef, scope);
		
	}

	@Override
	public void endVisit(LocalDeclaration localDeclaration, Scope scope) {
		endVisit((ASTNode) localDeclaration, scope);
	}

	@Override
	public void endVisit(Invocation messageSend, Scope scope) {
		// Invocation nodes lose their specific static type here, so a subclass that needs
		// invocation details must cast astNode back to Invocation after checking its class.
		endVisit((ASTNode) messageSend, scope);
	}

	@Override
	public void endVisit(MethodDeclaration methodDeclaration, Scope scope) {
		endVisit((ASTNode) methodDeclaration, scope);
	}

	@Override
	public void endVisit(NullLiteral nullLiteral, Scope scope) {
		endVisit((ASTNode) nullLiteral, scope);
	}

	@Override
	public void endVisit(NumberLiteral numberLiteral, Scope scope) {
		endVisit((ASTNode) numberLiteral, scope);
	}

	@Override
	public void endVisit(ObjectFieldDeclaration fieldDeclaration, Scope scope) {
		// ObjectFieldDeclaration and FieldDeclaration are distinct callbacks that converge on the
		// same common endVisit, with no marker beyond the node's runtime class.
		endVisit((ASTNode) fieldDeclaration, scope);
	}

	@Override
	public void endVisit(ObjectLiteral objectLiteral, Scope scope) {
		endVisit((ASTNode) objectLiteral, scope);
	}

	@Override
	public void endVisit(OR_OR_Expression or_or_Expression, Scope scope) {
		endVisit((ASTNode) or_or_Expression, scope);
	}

	@Override
	public void endVisit(PostfixExpression postfixExpression, Scope scope) {
		endVisit((ASTNode) postfixExpression, scope);
	}

	@Override
	public void endVisit(PrefixExpression prefixExpression, Scope scope) {
		endVisit((ASTNode) prefixExpression, scope);
	}

	@Override
	public void endVisit(QualifiedNameReference qualifiedNameReference, Scope scope) {
		endVisit((ASTNode) qualifiedNameReference, scope);
	}

	@Override
	public void endVisit(QualifiedTypeReference qualifiedTypeReference, Scope scope) {
		endVisit((ASTNode) qualifiedTypeReference, scope);
	}

	@Override
	public void endVisit(ReturnStatement returnStatement, Scope scope) {
		endVisit((ASTNode) returnStatement, scope);
	}

	@Override
	public void endVisit(SingleNameReference singleNameReference, Scope scope) {
		endVisit((ASTNode) singleNameReference, scope);
	}

	@Override
	public void endVisit(SingleTypeReference singleTypeReference, Scope scope) {
		endVisit((ASTNode) singleTypeReference, scope);
	}

	@Override
	public void endVisit(StringLiteral stringLiteral, Scope scope) {
		endVisit((ASTNode) stringLiteral, scope);
	}

	@Override
	public void endVisit(SuperReference superReference, Scope scope) {
		endVisit((ASTNode) superReference, scope);
	}

	@Override
	public void endVisit(SwitchStatement switchStatement, Scope scope) {
		endVisit((ASTNode) switchStatement, scope);
	}

	@Override
	public void endVisit(ThisReference thisReference, Scope scope) {
		endVisit((ASTNode) thisReference, scope);
	}

	@Override
	public void endVisit(ThrowStatement throwStatement, Scope scope) {
		endVisit((ASTNode) throwStatement, scope);
	}

	@Override
	public void endVisit(TrueLiteral trueLiteral, Scope scope) {
		endVisit((ASTNode) trueLiteral, scope);
	}

	@Override
	public void endVisit(TryStatement tryStatement, Scope scope) {
		endVisit((ASTNode) tryStatement, scope);
	}

	@Override
	public void endVisit(TypeDeclaration typeDeclaration, Scope scope) {
		// TypeDeclaration, MethodDeclaration and CompilationUnitDeclaration end through the same
		// path as expressions, so any per-declaration cleanup in a subclass must branch on the
		// node type.
		endVisit((ASTNode) typeDeclaration, scope);
	}

	@Override
	public void endVisit(UnaryExpression unaryExpression, Scope scope) {
		endVisit((ASTNode) unaryExpression, scope);
	}

	@Override
	public void endVisit(UndefinedLiteral undefinedLiteral, Scope scope) {
		endVisit((ASTNode) undefinedLiteral, scope);
	}

	@Override
	public void endVisit(WhileStatement whileStatement, Scope scope) {
		endVisit((ASTNode) whileStatement, scope);
	}

	@Override
	public void endVisit(WithStatement withStatement, Scope scope) {
		// Any node callback of ASTVisitor that has no matching override in this class keeps its
		// inherited behaviour and never reaches the two common methods.
		endVisit((ASTNode) withStatement, scope);
	}

	@Override
	public boolean visit(AllocationExpression allocationExpression, Scope scope) {
		// Here too the ASTNode cast is what selects the abstract overload, and the boolean from
		// the common visit is returned untouched. The subclass's answer for an
		// AllocationExpression is therefore the answer its caller receives.
		return visit((ASTNode) allocationExpression, scope);
	}

	@Override
	public boolean visit(AND_AND_Expression and_and_Expression, Scope scope) {
		// If the common visit returns false for an AND_AND_Expression, this override returns false
		// as well. The decision is made entirely in the subclass.
		return visit((ASTNode) and_and_Expression, scope);
	}

	@Override
	public boolean visit(Parameter argument, Scope scope) {
		// Parameter reaches the same common visit as every other node, with the scope given by the
		// caller rather than one derived from the enclosing function.
		return visit((ASTNode) argument, scope);
	}

	@Override
	public boolean visit(Parameters arguments, Scope scope) {
		return visit((ASTNode) arguments, scope);
	}

	@Override
	public boolean visit(ArrayAccess arrayAccess, Scope scope) {
		return visit((ASTNode) arrayAccess, scope);
	}

	@Override
	public boolean visit(ArrayLiteral arrayLiteral, Scope scope) {
		return visit((ASTNode) arrayLiteral, scope);
	}

	@Override
	public boolean visit(Assignment assignment, Scope scope) {
		return visit((ASTNode) assignment, scope);
	}

	@Override
	public boolean visit(BinaryExpression binaryExpression, Scope scope) {
		return visit((ASTNode) binaryExpression, scope);
	}

	@Override
	public boolean visit(Block block, Scope scope) {
		// For a Block, whatever the subclass's visit returns is passed back. For example, false
		// there yields false here, and true yields true; this override adds no decision of its
		// own.
		return visit((ASTNode) block, scope);
	}

	@Override
	public boolean visit(BreakStatement breakStatement, Scope scope) {
		return visit((ASTNode) breakStatement, scope);
	}

	@Override
	public boolean visit(CaseStatement caseStatement, Scope scope) {
		// CaseStatement is forwarded like any other node; its relation to the enclosing
		// SwitchStatement is not passed along.
		return visit((ASTNode) caseStatement, scope);
	}

	@Override
	public boolean visit(CatchStatement catchStatement, Scope scope) {
		return visit((ASTNode) catchStatement, scope);
	}

	@Override
	public boolean visit(CompilationUnitDeclaration compilationUnitDeclaration, Scope scope) {
		// CompilationUnitDeclaration goes through the same single visit method as every nested
		// node, so a subclass that needs per-unit setup must detect this type in its common visit.
		return visit((ASTNode) compilationUnitDeclaration, scope);
	}

	@Override
	public boolean visit(ComplexReference complexReference, Scope scope) {
		return visit((ASTNode) complexReference, scope);
	}

	@Override
	public boolean visit(CompoundAssignment compoundAssignment, Scope scope) {
		return visit((ASTNode) compoundAssignment, scope);
	}

	@Override
	public boolean visit(ConditionalExpression conditionalExpression, Scope scope) {
		return visit((ASTNode) conditionalExpression, scope);
	}

	@Override
	public boolean visit(ContinueStatement continueStatement, Scope scope) {
		return visit((ASTNode) continueStatement, scope);
	}

	@Override
	public boolean visit(DoStatement doStatement, Scope scope) {
		return visit((ASTNode) doStatement, scope);
	}

	@Override
	public boolean visit(EmptyStatement emptyStatement, Scope scope) {
		return visit((ASTNode) emptyStatement, scope);
	}

	@Override
	public boolean visit(EqualExpression equalExpression, Scope scope) {
		return visit((ASTNode) equalExpression, scope);
	}

	@Override
	public boolean visit(FalseLiteral falseLiteral, Scope scope) {
		return visit((ASTNode) falseLiteral, scope);
	}

	@Override
	public boolean visit(FieldDeclaration fieldDeclaration, Scope scope) {
		return visit((ASTNode) fieldDeclaration, scope);
	}

	@Override
	public boolean visit(ForInStatement forStatement, Scope scope) {
		// ForInStatement is forwarded under the static type ASTNode, so the subclass must cast it
		// back before reading any loop-specific data.
		return visit((ASTNode) forStatement, scope);
	}

	@Override
	public boolean visit(ForStatement forStatement, Scope scope) {
		return visit((ASTNode) forStatement, scope);
	}

	@Override
	public boolean visit(FunctionExpression functionExpression, Scope scope) {
		return visit((ASTNode) functionExpression, scope);
	}

	@Override
	public boolean visit(IfStatement ifStatement, Scope scope) {
		return visit((ASTNode) ifStatement, scope);
	}

	@Override
	public boolean visit(ImportBlock importBlock, Scope scope) {
		// ImportBlock and ImportReference each produce their own common visit call, so a subclass
		// counting imports should count only one of the two types to avoid double counting.
		return visit((ASTNode) importBlock, scope);
	}

	@Override
	public boolean visit(ImportReference importRef, Scope scope) {
		return visit((ASTNode) importRef, scope);
	}

	@Override
	public boolean visit(LocalDeclaration localDeclaration, Scope scope) {
		return visit((ASTNode) localDeclaration, scope);
	}

	@Override
	public boolean visit(Invocation messageSend, Scope scope) {
		// The Invocation is forwarded as-is with its scope. The parameter name does not change
		// which overload is chosen, because the cast to ASTNode alone decides that.
		return visit((ASTNode) messageSend, scope);
	}

	@Override
	public boolean visit(MethodDeclaration methodDeclaration, Scope scope) {
		return visit((ASTNode) methodDeclaration, scope);
	}

	@Override
	public boolean visit(NullLiteral nullLiteral, Scope scope) {
		return visit((ASTNode) nullLiteral, scope);
	}

	@Override
	public boolean visit(NumberLiteral numberLiteral, Scope scope) {
		return visit((ASTNode) numberLiteral, scope);
	}

	@Override
	public boolean visit(ObjectFieldDeclaration fieldDeclaration, Scope scope) {
		// ObjectFieldDeclaration reaches the same common visit as FieldDeclaration; the runtime
		// class is the only way for the subclass to separate them.
		return visit((ASTNode) fieldDeclaration, scope);
	}

	@Override
	public boolean visit(ObjectLiteral objectLiteral, Scope scope) {
		return visit((ASTNode) objectLiteral, scope);
	}

	@Override
	public boolean visit(OR_OR_Expression or_or_Expression, Scope scope) {
		return visit((ASTNode) or_or_Expression, scope);
	}

	@Override
	public boolean visit(PostfixExpression postfixExpression, Scope scope) {
		return visit((ASTNode) postfixExpression, scope);
	}

	@Override
	public boolean visit(PrefixExpression prefixExpression, Scope scope) {
		return visit((ASTNode) prefixExpression, scope);
	}

	@Override
	public boolean visit(QualifiedNameReference qualifiedNameReference, Scope scope) {
		return visit((ASTNode) qualifiedNameReference, scope);
	}

	@Override
	public boolean visit(QualifiedTypeReference qualifiedTypeReference, Scope scope) {
		return visit((ASTNode) qualifiedTypeReference, scope);
	}

	@Override
	public boolean visit(ReturnStatement returnStatement, Scope scope) {
		return visit((ASTNode) returnStatement, scope);
	}

	@Override
	public boolean visit(SingleNameReference singleNameReference, Scope scope) {
		return visit((ASTNode) singleNameReference, scope);
	}

	@Override
	public boolean visit(SingleTypeReference singleTypeReference, Scope scope) {
		return visit((ASTNode) singleTypeReference, scope);
	}

	@Override
	public boolean visit(StringLiteral stringLiteral, Scope scope) {
		return visit((ASTNode) stringLiteral, scope);
	}

	@Override
	public boolean visit(SuperReference superReference, Scope scope) {
		return visit((ASTNode) superReference, scope);
	}

	@Override
	public boolean visit(SwitchStatement switchStatement, Scope scope) {
		// SwitchStatement and its CaseStatement children are forwarded independently. Returning
		// false for a switch from the common visit is passed back here unchanged.
		return visit((ASTNode) switchStatement, scope);
	}

	@Override
	public boolean visit(ThisReference thisReference, Scope scope) {
		return visit((ASTNode) thisReference, scope);
	}

	@Override
	public boolean visit(ThrowStatement throwStatement, Scope scope) {
		return visit((ASTNode) throwStatement, scope);
	}

	@Override
	public boolean visit(TrueLiteral trueLiteral, Scope scope) {
		// TrueLiteral is forwarded the same way as every other literal type, and the common
		// visit's boolean is returned for it as well.
		return visit((ASTNode) trueLiteral, scope);
	}

	@Override
	public boolean visit(TryStatement tryStatement, Scope scope) {
		return visit((ASTNode) tryStatement, scope);
	}

	@Override
	public boolean visit(TypeDeclaration typeDeclaration, Scope scope) {
		// TypeDeclaration gets the same single-method treatment as expressions and statements. The
		// subclass sees it only as an ASTNode with a scope.
		return visit((ASTNode) typeDeclaration, scope);
	}

	@Override
	public boolean visit(UnaryExpression unaryExpression, Scope scope) {
		return visit((ASTNode) unaryExpression, scope);
	}

	@Override
	public boolean visit(UndefinedLiteral undefinedLiteral, Scope scope) {
		return visit((ASTNode) undefinedLiteral, scope);
	}

	@Override
	public boolean visit(WhileStatement whileStatement, Scope scope) {
		return visit((ASTNode) whileStatement, scope);
	}

	@Override
	public boolean visit(WithStatement withStatement, Scope scope) {
		// This is the final typed visit forward. Like every override above it, it casts to ASTNode
		// so the abstract common method is chosen rather than this one, and it returns that
		// method's boolean unchanged.
		return visit((ASTNode) withStatement, scope);
	}
}

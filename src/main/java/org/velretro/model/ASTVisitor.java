/*
 * Declares one callback pair per node kind of the model, each called with the node and the Scope
 * that the walk hands down. The walk itself lives in each node's traverse method, so this class
 * keeps no state and asks for no order of calls beyond the visit-then-endVisit pairing. A subclass
 * overrides only the kinds it cares about and inherits pass-through defaults for the rest. Nodes
 * whose traverse does nothing, such as IdentHelperNode and ParseHelperNode, never reach any of
 * these methods. An override that reads the scope should allow for null, which JSASTVisitor's
 * notes report below the compilation unit.
 */
package org.velretro.model;

import org.velretro.model.ast.AND_AND_Expression;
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
 * Visitor of the model AST. Each node type calls its visit method before its children and its
 * endVisit method after them; a visit that answers false skips the children. The defaults visit
 * everything and do nothing else.
 */
public abstract class ASTVisitor {

	/**
	 * Receives each problem recorded for a compilation unit before its tree is visited.
	 */
	public void acceptProblem(IProblem problem) {
	}

	/**
	 * The operand of new carries BitConstants.IsAllocationOperand (0x4000). That bit lies above
	 * the operator mask 0xFC0, so an override can tell such an operand from a plain reference by
	 * its bits without disturbing the operator id.
	 */
	public boolean visit(AllocationExpression allocationExpression, Scope scope) {
		return true;
	}

	public void endVisit(AllocationExpression allocationExpression, Scope scope) {
	}

	/**
	 * Logical and has operator id AND_AND = 0, so its operator bits read as zero, just as they
	 * would if no operator were stored. Test the node type rather than the extracted id to
	 * recognise it.
	 */
	public boolean visit(AND_AND_Expression and_and_Expression, Scope scope) {
		return true;
	}

	public void endVisit(AND_AND_Expression and_and_Expression, Scope scope) {
	}

	public boolean visit(ArrayAccess arrayAccess, Scope scope) {
		return true;
	}

	public void endVisit(ArrayAccess arrayAccess, Scope scope) {
	}

	public boolean visit(ArrayLiteral arrayLiteral, Scope scope) {
		return true;
	}

	public void endVisit(ArrayLiteral arrayLiteral, Scope scope) {
	}

	public boolean visit(Assignment assignment, Scope scope) {
		return true;
	}

	public void endVisit(Assignment assignment, Scope scope) {
	}

	/**
	 * An operator node's id comes out as (bits & OperatorMASK) >> OperatorSHIFT. For PLUS = 14 the
	 * stored bits are 14 << 6 = 0x380, and (0x380 & 0xFC0) >> 6 gives 14 back.
	 */
	public boolean visit(BinaryExpression binaryExpression, Scope scope) {
		return true;
	}

	public void endVisit(BinaryExpression binaryExpression, Scope scope) {
	}

	/**
	 * A BlockScope keeps the locals of a block and searches them from the last one added to the
	 * first. A later declaration of a name therefore hides an earlier one before any enclosing
	 * scope is tried.
	 */
	public boolean visit(Block block, Scope scope) {
		return true;
	}

	public void endVisit(Block block, Scope scope) {
	}

	public boolean visit(BreakStatement breakStatement, Scope scope) {
		return true;
	}

	public void endVisit(BreakStatement breakStatement, Scope scope) {
	}

	public boolean visit(CaseStatement caseStatement, Scope scope) {
		return true;
	}

	public void endVisit(CaseStatement caseStatement, Scope scope) {
	}

	public boolean visit(CatchStatement catchStatement, Scope scope) {
		return true;
	}

	public void endVisit(CatchStatement catchStatement, Scope scope) {
	}

	/**
	 * The unit's CompilationUnitScope has no parent. Its getBinding answers only when the mask
	 * includes Binding.TYPE and returns null for any other mask, so locals and fields must be
	 * found in inner scopes.
	 */
	public boolean visit(CompilationUnitDeclaration compilationUnitDeclaration, Scope scope) {
		return true;
	}

	public void endVisit(CompilationUnitDeclaration compilationUnitDeclaration, Scope scope) {
	}

	public boolean visit(ComplexReference complexReference, Scope scope) {
		return true;
	}

	public void endVisit(ComplexReference complexReference, Scope scope) {
	}

	public boolean visit(CompoundAssignment compoundAssignment, Scope scope) {
		return true;
	}

	public void endVisit(CompoundAssignment compoundAssignment, Scope scope) {
	}

	public boolean visit(ConditionalExpression conditionalExpression, Scope scope) {
		return true;
	}

	public void endVisit(ConditionalExpression conditionalExpression, Scope scope) {
	}

	public boolean visit(ContinueStatement continueStatement, Scope scope) {
		return true;
	}

	public void endVisit(ContinueStatement continueStatement, Scope scope) {
	}

	public boolean visit(DoStatement doStatement, Scope scope) {
		return true;
	}

	public void endVisit(DoStatement doStatement, Scope scope) {
	}

	public boolean visit(EmptyStatement emptyStatement, Scope scope) {
		return true;
	}

	public void endVisit(EmptyStatement emptyStatement, Scope scope) {
	}

	public boolean visit(EqualExpression equalExpression, Scope scope) {
		return true;
	}

	public void endVisit(EqualExpression equalExpression, Scope scope) {
	}

	public boolean visit(FalseLiteral falseLiteral, Scope scope) {
		return true;
	}

	public void endVisit(FalseLiteral falseLiteral, Scope scope) {
	}

	/**
	 * FieldBinding.sourceField finds this declaration again by scanning its type's fields for the
	 * same binding object. It gives null when the binding has no declaringClass.
	 */
	public boolean visit(FieldDeclaration fieldDeclaration, Scope scope) {
		return true;
	}

	public void endVisit(FieldDeclaration fieldDeclaration, Scope scope) {
	}

	public boolean visit(ForInStatement forInStatement, Scope scope) {
		return true;
	}

	public void endVisit(ForInStatement forInStatement, Scope scope) {
	}

	public boolean visit(ForStatement forStatement, Scope scope) {
		return true;
	}

	public void endVisit(ForStatement forStatement, Scope scope) {
	}

	public boolean visit(FunctionExpression functionExpression, Scope scope) {
		return true;
	}

	public void endVisit(FunctionExpression functionExpression, Scope scope) {
	}

	public boolean visit(IfStatement ifStatement, Scope scope) {
		return true;
	}

	public void endVisit(IfStatement ifStatement, Scope scope) {
	}

	public boolean visit(ImportBlock importBlock, Scope scope) {
		return true;
	}

	public void endVisit(ImportBlock importBlock, Scope scope) {
	}

	/**
	 * analyseImports gives no binding to an import it reports as repeated or ambiguous, so an
	 * override should expect a null binding here. The '*' of an on-demand import is a
	 * ParseHelperNode that is never visited; read onDemand instead.
	 */
	public boolean visit(ImportReference importReference, Scope scope) {
		return true;
	}

	public void endVisit(ImportReference importReference, Scope scope) {
	}

	public boolean visit(Invocation invocation, Scope scope) {
		return true;
	}

	public void endVisit(Invocation invocation, Scope scope) {
	}

	/**
	 * The LocalVariableBinding made for a declaration takes its name from it and no modifiers, and
	 * keeps a link back to the declaration so the node can be reached from the binding.
	 */
	public boolean visit(LocalDeclaration localDeclaration, Scope scope) {
		return true;
	}

	public void endVisit(LocalDeclaration localDeclaration, Scope scope) {
	}

	/**
	 * Method kinds differ only by modifier bits from CompilerModifiers: AccConstructor 0x80,
	 * AccGetter 0x40, AccSetter 0x20, and AccNative 0x1000000 for a method without a body.
	 */
	public boolean visit(MethodDeclaration methodDeclaration, Scope scope) {
		return true;
	}

	public void endVisit(MethodDeclaration methodDeclaration, Scope scope) {
	}

	public boolean visit(NullLiteral nullLiteral, Scope scope) {
		return true;
	}

	public void endVisit(NullLiteral nullLiteral, Scope scope) {
	}

	public boolean visit(NumberLiteral numberLiteral, Scope scope) {
		return true;
	}

	public void endVisit(NumberLiteral numberLiteral, Scope scope) {
	}

	public boolean visit(ObjectFieldDeclaration objectFieldDeclaration, Scope scope) {
		return true;
	}

	public void endVisit(ObjectFieldDeclaration objectFieldDeclaration, Scope scope) {
	}

	public boolean visit(ObjectLiteral objectLiteral, Scope scope) {
		return true;
	}

	public void endVisit(ObjectLiteral objectLiteral, Scope scope) {
	}

	public boolean visit(OR_OR_Expression or_or_Expression, Scope scope) {
		return true;
	}

	public void endVisit(OR_OR_Expression or_or_Expression, Scope scope) {
	}

	public boolean visit(Parameter parameter, Scope scope) {
		return true;
	}

	public void endVisit(Parameter parameter, Scope scope) {
	}

	public boolean visit(Parameters parameters, Scope scope) {
		return true;
	}

	public void endVisit(Parameters parameters, Scope scope) {
	}

	public boolean visit(PostfixExpression postfixExpression, Scope scope) {
		return true;
	}

	public void endVisit(PostfixExpression postfixExpression, Scope scope) {
	}

	public boolean visit(PrefixExpression prefixExpression, Scope scope) {
		return true;
	}

	public void endVisit(PrefixExpression prefixExpression, Scope scope) {
	}

	public boolean visit(QualifiedNameReference qualifiedNameReference, Scope scope) {
		return true;
	}

	public void endVisit(QualifiedNameReference qualifiedNameReference, Scope scope) {
	}

	/**
	 * CompilationUnitScope.getType splits a.b.C into package a.b and type C. If the name
	 * environment does not know a, or a.b is not a valid package, the result is null. A
	 * one-segment name falls back to the simple-name lookup with its imports.
	 */
	public boolean visit(QualifiedTypeReference qualifiedTypeReference, Scope scope) {
		return true;
	}

	public void endVisit(QualifiedTypeReference qualifiedTypeReference, Scope scope) {
	}

	public boolean visit(ReturnStatement returnStatement, Scope scope) {
		return true;
	}

	public void endVisit(ReturnStatement returnStatement, Scope scope) {
	}

	/**
	 * JSASTVisitor passes the name of each such reference to RequiredClasses.checkRequirement,
	 * which is how the AS2 classes a script names get collected.
	 */
	public boolean visit(SingleNameReference singleNameReference, Scope scope) {
		return true;
	}

	public void endVisit(SingleNameReference singleNameReference, Scope scope) {
	}

	/**
	 * The simple-name lookup returns TypeBinding.VOID for Void before any import is consulted.
	 * When two on-demand imports supply different types for a name, it returns a
	 * ProblemReferenceBinding with reason Ambiguous rather than null, so check isValidBinding.
	 */
	public boolean visit(SingleTypeReference singleTypeReference, Scope scope) {
		return true;
	}

	public void endVisit(SingleTypeReference singleTypeReference, Scope scope) {
	}

	public boolean visit(StringLiteral stringLiteral, Scope scope) {
		return true;
	}

	public void endVisit(StringLiteral stringLiteral, Scope scope) {
	}

	public boolean visit(SuperReference superReference, Scope scope) {
		return true;
	}

	public void endVisit(SuperReference superReference, Scope scope) {
	}

	public boolean visit(SwitchStatement switchStatement, Scope scope) {
		return true;
	}

	public void endVisit(SwitchStatement switchStatement, Scope scope) {
	}

	public boolean visit(ThisReference thisReference, Scope scope) {
		return true;
	}

	public void endVisit(ThisReference thisReference, Scope scope) {
	}

	public boolean visit(ThrowStatement throwStatement, Scope scope) {
		return true;
	}

	public void endVisit(ThrowStatement throwStatement, Scope scope) {
	}

	public boolean visit(TrueLiteral trueLiteral, Scope scope) {
		return true;
	}

	public void endVisit(TrueLiteral trueLiteral, Scope scope) {
	}

	public boolean visit(TryStatement tryStatement, Scope scope) {
		return true;
	}

	public void endVisit(TryStatement tryStatement, Scope scope) {
	}

	/**
	 * buildTypeBindings builds this type into the unit's package, the default package when the
	 * unit names none. A unit without a type gets a package but no type binding.
	 */
	public boolean visit(TypeDeclaration typeDeclaration, Scope scope) {
		return true;
	}

	public void endVisit(TypeDeclaration typeDeclaration, Scope scope) {
	}

	/**
	 * All ids up to VOID = 34 fit the six operator bits, whose mask 0xFC0 holds values 0 to 63.
	 * For example, TYPEOF 33 is stored as 33 << 6 = 0x840.
	 */
	public boolean visit(UnaryExpression unaryExpression, Scope scope) {
		return true;
	}

	public void endVisit(UnaryExpression unaryExpression, Scope scope) {
	}

	public boolean visit(UndefinedLiteral undefinedLiteral, Scope scope) {
		return true;
	}

	public void endVisit(UndefinedLiteral undefinedLiteral, Scope scope) {
	}

	public boolean visit(WhileStatement whileStatement, Scope scope) {
		return true;
	}

	public void endVisit(WhileStatement whileStatement, Scope scope) {
	}

	public boolean visit(WithStatement withStatement, Scope scope) {
		return true;
	}

	public void endVisit(WithStatement withStatement, Scope scope) {
	}
}

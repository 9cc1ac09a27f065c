package org.velretro.model.ast;

import java.util.ArrayList;
import java.util.List;

import org.velretro.model.ASTVisitor;
import org.velretro.model.ast.util.ASTPrinter;
import org.velretro.model.lookup.BlockScope;
import org.velretro.model.lookup.Scope;
import org.velretro.model.parser.AS2Parser;

public class ForStatement extends Statement {

	/**
	 * Both lists stay null until their first child arrives, so callers must check for null before
	 * iterating.
	 */
	public List<Statement> initializations; // either a list of expressions or variable decls
	public Expression condition;
	public List<Expression> increments;
	public Statement action;

	public StringBuffer printStatement(int indent, StringBuffer output) {
		if (ASTPrinter.useDebugMks)  output.append("<$For$>");
		ASTPrinter.printStatement(this, indent, output);
		if (ASTPrinter.useDebugMks)  output.append("<$/For$>");
		return output;
	}

	public int getNodeType() {
		return AS2Parser.FOR_STMT;
	}

	public void addChild(ASTNode child, int childType) throws Exception {
		// A little hack so that variable declarations within for
		// statements are not outputted as part of the variable
		// declarations at the top of the enclosing scope.
		if (child instanceof LocalDeclaration) {
			((LocalDeclaration)child).inFor = true;
		}
		// Type 66 children are appended in order as initializers and type 60 as increments, while
		// type 67 replaces the condition.
		switch (childType) {
		case AS2Parser.FOR_INIT:
			if (initializations == null) {
				initializations = new ArrayList<Statement>();
			}
			initializations.add((Statement)child);
			break;
		case AS2Parser.ARGUMENTS:
			if (increments == null) {
				increments = new ArrayList<Expression>();
			}
			increments.add((Expression)child);
			break;
		case AS2Parser.FOR_COND:
			condition = (Expression)child;
			break;
		default:
			if (child instanceof Statement) {
				action = (Statement)child;
			} else {
				super.addChild(child, childType);
			}
		}
	}

	public void traverse(ASTVisitor visitor, Scope scope) {
		if (visitor.visit(this, scope)) {
			traverseList(initializations, visitor, scope);
			traverseNode(condition, visitor, scope);
			traverseList(increments, visitor, scope);
			traverseNode(action, visitor, scope);
		}
		visitor.endVisit(this, scope);
	}

	public String toString() {
		return "for";
	}

	public Statement getChildAtOffset(int offset) {
		Statement init = listNodeAtOffset(initializations, offset);
		if (init != null) {
			return init;
		}
		if (nodeIncludesOffset(condition, offset)) {
			return condition;
		}
		Expression inc = listNodeAtOffset(increments, offset);
		if (inc != null) {
			return inc;
		}
		if (nodeIncludesOffset(action, offset)) {
			return action;
		}
		return null;
	}

	/**
	 * Finds the child whose range, widened up to the following child,
	 * contains the offset.
	 */
	public Statement getLastChildAtOffset(int offset) {
		int endPos;
		if (initializations != null) {
			// Each initializer owns the gap up to the start of the next one, so the loop skips the
			// last initializer, which is handled separately.
			for(int i = 0; i < initializations.size()-1; ++i) {
				Statement stat = initializations.get(i);
				Statement nextStat = initializations.get(i+1);
				if(stat.sourceStart <= offset && offset <= nextStat.sourceStart) {
					return stat;
				}
			}
			if (condition != null) {
				// The last initializer extends to the start of the condition; without a condition
				// it is not matched here.
				if(initializations.get(initializations.size()-1).sourceStart <= offset &&
						offset <= condition.sourceStart) {
					return initializations.get(initializations.size()-1);
				}
			}
		}
		// The condition extends to the first increment, or to the body, or to the end of the
		// statement, whichever comes first.
		if (increments != null) {
			endPos = increments.get(0).sourceStart;
		} else if (action != null) {
			endPos = action.sourceStart;
		} else {
			endPos = sourceEnd;
		}
		if (condition != null && condition.sourceStart <= offset &&
				offset <= endPos) {
			return condition;
		}
		if (increments != null) {
			// Increments follow the same pattern: each one reaches the start of the next, and the
			// last reaches the body or the end of the statement.
			for (int i = 0; i < increments.size()-1; ++i) {
				Expression expr = increments.get(i);
				Expression nextExpr = increments.get(i+1);
				if (expr.sourceStart <= offset && offset <= nextExpr.sourceStart) {
					return expr;
				}
			}
			if (action != null) {
				endPos = action.sourceStart;
			} else {
				endPos = sourceEnd;
			}
			Expression lastIncrement = increments.get(increments.size()-1);
			if (lastIncrement.sourceStart <= offset && offset <= endPos) {
				return lastIncrement;
			}
		}
		if (action != null && action.sourceStart <= offset && offset <= sourceEnd) {
			return action;
		}
		return null;
	}

	/**
	 * @see org.velretro.model.ast.Statement#resolve(BlockScope)
	 */
	public void resolve(BlockScope scope) {
		if (initializations != null) {
			for (Statement stat : initializations) {
				stat.resolve(scope);
			}
		}
		if (condition != null) {
			// The loop condition is checked against boolean.
			condition.resolveTypeExpecting(scope, scope.getBooleanBinding());
		}
		if (increments != null) {
			for (Expression expr : increments) {
				expr.resolveType(scope);
			}
		}
		if (action != null) {
			action.resolve(scope);
		}
	}
}

/*
 * Holds a switch statement built by the parser. addChild sorts each case clause into the default
 * slot or the cases list, and also keeps every clause in statements in source order; any other
 * expression child becomes the switched expression. Traversal walks only the clause list, and
 * resolution resolves each non-default case before the default one.
 */
package org.velretro.model.ast;

import java.util.ArrayList;
import java.util.List;

import org.velretro.model.ASTVisitor;
import org.velretro.model.ast.util.ASTPrinter;
import org.velretro.model.lookup.BlockScope;
import org.velretro.model.lookup.Scope;
import org.velretro.model.parser.AS2Parser;

public class SwitchStatement extends Statement {
	
	public Expression expression;
	
	//all case statements, including the default one, in source order
	public List<Statement> statements;
	
	//the list of case statement, with non null expressions
	public List<CaseStatement> cases;
	
	//the default case statement, if it exists.
	public CaseStatement defaultCase;
	
	@Override
	public StringBuffer printStatement(int indent, StringBuffer output) {
		ASTPrinter.printStatement(this, indent, output);
		return output;
	}

	@Override
	public int getNodeType() {
		return AS2Parser.SWITCH_STMT;
	}
	
	@Override
	public void addChild(ASTNode child, int childType) throws Exception {
		// A clause whose constant is null is the default. A second default replaces the first in
		// defaultCase, but both stay in statements.
		if (childType == AS2Parser.CASE_CLAUSE) {
			CaseStatement caseSt = (CaseStatement)child;
			if (caseSt.constant == null) {
				defaultCase = caseSt;
			}
			else {
				if (cases == null)
					cases = new ArrayList<>();
				cases.add(caseSt);
			}
			if (statements == null)
				statements = new ArrayList<>();
			statements.add((Statement)child);
			
		}
		else if (child instanceof Expression) {
			this.expression = (Expression)child;
		}
		else {
			//unexpected
			super.addChild(child, childType);
		}
	}
	
	@Override
	public void traverse(ASTVisitor visitor, Scope scope) {
		if (visitor.visit(this, scope)) {
			// The switched expression is not traversed; only the clauses in statements are
			// visited.
			traverseList(statements, visitor, scope);
		}
		visitor.endVisit(this, scope);
	}
	
	@Override
	public ASTNode getChildAtOffset(int offset) {
		if (nodeIncludesOffset(expression, offset))
			return expression;
		return listNodeAtOffset(statements, offset);
	}
	
	@Override
	public void resolve(BlockScope scope) {
		// Resolution order differs from source order: all non-default cases come first, then the
		// default. The switched expression itself is not resolved here.
		if (cases != null) {
			for (CaseStatement stat : cases) {
				stat.resolveCase(scope);
			}
		}
		if (defaultCase != null)
			defaultCase.resolveCase(scope);
	}

}

/*
 * Represents a function literal or local named function. The parser supplies its name, parameters,
 * body block and optional return type as children, and the body's statement list is taken from the
 * block. Resolution builds a MethodScope under the given block scope and stores it in the scope
 * field. It resolves the parameter types and every body statement inside that scope, then types
 * the expression as the scope's function binding.
 */
package org.velretro.model.ast;

import java.util.List;

import org.velretro.model.ASTVisitor;
import org.velretro.model.ast.util.ASTPrinter;
import org.velretro.model.ast.util.IdentHelperNode;
import org.velretro.model.ast.util.ReferenceContext;
import org.velretro.model.lookup.BlockScope;
import org.velretro.model.lookup.MethodScope;
import org.velretro.model.lookup.Scope;
import org.velretro.model.lookup.TypeBinding;
import org.velretro.model.parser.AS2Parser;

public class FunctionExpression extends Expression implements ReferenceContext {

	public MethodScope scope;
	public boolean printAtTop = false;
	public String name;
	public Parameters params;
	public int bodyStart;
	public TypeReference returnType;

	public List<Statement> statements;

	public StringBuffer printExpression(int indent, StringBuffer output) {
		if (ASTPrinter.useDebugMks) output.append("<$FE$>");
		if (!printAtTop) {
			ASTPrinter.printExpression(this, indent, output);
		} else {
			// With printAtTop set, the function is printed as an assignment of its name onto
			// ASTPrinter.scopeVar, followed by the usual function text.
			output.append(ASTPrinter.scopeVar+"."+name+" = ");
			ASTPrinter.printExpression(this, indent, output);
		}
		if (ASTPrinter.useDebugMks) output.append("<$/FE$>");
		return output;
	}

	public void addChild(ASTNode child, int childType) throws Exception {
		switch (childType) {
		case AS2Parser.IDENT:
			IdentHelperNode ident = (IdentHelperNode)child;
			name = ident.name;
			// Naming the function also registers it in the printer's shared currentLocalFunctions
			// list, once for each IDENT child received.
			ASTPrinter.currentLocalFunctions.add(this);
			break;
		case AS2Parser.PARAMS:
			params = (Parameters)child;
			break;
		case AS2Parser.BLOCK:
			Block block = (Block)child;
			// Only the block's statement list and its start offset are kept, not the Block node
			// itself. bodyStart therefore marks where the block begins.
			statements = block.statements;
			bodyStart = block.sourceStart;
			break;
		case AS2Parser.TYPE_REF:
		case AS2Parser.QUALIFIED_TYPE_REF:
			returnType = (TypeReference)child;
			break;
		default:
			super.addChild(child, childType);
		}
	}

	public int getNodeType() {
		return AS2Parser.FUNCTION;
	}

	public void traverse(ASTVisitor visitor, Scope scope) {
		if (visitor.visit(this, scope)) {
			traverseNode(params, visitor, scope);
			traverseNode(returnType, visitor, scope);
			traverseList(statements, visitor, scope);
		}
		visitor.endVisit(this, scope);
	}

	public String toString() {
		return "function";
	}

	public TypeBinding resolveType(BlockScope parent) {
		// Each call replaces the scope field with a fresh MethodScope, so resolving twice discards
		// the earlier scope.
		this.scope = new MethodScope(parent, this);
		if (params != null) {
			params.resolveParameterTypes(scope);
		}
		if (statements != null) {
			for (Statement stat : statements) {
				stat.resolve(scope);
			}
		}
		resolvedType = parent.getFunctionBinding();
		return resolvedType;
	}

	public ASTNode getChildAtOffset(int offset) {
		if (nodeIncludesOffset(params, offset)) {
			return params;
		} else if (nodeIncludesOffset(returnType, offset)) {
			return returnType;
		}
		// The statements are searched only when neither the params nor the returnType contains the
		// offset.
		return listNodeAtOffset(statements, offset);
	}
}

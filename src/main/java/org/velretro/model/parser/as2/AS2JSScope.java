/*
 * Pairs one function expression with a list of variable names added to it.
 */
package org.velretro.model.parser.as2;

import java.util.ArrayList;
import java.util.List;

import org.velretro.model.ast.FunctionExpression;

public class AS2JSScope {
	
	private List<String> localVars;
	
	private FunctionExpression functionExpession;
	
	public AS2JSScope (FunctionExpression functionExpession){
		this.functionExpession = functionExpession;
		
	}
	
	/**
	 * The list is created on the first add, and duplicate names are kept.
	 */
	public void addVar(String var){
		if(localVars==null){
			localVars = new ArrayList<String>();
		}
		localVars.add(var);
	}
	
	public boolean isLocalForThis(String var){
		return false;
	}

}

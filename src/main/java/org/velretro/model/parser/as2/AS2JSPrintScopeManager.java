/*
 * Holds a static list of function expressions shared by every caller.
 */
package org.velretro.model.parser.as2;

import java.util.List;

import org.velretro.model.ast.FunctionExpression;

public class AS2JSPrintScopeManager {
	
    public static List<FunctionExpression> scopesList;
 	
 	public static void addVarToCurrentScope(){
 		
 		
 	}
	
}

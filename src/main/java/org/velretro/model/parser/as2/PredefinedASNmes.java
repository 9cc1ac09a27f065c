/*
 * Lists built-in names that scope fixing should leave alone, and tells whether a name is one of
 * them.
 */
package org.velretro.model.parser.as2;

public class PredefinedASNmes{
	
	/**
	 * Predefined AS2 classnames that should not fix scope to them 
	 * 
	 */
	public static final String[] skipedNames = {
		 "Math"
		,"Color"
		,"System"
		,"Sound"
		,"Key"
		,"Stage"
		,"Mouse"
		,"SharedObject"
		,"getURL"
		,"String"
		,"int"
		,"string"
		};
	

	/**
	 * This is a case-sensitive linear scan, and a null name returns false.
	 */
	public static boolean shouldBeSkipedFromScopeFix(String namespaceName){
		for (int i=0;i< skipedNames.length;i++){
			if (skipedNames[i].equals(namespaceName)){
				return true;
			}
		}
		return false;
	}
	

}

/*
 * Tracks which AS2 built-in classes the code uses and maps each one to the module path of its
 * adapter. Call reset before checkRequirement, because usedList starts out null. checkRequirement
 * records each mapped name once, in the order first seen. Once every mapped name is recorded,
 * later checks return at once.
 */
package org.velretro.model.parser.as2;

import java.util.ArrayList;
import java.util.HashMap;

public class RequiredClasses{
	
	/**
	 * Predefined AS2 classnames and corresponding with them AS classes required to support AS2 specific functionality 
	 * 
	 */
	public static  HashMap<String, String> classes=createDictionary();
	
	public static ArrayList<String> usedList;
	
	private static boolean isFull;
	
	public static void reset(){
		usedList = new ArrayList<String>();
		isFull=false;
	}
	
	public static void checkRequirement(String ident){
		if(isFull)return;
		
		if (classes.containsKey(ident)){
			addRequirement(ident);		
		}
	}
	
	private static void addRequirement( String ident){
		 if(!usedList.contains(ident)){
			 usedList.add(ident);
			// There are seven mapped names, so the seventh distinct hit sets isFull.
			if(usedList.size()>=classes.size()){
				isFull=true;
			}
		 }
		
	}
	
	private static HashMap<String, String> createDictionary(){
		HashMap <String, String> hm = new HashMap<String, String>(); 
		
		hm.put("Color","awayjs-player/lib/adapters/AS2ColorAdapter");
		hm.put("System","awayjs-player/lib/adapters/AS2SystemAdapter");
		hm.put("Sound","awayjs-player/lib/adapters/AS2SoundAdapter");
		hm.put("Key","awayjs-player/lib/adapters/AS2KeyAdapter");
		hm.put("Mouse","awayjs-player/lib/adapters/AS2MouseAdapter");
		hm.put("Stage","awayjs-player/lib/adapters/AS2StageAdapter");
		hm.put("SharedObject","awayjs-player/lib/adapters/AS2SharedObjectAdapter");
		
		
		
		return hm;
	}
	
	
	
	
	
}

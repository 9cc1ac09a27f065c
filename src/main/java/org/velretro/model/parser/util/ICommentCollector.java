package org.velretro.model.parser.util;

public interface ICommentCollector {	
	/**
	 * 
	 * @param type - NodeList node
	 * @param start
	 * @param stop
	 * @param line
	 */
	public void collectComment(int type,int start,int stop,int line,String source);
}

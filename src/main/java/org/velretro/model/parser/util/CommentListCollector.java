/*
 * Stores each reported comment as a Comment in a public list, in call order, copying its text,
 * offsets, type and line unchanged.
 */
package org.velretro.model.parser.util;

import java.util.ArrayList;
import java.util.List;

import org.velretro.model.ast.Comment;

public class CommentListCollector implements ICommentCollector {

	public List<Comment> comments=new ArrayList<Comment>();

	
	public void collectComment(int type, int start, int stop, int line,String text) {
		Comment comment=new Comment();
		
		comment.source=text; 
		comment.sourceStart=start; 
		comment.sourceEnd=stop; 
		comment.nodeType=type; 
		comment.sourceStartLine=line;
		comments.add(comment);
		
	}
}

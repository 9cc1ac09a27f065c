package org.velretro.model.ast;

import org.velretro.model.ASTVisitor;
import org.velretro.model.ast.util.Task;
import org.velretro.model.lookup.Scope;
import org.velretro.model.parser.AS2Parser;

public class Comment extends ASTNode {
    public String source;
    public int nodeType;
    private Task task;

    
    public Comment (){
        super ();
    }

    /**
     * @see org.velretro.model.ast.ASTNode#print(int, java.lang.StringBuffer)
     */
    public StringBuffer print(int indent, StringBuffer output) {
        if( source != null )
            output.append(source);
        return output;
    }    
    
    
    public int getNodeType(){
        return nodeType;
    }
    
    public void traverse(ASTVisitor visitor, Scope scope){
        
    }
    
    public String toString(){
        return source;
    }
    
    public boolean isDocComment(){
        if( nodeType == AS2Parser.ML_COMMENT && source != null && source.startsWith("/**"))
            return true;
        return false;
    }
    
    /**
     * The task is built once and cached. A comment without any of the three markers returns null
     * each time it is asked.
     */
    public Task getTask() {
        if (task == null && source != null
                && (source.contains("TODO") || source.contains("FIXME") || source.contains("XXX")))
            task = buildTask();
        return task;
    }

    private Task buildTask() {
        int start = source.indexOf("TODO");
        if (start == -1)
            start = source.indexOf("FIXME");
        if (start == -1)
            start = source.indexOf("XXX");
        int line = sourceStartLine;
        char c;
        int end = 0;
        // Counts line breaks before the marker, so line ends as sourceStartLine plus the breaks
        // ahead of it; the first break at or past the marker ends the message.
        for (int i = 0; i < source.length(); i++) {
            c = source.charAt(i);
            if (c == '\n' || c == '\r') {
                // A "\r\n" pair is stepped over as one break, so it adds one line, not two.
                if (i + 1 < source.length() && source.charAt(i + 1) == '\n')
                    i++;
                if (i >= start) {
                    do {
                        c = source.charAt(--i);
                    } while (Character.isWhitespace(c));
                    end = i + 1;
                    break;
                }
                line++;
            }
        }
        // No line break after the marker leaves end at 0, so the message runs to the last '*', or
        // to the end of a comment that has none after the marker.
        if (end == 0)
            end = source.lastIndexOf("*"); // end at the last * character in the comment
        // If the last '*' lies before the marker, or there is none and end is -1, the message runs
        // to the end of the text.
        if (end < start)
            end = source.length();
        Task task = new Task();
        // Start and end are offsets inside the text, so both are shifted by the node's sourceStart
        // to become file offsets.
        task.start = this.sourceStart + start;
        task.end = this.sourceStart + end;
        task.message = source.substring(start, end);
        task.line = line;
        return task;    }

    @Override
    public ASTNode getChildAtOffset(int offset) {
        return null;
    }

}

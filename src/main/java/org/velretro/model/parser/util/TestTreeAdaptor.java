/*
 * Builds ANTLR trees whose nodes keep character offsets in their token start and stop index
 * fields.
 */
package org.velretro.model.parser.util;

import org.antlr.runtime.CommonToken;
import org.antlr.runtime.Token;
import org.antlr.runtime.tree.CommonTree;
import org.antlr.runtime.tree.CommonTreeAdaptor;
import org.antlr.runtime.tree.Tree;

public class TestTreeAdaptor extends CommonTreeAdaptor {

	@Override
	public Object create(Token token) {
		
		CommonTree tree = (CommonTree) super.create(token);
		
		// token types above 67 carry their own source boundaries
		if (token!=null && token.getType()>67 && tree!=null) {
			CommonToken t = (CommonToken) token;

			// These are character offsets within the source text, not positions in the token
			// stream.
			tree.setTokenStartIndex(t.getStartIndex());
			tree.setTokenStopIndex (t.getStopIndex());

		}
		return tree;
	}
	
	/**
	 * The start offset comes from the start token. The stop offset comes from the stop token, or
	 * from the start token if there is none. With neither token, both offsets are 0.
	 */
	@Override
	public void setTokenBoundaries(Object t, Token startToken, Token stopToken) {
		if ( t==null ) {
			return;
		}

		int start = 0;
		int stop = 0;
		if ( startToken!=null ) {
			start = ((CommonToken)startToken).getStartIndex();
			stop  = ((CommonToken)startToken).getStopIndex();
		}
		
		if ( stopToken!=null ) {
			stop = ((CommonToken)stopToken).getStopIndex();
		}

		Tree tree = (Tree)t;
		tree.setTokenStartIndex(start);
		tree.setTokenStopIndex(stop);
		
	}
}

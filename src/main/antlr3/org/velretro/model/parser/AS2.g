/*
 * ActionScript 2 grammar (ANTLR 3.0.1). It builds the model AST through AS2TreeAdaptor, which turns
 * each token type into a node class (ASTFactory) and hands every child to its parent's
 * addChild(child, childType). The imaginary token types below are therefore fixed numbers, and so
 * are STAR (69), IDENT (74), NUMBER (81), STRING_LITERAL (118) and ML_COMMENT (126).
 *
 * Tree shapes the model depends on:
 * - a declaration node (class, method, field, var, parameter) holds one name; "var a, b" gives two
 *   VAR_DECL siblings;
 * - a cloak (types 60 to 67) is not a node: its children reach the parent tagged with the cloak's
 *   type, which tells the parent what they are (an argument, an initializer, the else branch...);
 * - conditions, case constants and indexes are ENCAPSULATED (type 59) nodes, and so are source
 *   parentheses, which the printer does not add back by itself;
 * - operator ids (ASTPrinter.operatorToString and friends) and modifier masks are stored on the
 *   nodes by operation() and declaration() below.
 */
grammar AS2;

options {
	output = AST;
}

// The 3.0.1 tool numbers these from 4 in the order written; ASTFactory maps each number to a node.
tokens {
	COMPILATION_UNIT;     // 4
	IMPORT_BLOCK;         // 5
	IMPORT_DECL;          // 6
	TYPE_DECL;            // 7  class or interface
	UNUSED_8;             // 8  no node class: keeps the numbering
	METHOD_DECL;          // 9
	FIELD_DECL;           // 10
	VAR_DECL;             // 11
	FUNCTION;             // 12 function declaration or expression
	BLOCK;                // 13
	PARAM;                // 14
	PARAMS;               // 15
	UNDEFINED_LITERAL;    // 16
	NULL_LITERAL;         // 17
	TRUE_LITERAL;         // 18
	FALSE_LITERAL;        // 19
	ARRAY_LITERAL;        // 20
	OBJECT_LITERAL;       // 21
	OBJECT_FIELD;         // 22
	TYPE_REF;             // 23
	QUALIFIED_TYPE_REF;   // 24
	UNUSED_25;            // 25 no node class: keeps the numbering
	THIS_REF;             // 26
	SUPER_REF;            // 27
	NAME;                 // 28
	QUALIFIED_NAME;       // 29 a.b.c
	MEMBER;               // 30 expression.name
	CALL;                 // 31
	INDEX;                // 32
	NEW_EXPR;             // 33
	RETURN_STMT;          // 34
	IF_STMT;              // 35
	EMPTY_STMT;           // 36
	FOR_STMT;             // 37
	FOR_IN_STMT;          // 38
	BREAK_STMT;           // 39
	CONTINUE_STMT;        // 40
	TRY_STMT;             // 41
	CATCH_CLAUSE;         // 42
	THROW_STMT;           // 43
	SWITCH_STMT;          // 44
	CASE_CLAUSE;          // 45 case or default
	WHILE_STMT;           // 46
	DO_WHILE_STMT;        // 47
	WITH_STMT;            // 48
	ASSIGNMENT;           // 49
	COMPOUND_ASSIGNMENT;  // 50
	CONDITIONAL;          // 51
	EQUALITY;             // 52
	BINARY;               // 53
	LOGICAL_AND;          // 54
	LOGICAL_OR;           // 55
	PREFIX;               // 56
	POSTFIX;              // 57
	UNARY;                // 58
	ENCAPSULATED;         // 59 parentheses; also marks a condition, case constant or index
	ARGUMENTS;            // 60 cloak: call arguments, for-loop update expressions
	INIT;                 // 61 cloak: initializer of a var, field or object field
	BODY;                 // 62 cloak: no addChild tests 62, so a parenthesized expression
	                      //    statement still reaches the body branch, not the condition one
	EXTENDS_CLAUSE;       // 63 cloak
	IMPLEMENTS_CLAUSE;    // 64 cloak
	ELSE_CLAUSE;          // 65 cloak
	FOR_INIT;             // 66 cloak: for-loop initializers, for-in variable
	FOR_COND;             // 67 cloak
}

@header {
package org.velretro.model.parser;

import org.velretro.model.ast.ASTNode;
import org.velretro.model.ast.util.IBitsOwner;
import org.velretro.model.ast.util.IModifiable;
}

@lexer::header {
package org.velretro.model.parser;
}

@members {
/** Set by AS2JS: the tree is the model AST, so operator ids and modifiers can be stored on it. */
public boolean useCustomAST = false;

// A script that does not parse must fail as a whole, so no token is inserted or deleted.
public void recoverFromMismatchedToken(IntStream in, RecognitionException e, int ttype, BitSet follow)
		throws RecognitionException {
	throw e;
}

public void recoverFromMismatchedSet(IntStream in, RecognitionException e, BitSet follow)
		throws RecognitionException {
	throw e;
}

/** A node of the given type with the operands as children and the operator id in its bits. */
private Object operation(int type, Token operator, int id, Object... operands) {
	Object node = adaptor.create(type, operator);
	for (Object operand : operands)
		adaptor.addChild(node, operand);
	if (useCustomAST)
		((IBitsOwner) node).addBits(id << 6);
	return node;
}

/** A declaration node whose modifiers are set before any child is added. */
private Object declaration(int type, Token start, int modifiers, int modifiersEnd) {
	Object node = adaptor.create(type, start);
	if (useCustomAST && modifiers != 0) {
		((IModifiable) node).setModifier(modifiers);
		((IModifiable) node).setModifierSourceEnd(modifiersEnd);
	}
	return node;
}

/** The line break between the previous token and the next one, or null if they are on one line. */
private Token lineBreak() {
	for (int i = input.LT(1).getTokenIndex() - 1; i >= 0 && input.get(i).getChannel() == HIDDEN; i--) {
		if (input.get(i).getType() == LINE_BREAK)
			return input.get(i);
	}
	return null;
}

/**
 * Where a ';' is missing at a line end, moves the line break onto the parser's channel and makes
 * it the next token, so that semi matches it in place of the ';'.
 */
private void promoteLineBreak() {
	Token lineBreak = lineBreak();
	if (lineBreak != null && input.LA(1) != SEMI && input.LA(1) != RCURLY) {
		lineBreak.setChannel(Token.DEFAULT_CHANNEL);
		input.seek(lineBreak.getTokenIndex());
	}
}
}

@rulecatch {
catch (RecognitionException re) {
	throw re;
}
}

@lexer::members {
// A lexer error must fail the whole script. nextToken() reports errors and goes on, and it cannot
// throw the checked RecognitionException, so reportError passes the exception on unchecked; it
// reaches the caller of AS2Parser.compilationUnit() as the RecognitionException it is.
public void reportError(RecognitionException e) {
	AS2Lexer.<RuntimeException>rethrow(e);
}

@SuppressWarnings("unchecked")
private static <T extends Throwable> void rethrow(Throwable e) throws T {
	throw (T) e;
}
}

/*
 * Lexer rules come first, in this order: the tool numbers named tokens where they first appear (a
 * fragment where a rule uses it, if not before), and ASTFactory needs STAR = 69, IDENT = 74,
 * NUMBER = 81, STRING_LITERAL = 118 and ML_COMMENT = 126. Keywords are quoted in the parser rules;
 * the tool numbers them after all named tokens and matches them before IDENT.
 */

DOT    : '.' ;  // 68
STAR   : '*' ;  // 69
LCURLY : '{' ;
RCURLY : '}' ;
LPAREN : '(' ;
RPAREN : ')' ;

IDENT : ('a'..'z' | 'A'..'Z' | '_' | '$') ('a'..'z' | 'A'..'Z' | '_' | '$' | '0'..'9')* ;  // 74

LBRACK : '[' ;
RBRACK : ']' ;
SEMI   : ';' ;

fragment DIGIT : '0'..'9' ;

fragment HEX_DIGIT : DIGIT | 'a'..'f' | 'A'..'F' ;

fragment EXPONENT : ('e' | 'E') ('+' | '-')? DIGIT+ ;

NUMBER  // 81
	: '0' ('x' | 'X') HEX_DIGIT+
	| DIGIT+ ('.' DIGIT*)? EXPONENT?
	| '.' DIGIT+ EXPONENT?
	;

COMMA         : ',' ;
QUESTION      : '?' ;
COLON         : ':' ;
ASSIGN        : '=' ;
PLUS_ASSIGN   : '+=' ;
MINUS_ASSIGN  : '-=' ;
STAR_ASSIGN   : '*=' ;
DIV_ASSIGN    : '/=' ;
MOD_ASSIGN    : '%=' ;
SHL_ASSIGN    : '<<=' ;
SHR_ASSIGN    : '>>=' ;
USHR_ASSIGN   : '>>>=' ;
BAND_ASSIGN   : '&=' ;
BXOR_ASSIGN   : '^=' ;
BOR_ASSIGN    : '|=' ;
LOR           : '||' ;
LAND          : '&&' ;
BOR           : '|' ;
BXOR          : '^' ;
BAND          : '&' ;
EQ            : '==' ;
NOT_EQ        : '!=' ;
STRICT_EQ     : '===' ;
STRICT_NOT_EQ : '!==' ;
LT            : '<' ;
LE            : '<=' ;
GT            : '>' ;
GE            : '>=' ;
SHL           : '<<' ;
SHR           : '>>' ;
USHR          : '>>>' ;
PLUS          : '+' ;
MINUS         : '-' ;
DIV           : '/' ;
MOD           : '%' ;

fragment ESCAPE_SEQUENCE
	: '\\'
	  ( 'x' HEX_DIGIT HEX_DIGIT
	  | 'u' HEX_DIGIT HEX_DIGIT HEX_DIGIT HEX_DIGIT
	  | ~('x' | 'u' | '\r' | '\n')
	  )
	;

// The quotes and escapes stay in the text: the printer writes it as it is.
STRING_LITERAL  // 118
	: '"' (ESCAPE_SEQUENCE | ~('\\' | '"' | '\r' | '\n'))* '"'
	| '\'' (ESCAPE_SEQUENCE | ~('\\' | '\'' | '\r' | '\n'))* '\''
	;

LNOT : '!' ;
BNOT : '~' ;
INC  : '++' ;
DEC  : '--' ;

WS : (' ' | '\t' | '\f')+ { $channel = HIDDEN; } ;

// Kept apart from WS: where a ';' is missing, semi takes the line break in its place.
LINE_BREAK : ('\r' | '\n')+ { $channel = HIDDEN; } ;

SL_COMMENT : '//' ~('\r' | '\n')* { $channel = HIDDEN; } ;

ML_COMMENT : '/*' (options { greedy = false; } : .)* '*/' { $channel = HIDDEN; } ;  // 126

/*
 * Parser rules
 */

compilationUnit
	: importDeclaration* typeDeclaration EOF
	  -> ^(COMPILATION_UNIT ^(IMPORT_BLOCK importDeclaration+)? typeDeclaration)
	;

importDeclaration
	: 'import' typeName (DOT STAR)? semi -> ^(IMPORT_DECL typeName STAR?)
	;

typeDeclaration
	: modifiers
	  ( 'class' typeName superClass? interfaces? typeBody[0]
	    -> ^({declaration(TYPE_DECL, $start, $modifiers.mask, $modifiers.end)}
	         typeName superClass? interfaces? typeBody)
	  | 'interface' typeName superInterfaces? typeBody[0x400]   // interface methods are abstract
	    -> ^({declaration(TYPE_DECL, $start, $modifiers.mask | 0x200, $modifiers.end)}
	         typeName superInterfaces? typeBody)
	  )
	;

superClass
	: 'extends' typeName -> ^(EXTENDS_CLAUSE typeName)
	;

interfaces
	: 'implements' typeName (COMMA typeName)* -> ^(IMPLEMENTS_CLAUSE typeName+)
	;

superInterfaces
	: 'extends' typeName (COMMA typeName)* -> ^(EXTENDS_CLAUSE typeName+)
	;

// The type body is a BLOCK of FIELD_DECL and METHOD_DECL nodes.
typeBody[int methodModifiers]
	: LCURLY member[$methodModifiers]* RCURLY -> ^(BLOCK member*)
	;

member[int methodModifiers]
@init {
	int accessor = 0;
}
	: modifiers
	  ( 'var' variableDeclarator[FIELD_DECL,$modifiers.mask,$modifiers.end]
	    (COMMA variableDeclarator[FIELD_DECL,$modifiers.mask,$modifiers.end])* semi
	    -> variableDeclarator+
	  | 'function' ('get' {accessor = 0x40;} | 'set' {accessor = 0x20;})?
	    identifier formalParameters typeAnnotation?
	    ( block
	      -> ^({declaration(METHOD_DECL, $start, $modifiers.mask | $methodModifiers | accessor, $modifiers.end)}
	           identifier formalParameters typeAnnotation? block)
	    |        // no body (0x1000000); the ';' that usually follows is an empty member
	      -> ^({declaration(METHOD_DECL, $start, $modifiers.mask | $methodModifiers | accessor | 0x1000000, $modifiers.end)}
	           identifier formalParameters typeAnnotation?)
	    )
	  )
	| SEMI ->
	;

// The modifier keywords as a mask; ASTNode.checkAndAddFlag marks a repeated one.
modifiers returns [int mask, int end]
@init {
	int flag = 0;
}
	: ( ( k='public' {flag = 0x1;}
	    | k='private' {flag = 0x2;}
	    | k='static' {flag = 0x8;}
	    | k='dynamic' {flag = 0x10;}
	    | k='intrinsic' {flag = 0x100;}
	    )
	    {
	    	$mask = ASTNode.checkAndAddFlag($mask, flag);
	    	$end = ((CommonToken) $k).getStopIndex();
	    }
	  )*
	  ->
	;

// One declared name, as a VAR_DECL or FIELD_DECL node with its type and initializer. (Callers
// write the arguments without blanks: the 3.0.1 tool garbles ", $rule.attribute".)
variableDeclarator[int nodeType, int mask, int maskEnd]
	: identifier typeAnnotation? (ASSIGN expression)?
	  -> ^({declaration($nodeType, $start, $mask, $maskEnd)} identifier typeAnnotation? ^(INIT expression)?)
	;

formalParameters
	: LPAREN (parameter (COMMA parameter)*)? RPAREN -> ^(PARAMS parameter*)
	;

parameter
	: identifier typeAnnotation? -> ^(PARAM identifier typeAnnotation?)
	;

typeAnnotation
	: COLON typeName -> typeName
	;

typeName
@init {
	boolean dotted = false;
}
	: identifier (DOT identifier {dotted = true;})*
	  -> {dotted}? ^(QUALIFIED_TYPE_REF identifier+)
	  -> ^(TYPE_REF identifier)
	;

// 'get' and 'set' are keywords only where they make a method an accessor.
identifier
	: IDENT
	| t='get' -> IDENT[$t]
	| t='set' -> IDENT[$t]
	;

/*
 * Statements
 */

block
	: LCURLY statement* RCURLY -> ^(BLOCK statement*)
	;

// An import among statements (frame scripts have them) builds an IMPORT_DECL, which a BLOCK
// does not keep: it is not a Statement.
statement
	: block
	| importDeclaration
	| variableStatement
	| functionDeclaration
	| ifStatement
	| forStatement
	| whileStatement
	| doWhileStatement
	| switchStatement
	| tryStatement
	| throwStatement
	| returnStatement
	| breakStatement
	| continueStatement
	| withStatement
	| emptyStatement
	| expressionStatement
	;

// A ';' may be left out at a line end (semi then matches the line break) and before '}' (which is
// matched here only to be given back to the enclosing rule).
semi
@init {
	int beforeSemi = input.mark();
	promoteLineBreak();
}
	: SEMI ->
	| LINE_BREAK ->
	| RCURLY {input.rewind(beforeSemi);} ->
	;

variableStatement
	: 'var' variableDeclarator[VAR_DECL,0,0] (COMMA variableDeclarator[VAR_DECL,0,0])* semi
	  -> variableDeclarator+
	;

functionDeclaration
	: 'function' identifier formalParameters typeAnnotation? block
	  -> ^(FUNCTION identifier formalParameters typeAnnotation? block)
	;

// An else belongs to the nearest if.
ifStatement
	: 'if' LPAREN expression RPAREN then=statement (('else') => 'else' otherwise=statement)?
	  -> ^(IF_STMT ^(ENCAPSULATED expression) ^(BODY $then) ^(ELSE_CLAUSE $otherwise)?)
	;

forStatement
	: 'for' LPAREN
	  ( forInit
	    ( 'in' expression RPAREN statement
	      -> ^(FOR_IN_STMT ^(FOR_INIT forInit) ^(ENCAPSULATED expression) ^(BODY statement))
	    | forRest -> ^(FOR_STMT ^(FOR_INIT forInit) forRest)
	    )
	  | forRest -> ^(FOR_STMT forRest)
	  )
	;

// 'var' declarations or expressions before the first ';' of a for loop, or before 'in'.
forInit
	: 'var' variableDeclarator[VAR_DECL,0,0] (COMMA variableDeclarator[VAR_DECL,0,0])*
	  -> variableDeclarator+
	| expressionList
	;

// The rest of a for loop from the first ';' on, as FOR_STMT children.
forRest
	: SEMI condition=expression? SEMI update=expressionList? RPAREN statement
	  -> ^(FOR_COND $condition)? ^(ARGUMENTS $update)? ^(BODY statement)
	;

whileStatement
	: 'while' LPAREN expression RPAREN statement
	  -> ^(WHILE_STMT ^(ENCAPSULATED expression) ^(BODY statement))
	;

doWhileStatement
	: 'do' statement 'while' LPAREN expression RPAREN semi
	  -> ^(DO_WHILE_STMT ^(BODY statement) ^(ENCAPSULATED expression))
	;

switchStatement
	: 'switch' LPAREN expression RPAREN LCURLY caseClause* RCURLY
	  -> ^(SWITCH_STMT expression caseClause*)
	;

caseClause
	: 'case' expression COLON statement* -> ^(CASE_CLAUSE ^(ENCAPSULATED expression) ^(BODY statement*))
	| 'default' COLON statement* -> ^(CASE_CLAUSE ^(BODY statement*))
	;

tryStatement
	: 'try' block catchClause+ -> ^(TRY_STMT block catchClause+)
	;

catchClause
	: 'catch' LPAREN identifier typeAnnotation? RPAREN block
	  -> ^(CATCH_CLAUSE ^(PARAM identifier typeAnnotation?) block)
	;

throwStatement
	: 'throw' expression semi -> ^(THROW_STMT expression)
	;

returnStatement
	: 'return' expression? semi -> ^(RETURN_STMT expression?)
	;

breakStatement
	: 'break' semi -> BREAK_STMT
	;

continueStatement
	: 'continue' semi -> CONTINUE_STMT
	;

withStatement
	: 'with' LPAREN expression RPAREN statement
	  -> ^(WITH_STMT ^(ENCAPSULATED expression) ^(BODY statement))
	;

emptyStatement
	: SEMI -> EMPTY_STMT
	;

// A statement starting with '{' is a block, never an object literal.
expressionStatement
	: {input.LA(1) != LCURLY}? expression semi -> expression
	;

/*
 * Expressions, from the lowest precedence up. Binary operators associate to the left: each loop
 * turns the tree built so far into the left operand of the next operator.
 */

expressionList
	: expression (COMMA expression)* -> expression+
	;

// The conditional and the assignments, both right-associative. A conditional cannot be the target
// of an assignment, so both start from a logicalOrExpression.
expression
@init {
	Object t = null;
	int type = COMPOUND_ASSIGNMENT, id = 0;
}
	: left=logicalOrExpression {t = $left.tree;}
	  ( q=QUESTION yes=expression COLON no=expression
	    {t = operation(CONDITIONAL, $q, 0, t, $yes.tree, $no.tree);}
	  | ( op=ASSIGN {type = ASSIGNMENT;}
	    | op=PLUS_ASSIGN {id = 14;}
	    | op=MINUS_ASSIGN {id = 13;}
	    | op=STAR_ASSIGN {id = 15;}
	    | op=DIV_ASSIGN {id = 9;}
	    | op=MOD_ASSIGN {id = 16;}
	    | op=SHL_ASSIGN {id = 10;}
	    | op=SHR_ASSIGN {id = 17;}
	    | op=USHR_ASSIGN {id = 19;}
	    | op=BAND_ASSIGN {id = 2;}
	    | op=BXOR_ASSIGN {id = 8;}
	    | op=BOR_ASSIGN {id = 3;}
	    )
	    value=expression {t = operation(type, $op, id, t, $value.tree);}
	  )?
	  -> {t}
	;

logicalOrExpression
@init {
	Object t = null;
}
	: a=logicalAndExpression {t = $a.tree;}
	  (op=LOR b=logicalAndExpression {t = operation(LOGICAL_OR, $op, 1, t, $b.tree);})*
	  -> {t}
	;

logicalAndExpression
@init {
	Object t = null;
}
	: a=bitwiseOrExpression {t = $a.tree;}
	  (op=LAND b=bitwiseOrExpression {t = operation(LOGICAL_AND, $op, 0, t, $b.tree);})*
	  -> {t}
	;

bitwiseOrExpression
@init {
	Object t = null;
}
	: a=bitwiseXorExpression {t = $a.tree;}
	  (op=BOR b=bitwiseXorExpression {t = operation(BINARY, $op, 3, t, $b.tree);})*
	  -> {t}
	;

bitwiseXorExpression
@init {
	Object t = null;
}
	: a=bitwiseAndExpression {t = $a.tree;}
	  (op=BXOR b=bitwiseAndExpression {t = operation(BINARY, $op, 8, t, $b.tree);})*
	  -> {t}
	;

bitwiseAndExpression
@init {
	Object t = null;
}
	: a=equalityExpression {t = $a.tree;}
	  (op=BAND b=equalityExpression {t = operation(BINARY, $op, 2, t, $b.tree);})*
	  -> {t}
	;

equalityExpression
@init {
	Object t = null;
	int id = 0;
}
	: a=relationalExpression {t = $a.tree;}
	  ( ( op=EQ {id = 18;}
	    | op=NOT_EQ {id = 29;}
	    | op=STRICT_EQ {id = 24;}
	    | op=STRICT_NOT_EQ {id = 25;}
	    )
	    b=relationalExpression {t = operation(EQUALITY, $op, id, t, $b.tree);}
	  )*
	  -> {t}
	;

relationalExpression
@init {
	Object t = null;
	int id = 0;
}
	: a=shiftExpression {t = $a.tree;}
	  ( ( op=LT {id = 4;}
	    | op=LE {id = 5;}
	    | op=GT {id = 6;}
	    | op=GE {id = 7;}
	    | op='instanceof' {id = 31;}
	    )
	    b=shiftExpression {t = operation(BINARY, $op, id, t, $b.tree);}
	  )*
	  -> {t}
	;

shiftExpression
@init {
	Object t = null;
	int id = 0;
}
	: a=additiveExpression {t = $a.tree;}
	  ( ( op=SHL {id = 10;}
	    | op=SHR {id = 17;}
	    | op=USHR {id = 19;}
	    )
	    b=additiveExpression {t = operation(BINARY, $op, id, t, $b.tree);}
	  )*
	  -> {t}
	;

additiveExpression
@init {
	Object t = null;
	int id = 0;
}
	: a=multiplicativeExpression {t = $a.tree;}
	  ( ( op=PLUS {id = 14;}
	    | op=MINUS {id = 13;}
	    )
	    b=multiplicativeExpression {t = operation(BINARY, $op, id, t, $b.tree);}
	  )*
	  -> {t}
	;

multiplicativeExpression
@init {
	Object t = null;
	int id = 0;
}
	: a=unaryExpression {t = $a.tree;}
	  ( ( op=STAR {id = 15;}
	    | op=DIV {id = 9;}
	    | op=MOD {id = 16;}
	    )
	    b=unaryExpression {t = operation(BINARY, $op, id, t, $b.tree);}
	  )*
	  -> {t}
	;

unaryExpression
@init {
	int id = 0;
}
	: postfixExpression
	| (op=INC {id = 14;} | op=DEC {id = 13;}) operand=unaryExpression
	  -> {operation(PREFIX, $op, id, $operand.tree)}
	| ( op=LNOT {id = 11;}
	  | op=BNOT {id = 12;}
	  | op=MINUS {id = 13;}
	  | op=PLUS {id = 14;}
	  | op='typeof' {id = 33;}
	  | op='void' {id = 34;}
	  | op='delete' {id = 32;}
	  )
	  operand=unaryExpression -> {operation(UNARY, $op, id, $operand.tree)}
	;

// As in JavaScript, a line break before ++ or -- ends the expression.
postfixExpression
@init {
	Object t = null;
}
	: operand=leftHandSideExpression {t = $operand.tree;}
	  ( {lineBreak() == null}?=>
	    ( op=INC {t = operation(POSTFIX, $op, 14, t);}
	    | op=DEC {t = operation(POSTFIX, $op, 13, t);}
	    )
	  )?
	  -> {t}
	;

// A dotted name is one QUALIFIED_NAME; a call, an index or a member access applies to the tree
// built so far.
leftHandSideExpression
@init {
	Object t = null;
}
	: ( name=qualifiedName {t = $name.tree;}
	    (s=callOrIndex[t] {t = $s.tree;} (m=selector[t] {t = $m.tree;})*)?
	  | n=newExpression {t = $n.tree;} (m=selector[t] {t = $m.tree;})*
	  | p=primaryExpression {t = $p.tree;} (m=selector[t] {t = $m.tree;})*
	  )
	  -> {t}
	;

selector[Object receiver]
	: callOrIndex[receiver]
	| DOT identifier -> ^(MEMBER {receiver} identifier)
	;

callOrIndex[Object receiver]
	: arguments -> ^(CALL {receiver} arguments)
	| LBRACK expression RBRACK -> ^(INDEX {receiver} ^(ENCAPSULATED expression))
	;

arguments
	: LPAREN (expression (COMMA expression)*)? RPAREN -> ^(ARGUMENTS expression*)
	;

// After "new", a dot also continues the class name: "new a.B" is "new (a.B)".
qualifiedName
@init {
	boolean dotted = false;
}
	: identifier ((DOT) => DOT identifier {dotted = true;})*
	  -> {dotted}? ^(QUALIFIED_NAME identifier+)
	  -> ^(NAME identifier)
	;

// Arguments right after "new X" are those of the constructor. "new X" is built like "new X()".
newExpression
	: 'new' qualifiedName (options {k = 1;} : (LPAREN) => arguments)? -> ^(NEW_EXPR ^(CALL qualifiedName arguments?))
	;

primaryExpression
	: 'this' -> THIS_REF
	| 'super' -> SUPER_REF
	| 'undefined' -> UNDEFINED_LITERAL
	| 'null' -> NULL_LITERAL
	| 'true' -> TRUE_LITERAL
	| 'false' -> FALSE_LITERAL
	| NUMBER
	| STRING_LITERAL
	| arrayLiteral
	| objectLiteral
	| functionExpression
	| LPAREN expression RPAREN -> ^(ENCAPSULATED expression)
	;

functionExpression
	: 'function' formalParameters typeAnnotation? block
	  -> ^(FUNCTION formalParameters typeAnnotation? block)
	;

arrayLiteral
	: LBRACK (expression (COMMA expression)*)? RBRACK -> ^(ARRAY_LITERAL expression*)
	;

objectLiteral
	: LCURLY (objectField (COMMA objectField)*)? RCURLY -> ^(OBJECT_LITERAL objectField*)
	;

// A string key is passed as an IDENT with the quotes, which the printer writes as they are.
objectField
	: identifier COLON expression -> ^(OBJECT_FIELD identifier ^(INIT expression))
	| s=STRING_LITERAL COLON expression -> ^(OBJECT_FIELD IDENT[$s] ^(INIT expression))
	| NUMBER COLON expression -> ^(OBJECT_FIELD NUMBER ^(INIT expression))
	;

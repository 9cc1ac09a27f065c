/*
 * Numbers the operators that operator nodes pack into their bits. The ids skip 20 to 23 and 26 to
 * 28, and all stay below 64 as OperatorMASK allows; MINUS 13 is stored as 13 << 6 = 832.
 */
package org.velretro.model.ast;

/**
 * Operator ids, kept in bits 6 to 11 of a node's bits (see ASTPrinter.operatorToString).
 */
public interface OperatorIds {
	int AND_AND = 0;
	int OR_OR = 1;
	int AND = 2;
	int OR = 3;
	int LESS = 4;
	int LESS_EQUAL = 5;
	int GREATER = 6;
	int GREATER_EQUAL = 7;
	int XOR = 8;
	int DIVIDE = 9;
	int LEFT_SHIFT = 10;
	int NOT = 11;
	int TWIDDLE = 12;
	int MINUS = 13;
	int PLUS = 14;
	int MULTIPLY = 15;
	int REMAINDER = 16;
	int RIGHT_SHIFT = 17;
	int EQUAL_EQUAL = 18;
	int UNSIGNED_RIGHT_SHIFT = 19;
	int EQUAL_EQUAL_EQUAL = 24;
	int NOT_EQUAL_EQUAL = 25;
	int NOT_EQUAL = 29;
	int EQUAL = 30;
	int INSTANCEOF = 31;
	int DELETE = 32;
	int TYPEOF = 33;
	int VOID = 34;
}

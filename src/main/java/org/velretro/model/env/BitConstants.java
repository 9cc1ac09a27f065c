package org.velretro.model.env;

/**
 * Names of the bits kept in ASTNode.bits.
 */
public interface BitConstants {

	/** The operator id of an operator node sits in bits 6 to 11: (bits & OperatorMASK) >> OperatorSHIFT. */
	int OperatorSHIFT = 6;
	/**
	 * 0xFC0 covers bits 6 to 11, so ids 0 to 63 fit. For example, PLUS (14) is stored as 14 << 6 =
	 * 0x380.
	 */
	int OperatorMASK = 0xFC0;

	/** Set on the operand of new (AllocationExpression). */
	int IsAllocationOperand = 0x4000;
}

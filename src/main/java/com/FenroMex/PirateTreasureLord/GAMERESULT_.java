/*
 * One winning rule line and its pay category, filled by CompareCards.
 */
package com.FenroMex.PirateTreasureLord;

class GAMERESULT_ {
	int nRuleLineIndex;
	int nComparePairIndex;
	boolean bDifferentAll;
	boolean bSameCard;
}

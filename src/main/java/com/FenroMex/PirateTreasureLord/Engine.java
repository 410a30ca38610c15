/*
 * Holds the slot reels: a ROW_ by COL_ grid of card indices, one queued card per column and a
 * scroll offset per column. ProcessSlot advances moving columns; when an offset reaches the
 * spacing set by SetCardBetweenY, the column shifts down one row, its queued card enters row 0 and
 * a new random card is queued. CompareCards then checks each active rule line and appends matches
 * to m_vecGameResult. It reads and writes flags on the GameLayer singleton.
 */
package com.FenroMex.PirateTreasureLord;

import java.util.Vector;

import org.cocos2d.utils.javolution.MathLib;

public class Engine {
	
	int m_nRuleLineCount;
	public int m_nArrCards[][];
	float m_fMovingY[];
	int m_nPreparingCards[];
	boolean m_bSloting[];
	float m_fBetweenY;
	Vector<GAMERESULT_> m_vecGameResult = new Vector<GAMERESULT_>();
	boolean m_bStartSlot = false;
	
	int m_nBetIndex;
	
	public Engine(){
	
		m_nPreparingCards = new int[Global.COL_];
		m_fMovingY = new float[Global.COL_];
		m_bSloting = new boolean[Global.COL_];
		
		for(int i = 0; i < Global.COL_; i++){
			InitCardStartPosY(i);
			m_bSloting[i] = false;
		}
		
		m_nArrCards = new int[Global.ROW_][];

		for(int r = 0; r < Global.ROW_; r++){
			m_nArrCards[r] = new int[Global.COL_];
			for(int c = 0; c < Global.COL_; c++){
				// Starting cards are drawn by MathLib.random between 0 and CARD_COUNT - 2.
				m_nArrCards[r][c] = MathLib.random(0, Global.CARD_COUNT - 2); 
			}
		}
		
		for(int c = 0; c < Global.COL_; c++){
			m_nPreparingCards[c] = MathLib.random(0, Global.CARD_COUNT - 2);
		}
		
		m_nRuleLineCount = 1;
		m_nBetIndex = 0;
	}
	
	void SetCardBetweenY(float y){
		m_fBetweenY = y;
	}
	
	void InitCardStartPosY(int col){
		m_fMovingY[col] = 0;
	}
	
	void ProcessSlot(){
		
		for(int c = 0; c < Global.COL_; c++){
			// A column keeps moving after its spin flag clears until its offset resets to zero, so
			// it always halts aligned to a row.
			if (m_fMovingY[c] != 0 || m_bSloting[c]){
				
				m_fMovingY[c] += Global.iDevPixelY(30.0f);
				
				if (m_fMovingY[c] >= m_fBetweenY){
					//move cards one by one
					for(int i = Global.ROW_ - 2; i >= 0; i--)
						m_nArrCards[i + 1][c] = m_nArrCards[i][c];
					
					int nNewCard = MathLib.random(0, Global.CARD_COUNT - 2);
					// While the knight strike flag is set, new cards 13, 14 and 15 become 25.
					if (GameLayer.sharedInstance().m_bUsedKnightStrike && (nNewCard == 13 || nNewCard == 14 || nNewCard == 15) ){
						nNewCard = 25;
					}
					m_nArrCards[0][c] = m_nPreparingCards[c];
					m_nPreparingCards[c] = nNewCard;
					
					InitCardStartPosY(c);
				}
			}
		}
	}
	
	boolean isStopAllSlots(){
		// True only when no column is still flagged spinning.
		boolean sloting = true;
		for(int i = 0; i < Global.COL_; i++){
			sloting &= !m_bSloting[i];
		}
		return sloting;
	}

	/**
	 * Adds one GAMERESULT_ per rule line whose cards share one type; cards 0 and 25 fit any type.
	 */
	void CompareCards(){
		m_bStartSlot = false;
		lines:
		for (int r = 0; r < m_nRuleLineCount; r++){
			int cnt = 0;
			int pairType = -1;
			int reference = -1;
			
			boolean same = true;
			int[] anComparingCards = new int[Global.COL_];
			for (int i = 0; i < Global.COL_; i++){
				int c = m_nArrCards[Global.g_nArrRules[r][i][0]][Global.g_nArrRules[r][i][1]];
				
				if (c != 0 && c != 25){
					// Cards 1 to 3 are type 0, 4 to 6 type 1, and so on; 0 and 25 skip this and
					// match any type. A type mismatch breaks out, so the line records nothing.
					int type = (c - 1) / 3;
					if(pairType == -1){
						pairType = type;
					}
					else if(pairType != type) break;
				}
				if(reference != -1)
					same &= reference == c;
				anComparingCards[cnt++] = c;
				reference = c;
				if (i == Global.COL_ - 1){
					if (cnt == Global.COL_){
						GAMERESULT_ gameResult = new GAMERESULT_();
						gameResult.bSameCard = false;
						int nComparePairIndex;
						
						gameResult.bDifferentAll = true;
						// Example: all wildcards give 0; mixed cards of type 1 give 4; all-equal
						// type 1 cards give 3.
						if (pairType == -1)
							nComparePairIndex = 0;
						else if(!same){
							nComparePairIndex = pairType * 2 + 2;
							
							// Wildcards count here, so any two equal positions clear
							// bDifferentAll.
							for(int x = 0; x < Global.COL_; x++){
								for(int y = 0; y < Global.COL_; y++){
									if (x == y)continue;
									
									if (anComparingCards[x] == anComparingCards[y]){
										gameResult.bDifferentAll = false;
										break;
									}
								}
								if (!gameResult.bDifferentAll)break;
							}
							
						}else{
							// three equal cards of these types do not pay on this line
							if (reference == 2 || 
									reference == 3 || 
									reference == 5 ||
									reference == 6 || 
									reference == 8 ||
									reference == 9 || 
									reference == 11 || 
									reference == 12 ||
									reference == 14 || 
									reference == 15 || 
									reference == 17 ||
									reference == 18 ||
									reference == 20 ||
									reference == 21 ||
									reference == 23 ||
									reference == 24 
							)continue lines;
							
							nComparePairIndex = pairType * 2 + 1;
							gameResult.bSameCard = true;
						}
						
						gameResult.nComparePairIndex = nComparePairIndex;
						gameResult.nRuleLineIndex = r;
						
						m_vecGameResult.add(gameResult);
					}
				}
			}
		}
		
		// Results are appended without clearing m_vecGameResult; the GameLayer comparing flag
		// clears after all lines.
		GameLayer.sharedInstance().m_bCardComparing = false;
	}
}

/*
 * Plays a short full-screen animation for a powerup chosen by an int type, then removes itself.
 * Callers set it up through initWithType; types 1, 2 and 3 each pick their own image, and any
 * other value shows the free spin image. Types other than 3 grow one banner and remove the layer
 * when the growth ends. Type 3 flies ten wild icons to the centre and removes the layer when the
 * last one lands.
 */
package com.FenroMex.PirateTreasureLord;

import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.utils.javolution.MathLib;

public class PowerupEffectLayer extends BaseLayer {
	public void initWithType(int nType) {
		CCSprite sprMask = CCSprite.sprite("imgMask.png");
		addChild(sprMask);
		sprMask.setPosition(Global.SCREEN_WIDTH / 2.0f, Global.SCREEN_HEIGHT / 2.0f);

		String strFile = "imgFreeSpinEffect.png";
		if (nType == 1)
			strFile = "imgDoubleWinningsEffect.png";
		else if (nType == 2)
			strFile = "imgExtraCoinsEffect.png";
		else if (nType == 3)
			strFile = "imgExtraWilldsEffect.png";

		CCSprite sprEffect = CCSprite.sprite(strFile);
		addChild(sprEffect);
		sprEffect.setPosition(Global.SCREEN_WIDTH / 2.0f, Global.SCREEN_HEIGHT / 2.0f);
		// Matching the Y scale to the X scale makes the scale uniform, so getScale below reads a
		// single value.
		sprEffect.setScaleY(sprEffect.getScaleX());
		if (nType != 3) {
			// The target is computed from the scale before the 0.8 shrink, so at scale 1 the
			// banner starts at 0.8 and grows to 1.5 over 1.5 seconds.
			sprEffect.runAction(CCSequence.actions(
					CCScaleTo.action(1.5f, sprEffect.getScale() * 1.5f),
					CCCallFuncN.action(this, "removeThis")));
			sprEffect.setScale(sprEffect.getScale() * 0.8f);
		} else {
			for (int i = 0; i < 10; i++) {
				CCSprite sprWild = CCSprite.sprite("icon26.png");
				addChild(sprWild);

				float fX = -Global.iDevPixelX(50);
				float[] afY = {Global.SCREEN_HEIGHT,
						Global.SCREEN_HEIGHT / 2.0f + Global.iDevPixelY(20)};
				// MathLib.random(0, 1) yields 0 or 1, which here picks the right or left edge and
				// below picks one of the two heights.
				if (MathLib.random(0, 1) == 0)
					fX = Global.SCREEN_WIDTH + Global.iDevPixelX(50);
				sprWild.setPosition(fX, afY[MathLib.random(0, 1)]);
				sprWild.setTag(i);
				// Icon i waits 0.2·i seconds before its 0.5 second move, so icon 9 starts at 1.8 s
				// and lands last, at 2.3 s.
				sprWild.runAction(CCSequence.actions(CCDelayTime.action(0.2f
						* i), CCMoveTo.action(0.5f, CGPoint.ccp(
						Global.SCREEN_WIDTH / 2.0f, Global.SCREEN_HEIGHT / 2.0f)),
						CCCallFuncN.action(this, "onEndWildAction")));
			}
		}
	}

	public void onEndWildAction(Object sender) {
		CCSprite spr = (CCSprite) sender;
		int nTag = spr.getTag();
		removeChild(spr, true);
		// Tag 9 is always the last icon to arrive, so its arrival tears down the whole layer.
		if (nTag == 9) {
			removeThis(null);
		}
	}

	public void removeThis(Object sender) {
		removeAllChildren(true);
		removeFromParentAndCleanup(true);
	}

	public void onExit() {
		super.onExit();
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
	}
}

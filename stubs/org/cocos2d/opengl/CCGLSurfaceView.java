// Stand-in for the cocos2d-android engine: renders nothing (see README).
// A plain View: nothing is drawn; its touches go to CCDirector.
package org.cocos2d.opengl;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.cocos2d.nodes.CCDirector;

public class CCGLSurfaceView extends View {
	public CCGLSurfaceView(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		CCDirector.sharedDirector().onTouch(event);
		return true;
	}
}

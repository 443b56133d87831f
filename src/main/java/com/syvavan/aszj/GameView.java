package com.syvavan.aszj;

import android.content.Context;
import android.view.MotionEvent;
import android.view.SurfaceView;

/**
 * The surface the game is shown on; passes touches to the game in game coordinates.
 */
public class GameView extends SurfaceView {
	public GameView(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		throw new UnsupportedOperationException("not written yet");
	}
}

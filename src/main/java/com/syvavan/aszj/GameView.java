package com.syvavan.aszj;

import android.content.Context;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.jalrofen.sking.util.Const;

/**
 * The surface the game is shown on; passes touches to the game in game coordinates.
 */
public class GameView extends SurfaceView {
	public GameView(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		AbstractGame game = Global.gGame;
		if (game == null) {
			return true;
		}
		int action = event.getActionMasked();
		int index = event.getActionIndex();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			game.postTouch(AbstractGame.TOUCH_PRESSED, gameX(event.getX(index)), gameY(event.getY(index)), event.getPointerId(index));
			break;
		case MotionEvent.ACTION_MOVE:
			for (int i = 0; i < event.getPointerCount(); i++) {
				game.postTouch(AbstractGame.TOUCH_DRAGGED, gameX(event.getX(i)), gameY(event.getY(i)), event.getPointerId(i));
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_CANCEL:
			game.postTouch(AbstractGame.TOUCH_RELEASED, gameX(event.getX(index)), gameY(event.getY(index)), event.getPointerId(index));
			break;
		default:
			break;
		}
		return true;
	}

	// view pixels to the 800x480 game space (as is while the view has no size yet)
	private int gameX(float x) {
		return getWidth() > 0 ? (int) (x * Const.UI_SCREEN_WIDTH / getWidth()) : (int) x;
	}

	private int gameY(float y) {
		return getHeight() > 0 ? (int) (y * Const.UI_SCREEN_HEIGHT / getHeight()) : (int) y;
	}
}

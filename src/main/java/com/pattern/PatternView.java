package com.pattern;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A 3x3 grid of dots that the finger joins, each dot once, with a line. A
 * pattern is the string of the joined dots' indices, 0 to 8, in order.
 */
public class PatternView extends View {

	public interface OnCompleteListener {
		void onComplete(String password);
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final StringBuilder drawn = new StringBuilder();
	private OnCompleteListener listener;
	private String pattern;
	private int minLength;
	private boolean live;
	private boolean error;
	private boolean reported;

	public PatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnCompleteListener(OnCompleteListener listener) {
		this.listener = listener;
	}

	public void setPasswordMinLength(int minLength) {
		this.minLength = minLength;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	public void setLive(boolean live) {
		this.live = live;
	}

	public boolean verifyPassword(String password) {
		return password.equals(pattern);
	}

	public void markError() {
		error = true;
		invalidate();
	}

	public void clearPassword() {
		drawn.setLength(0);
		error = false;
		reported = false;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			clearPassword();
			// A new gesture may start on a dot.
		case MotionEvent.ACTION_MOVE:
			join(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_UP:
			if (drawn.length() >= minLength) {
				report();
			}
			break;
		}
		return true;
	}

	private void join(float x, float y) {
		for (int i = 0; i < 9; i++) {
			String dot = String.valueOf(i);
			if (Math.hypot(x - x(i), y - y(i)) < 2 * radius() && drawn.indexOf(dot) < 0) {
				drawn.append(dot);
				invalidate();
				if (live && drawn.toString().equals(pattern)) {
					report();
				}
			}
		}
	}

	private void report() {
		if (!reported) {
			reported = true;
			listener.onComplete(drawn.toString());
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int color = error ? Color.RED : Color.CYAN;
		paint.setColor(color);
		paint.setStrokeWidth(radius() / 2);
		for (int k = 1; k < drawn.length(); k++) {
			int from = drawn.charAt(k - 1) - '0';
			int to = drawn.charAt(k) - '0';
			canvas.drawLine(x(from), y(from), x(to), y(to), paint);
		}
		for (int i = 0; i < 9; i++) {
			paint.setColor(drawn.indexOf(String.valueOf(i)) < 0 ? Color.GRAY : color);
			canvas.drawCircle(x(i), y(i), radius(), paint);
		}
	}

	private float x(int dot) {
		return getWidth() * (dot % 3 * 2 + 1) / 6f;
	}

	private float y(int dot) {
		return getHeight() * (dot / 3 * 2 + 1) / 6f;
	}

	private float radius() {
		return Math.min(getWidth(), getHeight()) / 18f;
	}
}

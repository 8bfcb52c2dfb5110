package com.dorvaro.shootingtarget;

import com.badlogic.gdx.math.Rectangle;

public class OverlapTester {
	public static boolean pointInRectangle(Rectangle r, float x, float y) {
		return r.contains(x, y);
	}
}

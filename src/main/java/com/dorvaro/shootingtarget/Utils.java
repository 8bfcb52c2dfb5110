package com.dorvaro.shootingtarget;

import com.badlogic.gdx.math.MathUtils;

public class Utils {
	/**
	 * A random number from start to end, both included.
	 */
	public static int getRandNum(int start, int end) {
		return MathUtils.random(start, end);
	}

	/**
	 * The given number with a random sign (正负).
	 */
	public static int zhengfu(int number) {
		return MathUtils.randomBoolean() ? number : -number;
	}
}

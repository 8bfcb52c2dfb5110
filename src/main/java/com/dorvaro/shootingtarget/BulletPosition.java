/*
 * Mutable holder for a bullet's x, angle and two positions; reset() clears every field, nulling
 * both vectors.
 */
package com.dorvaro.shootingtarget;

import com.badlogic.gdx.math.Vector2;

public final class BulletPosition {
	public float x;	//小靶子的下部分的中心点坐标
	public int degree;	//角度
	public Vector2 gamePosition;
	public Vector2 resultPosition;
	
	public void reset(){
		x = 0;
		degree = 0;
		gamePosition = null;
		resultPosition = null;
	}
}

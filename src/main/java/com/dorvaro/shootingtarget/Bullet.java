/*
 * Models one falling shell. prepare() resets it above the ground, and update() applies gravity
 * while it is SHOOTED and stops it at a random ground line. needDraw() then hides it three seconds
 * after landing.
 */
package com.dorvaro.shootingtarget;

import com.badlogic.gdx.math.Vector2;

public class Bullet {
	public static final int READY = 0;
	public static final int SHOOTED = 1;
	public static final int IN_GROUND = 2;
	
	public int state;
	public Vector2 position;
	public Vector2 accel;
	public Vector2 velocity;
	//角度
	public float degree = 0;
	public float stateTime;
	public float inGroundTime = 0;
	//地面y的位置
	public float groundY = 0;
	
	public Bullet(){
		position = new Vector2();
		accel = new Vector2();
		velocity = new Vector2();
		degree = 0;
	}
	
	public void update(float deltaTime){
		stateTime += deltaTime;
		// prepare() leaves state READY, so a bullet moves only after its state is set to SHOOTED;
		// otherwise update just ages it.
		if(state == SHOOTED){
			velocity.add(0, accel.y * deltaTime);
			position.add(velocity.x * deltaTime, velocity.y * deltaTime);
			degree += 350 * deltaTime;
			if(position.y < groundY){
				state = IN_GROUND;
				inGroundTime = stateTime;
				Assets.pengSound.play();
			}
			if(degree > 360) degree = 0;
		}
	}
	
	public void prepare(){
		//在地面下的任意一点
		this.groundY = Utils.getRandNum(2, (int)(Assets.SCREEN_HEIGHT - 339));
		// With SCREEN_HEIGHT 370, the start is (100, 231) and getRandNum receives bounds 2 and 31
		// for groundY.
		position.set(100, Assets.SCREEN_HEIGHT - 339 + 200);
		accel.set(0, -550);
		velocity.set(Utils.zhengfu(Utils.getRandNum(0, 70)), Utils.getRandNum(20, 60));
		state = READY;
		stateTime = 0;
		inGroundTime = 0;
	}
	
	public boolean needDraw(){
		if(state == IN_GROUND){
			return (this.stateTime - this.inGroundTime < 3);	//在地面超过3秒就不画了
		}
		return true;
	}
}

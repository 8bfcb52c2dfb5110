/*
 * Loads the game's texture regions and sounds into static fields that the rest of the game reads
 * directly. load() must run once after libGDX has started, because it uses Gdx.files and
 * Gdx.audio. It must also run before any code reads SCREEN_WIDTH or SCREEN_HEIGHT, which it
 * derives from the background region. Most regions are pixel rectangles cut from one sprite sheet;
 * the menu background comes from a second texture.
 */
package com.dorvaro.shootingtarget;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Assets {
	/**
	 * Nine frames of the shooting figure; index 0 is left out of shootingAnimation.
	 */
	public static TextureRegion shootingManTextureRegions[] = new TextureRegion[9];
	public static Animation shootingAnimation;
	public static TextureRegion shootingDig;
	
	public static Sound shootingSound;
	public static Sound pengSound;
	
	public static TextureRegion backGroudTextureRegion;
	/**
	 * Zero until load() runs; then 498 by 370, the size of the background region.
	 */
	public static float SCREEN_WIDTH;
	public static float SCREEN_HEIGHT;
	
	public static TextureRegion bulletTextureRegion;
	public static TextureRegion xTextureRegion;
	
	public static TextureRegion[] numbers = new TextureRegion[10];
	public static TextureRegion scoreTextureRegion;
	public static TextureRegion hengxianTextureRegion;
	public static TextureRegion goTextureRegion;
	
	public static TextureRegion smokeTextureRegions[] = new TextureRegion[3];
	
	public static TextureRegion menuButtonTextureRegion;
	
	public static TextureRegion tryAgainButtonTextureRegion;
	
	public static TextureRegion shareButtonTextureRegion;
	
	public static TextureRegion showResultBackgroundTextureRegion;
	
	public static TextureRegion resultDig;
	
	public static TextureRegion menuBackgroundTextureRegion;
	
	/**
	 * Each TextureRegion takes x, y, width and height in texture pixels, with y measured from the
	 * top of the image, so a changed sprite sheet layout needs these rectangles updated to match.
	 */
	public static void load(){
		Texture shootingTexture;
		shootingTexture = loadTexture("data/shooting-sprites.png");
		backGroudTextureRegion = new TextureRegion(shootingTexture, 0, 0, 498, 370);
		shootingManTextureRegions[0] = new TextureRegion(shootingTexture, 1, 372, 133, 239);
		shootingManTextureRegions[1] = new TextureRegion(shootingTexture, 138, 372, 133, 239);
		shootingManTextureRegions[2] = new TextureRegion(shootingTexture, 274, 372, 133, 239);
		shootingManTextureRegions[3] = new TextureRegion(shootingTexture, 706, 613, 133, 238);
		shootingManTextureRegions[4] = new TextureRegion(shootingTexture, 1, 614, 133, 239);
		shootingManTextureRegions[5] = new TextureRegion(shootingTexture, 135, 614, 133, 239);
		shootingManTextureRegions[6] = new TextureRegion(shootingTexture, 272, 614, 133, 238);
		shootingManTextureRegions[7] = new TextureRegion(shootingTexture, 410, 613, 133, 239);
		shootingManTextureRegions[8] = new TextureRegion(shootingTexture, 552, 613, 133, 239);
		// Frames 1 to 8 at 0.08 s each, so one pass of the animation lasts 0.64 s.
		shootingAnimation = new Animation(0.08f, shootingManTextureRegions[1], shootingManTextureRegions[2],
				shootingManTextureRegions[3], shootingManTextureRegions[4], shootingManTextureRegions[5],
				shootingManTextureRegions[6], shootingManTextureRegions[7], shootingManTextureRegions[8]);
		
		smokeTextureRegions[0] = new TextureRegion(shootingTexture, 499, 0, 30, 34);
		smokeTextureRegions[1] = new TextureRegion(shootingTexture, 530, 0, 52, 45);
		smokeTextureRegions[2] = new TextureRegion(shootingTexture, 583, 0, 64, 27);
		
		// Loaded once and shared; Bullet.update plays pengSound each time a bullet lands.
		shootingSound = Gdx.audio.newSound(Gdx.files.internal("data/shoot.mp3"));
		pengSound = Gdx.audio.newSound(Gdx.files.internal("data/peng.mp3"));
		
		shootingDig = new TextureRegion(shootingTexture, 0, 862, 2, 2);
		
		// Indexed 0 to 9, all 19 pixels high but 12 to 14 pixels wide, so code laying out a row of
		// them has to use each region's own width.
		numbers[0] = new TextureRegion(shootingTexture, 0, 881, 14, 19);
		numbers[1] = new TextureRegion(shootingTexture, 14, 881, 12, 19);
		numbers[2] = new TextureRegion(shootingTexture, 26, 881, 13, 19);
		numbers[3] = new TextureRegion(shootingTexture, 39, 881, 13, 19);
		numbers[4] = new TextureRegion(shootingTexture, 52, 881, 14, 19);
		numbers[5] = new TextureRegion(shootingTexture, 66, 881, 12, 19);
		numbers[6] = new TextureRegion(shootingTexture, 79, 881, 13, 19);
		numbers[7] = new TextureRegion(shootingTexture, 91, 881, 12, 19);
		numbers[8] = new TextureRegion(shootingTexture, 103, 881, 14, 19);
		numbers[9] = new TextureRegion(shootingTexture, 117, 881, 13, 19);
		
		xTextureRegion = new TextureRegion(shootingTexture, 130, 881, 13, 19);
		
		scoreTextureRegion = new TextureRegion(shootingTexture, 169, 881, 65, 19);
		
		tryAgainButtonTextureRegion = new TextureRegion(shootingTexture, 273, 878, 144, 30);
		
		menuButtonTextureRegion = new TextureRegion(shootingTexture, 449, 878, 64, 30);
		
		hengxianTextureRegion = new TextureRegion(shootingTexture, 344, 915, 159, 2);
		
		goTextureRegion = new TextureRegion(shootingTexture, 0, 930, 34, 17);
		
		showResultBackgroundTextureRegion = new TextureRegion(shootingTexture, 526, 60, 498, 370);
		
		resultDig = new TextureRegion(shootingTexture, 504, 66, 9, 9);
		
		bulletTextureRegion = new TextureRegion(shootingTexture, 10, 862, 10, 3);
		
		shareButtonTextureRegion = new TextureRegion(shootingTexture, 561, 874, 160, 69);
		
		// Screen size is taken from the background region, so gameplay coordinates are in
		// background pixels: 498 by 370.
		SCREEN_WIDTH = backGroudTextureRegion.getRegionWidth();
		SCREEN_HEIGHT = backGroudTextureRegion.getRegionHeight();
		
		// Second texture; its region has the same 498 by 370 size as the game background.
		Texture menuBackTexture = loadTexture("data/b2.png");
		menuBackgroundTextureRegion = new TextureRegion(menuBackTexture, 0, 0, 498, 370);
	}
	
	
	/**
	 * Each call creates a new Texture from an internal asset path; no field holds the Texture
	 * objects, only regions cut from them.
	 */
	public static Texture loadTexture(String file) {
		return new Texture(Gdx.files.internal(file));
	}
}

/*
 * Animates a horizontal strip of equal-width frames around a centre point, advancing one frame per
 * 0.5 of accumulated time and showing only that frame through a clip.
 */
package com.jalrofen.sking.graphics;

import javax.microedition.lcdui.Graphics;

public class ClipSprite{
	private GameImage image;
	private int x;
	private int y;
	private int w;
	private int h;
	private int clipNum = 0;
	private int idx = 0;
	private float elapsed = 0;
	
	public ClipSprite(String imagePath,int x,int y,int w,int h){
		image = GameImage.createScreenGameImageTrue("uires/" + imagePath);
		this.x = x - w/2;
		this.y = y - h/2;
		this.w = w;
		this.h = h;
		clipNum = image.imgWidth/w;
	}
	
	public void setPos(int nx,int ny){
		this.x = nx - w/2;
		this.y = ny - h/2;
	}
	
	public void update(float dt){
		elapsed += dt;
		if(elapsed < 0.5) return;
		
		elapsed = 0;
		idx++;
		if(idx >= clipNum) idx = 0;
	}
	
	public void draw(Graphics g){
		g.setClip(x,y,w,h);
		// Shifting the strip left by idx*w brings frame idx under the clip; idx 2 with w 32 shifts
		// it 64 pixels.
		image.paintImage(g,x - idx*w,y);
		g.resetClip();
	}
	
}

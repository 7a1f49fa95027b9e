/*
 * Draws one string as a scene2d actor, using a shared BitmapFont at the actor's own position and
 * wrapping it to a maximum width when one is set. Text and width can change at any time and take
 * effect on the next draw.
 */
package com.belvevik.road.racing.Actor;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

public class MyFont extends Group {
	BitmapFont font;
	String text;
	int maxWidth;
	
	public MyFont(BitmapFont font, String text){
		this.font = font;
		this.text = text;
	}
	
	public void setText(String text){
		this.text = text;
	}
	
	public String getString(){
		return text;
	}
	
	public boolean isMultiLine(){
		return text.contains("\n");
	}
	
	public void setMaxWidth(int width){
		maxWidth = width;
	}
	
	@Override
	public float getWidth() {
		// Measures the current text with a fresh layout on each call, so the width tracks setText
		// without any caching.
		return new GlyphLayout(font, text).width;
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// Null or empty text draws nothing; a maxWidth of 0, the default, draws the text
		// unwrapped.
		if(font != null && text != null && text.length() > 0){
			if(maxWidth > 0){
				font.draw(batch, text, getX(), getY(), maxWidth, Align.left, true);
			}else{
				font.draw(batch, text, getX(), getY());
			}
		}
	}
	
}

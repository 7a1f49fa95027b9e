package com.belvevik.road.racing.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.belvevik.road.racing.HillClimbGame;

/**
 * One line of text in the game's font at the actor's position, tinted by the actor's colour.
 */
public class MyLabel extends Actor {
	String text = "";

	public void setText(String text) {
		this.text = text;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		BitmapFont font = HillClimbGame.getGame().getFont();
		Color old = font.getColor().cpy();
		Color c = getColor();
		font.setColor(old.r * c.r, old.g * c.g, old.b * c.b, old.a * c.a * parentAlpha);
		font.draw(batch, text, getX(), getY());
		font.setColor(old);
	}
}

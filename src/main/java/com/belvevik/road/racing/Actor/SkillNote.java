/*
 * Shows a sliding notice panel that announces a newly reached level or a collected power-up. Both
 * public methods rebuild the children from scratch. They then slide the group in from x=850 to 375
 * over 0.7 seconds, hold it for 5 seconds, and slide it back to 850, at a fixed height of 240.
 */
package com.belvevik.road.racing.Actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.belvevik.road.racing.HillClimbGame;
import com.belvevik.road.racing.mission.MissionData;

public class SkillNote extends Group {
	private Image background;
	private MyFont speakText;
	private MyFont titleText;
	
	/**
	 * Highest level already announced; it starts at 0, so level 0 is never announced.
	 */
	private int pass_level;
	
	static int POS_Y = 240;
	public SkillNote(TextureAtlas atlas) {
		background = new Image(atlas.findRegion("dialogbox"));
		
		speakText = new MyFont(HillClimbGame.getGame().getFont(), "");
		titleText = new MyFont(HillClimbGame.getGame().getFont(), "");
		
		pass_level = 0;
	}
	
	public void setText(){
		int currLevel = MissionData.getCurrLevel(MissionData.getRunSingleGame());
		// Announces each level once: with pass_level 2 and currLevel 3 it shows that level 3 is
		// reached and gives the meter target for level 4, then stores 3.
		if(currLevel > pass_level){
			pass_level = currLevel;
			clear();	
			titleText.setText("等级"+ currLevel + "到达!");
			speakText.setText("等级"+ (currLevel+1) + "目标:" + MissionData.getLevelMetersByLevel(currLevel + 1)+ "米");
			titleText.setPosition(30, 95);
			speakText.setPosition(30, 55);	
			
			addActor(background);
			addActor(titleText);
			addActor(speakText);
			
			// Dropping the running actions restarts the slide from the right even if an earlier
			// notice is still moving.
			clearActions();
			setPosition(850, POS_Y);		
			// moveBy(0, 0, 5f) moves nothing and only serves as the hold time between the slide in
			// and the slide out.
			addAction(Actions.sequence(Actions.moveTo(375, POS_Y, 0.7f, Interpolation.pow4), Actions.moveBy(0, 0, 5f), Actions.moveTo(850, POS_Y, 0.7f, Interpolation.pow4)));
		}
	}
	
	public void setSkill(Skill.SkillType type){
		// Clearing first means that a skill whose show flag in MissionData is false leaves the
		// panel empty and returns without animating.
		clear();	
		switch(type){
		case Power:
			speakText.setText("加强对僵尸的撞击!");
			if(!MissionData.isPowerShow()){
				return;
			}
			break;
		case Gold:
			speakText.setText("获得双倍金币!");
			if(!MissionData.isGoldShow()){
				return;
			}
			break;
		case Oil:
			speakText.setText("零消耗燃料!");
			if(!MissionData.isOilShow()){
				return;
			}
			break;
		case Boom:
			speakText.setText("前方的僵尸自动爆炸!");
			if(!MissionData.isBoomShow()){
				return;
			}
			break;
		case Speed:
			speakText.setText("提高车速!");
			if(!MissionData.isSpeedShow()){
				return;
			}
			break;
		}
		
		// Uses the same animation as setText, but the text is indented 20 instead of 30.
		titleText.setText("你获得了一个道具!");
		titleText.setPosition(20, 95);
		speakText.setPosition(20, 55);	
		
		addActor(background);
		addActor(titleText);
		addActor(speakText);
		
		clearActions();
		setPosition(850, POS_Y);		
		addAction(Actions.sequence(Actions.moveTo(375, POS_Y, 0.7f, Interpolation.pow4), Actions.moveBy(0, 0, 5f), Actions.moveTo(850, POS_Y, 0.7f, Interpolation.pow4)));
	}
}

package com.belvevik.road.racing.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.umeng.analytics.game.UMGameAgent;
import com.belvevik.road.racing.FlurryData;
import com.belvevik.road.racing.MainActivity;
import com.belvevik.road.racing.Actor.MyDialog;
import com.belvevik.road.racing.assets.PreferenceSettings;
import com.belvevik.road.racing.assets.Var;

/**
 * The limited-time offer: for the first three days after the game's first start the truck costs
 * 20000 coins. The offer is a coin dialog; closing it in any way ends the offer's turn on screen.
 */
public class LimitTimeOffer extends Group implements MyDialog.DialogCallBack {
	static final long EVENT_TIME = 3 * 24 * 3600 * 1000L;
	static final int PRICE = 20000;

	static boolean isInEvent;

	static {
		isInEvent = System.currentTimeMillis() - PreferenceSettings.getLimitEventStart() < EVENT_TIME;
	}

	MenuScreen menu;
	MyDialog dialog;

	public LimitTimeOffer(MenuScreen menu) {
		this.menu = menu;
		dialog = new MyDialog(menu, this, "你想要花费\n" + PRICE + "金币去\n解锁这辆车?") {
			@Override
			public boolean remove() {
				// yes and no take the dialog away: the offer goes with it
				boolean removed = super.remove();
				if (removed) {
					dismiss();
				}
				return removed;
			}
		};
		dialog.setCoinCost(PRICE);
	}

	public void show() {
		menu.isLimitOfferOn = true;
		dialog.setText(dialog.originText);
		addActor(dialog);
	}

	public void dismiss() {
		menu.isLimitOfferOn = false;
		remove();
	}

	@Override
	public void onClickOK() {
		PreferenceSettings.updateCarBought(Var.Cars.TRUCK.getIndexOfCar());
		menu.getSelectCarGroup().setupCarLocks();
		UMGameAgent.onEvent((MainActivity) Gdx.app, FlurryData.PAY_LIMIT_OFFER);
	}
}

/*
 * Builds one shared holder on the first getChars() call, loading every skeleton resource listed in
 * SKELETON_IDS. It then returns them by ZombieType ordinal, so the ids must stay in the enum's
 * order. dispose drops both the array and the holder, so a later getChars() loads them all again.
 */
package com.belvevik.road.racing.utils;

import com.belvevik.road.racing.R;
import com.belvevik.road.racing.assets.Var;

import skeleton.SkeletonFactory;
import skeleton.objects.Skeleton;

/**
 * The zombie characters' skeleton data, read once per Var.ZombieType and shared by every zombie.
 */
public class Chars {
	private static Chars chars;

	private static final int[] SKELETON_IDS = { R.layout.boy_skeleton, R.layout.girl_skeleton,
			R.layout.gobi_skeleton, R.layout.india_skeleton, R.layout.miner_skeleton,
			R.layout.oldman1_skeleton, R.layout.oldman2_skeleton, R.layout.oldwoman_skeleton,
			R.layout.snowman_skeleton, R.layout.toller_skeleton };

	private Skeleton[] skeletons = new Skeleton[SKELETON_IDS.length];

	private Chars() {
		for (int i = 0; i < skeletons.length; i++) {
			skeletons[i] = SkeletonFactory.createAnimationFromResource(SKELETON_IDS[i]);
		}
	}

	public static Chars getChars() {
		if (chars == null) {
			chars = new Chars();
		}
		return chars;
	}

	public Skeleton getSkeleton(Var.ZombieType type) {
		return skeletons[type.ordinal()];
	}

	public void dispose() {
		skeletons = null;
		chars = null;
	}
}

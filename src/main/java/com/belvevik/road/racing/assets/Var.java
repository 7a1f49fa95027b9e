/*
 * Holds game-wide constants, mutable global state such as the current car and stage, and the enums
 * that name stages, cars, menus and load tasks. Stages, Cars and LoadTask each carry a number,
 * plus a static switch that turns a number back into a constant and returns null for any number
 * not listed. Loading this class reads the tutorial flag through PreferenceSettings, so that store
 * must be openable at that point. Two helpers convert angles between radians and degrees.
 */
package com.belvevik.road.racing.assets;

public class Var {
	
	public static final float	DISTANCE_PER_SCREEN = 20;
	public static final int MAX_TRIANGLE_NUM = 1000;
	public static final int CAR_NUMBER = 7;
	public static final int STAGE_NUMBER = 7;
	public static final int UPGRADE_NUMBER = 4;
    public static final float SCALE = 100;
    public static final float GRAVITY = -6f;
    public static final float ANIMATION_DURATION = 0.1f;
    public static final float ZOOM_SPAN = 0.005f;
    public static final int ID_CAR_BODY = 1;
    public static final int ID_TIRE_BACK = 2;
    public static final int ID_TIRE_FRONT = 3;
    public static final int ID_DRIVER_HEAD = 5;
    public static final int ID_DRIVER_BODY = 6;
    public static final int ID_DRIVER_ARM = 7;
    public static final int ID_CAR_ATENNA = 8;
    public static final int ID_BALLON = 9;
    public static final int ID_BLOCK_ZOMBIE_1 = 50;
    
    public static final float	BRIDE_HEIGHT = 13;
    public static final float	BRIDGE_WIDTH		= 36;
    public static final float	SPEED_X_STANDARD = 18;
    public static final int MAX_BRIDGE_COUNT_POINT = 30;
    public static final float ROPE_LENGTH_RATIO = 1.2f;
    public static final int MINE_TOP_OFFSET = 50;
    public static final float ROPE_PER_LENGTH = 64;
    
    public static final float MAX_FLOAT = 1e9f;
    public static final float MIN_FLOAT = -1e9f;

    /**
     * Matches Box2D's default limit of eight vertices per polygon shape.
     */
    public static final int BOX2D_MAX_POLYGON_VERTEX = 8;
    public static final int SPLIT_COUNT = 20;
    
    public static final float fadeDuration = 0.5f;
    
    public static final int SCREEN_WIDTH = 800;
    public static final int SCREEN_HEIGHT = 480;
 
    public static final int COIN_UI_X = 350;
    public static final int COIN_UI_Y = 420;
    
	public static final boolean logOut = true;
	public static boolean useBox2dDebugRenderer = false;
	public static boolean fps = true;
	
    /**
     * Read once when Var loads. A later call to PreferenceSettings.setTeachFinish does not update
     * this field by itself.
     */
    public static boolean teachFinished = PreferenceSettings.isTeachFinished();
    public static float    leftPosition     = 0;
    public static float    deltaPosition    = 0;
    public static float    topPosition      = 0;
    
    /**
     * These start as the first car and the tutorial stage until other code reassigns them.
     */
    public static Cars    currentCar = Cars.JEEP;
    public static Stages currentStage = Stages.TEACH;

	public static float	MAP_LENGTH	= -1;

	/**
	 * Example: PI/2 radians gives 180 * (PI/2) / PI = 90 degrees.
	 */
	public static float RadisToDegree(float radis) {
		
		return 180 * radis / (float)Math.PI;
	}
	
	/**
	 * Divides before multiplying, so 90 degrees becomes 0.5 * PI, about 1.5708.
	 */
	public static float DegreeToRadis(float degree) {
		
		return degree / 180 * (float)Math.PI;
	}
	
	public static enum ZombieType {
		Boy,
		Girl,
		Gobi,
		Indian,
		Miner,
		OldMan1,
		OldMan2,
		OldWoman,
		SnowMan,
		Toller
	}

	/**
	 * Each stage's index is its ordinal plus one, from TEACH 1 to ALIEN_PLANET 7.
	 * PreferenceSettings keys stage records by the constant's name.
	 */
	public static enum Stages {
		TEACH(1),
		FOREST(2),
		GOBI(3),
		ARCTIC(4),
		ROAD(5),
		CAVE(6),
		ALIEN_PLANET(7);
		
		private int index = 0;
		
		Stages(int index){
			this.index = index;
		}
		public int getIndex(){
			return index;
		}

        /**
         * Gives a zero-based slot where TEACH and FOREST share 0 and each later stage moves up by
         * one, so ALIEN_PLANET is 5. This is not getIndex minus one, which would give TEACH 0 and
         * FOREST 1.
         */
        public static int getIndexByStage(Stages currentSelect) {
            int indexByStage;
            switch (currentSelect) {
                case TEACH:
                case FOREST:
                    indexByStage = 0;
                    break;
                case GOBI:
                    indexByStage = 1;
                    break;
                case ARCTIC:
                    indexByStage = 2;
                    break;
                case ROAD:
                    indexByStage = 3;
                    break;
                case CAVE:
                    indexByStage = 4;
                    break;
                case ALIEN_PLANET:
                    indexByStage = 5;
                    break;
                default:
                    indexByStage = -1;
                    break;
            }

            return indexByStage;
        }

        /**
         * The inverse of getIndex: 1 to 7 map back to TEACH through ALIEN_PLANET. Any other number
         * returns null, which the caller must handle.
         */
        public static Stages getStageByIndex(int index){
            Stages stage = null;
            switch(index){
                case 1:
                    stage = TEACH;
                    break;
                case 2:
                    stage = FOREST;
                    break;
                case 3:
                    stage = GOBI;
                    break;
                case 4:
                    stage = ARCTIC;
                    break;
                case 5:
                    stage = ROAD;
                    break;
                case 6:
                    stage = CAVE;
                    break;
                case 7:
                    stage = ALIEN_PLANET;
                    break;
            }
            return stage;
        }
	}

	/**
	 * carIndex matches the ordinal, from 0 for JEEP to 6 for MOON.
	 */
	public static enum Cars {
		JEEP(0), 
		TRUCK(1), 
		MOTOR(2), 
		RACE_CAR(3), 
		MOTOR2(4),
		ARMORED(5),
		MOON(6);
		
		private int carIndex;
		
		Cars(int carIndex){
			this.carIndex = carIndex;
		}
		public int getIndexOfCar(){
			return carIndex;
		}
        /**
         * Maps 0 to 6 back to cars. Any other index returns null rather than throwing.
         */
        public static Cars getCarByIndex(int index){
            Cars car = null;
            switch(index){
                case 0:
                    car = JEEP;
                    break;
                case 1:
                    car = TRUCK;
                    break;
                case 2:
                    car = MOTOR;
                    break;
                case 3:
                    car = RACE_CAR;
                    break;
                case 4:
                    car = MOTOR2;
                    break;
                case 5:
                    car = ARMORED;
                    break;
                case 6:
                    car = MOON;
                    break;
            }
            return car;
        }
	}

	public static enum MenuPage {
		COVER,
		LEVEL,
		CAR
	}

    public static enum MoveDirection {
        Forward,
        Backward,
        NoXMove;
    }
    
    public static enum EndlessStage{
    	COUNTRY_SIDE,
    	DESERT,
    	ARCTIC,
    	HIGHWAY,
    	CAVE,
    	MOON,
    	MARS,
    	ALIEN_PLANET
    }
    
    public static enum MapPattern{
    	easy,
    	normal,
    	hard,
    }
    
    public static enum StaticItemType{
    	Something,
    	Something2,
    }
    
    /**
     * Numbers run from 0 to 8 in declaration order. LoadMenu and LoadAssets fall outside the stage
     * range, while LoadTeach through LoadSpace carry the same numbers as Stages.getIndex for TEACH
     * through ALIEN_PLANET, so LoadGobi and GOBI are both 3.
     */
    public static enum LoadTask{
		LoadMenu(0),
		LoadTeach(1),
		LoadForest(2),
		LoadGobi(3),
		LoadSnow(4),
		LoadRoad(5),
		LoadMine(6),
		LoadSpace(7),
		LoadAssets(8);

		/**
		 * Package-private and set only by the constructor. No getter exposes it.
		 */
		int index;

		LoadTask(int i) {
			index = i;
		}

		/**
		 * Returns null for any number outside 0 to 8.
		 */
		public static LoadTask getLoadTaskByIndex(int i) {
			LoadTask task;
			switch (i) {
				case 0:
					task = LoadMenu;
					break;
				case 1:
					task = LoadTeach;
					break;
				case 2:
					task = LoadForest;
					break;
				case 3:
					task = LoadGobi;
					break;
				case 4:
					task = LoadSnow;
					break;
				case 5:
					task = LoadRoad;
					break;
				case 6:
					task = LoadMine;
					break;
				case 7:
					task = LoadSpace;
					break;
				case 8:
					task = LoadAssets;
					break;
				default:
					task = null;
			}
			return task;
		}
    };

}

/*
 * Keeps mission and progress state for a racing game: a fixed table of mission rows, each paired
 * by index with display text, plus per-run and all-time counters for seven event types. During a
 * run, updateData bumps a per-run counter and grants coins. The check methods then compare those
 * counters, alone or added to the stored totals, against each mission's target and record passed
 * ids through MissionDataToFile. The expected order is setCurrMissionData and clearSingleGameData
 * before a run, updateData during it, and the checks and saveToFile after it, because
 * clearSingleGameData loads the totals that the checks and saveToFile add to.
 */
package com.belvevik.road.racing.mission;

import com.belvevik.road.racing.Actor.Skills;
import com.belvevik.road.racing.HillClimbGame;
import com.belvevik.road.racing.assets.PreferenceSettings;
import com.belvevik.road.racing.assets.Var;

/**
 * All state is static, so there is one progress record per process, and the per-run and all-games
 * fields only agree with storage between a clearSingleGameData call and the next saveToFile.
 */
public class MissionData
{

    /**
     * Mission kind codes, stored in column 0 of each mission row; the check methods branch on them
     * to compare either this run's count or this run plus the stored total.
     */
    public static int SingleRun = -1;
    public static int Accumulate = -2;

    /**
     * Counter type codes, used both as column 1 of a mission row and as the type argument to
     * updateData; a value outside 1 to 7 only prints a stack trace in the switches below.
     */
    public static final int TANKS = 1;
    public static final int RUN = 2;
    public static final int ZOMBIE = 3;
    public static final int PERFECTLAND = 4;
    public static final int AIRTIME = 5;
    public static final int FRONTFLIP = 6;
    public static final int BACKFLIP = 7;

    /**
     * Reset to 0 by clearSingleGameData at the start of each run; nothing else in this class reads
     * it.
     */
    public static float lastRunFastPosition = 0;
    /**
     * Holds the best meter for the current stage, read from PreferenceSettings when
     * clearSingleGameData runs, so it reflects the record as it stood before this run.
     */
    private static  int lastRunSingleGame= 0;
    /**
     * Counts for the current run only, zeroed by clearSingleGameData and raised by one per
     * matching updateData call.
     */
    private static int tankSingleGame = 0;
    private static int runSingleGame = 0;
    private static int zombieSingleGame = 0;
    private static int perfectLandSingleGame = 0;
    private static int airTimeSingleGame = 0;
    private static int frontFlipSingleGame = 0;
    private static int backFlipSingleGame = 0;

    /**
     * Stored lifetime totals as loaded by clearSingleGameData; they are not changed during a run,
     * so single plus all-games is the up-to-date total, and saveToFile writes that sum back.
     */
    private static int tankAllGames = 0;
    private static int runAllGames = 0;
    private static int zombieAllGames = 0;
    private static int perfectLandAllGames = 0;
    private static int airTimeAllGames = 0;
    private static int frontFlipAllGames = 0;
    private static int backFlipAllGames = 0;

    /**
     * One-shot skill notice flags, loaded from PreferenceSettings in clearSingleGameData and
     * cleared by the matching isXShow method once its notice has been reported.
     */
    private static boolean BoomSkillShow = false;
    private static boolean OilSkillShow = false;
    private static boolean PowerSkillShow = false;
    private static boolean GoldSkillShow = false;
    private static boolean SpeedSkillShow= false;

    // each entry: {mission kind, counter type, target value, unused}
    public static final int[][] missions = {
            {SingleRun, TANKS, 3, 0},
            {SingleRun, RUN, 200, 0},
            {SingleRun, ZOMBIE, 5, 0},
            {SingleRun, PERFECTLAND, 3, 0},
            {SingleRun, AIRTIME, 3, 0},
            {Accumulate, FRONTFLIP, 1, 0},

            {SingleRun, TANKS, 6, 0},
            {SingleRun, RUN, 400, 0},
            {SingleRun, ZOMBIE, 10, 0},
            {SingleRun, PERFECTLAND, 5, 0},
            {SingleRun, AIRTIME, 5, 0},
            {Accumulate, FRONTFLIP, 3, 0},
            {SingleRun, BACKFLIP, 1, 0},

            {SingleRun, TANKS, 10, 0}, //13
            {SingleRun, RUN, 600, 0},
            {SingleRun, ZOMBIE, 20, 0},
            {SingleRun, PERFECTLAND, 8, 0},
            {SingleRun, AIRTIME, 8, 0},
            {Accumulate, FRONTFLIP, 5, 0},
            {Accumulate, BACKFLIP, 3, 0},

            {SingleRun, TANKS, 15, 0},
            {SingleRun, RUN, 800, 0},
            {SingleRun, ZOMBIE, 40, 0},
            {SingleRun, PERFECTLAND, 15, 0},
            {SingleRun, AIRTIME, 15, 0},
            {Accumulate, FRONTFLIP, 10, 0},
            {Accumulate, BACKFLIP, 6, 0},

            {SingleRun, TANKS, 20, 0},
            {SingleRun, RUN, 800, 0},
            {SingleRun, ZOMBIE, 80, 0},
            {SingleRun, PERFECTLAND, 20, 0},
            {SingleRun, AIRTIME, 20, 0},
            {Accumulate, FRONTFLIP, 15, 0},
            {Accumulate, BACKFLIP, 10, 0},

            {Accumulate, TANKS, 100, 0},
            {SingleRun, RUN, 1000, 0},
            {Accumulate, ZOMBIE, 100, 0},
            {Accumulate, PERFECTLAND, 40, 0},
            {Accumulate, AIRTIME, 40, 0},
            {Accumulate, FRONTFLIP, 40, 0},
            {Accumulate, BACKFLIP, 40, 0},

            {Accumulate, TANKS, 100, 0},
            {SingleRun, RUN, 1500, 0},
            {Accumulate, ZOMBIE, 300, 0},
            {Accumulate, PERFECTLAND, 50, 0},
            {Accumulate, AIRTIME, 50, 0},
            {Accumulate, FRONTFLIP, 50, 0},
            {Accumulate, BACKFLIP, 50, 0},

            {Accumulate, TANKS, 200, 0},
            {SingleRun, RUN, 2000, 0},
            {Accumulate, ZOMBIE, 500, 0},
            {Accumulate, PERFECTLAND, 60, 0},
            {Accumulate, AIRTIME, 60, 0},
            {Accumulate, FRONTFLIP, 60, 0},
            {Accumulate, BACKFLIP, 60, 0},

            {Accumulate, TANKS, 500, 0},
            {SingleRun, RUN, 3000, 0},
            {Accumulate, ZOMBIE, 1000, 0},
            {Accumulate, PERFECTLAND, 100, 0},
            {Accumulate, AIRTIME, 100, 0},
            {Accumulate, FRONTFLIP, 80, 0},
            {Accumulate, BACKFLIP, 80, 0},

            {Accumulate, TANKS, 800, 0},
            {SingleRun, RUN, 4000, 0},
            {Accumulate, ZOMBIE, 2000, 0},
            {Accumulate, PERFECTLAND, 200, 0},
            {Accumulate, AIRTIME, 200, 0},
            {Accumulate, FRONTFLIP, 150, 0},
            {Accumulate, BACKFLIP, 150, 0},

            {Accumulate, TANKS, 1000, 0},
            {SingleRun, RUN, 5000, 0},
            {Accumulate, ZOMBIE, 3000, 0},
            {Accumulate, PERFECTLAND, 500, 0},
            {Accumulate, AIRTIME, 500, 0},
            {Accumulate, FRONTFLIP, 300, 0},
            {Accumulate, BACKFLIP, 300, 0},

            {Accumulate, TANKS, 2000, 0},
            {SingleRun, RUN, 6000, 0},
            {Accumulate, ZOMBIE, 4000, 0},
            {Accumulate, PERFECTLAND, 800, 0},
            {Accumulate, AIRTIME, 800, 0},
            {Accumulate, FRONTFLIP, 500, 0},
            {Accumulate, BACKFLIP, 500, 0},

            {Accumulate, TANKS, 3000, 0},
            {SingleRun, RUN, 7000, 0},
            {Accumulate, ZOMBIE, 5000,0},
            {Accumulate, PERFECTLAND, 1000, 0},
            {Accumulate, AIRTIME, 1000, 0},
            {Accumulate, FRONTFLIP, 800, 0},
            {Accumulate, BACKFLIP, 800, 0},

            {Accumulate, TANKS, 5000, 0},
            {SingleRun, RUN, 8000, 0},
            {Accumulate, ZOMBIE, 10000, 0},
            {Accumulate, PERFECTLAND, 2000, 0},
            {Accumulate, AIRTIME, 2000, 0},
            {Accumulate, FRONTFLIP, 1500, 0},
            {Accumulate, BACKFLIP, 1500, 0},

            {Accumulate, TANKS, 10000, 0},
            {SingleRun, RUN, 9000, 0},
            {Accumulate, ZOMBIE, 150000, 0},
            {Accumulate, PERFECTLAND, 5000, 0},
            {Accumulate, AIRTIME, 5000, 0},
            {Accumulate, FRONTFLIP, 3000, 0},
            {Accumulate, BACKFLIP, 3000, 0},

            {Accumulate, TANKS, 20000, 0},
            {SingleRun, RUN, 10000, 0},
            {Accumulate, ZOMBIE, 200000, 0},
            {Accumulate, PERFECTLAND, 10000, 0},
            {Accumulate, AIRTIME, 10000, 0},
            {Accumulate, FRONTFLIP, 6000, 0},
            {Accumulate, BACKFLIP, 6000, 0},

            {Accumulate, TANKS, 50000, 0},
            {SingleRun, RUN, 11000, 0},
            {Accumulate, ZOMBIE, 500000, 0},
            {Accumulate, PERFECTLAND, 50000, 0},
            {Accumulate, AIRTIME, 50000, 0},
            {Accumulate, FRONTFLIP, 20000, 0},
            {Accumulate, BACKFLIP, 20000, 0},

            {Accumulate, TANKS, 100000, 0},
            {SingleRun, RUN, 12000, 0},
            {Accumulate, ZOMBIE, 1000000, 0},
            {Accumulate, PERFECTLAND, 100000, 0},
            {Accumulate, AIRTIME, 100000, 0},
            {Accumulate, FRONTFLIP, 50000, 0},
            {Accumulate, BACKFLIP, 50000, 0},

            {SingleRun, RUN, 13000, 0},
            {SingleRun, RUN, 14000, 0},
            {SingleRun, RUN, 15000, 0},
            {SingleRun, RUN, 16000, 0},
            {SingleRun, RUN, 17000, 0},
            {SingleRun, RUN, 18000, 0},
            {SingleRun, RUN, 19000, 0},
            {SingleRun, RUN, 20000, 0},
            {SingleRun, RUN, 21000, 0},
            {SingleRun, RUN, 22000, 0},
            {SingleRun, RUN, 23000, 0},
            {SingleRun, RUN, 24000, 0},
            {SingleRun, RUN, 25000, 0},
            {SingleRun, RUN, 26000, 0},
            {SingleRun, RUN, 27000, 0},
            {SingleRun, RUN, 28000, 0},
            {SingleRun, RUN, 29000, 0},
            {SingleRun, RUN, 30000, 0},

    };

    /**
     * Index-aligned with missions: getMissionByID reads both arrays with the same id, and the
     * scans in getNextMission and checkAllAccumulateMission stop at this array's length, so a row
     * added, removed or moved in one array must be matched in the other, or ids pair the wrong
     * text and data, or missions[id] throws.
     */
    public final static String[] missionText = {
            "在一次游戏中捡到3次油桶",
            "跑到200米",
            "在一次游戏中撞死5只僵尸",
            "在一次游戏中做3次完美着陆",
            "在一次游戏中做3次滞空时间",
            "做1次前空翻",

            "在一次游戏中捡到6次油桶",
            "跑到400米",
            "在一次游戏中撞死10个僵尸",
            "在一次游戏中做5次完美着陆",
            "在一次游戏中做5次滞空时间",
            "做3次前空翻",
            "做一次后空翻",

            "在一次游戏中捡到10次油桶",
            "跑到600米",
            "在一次游戏中撞死20只僵尸",
            "在一次游戏中做8次完美着陆",
            "在一次游戏中做8次滞空时间",
            "做5次前空翻",
            "做3次后空翻",

            "在一次游戏中捡到15次油桶",
            "跑到800米",
            "在一次游戏中撞死40只僵尸",
            "在一次游戏中做15次完美着陆",
            "在一次游戏中做15次滞空时间",
            "做10次前空翻",
            "做6次后空翻",

            "在一次游戏中捡到20次油桶",
            "跑到800米",
            "在一次游戏中撞死80只僵尸",
            "在一次游戏中做20次完美着陆",
            "在一次游戏中做20次滞空时间",
            "做15次前空翻",
            "做10次后空翻",

            "总共捡到100次油桶",
            "跑到1000米",
            "撞死100只僵尸",
            "总共做40次完美着陆",
            "总共做40次滞空时间",
            "做40次前空翻",
            "做40次后空翻",

            "总共捡到100次油桶",
            "跑到1500米",
            "撞死300只僵尸",
            "总共做50次完美着陆",
            "总共做50次滞空时间",
            "做50次前空翻",
            "做50次后空翻",

            "总共捡到200次油桶",
            "跑到2000米",
            "撞死500只僵尸",
            "总共做60次完美着陆",
            "总共做60次滞空时间",
            "做60次前空翻",
            "做60次后空翻",

            "总共捡到500次油桶",
            "跑到3000米",
            "撞死1000只僵尸",
            "总共做100次完美着陆",
            "总共做100次滞空时间",
            "做80次前空翻",
            "做80次后空翻",

            "总共捡到800次油桶",
            "跑到4000米",
            "撞死2000只僵尸",
            "总共做200次完美着陆",
            "总共做200次滞空时间",
            "做150次前空翻",
            "做150次后空翻",

            "总共捡到1000次油桶",
            "跑到5000米",
            "撞死3000只僵尸",
            "总共做500次完美着陆",
            "总共做500次滞空时间",
            "做300次前空翻",
            "做300次后空翻",

            "总共捡到2000次油桶",
            "跑到6000米",
            "撞死4000只僵尸",
            "总共做800次完美着陆",
            "总共做800次滞空时间",
            "做500次前空翻",
            "做500次后空翻",

            "总共捡到3000次油桶",
            "跑到7000米",
            "撞死5000只僵尸",
            "总共做1000次完美着陆",
            "总共做1000次滞空时间",
            "做800次前空翻",
            "做800次后空翻",

            "总共捡到5000次油桶",
            "跑到8000米",
            "撞死10000只僵尸",
            "总共做2000次完美着陆",
            "总共做2000次滞空时间",
            "做1500次前空翻",
            "做1500次后空翻",

            "总共捡到10000次油桶",
            "跑到9000米",
            "撞死150000只僵尸",
            "总共做5000次完美着陆",
            "总共做5000次滞空时间",
            "做3000次前空翻",
            "做3000次后空翻",

            "总共捡到20000次油桶",
            "跑到10000米",
            "撞死200000只僵尸",
            "总共做10000次完美着陆",
            "总共做10000次滞空时间",
            "做6000次前空翻",
            "做6000次后空翻",

            "总共捡到50000次油桶",
            "跑到11000米",
            "撞死500000只僵尸",
            "总共做50000次完美着陆",
            "总共做50000次滞空时间",
            "做20000次前空翻",
            "做20000次后空翻",

            "总共捡到100000次油桶",
            "跑到12000米",
            "撞死1000000只僵尸",
            "总共做100000次完美着陆",
            "总共做100000次滞空时间",
            "做50000次前空翻",
            "做50000次后空翻",

            "跑到13000米",
            "跑到14000米",
            "跑到15000米",
            "跑到16000米",
            "跑到17000米",
            "跑到18000米",
            "跑到19000米",
            "跑到20000米",
            "跑到21000米",
            "跑到22000米",
            "跑到23000米",
            "跑到24000米",
            "跑到25000米",
            "跑到26000米",
            "跑到27000米",
            "跑到28000米",
            "跑到29000米",
            "跑到30000米",

    };

    /**
     * Builds a fresh MissionStruct on each call from the row and text at the same index; an id
     * below 0 or past the end throws ArrayIndexOutOfBoundsException at missionText[id].
     */
    public static MissionStruct getMissionByID(int id)
    {
        MissionStruct tmp = new MissionStruct();
        tmp.setId(id);
        tmp.setText(missionText[id]);
        tmp.setMissionData(missions[id]);

        return tmp;
    }
    /**
     * Returns the mission list last saved by setCurrMissionData, so the in-game check uses the
     * snapshot taken before the run, not a recomputed one.
     */
    public static int[] getCurrentMissionInGame(){
        return MissionDataToFile.getCurrentMission();
    }

    /**
     * Picks up to three missions, the lowest ids not in the passed list, by chaining
     * getNextMission from just past each hit. Example: with passed {0, 1, 3}, the scan from 0
     * gives 2, from 3 gives 4, from 5 gives 5, so the result is {2, 4, 5}.
     */
    public static int[] getCurrentMissionInMenu()
    {
        int missionLen = 3;
        int[] missionPassed = getMissionPassed();
        int[] currMission = new int[missionLen];
        for(int i=0;i<missionLen;i++)
        {
            currMission[i] = -1;
        }

        int startIndex = 0;
        int retLen = 0;
        // Stops early when no unpassed mission remains, so retLen counts only real ids.
        for(int i=0;i<missionLen;i++)
        {
            int nextMissionId = getNextMission(startIndex, missionPassed);
            if(nextMissionId < 0)
            {
                break;
            }
            else
            {
                retLen ++;
                currMission[i] = nextMissionId;
                startIndex = nextMissionId + 1;
            }
        }

        // Copies only the filled slots, so the caller gets an array of length 0 to 3 with no
        // placeholder entries; once every mission is passed it is empty.
        int[] retMission = new int[retLen];
        for(int k=0;k<retMission.length;k++)
        {
            retMission[k] = currMission[k];
        }
        return retMission;
    }

    /**
     * Linear search for the first id at or after startIndex that is not in missionPassed, checking
     * each candidate against the whole passed list. A startIndex at or past the table length
     * returns -1 at once. Example: startIndex 2 with passed {0, 1, 2} returns 3.
     */
    public static int getNextMission(int startIndex, int[] missionPassed)
    {
        for(int i = startIndex; i< MissionData.missionText.length; i++)
        {
            boolean passMission = false;
            for(int j=0;j<missionPassed.length;j++)
            {
                if(missionPassed[j] == i)
                {
                    passMission = true;
                    break;
                }
            }

            if(!passMission)
            {
                return i;
            }
        }

        return -1;
    }

    /**
     * Assumes the stored passed ids start at 0 and run in ascending order, and returns the first
     * position whose value differs from its index. Example: {0, 1, 3} gives 2, and {0, 1, 2} gives
     * 3, the length, when the prefix has no gap. The local array hides the static missions table
     * inside this method.
     */
    public static int getNextMission()
    {
        int[] missions = MissionDataToFile.getMissionPassed();
        int i;
        for(i=0;i<missions.length;i++)
        {
            if(missions[i] != i)
            {
                return i;
            }
        }
        return i;
    }
    public static int[] getMissionPassed()
    {
        return MissionDataToFile.getMissionPassed();
    }

    /**
     * Only forwards the id to storage, and callers here do not check first whether it is already
     * recorded.
     */
    public static void setMissionPassedByID(int id)
    {
        MissionDataToFile.setMissionPassed(id);
    }

    /**
     * Levels are 200 meters wide and integer division rounds down. Example: 450 meters gives level
     * 2, and 399 gives level 1.
     */
    public static int getCurrLevel(int currRunMeters)
    {
        return currRunMeters / 200 ;
    }

    /**
     * One more than the level of currRunMeters, so 450 meters gives 3.
     */
    public static int getNextLevel(int currRunMeters)
    {
        return getCurrLevel(currRunMeters) + 1;
    }

    /**
     * Meter mark where the next level starts, rounding down to a multiple of 200 and then adding
     * 200. Example: 450 gives 400 + 200 = 600, and exactly 400 also gives 600.
     */
    public static int getNextLevelMeters(int currRunMeters)
    {
        return currRunMeters / 200 * 200 +200;
    }

    /**
     * Inverse of getCurrLevel for whole levels, so level 3 maps to 600 meters and matches
     * getNextLevelMeters of any meter count from 400 to 599.
     */
    public static int getLevelMetersByLevel(int level)
    {
        return level * 200;
    }

    public static int getLastRunSingleGame() {
        return lastRunSingleGame;
    }

    public static int getRunSingleGame() {
        return runSingleGame;
    }

    public static int getAirTimeSingleGame() {
        return airTimeSingleGame;
    }

    public static int getFrontFlipSingleGame() {
        return frontFlipSingleGame;
    }

    public static int getBackFlipSingleGame() {
        return backFlipSingleGame;
    }

    public static int getZombieSingleGame() {
        return zombieSingleGame;
    }


    /**
     * Reads the skill flags without clearing them. Each listed stage maps to a single flag,
     * ALIEN_PLANET is true if any of the five is set, and a stage not listed leaves the default
     * true.
     */
    public static boolean isSkillShow()
    {
        boolean isskillshow = true;
        switch (Var.currentStage)
        {
            case FOREST:
                isskillshow = PowerSkillShow;
                break;

            case GOBI:
                isskillshow = BoomSkillShow;
                break;
            case ARCTIC:
                isskillshow = SpeedSkillShow;
                break;
            case ROAD:
                isskillshow = GoldSkillShow;
                break;
            case CAVE:
                isskillshow = OilSkillShow;
                break;

            case ALIEN_PLANET:
                // On this stage the result stays true unless all five flags are false.
                if (PowerSkillShow == false && BoomSkillShow == false && SpeedSkillShow == false &&
                        GoldSkillShow == false && OilSkillShow == false)
                {
                    isskillshow = false;
                }
                break;
        }
        return isskillshow;
    }

    /**
     * Reports the notice at most once per load: when the flag is set it passes the key to
     * PreferenceSettings.setSkillShow, clears the flag and returns true, and later calls return
     * false until clearSingleGameData reloads the flag.
     */
    public static boolean isBoomShow()
    {
        boolean boomShow = false;
        if (BoomSkillShow)
        {
            PreferenceSettings.setSkillShow("SkillBoom");
            BoomSkillShow = false;
            boomShow = true;
        }
        return boomShow;
    }

    /**
     * Same one-shot pattern as isBoomShow, for the SkillOil key and flag.
     */
    public static boolean isOilShow()
    {
        boolean oilShow = false;
        if (OilSkillShow)
        {
            PreferenceSettings.setSkillShow("SkillOil");
            OilSkillShow = false;
            oilShow = true;
        }
        return oilShow;
    }

    /**
     * Same one-shot pattern as isBoomShow, for the SkillPower key and flag.
     */
    public static boolean isPowerShow()
    {
        boolean powerShow = false;
        if (PowerSkillShow)
        {
            PreferenceSettings.setSkillShow("SkillPower");
            PowerSkillShow = false;
            powerShow = true;
        }
        return powerShow;
    }

    /**
     * Same one-shot pattern as isBoomShow, for the SkillGold key and flag.
     */
    public static boolean isGoldShow()
    {
        boolean goldShow = false;
        if (GoldSkillShow)
        {
            PreferenceSettings.setSkillShow("SkillGold");
            GoldSkillShow = false;
            goldShow = true;
        }
        return goldShow;
    }

    /**
     * Same one-shot pattern as isBoomShow, for the SkillSpeed key and flag.
     */
    public static boolean isSpeedShow()
    {
        boolean speedShow = false;
        if (SpeedSkillShow)
        {
            PreferenceSettings.setSkillShow("SkillSpeed");
            SpeedSkillShow = false;
            speedShow = true;
        }
        return speedShow;
    }

    /**
     * Saves the menu's current mission pick so that checkCurrentMissionInGame later judges the
     * same ids, even if missions are passed in the meantime.
     */
    public static void setCurrMissionData()
    {
        int[] currentMission = getCurrentMissionInMenu();
        MissionDataToFile.saveCurrentMission(currentMission);
    }

    /**
     * Must run before a run's updateData calls. It zeroes the per-run counters and loads the
     * stored totals that the checks and saveToFile add to, and before it first runs those totals
     * stay 0.
     */
    public static void clearSingleGameData()
    {
        lastRunFastPosition = 0;
        // Depends on Var.currentStage, so the stage has to be set before this call.
        lastRunSingleGame = PreferenceSettings.getBestMeter(Var.currentStage);

        BoomSkillShow = PreferenceSettings.getSkillShow("SkillBoom");
        OilSkillShow = PreferenceSettings.getSkillShow("SkillOil");
        PowerSkillShow = PreferenceSettings.getSkillShow("SkillPower");
        GoldSkillShow = PreferenceSettings.getSkillShow("SkillGold");

        SpeedSkillShow = PreferenceSettings.getSkillShow("SkillSpeed");

        tankSingleGame = 0;
        runSingleGame = 0;
        zombieSingleGame = 0;
        perfectLandSingleGame = 0;
        airTimeSingleGame = 0;
        frontFlipSingleGame = 0;
        backFlipSingleGame = 0;

        // Reloading here makes saveToFile repeatable within a run: calling it twice writes the
        // same sum, not a doubled one, because these bases do not change until the next clear.
        tankAllGames = MissionDataToFile.getAccumuTanks();
        runAllGames = MissionDataToFile.getAccumuRun();
        zombieAllGames = MissionDataToFile.getAccumuKilledZombie();
        perfectLandAllGames = MissionDataToFile.getAccumuPerfectLand();
        airTimeAllGames = MissionDataToFile.getAccumuAirTime();
        frontFlipAllGames = MissionDataToFile.getAccumuFrontFlip();
        backFlipAllGames = MissionDataToFile.getAccumuBackFlip();

        // Also resets Var.leftPosition, a shared value defined elsewhere, as part of starting a
        // run.
        Var.leftPosition = 0;
    }

    /**
     * Writes each new total as base plus this run's count. Example: a stored 40 front flips plus 3
     * this run writes 43.
     */
    public static void saveToFile()
    {
        // Passes zero coins with the flag set to true before the totals are written.
        PreferenceSettings.updateCoins(0, true);
        MissionDataToFile.updateAccumuTanks(tankSingleGame + tankAllGames);
        MissionDataToFile.updateAccumuRun(runSingleGame + runAllGames);
        MissionDataToFile.updateAccumuKilledZombie(zombieSingleGame + zombieAllGames);
        MissionDataToFile.updateAccumuPerfectLand(perfectLandSingleGame + perfectLandAllGames);
        MissionDataToFile.updateAccumuAirTime(airTimeSingleGame + airTimeAllGames);
        MissionDataToFile.updateAccumuFrontFlip(frontFlipSingleGame + frontFlipAllGames);
        MissionDataToFile.updateAccumuBackFlip(backFlipSingleGame + backFlipAllGames);
    }

    /**
     * Does nothing and returns 0 until Var.teachFinished is true. Otherwise it passes a zombie
     * coin value of 0, so a ZOMBIE event through this overload counts the kill but grants no
     * coins.
     */
    public static int updateData(int type)
    {
        if(Var.teachFinished == false)
        {
            return 0;
        }
        return updateData(type, 0);
    }
    /**
     * Adds one to the counter for type and returns the coins granted for it. TANKS and RUN grant
     * none and return 0. PERFECTLAND and AIRTIME give 10, FRONTFLIP gives 20 and BACKFLIP gives
     * 40, each multiplied by coin_factor. Example: a back flip with double coins active grants and
     * returns 80.
     */
    public static int updateData(int type, int zombie_coin_value)
    {
        int c_coins = 0;

        // The guard is repeated here because callers can reach this overload directly.
        if (Var.teachFinished == false)
        {
            return 0;
        }

        int coin_factor = 1;
        // The double-coin check is made on every call, so the multiplier follows the skill state
        // at the moment of each event.
        if (Skills.isDoubleCoin())
        {
            coin_factor = 2;
        }

        switch(type)
        {
            case TANKS:
                tankSingleGame ++;
                break;
            case RUN:
                // Each call adds exactly one, so a RUN target is met after that many RUN calls,
                // whatever the caller treats one call as.
                runSingleGame ++;
                break;
            case ZOMBIE:
                zombieSingleGame ++;
                // Zombie coins scale with the caller's value, and unlike the trick rewards below
                // they are not passed to the on-screen word drawer.
                c_coins = zombie_coin_value * coin_factor;
                PreferenceSettings.updateCoins(c_coins, false);
                break;

            case PERFECTLAND:
                c_coins = 10 * coin_factor;
                // Shows the reward through the game screen's UI before adding the coins, so a game
                // screen must exist when a trick is reported.
                HillClimbGame.getGame().getGameScreen().getGameUI().getWordDraw().draw(c_coins);
                PreferenceSettings.updateCoins(c_coins, false);
                perfectLandSingleGame++;
                break;
            case AIRTIME:
                c_coins = 10 * coin_factor;
                HillClimbGame.getGame().getGameScreen().getGameUI().getWordDraw().draw(c_coins);
                PreferenceSettings.updateCoins(c_coins, false);
                airTimeSingleGame ++;
                break;
            case FRONTFLIP:
                c_coins = 20 * coin_factor;
                HillClimbGame.getGame().getGameScreen().getGameUI().getWordDraw().draw(c_coins);
                PreferenceSettings.updateCoins(c_coins, false);
                frontFlipSingleGame ++;
                break;
            case BACKFLIP:
                c_coins = 40 * coin_factor;
                HillClimbGame.getGame().getGameScreen().getGameUI().getWordDraw().draw(c_coins);
                PreferenceSettings.updateCoins(c_coins, false);
                backFlipSingleGame ++;
                break;
            // An unknown type is logged and swallowed: no counter changes, no exception reaches
            // the caller, and 0 is returned.
            default:
                try {
                    throw new Exception("混蛋，没有这个类型: " + type);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

        return c_coins;
    }

    /**
     * Linear membership test; an empty array gives false.
     */
    public static boolean checkMissionPassedById(int[] allPassedMission, int id)
    {
        for(int j=0;j<allPassedMission.length;j++)
        {
            if(allPassedMission[j] == id)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Scans every mission not already passed and marks Accumulate ones whose target is at most
     * this run's count plus the stored total; SingleRun missions are never marked here. Example:
     * row 5 needs 1 front flip, so a stored 0 plus 1 this run passes it.
     */
    public static void checkAllAccumulateMission()
    {
        // The passed list is fetched once, so ids marked during this loop are not re-read, but
        // each id is visited only once and so is not marked twice by this loop.
        int[] allPassedMission = getMissionPassed();

        for(int i = 0; i< MissionData.missionText.length; i++)
        {
            boolean foundPass = checkMissionPassedById(allPassedMission, i);
            if(foundPass == false)
            {
                MissionStruct tmp = MissionData.getMissionByID(i);

                if(tmp.missionData[0] == MissionData.Accumulate)
                {
                    boolean isThisMissionPassed = false;
                    switch (tmp.missionData[1])
                    {
                        case TANKS:
                            isThisMissionPassed = (tmp.missionData[2] <= tankSingleGame + tankAllGames);
                            break;
                        case RUN:
                            isThisMissionPassed = (tmp.missionData[2] <= runSingleGame + runAllGames);
                            break;
                        case ZOMBIE:
                            isThisMissionPassed = (tmp.missionData[2] <= zombieSingleGame + zombieAllGames);
                            break;
                        case PERFECTLAND:
                            isThisMissionPassed = (tmp.missionData[2] <= perfectLandSingleGame + perfectLandAllGames);
                            break;
                        case AIRTIME:
                            isThisMissionPassed = (tmp.missionData[2] <= airTimeSingleGame + airTimeAllGames);
                            break;
                        case FRONTFLIP:
                            isThisMissionPassed = (tmp.missionData[2] <= frontFlipSingleGame + frontFlipAllGames);
                            break;
                        case BACKFLIP:
                            isThisMissionPassed = (tmp.missionData[2] <= backFlipSingleGame + backFlipAllGames);
                            break;

                        default:
                            try {
                                throw new Exception("你妹啊，搞毛啊");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }

                    if(isThisMissionPassed)
                    {
                        setMissionPassedByID(i);
                    }
                }
            }

        }
    }

    /**
     * Checks only the ids saved by setCurrMissionData. SingleRun rows compare this run's count
     * alone, and any other kind compares this run's count plus the stored total. Example: a
     * SingleRun RUN row with target 200 passes when runSingleGame is 200 and fails at 199.
     */
    public static void checkCurrentMissionInGame()
    {
        int[] currentMission = MissionData.getCurrentMissionInGame();
        for(int i=0;i<currentMission.length;i++)
        {
            // Ids in the saved list are used as table indexes, so an id outside the table throws
            // ArrayIndexOutOfBoundsException here.
            MissionStruct tmp = MissionData.getMissionByID(currentMission[i]);

            boolean isThisMissionPassed = false;
            // A passed id is not removed from the saved list, so calling this method again in the
            // same run passes it to setMissionPassedByID again.
            if(tmp.missionData[0] == MissionData.SingleRun)
            {
                switch (tmp.missionData[1])
                {
                    case TANKS:
                        isThisMissionPassed = (tmp.missionData[2] <= tankSingleGame);
                        break;
                    case RUN:
                        isThisMissionPassed = (tmp.missionData[2] <= runSingleGame);
                        break;
                    case ZOMBIE:
                        isThisMissionPassed = (tmp.missionData[2] <= zombieSingleGame);
                        break;
                    case PERFECTLAND:
                        isThisMissionPassed = (tmp.missionData[2] <= perfectLandSingleGame);
                        break;
                    case AIRTIME:
                        isThisMissionPassed = (tmp.missionData[2] <= airTimeSingleGame);
                        break;
                    case FRONTFLIP:
                        isThisMissionPassed = (tmp.missionData[2] <= frontFlipSingleGame);
                        break;
                    case BACKFLIP:
                        isThisMissionPassed = (tmp.missionData[2] <= backFlipSingleGame);
                        break;

                    default:
                        try {
                            throw new Exception("你妹啊，搞毛啊");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }

                if(isThisMissionPassed)
                {
                    setMissionPassedByID(currentMission[i]);
                }
            }
            else
            {
                // accumulate mission
                switch (tmp.missionData[1])
                {
                    case TANKS:
                        isThisMissionPassed = (tmp.missionData[2] <= tankSingleGame + tankAllGames);
                        break;
                    case RUN:
                        isThisMissionPassed = (tmp.missionData[2] <= runSingleGame + runAllGames);
                        break;
                    case ZOMBIE:
                        isThisMissionPassed = (tmp.missionData[2] <= zombieSingleGame + zombieAllGames);
                        break;
                    case PERFECTLAND:
                        isThisMissionPassed = (tmp.missionData[2] <= perfectLandSingleGame + perfectLandAllGames);
                        break;
                    case AIRTIME:
                        isThisMissionPassed = (tmp.missionData[2] <= airTimeSingleGame + airTimeAllGames);
                        break;
                    case FRONTFLIP:
                        isThisMissionPassed = (tmp.missionData[2] <= frontFlipSingleGame + frontFlipAllGames);
                        break;
                    case BACKFLIP:
                        isThisMissionPassed = (tmp.missionData[2] <= backFlipSingleGame + backFlipAllGames);
                        break;

                    default:
                        try {
                            throw new Exception("你妹啊，搞毛啊");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }

                if(isThisMissionPassed)
                {
                    setMissionPassedByID(currentMission[i]);
                }
            }
        }
    }

}

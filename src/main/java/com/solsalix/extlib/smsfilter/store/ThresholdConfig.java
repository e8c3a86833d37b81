/*
 * Reads and writes three integer thresholds, v_black, v_white and v_rule, in the fs_config
 * SharedPreferences file. Getters return the defaults 8, 16 and 6 until a value is set, and
 * setters commit at once. Any number of instances may exist, and within a process they all share
 * the one preferences object for that file name.
 */
package com.solsalix.extlib.smsfilter.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * <p>短信过滤数字阈值内部配置</p>
 */
public final class ThresholdConfig {

    private SharedPreferences prefs;
    private Editor editor;

    /**
     * The constructor looks up the preferences file and makes this instance's Editor, so an
     * instance can be created anywhere a Context is available.
     */
    public ThresholdConfig(Context context) {
        prefs = context.getSharedPreferences(
        		ThresholdConfigConst.TABLE_CONFIG,
                Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public final int getVBlack() {
    	return prefs.getInt(ThresholdConfigConst.COLUMN_V_BLACK, 
    			ThresholdConfigConst.COLUMN_V_BLACK_DEFAULT);
    }

    public final void setVBlack(int value) {
    	editor.putInt(ThresholdConfigConst.COLUMN_V_BLACK, value);
        editor.commit();
    }

    public final int getVWhite() {
    	return prefs.getInt(ThresholdConfigConst.COLUMN_V_WHITE, 
    			ThresholdConfigConst.COLUMN_V_WHITE_DEFAULT);
    }

    public final void setVWhite(int value) {
    	editor.putInt(ThresholdConfigConst.COLUMN_V_WHITE, value);
        editor.commit();
    }

    public final int getVRule() {
    	return prefs.getInt(ThresholdConfigConst.COLUMN_V_RULE, 
    			ThresholdConfigConst.COLUMN_V_RULE_DEFAULT);
    }

    public final void setVRule(int value) {
    	editor.putInt(ThresholdConfigConst.COLUMN_V_RULE, value);
        editor.commit();
    }

    // 数字阈值相关

	public static class ThresholdConfigConst {

	    /** 阈值内部配置存储表 */
	    public static final String TABLE_CONFIG = "fs_config";
	    
	    public static final String COLUMN_V_BLACK = "v_black";
	    /**
	     * Returned only while no value is stored. Calling a setter overrides the default and does
	     * not change this constant.
	     */
	    public static final int COLUMN_V_BLACK_DEFAULT = 8;
	    
	    public static final String COLUMN_V_WHITE = "v_white";
	    public static final int COLUMN_V_WHITE_DEFAULT = 16;
	    
	    public static final String COLUMN_V_RULE = "v_rule";
	    public static final int COLUMN_V_RULE_DEFAULT = 6;
	    
	}
}

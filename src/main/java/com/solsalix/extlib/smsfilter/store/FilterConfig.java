/*
 * Process-wide wrapper over the filter_config SharedPreferences file, created on the first
 * getInstance call. Each getter reads a key with a default value. Each setter writes through one
 * shared Editor and commits before returning. Listeners registered through this class are told
 * about changes made by any setter, because every setter writes the same preferences file.
 */
package com.solsalix.extlib.smsfilter.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.text.TextUtils;

/**
 * <p>系统配置服务类</p>
 */
public final class FilterConfig {

    /**
     * The instance is built from whichever context first calls getInstance, and later contexts are
     * ignored.
     */
    private static FilterConfig instance;

    private SharedPreferences prefs;
    /**
     * One Editor is reused by every setter. Committing right after each put writes just that
     * change to disk before the call returns.
     */
    private Editor editor;

    private FilterConfig(Context context) {
        prefs = context.getSharedPreferences(
                FilterConfigConst.TABLE_CONFIG,
                Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public static FilterConfig getInstance(Context context) {
        if (instance == null) {
            instance = new FilterConfig(context);
        }
        return instance;
    }

    /**
     * SharedPreferences holds registered listeners only weakly, so the caller must keep its own
     * reference for callbacks to keep arriving.
     */
    public final void registerListener(
            OnSharedPreferenceChangeListener listener) {
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    public final void unregisterListener(
            OnSharedPreferenceChangeListener listener) {
        prefs.unregisterOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Returns null, not an empty array, when no rids are stored. Otherwise the text is split on
     * semicolons: "a;b" gives {"a", "b"}.
     */
    public final String[] getRids() {
        String rids = prefs.getString(FilterConfigConst.COLUMN_RIDS, "");
        if (TextUtils.isEmpty(rids)) {
            return null;
        }
        return rids.split(";");
    }

    /**
     * Adds the rid after a semicolon. A null or empty rid is ignored. Duplicates are not checked,
     * so adding "a" twice stores "a;a". A rid that contains a semicolon comes back from getRids as
     * several entries.
     */
    public final void addRid(String rid) {
        if (TextUtils.isEmpty(rid)) {
            return;
        }
        String rids = prefs.getString(FilterConfigConst.COLUMN_RIDS, "");
        if (TextUtils.isEmpty(rids)) {
            editor.putString(FilterConfigConst.COLUMN_RIDS, rid);
        } else {
            StringBuilder buf = new StringBuilder(rids);
            buf.append(";").append(rid);
            editor.putString(FilterConfigConst.COLUMN_RIDS,buf.toString());
        }
        editor.commit();
    }

    public final int getUnreadCount() {
        return prefs.getInt(FilterConfigConst.COLUMN_COUNT_UNREAD, 0);
    }

    public final void setUnreadCount(int count) {
        editor.putInt(FilterConfigConst.COLUMN_COUNT_UNREAD, count);
        editor.commit();
    }

    public final boolean isFilterSwitchOn() {
        // The default is true, so filtering counts as on until it is switched off.
        return prefs.getBoolean(FilterConfigConst.COLUMN_FILTER_SWITCH, true);
    }

    public final void setFilterSwitchOn(boolean on) {
        editor.putBoolean(FilterConfigConst.COLUMN_FILTER_SWITCH, on);
        editor.commit();
    }

    public final int getFilterMode() {
        // Returns 0 when no mode has been stored.
        return prefs.getInt(FilterConfigConst.COLUMN_FILTER_MODE, 0);
    }

    public final void setFilterMode(int mode) {
        editor.putInt(FilterConfigConst.COLUMN_FILTER_MODE, mode);
        editor.commit();
    }

    // web相关
    
    public final String getToken() {
        // Token, version, platform and server fall back to an empty string. They have no setters
        // here, so their values must be written to this file elsewhere.
        return prefs.getString(FilterConfigConst.TOKEN, "");
    }

    public final String getVersion() {
        return prefs.getString(FilterConfigConst.VERSION, "");
    }

    public final String getPlatform() {
        return prefs.getString(FilterConfigConst.PLATFORM, "");
    }

    /**
     * The server every request goes to, e.g. "http://127.0.0.1:8321"; empty keeps the fixed
     * addresses.
     */
    public final String getServer() {
        return prefs.getString(FilterConfigConst.SERVER, "");
    }

	/**
	 * These are the key names in the preferences file. Renaming one leaves values saved under the
	 * old key unread.
	 */
	public static class FilterConfigConst {

	    /** 系统配置存储表 */
	    public static final String TABLE_CONFIG = "filter_config";
	    
	    /** 服务端信息 */
	    public static final String TOKEN = "TOKEN";
	    public static final String VERSION = "VERSION";
	    public static final String PLATFORM = "PLATFORM";
	    /** 服务器地址(scheme://host:port) */
	    public static final String SERVER = "SERVER";
	    
	    /** 以分号分隔的rid列表 */
	    public static final String COLUMN_RIDS = "rids";
	    /** 新短信提示初始计数 */
	    public static final String COLUMN_COUNT_UNREAD = "count_unread";
	    
	    /** 短信过滤开关【true或false】 */
	    public static final String COLUMN_FILTER_SWITCH = "fswitch";
	    /** 短信过滤类型【标识短信服务模型】 */
	    public static final String COLUMN_FILTER_MODE = "fmode";
	    
	}
}

/*
 * Persists app settings, the chosen language pair, two stored durations and the signed-in user's
 * profile in private SharedPreferences files, and reads them back. The RECORD file is shared by
 * the version, update time, app, voice-play, permission-tip and database-name entries. The two
 * languages, the translate time, the record time and the user profile each have a file of their
 * own. Writers stage values in an editor and call apply(). Readers fetch with fixed defaults, so a
 * key that was never written reads as an empty string or zero rather than null.
 */
package com.sg.jallanor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sg.jallanor.model.TranslateLanguageModel;
import com.sg.jallanor.model.UserInfo;

import static android.content.Context.MODE_PRIVATE;

public class PreferencesUtils {

    /**
     * Some constants name preference files (RECORD, the two language files, TRANSLATE_TIME,
     * RECORD_TIME, USER_INFO) and the rest name entries inside RECORD; the entry behind DB_NAME is
     * literally "DB_VERSION", so renaming either side would leave values already saved on a device
     * unreadable.
     */
    private static final String VERSION = "VERSION";
    private static final String VERSION_APP = "VERSION_APP";
    private static final String RECORD = "RECORD";
    private static final String VERSION_UPDATE_TIME = "VERSION_UPDATE_TIME";
    private static final String VOICE_PLAY = "VOICE_PLAY";
    private static final String SELECT_FIRST_LANGUAGE = "SELECT_FIRST_LANGUAGE";
    private static final String SELECT_SECOND_LANGUAGE = "SELECT_SECOND_LANGUAGE";
    private static final String TRANSLATE_TIME = "TRANSLATE_TIME";
    private static final String RECORD_TIME = "RECORD_TIME";
    private static final String USER_INFO = "USER_INFO";
    private static final String PERMISSION_TIPS = "PERMISSION_TIPS";
    private static final String DB_NAME = "DB_VERSION";

    /**
     * Writes one string entry into the named file; apply() updates the in-memory copy at once and
     * writes to disk in the background, so a following get() in the same process sees the new
     * value, and passing a null string removes the entry, which then reads back as "".
     */
    private static void save(Context context, String key, String name, String string) {
        SharedPreferences preferences = context.getSharedPreferences(key, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(name, string);
        editor.apply();
    }

    /**
     * Returns "" when the entry is absent, so callers must test for emptiness rather than null;
     * for example getVersion() before any saveVersion() gives "".
     */
    private static String get(Context context, String key, String name) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(key, MODE_PRIVATE);
        return sharedPreferences.getString(name, "");
    }

    /**
     * Returns 0 for an absent entry; the entry must have been stored as a long, as saveUserInfo
     * does for endTime, because SharedPreferences throws a ClassCastException when the stored type
     * differs.
     */
    private static long getLong(Context context, String key, String name) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(key, MODE_PRIVATE);
        return sharedPreferences.getLong(name, 0L);
    }

    /**
     * Returns 0 for an absent entry, so a saved id, icon or duration of 0 cannot be told apart
     * from one that was never saved.
     */
    private static int getInt(Context context, String key, String name) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(key, MODE_PRIVATE);
        return sharedPreferences.getInt(name, 0);
    }

    //数据库名字
    public static void saveDbNameByAccount(Context context, String account) {
        // Writes straight to the RECORD file instead of through save(), with the same apply()
        // behaviour.
        SharedPreferences preferences = context.getSharedPreferences(RECORD, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Stores the database file name under the DB_NAME entry, e.g. account "abc" gives
        // "abc-sgmy.db"; a null account gives "null-sgmy.db".
        editor.putString(DB_NAME, account + "-sgmy.db");
        editor.apply();
    }

    /**
     * Reads the entry written by saveDbNameByAccount(); it is "" until an account has been saved.
     */
    public static String getDbName(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(RECORD, MODE_PRIVATE);
        return sharedPreferences.getString(DB_NAME, "");
    }

    //版本信息记录
    public static void saveVersion(Context context, String string) {
        save(context, RECORD, VERSION, string);
    }

    public static String getVersion(Context context) {
        return get(context, RECORD, VERSION);
    }

    //上一次版本更新的时间
    public static void saveVersionTime(Context context, String string) {
        save(context, RECORD, VERSION_UPDATE_TIME, string);
    }

    public static String getVersionTime(Context context) {
        return get(context, RECORD, VERSION_UPDATE_TIME);
    }

    //当前app
    public static void saveApp(Context context, String string) {
        save(context, RECORD, VERSION_APP, string);
    }

    public static String getApp(Context context) {
        return get(context, RECORD, VERSION_APP);
    }

    //语音播放设置
    public static void saveVoicePlaySetting(Context context, String string) {
        // Kept as a plain string whose meaning is decided by the callers; an unset value reads as
        // "".
        save(context, RECORD, VOICE_PLAY, string);
    }

    public static String getVoicePlaySetting(Context context) {
        return get(context, RECORD, VOICE_PLAY);
    }

    //翻译语言记录
    public static void saveSelectFirstLanguage(Context context, TranslateLanguageModel model) {
        // Each language lives in its own file, so the "sort_name" entries written here and in
        // saveSelectSecondLanguage do not overwrite each other; id and icon go in as ints, and a
        // null name string removes its entry.
        SharedPreferences preferences = context.getSharedPreferences(SELECT_FIRST_LANGUAGE, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("first_id", model.getId());
        editor.putString("first_name", model.getName());
        editor.putString("first_other_name", model.getOtherName());
        editor.putInt("first_icon", model.getIcon());
        editor.putString("sort_name", model.getSortName());
        editor.apply();
    }

    public static void saveSelectSecondLanguage(Context context, TranslateLanguageModel model) {
        SharedPreferences preferences = context.getSharedPreferences(SELECT_SECOND_LANGUAGE, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("second_id", model.getId());
        editor.putString("second_name", model.getName());
        editor.putString("second_other_name", model.getOtherName());
        editor.putInt("second_icon", model.getIcon());
        editor.putString("sort_name", model.getSortName());
        editor.apply();
    }

    /**
     * Always builds a new model, even when nothing was saved, giving id 0, icon 0 and empty
     * strings; the fifth constructor argument is the fixed "#", not a stored value, since no such
     * field is written.
     */
    public static TranslateLanguageModel getSelectFirstLanguage(Context context) {
        int id = getInt(context, SELECT_FIRST_LANGUAGE, "first_id");
        String name = get(context, SELECT_FIRST_LANGUAGE, "first_name");
        String other = get(context, SELECT_FIRST_LANGUAGE, "first_other_name");
        int icon = getInt(context, SELECT_FIRST_LANGUAGE, "first_icon");
        String sortName = get(context, SELECT_FIRST_LANGUAGE, "sort_name");
        return new TranslateLanguageModel(id, name, other, icon, "#", sortName);
    }

    /**
     * Mirror of getSelectFirstLanguage over the second-language file and its "second_" keys.
     */
    public static TranslateLanguageModel getSelectSecondLanguage(Context context) {
        int id = getInt(context, SELECT_SECOND_LANGUAGE, "second_id");
        String name = get(context, SELECT_SECOND_LANGUAGE, "second_name");
        String other = get(context, SELECT_SECOND_LANGUAGE, "second_other_name");
        int icon = getInt(context, SELECT_SECOND_LANGUAGE, "second_icon");
        String sortName = get(context, SELECT_SECOND_LANGUAGE, "sort_name");
        return new TranslateLanguageModel(id, name, other, icon, "#", sortName);
    }

    //翻译当前时长
    public static void saveTranslateTime(Context context, int time) {
        // Stored as an int in its own file; getTranslateTime() returns 0 before the first save.
        SharedPreferences preferences = context.getSharedPreferences(TRANSLATE_TIME, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("translate_time", time);
        editor.apply();
    }

    public static int getTranslateTime(Context context) {
        return getInt(context, TRANSLATE_TIME, "translate_time");
    }

    //录音当前时长
    public static void saveRecordTime(Context context, int time) {
        // Stored as an int in its own file; getRecordTime() returns 0 before the first save.
        SharedPreferences preferences = context.getSharedPreferences(RECORD_TIME, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("record_time", time);
        editor.apply();
    }

    public static int getRecordTime(Context context) {
        return getInt(context, RECORD_TIME, "record_time");
    }

    //用户信息
    public static void saveUserInfo(Context context, UserInfo userInfo) {
        // All seven fields are staged in one editor and committed together by a single apply();
        // endTime is the only long and isVip the only int, matching the typed getters used in
        // getUserInfo().
        SharedPreferences preferences = context.getSharedPreferences(USER_INFO, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("id", userInfo.getId());
        editor.putString("headImgUrl", userInfo.getHeadImgUrl());
        editor.putString("nickname", userInfo.getNickname());
        editor.putInt("isVip", userInfo.getIsVip());
        editor.putString("endDate", userInfo.getEndDate());
        editor.putString("openid", userInfo.getOpenid());
        editor.putLong("endTime", userInfo.getEndTime());
        editor.apply();
    }

    /**
     * Never returns null: with no saved profile it gives a UserInfo whose strings are "" and whose
     * isVip and endTime are 0, so checking for a signed-in user has to look at field values.
     */
    public static UserInfo getUserInfo(Context context) {
        String id = get(context, USER_INFO, "id");
        String headImgUrl = get(context, USER_INFO, "headImgUrl");
        String nickname = get(context, USER_INFO, "nickname");
        int isVip = getInt(context, USER_INFO, "isVip");
        String endDate = get(context, USER_INFO, "endDate");
        long time = getLong(context, USER_INFO, "endTime");
        String openid = get(context, USER_INFO, "openid");
        UserInfo userInfo = new UserInfo();
        userInfo.setId(id);
        userInfo.setHeadImgUrl(headImgUrl);
        userInfo.setNickname(nickname);
        userInfo.setIsVip(isVip);
        userInfo.setEndDate(endDate);
        userInfo.setEndTime(time);
        userInfo.setOpenid(openid);
        return userInfo;
    }

    public static void clearUserInfo(Context context) {
        // Empties only the USER_INFO file; the language, duration and RECORD entries, including
        // the database name, stay.
        SharedPreferences sharedPreferences = context.getSharedPreferences(USER_INFO, MODE_PRIVATE);
        sharedPreferences.edit().clear().apply();
    }

    //引导权限效果
    public static void savePermissionTips(Context context, String string) {
        // Stored in the shared RECORD file, so it survives clearUserInfo().
        save(context, RECORD, PERMISSION_TIPS, string);
    }

    public static String getPermissionTips(Context context) {
        return get(context, RECORD, PERMISSION_TIPS);
    }
}

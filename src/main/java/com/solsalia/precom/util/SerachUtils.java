/*
 * Keeps four separate lists of recent search text (general, live, stretch and clh stretch), each
 * stored as a fastjson string array under its own SharedPreferences key and shared through the
 * single instance from getInstance. A get method reloads its list from preferences, a save method
 * inserts at the front and rewrites the whole list, and a clear method empties both memory and
 * storage. Saves write the in-memory list as it stands, so the matching get should run first in a
 * process; otherwise the stored history is overwritten by only the entries added since start.
 */
package com.solsalia.precom.util;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class SerachUtils {

    /**
     * Created on the first getInstance call and then kept, so every caller shares the same four
     * lists.
     */
    private static SerachUtils single;
    /**
     * Starts empty and is replaced by the parsed stored array whenever getSearchList finds data;
     * it is returned directly, so a caller changing the returned list changes this state.
     */
    private List<String> searchHistory = new ArrayList<>();
    private List<String> LiveHistory = new ArrayList<>();
    private List<String> StretchHistory = new ArrayList<>();
    private List<String> ClhStretchHistory = new ArrayList<>();
    private final int MAX_COUNT = 4;
    private final String KEY = "search_history";
    private final String Live_KEY = "live_history";
    private final String Stretch_KEY = "stretch_history";
    private final String Clh_Stretch_KEY = "clh_stretch_history";

    public static SerachUtils getInstance(){
        if(single == null){
            single = new SerachUtils();
        }
        return single;
    }

    /**
     * 获取搜索历史记录
     */
    public List<String> getSearchList(){
        // When the key holds nothing or an empty string, the list already in memory is returned
        // unchanged, and it may still hold entries saved earlier in this process.
        String data = SharedPreferencesUtil.get(MyApplication.getApp(),KEY);
        if(data != null && !"".equals(data)) {
            searchHistory = JSON.parseArray(data, String.class);
        }
        return searchHistory;
    }

    /**
     * 获取直播搜索历史记录
     */
    public List<String> getLiveList(){
        String data = SharedPreferencesUtil.get(MyApplication.getApp(),Live_KEY);
        if(data != null && !"".equals(data)) {
            LiveHistory = JSON.parseArray(data, String.class);
        }
        return LiveHistory;
    }

    /**
     * 获取Stretch搜索历史记录
     */
    public List<String> getStretchList(){
        String data = SharedPreferencesUtil.get(MyApplication.getApp(),Stretch_KEY);
        if(data != null && !"".equals(data)) {
            StretchHistory = JSON.parseArray(data, String.class);
        }
        return StretchHistory;
    }

    /**
     * 获取ClhStretch搜索历史记录
     */
    public List<String> getClhStretchList(){
        String data = SharedPreferencesUtil.get(MyApplication.getApp(),Clh_Stretch_KEY);
        if(data != null && !"".equals(data)) {
            ClhStretchHistory = JSON.parseArray(data, String.class);
        }
        return ClhStretchHistory;
    }

    /**
     * 保存搜索历史
     *
     * @param text
     */
    public List<String> saveSearch(String text){
        // The newest text goes to index 0, so the stored array reads newest first; the same text
        // is added again even if it is already present.
        searchHistory.add(0, text);
        //新生成文件
        saveNewFile(searchHistory);
        return searchHistory;
    }

    /**
     * 保存直播搜索历史
     *
     * @param text
     */
    public List<String> saveLive(String text){
        LiveHistory.add(0, text);
        //新生成文件
        saveLiveFile(LiveHistory);
        return LiveHistory;
    }

    /**
     * 保存Stretch搜索历史
     *
     * @param text
     */
    public List<String> saveStretch(String text){
        StretchHistory.add(0, text);
        //新生成文件
        saveStretchFile(StretchHistory);
        return StretchHistory;
    }

    /**
     * 保存ClhStretch搜索历史
     *
     * @param text
     */
    public List<String> saveClhStretch(String text){
        ClhStretchHistory.add(0, text);
        //新生成文件
        saveClhStretchFile(ClhStretchHistory);
        return ClhStretchHistory;
    }

    /**
     * 删除指定的某条数据
     */
    public List<String> deleteOneSearch(String text){
        // Removes only the first equal entry and writes the result back to preferences.
        searchHistory.remove(text);
        // Needed because saveNewFile skips empty lists; without deleting the key, removing the
        // last entry would leave the old array in storage, and it would come back on the next
        // getSearchList.
        if(searchHistory.isEmpty()) {
            SharedPreferencesUtil.delete(MyApplication.getApp(),KEY);
        } else {
            saveNewFile(searchHistory);
        }
        return searchHistory;
    }

    /**
     * Serializes the list to a JSON array, e.g. ["b","a"], and stores it under the general key; a
     * null or empty list writes nothing, so a caller that empties a list must delete the key
     * itself, as clear does.
     */
    public void saveNewFile(List<String> list) {
        if(list != null && list.size() > 0) {
            String saveData = JSON.toJSONString(list);
            SharedPreferencesUtil.add(MyApplication.getApp(), KEY, saveData);
        }
    }

    public void saveLiveFile(List<String> list) {
        if(list != null && list.size() > 0) {
            String saveData = JSON.toJSONString(list);
            SharedPreferencesUtil.add(MyApplication.getApp(), Live_KEY, saveData);
        }
    }

    public void saveStretchFile(List<String> list) {
        if(list != null && list.size() > 0) {
            String saveData = JSON.toJSONString(list);
            SharedPreferencesUtil.add(MyApplication.getApp(), Stretch_KEY, saveData);
        }
    }

    public void saveClhStretchFile(List<String> list) {
        if(list != null && list.size() > 0) {
            String saveData = JSON.toJSONString(list);
            SharedPreferencesUtil.add(MyApplication.getApp(), Clh_Stretch_KEY, saveData);
        }
    }

    /**
     * 清空搜索历史
     */
    public void clear(){
        // Clearing memory as well as the key means a following getSearchList finds no data and
        // returns this now-empty list.
        searchHistory.clear();
        SharedPreferencesUtil.delete(MyApplication.getApp(),KEY);
    }

    /**
     * 清空直播搜索历史
     */
    public void clearLive(){
        LiveHistory.clear();
        SharedPreferencesUtil.delete(MyApplication.getApp(),Live_KEY);
    }

    /**
     * 清空Stretch搜索历史
     */
    public void clearStretch(){
        StretchHistory.clear();
        SharedPreferencesUtil.delete(MyApplication.getApp(),Stretch_KEY);
    }

    /**
     * 清空ClhStretch搜索历史
     */
    public void clearClhStretch(){
        ClhStretchHistory.clear();
        SharedPreferencesUtil.delete(MyApplication.getApp(),Clh_Stretch_KEY);
    }

}

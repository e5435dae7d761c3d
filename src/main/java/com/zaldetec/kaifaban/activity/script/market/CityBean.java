/*
 * Holds one game entry of the indexed market list: id, display name and icon URL. The base class
 * reads getTarget, so entries are indexed by game name. The isTop flag removes an entry from
 * pinyin conversion and from the floating section header.
 */
package com.zaldetec.kaifaban.activity.script.market;

import com.zaldetec.kaifaban.indexbar.bean.BaseIndexPinyinBean;

/**
 * 索引实体
 */
public class CityBean extends BaseIndexPinyinBean {

    public CityBean() {
    }

    private String GameId;

    private String GameName;

    private String GamePic;
    private boolean isTop;//是否是最上面的

    public CityBean(String game_name,String game_picurl) {
        GameName = game_name;
        GamePic = game_picurl;
    }

    public String getGameId(){
        return GameId;
    }

    public void setGameId(String gameid) {
        GameId = gameid;
    }

    public String getGameName() {
        return GameName;
    }

    public void setGameName(String game_name) {
        GameName = game_name;
    }

    public String getGamePic() {
        return GamePic;
    }

    public void setGamePic(String game_picurl) {
        GamePic = game_picurl;
    }

    public void setIsTop(boolean top) {
        isTop = top;
    }

    public boolean isTop() {
        return isTop;
    }

    /**
     * Has the same effect as setIsTop, but returns this so the call can be chained after
     * construction.
     */
    public CityBean setTop(boolean top) {
        isTop = top;
        return this;
    }

    @Override
    public String getTarget() {
        return GameName;
    }

    @Override
    public boolean isNeedToPinyin() {
        return !isTop;
    }

    @Override
    public boolean isShowSuspension() {
        return !isTop;
    }
}

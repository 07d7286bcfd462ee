package com.jalnoren.plugin.box.listener;

import com.jalnoren.plugin.box.bean.IconViewBean;

import java.util.List;

/**
 * 盒子-游戏图标的接口
 */
public interface IconViewListener {

    /**
     * 开始加载游戏列表数据
     */
    void onLoadStart();

    /**
     * 切换到 N 页
     * @param pageNum
     */
    void onPageChanged(int pageNum);

    /**
     * 加载游戏数据
     */
    void onDataLoaded(List<IconViewBean> list);

    /**
     * 加载更多的游戏列表数据
     */
    void onItemsAppended(List<IconViewBean> tempList, int width);

    /**
     * 更新游戏数据
     * @param list   全量数据
     * @param pageNum 当前页
     */
    void onItemsUpdated(List<IconViewBean> list, int pageNum);

    /**
     * Replaces the shown items with the given full list, with no page number passed, unlike
     * onItemsUpdated and onItemsRemoved.
     */
    void onItemsReset(List<IconViewBean> list);

    /**
     * 删除游戏后
     * @param dataList
     */
    void onItemsRemoved(List<IconViewBean> dataList, int pageNum);

}

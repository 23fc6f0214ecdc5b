/*
 * No-op implementation of every IClickListeber callback, so a listener can be an anonymous
 * subclass that overrides only the events it needs. Every body here is empty, so an event that is
 * not overridden is silently dropped.
 */
package com.alvitra.collection.intef;

import android.view.View;

/**
 * 内容点击监听
 */
public class IItemClickListener implements IClickListeber{
    @Override
    public void onItemClickLiastener(View v,int position) {

    }

    @Override
    public void onItemLongClickLiastener(View v,int position) {

    }

    @Override
    public void onChoseItemLiastener(View v,int position) {

    }
    /**
     * Takes no position, unlike the other callbacks, so an override cannot tell which row
     * triggered it.
     */
    @Override
    public void onAddItemLiastener() {

    }

    /**
     * 删除事件
     *
     * @param position 被点击的item的位置
     */
    @Override
    public void onDelItemLiastener(int position) {

    }

    /**
     * 再次支付事件
     *
     * @param position
     */
    @Override
    public void onPayItemLiastener(int position) {

    }

    /**
     * From here on, each callback receives a single int position and ignores it; reacting to the
     * event requires an override.
     */
    @Override
    public void onTuiItemLiastener(int position) {

    }

    @Override
    public void onPingItemLiastener(int position) {

    }

    @Override
    public void onConfigItemLiastener(int position) {

    }

    @Override
    public void onCancleItemLiastener(int position) {

    }

    @Override
    public void onWeiYueItemLiastener(int position) {

    }

    @Override
    public void onAgainItemLiastener(int position) {

    }

    @Override
    public void onParentItemLiastener(int position) {

    }
    /**
     * The parent and child callbacks each get one position, not a pair; of all these callbacks,
     * only onIconItemLiastener takes two ints.
     */
    @Override
    public void onChildItemLiastener(int position) {

    }

    /**
     * 分享事件
     *
     * @param position
     */
    @Override
    public void onSharItemLiastener(int position) {

    }
    /**
     * 收藏事件
     *
     * @param position
     */
    @Override
    public void onShouItemLiastener(int position) {

    }

    @Override
    public void onJiaItemLiastener(int position) {

    }

    @Override
    public void onJianItemLiastener(int position) {

    }

    @Override
    public void onJoinCarItemLiastener(int position) {

    }

    /**
     * 回收事件
     *
     * @param position
     */
    @Override
    public void onRevItemLiastener(int position) {

    }


    /**
     * Empty like the rest; overriding it is the only way to handle this event.
     */
    @Override
    public void onDoweItemLiastener(int position) {

    }
    /**
     * 头像事件
     *
     * @param position
     */
    @Override
    public void onIconItemLiastener(int parent,int position) {

    }

    /**
     * item查看详情事件
     *
     * @param position
     */
    @Override
    public void onLookItemLiastener(int position) {

    }
}

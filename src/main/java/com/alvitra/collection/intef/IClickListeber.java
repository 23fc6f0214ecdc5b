package com.alvitra.collection.intef;

import android.view.View;

/**
 * item内部点击监听
 */
public interface IClickListeber {
    /**
     * 父布局点击监听
     * @param position 被点击的item的位置
     */
    void onItemClickLiastener(View v,int position);
    /**
     * item 长按事件
     * @param position 被点击的item的位置
     */
    void onItemLongClickLiastener(View v,int position);
    /**
     * item 选择事件
     * @param position 被点击的item的位置
     */
    void onChoseItemLiastener(View v,int position);

    /**
     * 添加事件
     */
    void onAddItemLiastener();
    /**
     * 删除事件
     * @param position 被点击的item的位置
     */
    void onDelItemLiastener(int position);
    /**
     * 再次支付事件
     * @param position
     */
    void onPayItemLiastener(int position);
    /**
     * 退款事件
     * @param position
     */
    void onTuiItemLiastener(int position);
    /**
     * 评价按钮
     * @param position
     */
    void onPingItemLiastener(int position);
    /**
     * 确认事件
     * @param position
     */
    void onConfigItemLiastener(int position);

    /**
     * 取消事件
     * @param position
     */
    void onCancleItemLiastener(int position);
    /**
     * 违约事件
     * @param position
     */
    void onWeiYueItemLiastener(int position);

    /**
     * 重新入拍事件
     * @param position
     */
    void onAgainItemLiastener(int position);

    /**
     * 头部二级点击
     * @param position
     */
    void onParentItemLiastener(int position);

    /**
     * item二级点击
     * @param position
     */
    void onChildItemLiastener(int position);

    /**
     * 分享事件
     * @param position
     */
    void onSharItemLiastener(int position);
    /**
     * 收藏事件
     * @param position
     */
    void onShouItemLiastener(int position);
    /**
     * +章事件
     * @param position
     */
    void onJiaItemLiastener(int position);
    /**
     * -章事件
     * @param position
     */
    void onJianItemLiastener(int position);

    /**
     * 加入购物车事件
     * @param position
     */
    void onJoinCarItemLiastener(int position);
    /**
     * item回收事件
     * @param position
     */
    void onRevItemLiastener(int position);

    void onDoweItemLiastener(int position);

    /**
     * 头像点击事件
     * @param position
     */
    void onIconItemLiastener(int parent_position,int position);

    /**
     * item查看详情事件
     * @param position
     */
    void onLookItemLiastener(int position);
}

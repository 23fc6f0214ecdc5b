package com.alvitra.collection.bean;

/**
 * <pre>
 *     desc   : 专家评价列表---分页数据（MavinCommentBean.list）
 * </pre>
 * 与 ConmmentData 同形（pages + List<CommentListBean> list），故直接继承。
 */

public class MavinComment extends ConmmentData {
}

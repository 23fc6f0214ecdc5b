/*
 * Adapts a list of strings to tag views, inflating one item_tag view per string. Callers fill it
 * through onlyAddAll or clearAndAddAll, both of which end in notifyDataSetChanged. They read it
 * back through getItemData, or through the live list that getData returns.
 */
package com.alvitra.collection.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * FlowTagLayout 的标签适配器（搜索历史、热门搜索），每个标签是一个字符串。
 */
public class TagAdapter extends BaseAdapter {

    private Context context;
    /**
     * Never reassigned, only cleared or appended to, so getData always hands out this same list.
     */
    private List<String> mList = new ArrayList<>();

    public TagAdapter(Context context) {
        this.context = context;
    }

    /**
     * 追加标签，null 或空列表只刷新。
     */
    public void onlyAddAll(List<String> list) {
        if (ToolUtils.isList(list)) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * 先清空再添加，传 null 即清空。
     */
    public void clearAndAddAll(List<String> list) {
        mList.clear();
        // Clearing first means a null or empty argument leaves the adapter empty and still
        // refreshes it.
        onlyAddAll(list);
    }

    /**
     * 返回内部列表本身（不是拷贝），改动后需调用 notifyDataSetChanged。
     */
    public List<String> getData() {
        return mList;
    }

    /**
     * 越界返回 ""。
     */
    public String getItemData(int pos) {
        String s = "";
        if (ToolUtils.isList(mList) && pos < mList.size()) {
            s = mList.get(pos);
        }
        return s;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getItemData, a position past the end throws here instead of returning an empty
        // string.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when there is no view to recycle; the TextView is looked up again on
            // every call.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tag, parent, false);
        }
        TextView tag_name = convertView.findViewById(R.id.tag_name);
        tag_name.setText(ToolUtils.getString(mList.get(position)));
        return convertView;
    }
}

/*
 * Shows a match-parent popup below an anchor view and walks a category tree one level at a time.
 * showPop resets the shared path (chose) and level stack (levels), wires the item-click and back
 * handlers, then shows the first level through showLevel. Each tap appends the tapped bean to
 * chose; if it has children, getChildList builds the next level and showLevel pushes it, otherwise
 * the popup closes and IChose gets a copy of the path. The back row pops one entry from both lists
 * so they stay paired, then redraws the previous level and the path text.
 */
package com.alvitra.collection.utils;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvitra.collection.adapter.TypeDataAdapter;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.RelicBean;
import com.alvitra.collection.intef.IChose;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.view.Solve7PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类多级选择弹窗：显示在锚点下方，点有下级的分类进入下一级，点到末级分类时
 * 把从一级到末级的整条路径交给 IChose 并关闭。顶部"返回上一级"回到上一层。
 * 单例持有弹窗和列表，页面销毁时由调用方把 typePop 置空。
 */
public class TypePop {
    /**
     * Created on the first newIntence call and reused after that; chose and levels live on this
     * one instance, so each showPop clears them before building a new popup.
     */
    public static TypePop typePop;

    private Solve7PopupWindow mPopupWindow;
    private TypeDataAdapter adapter;
    private TextView pop_type_back;
    /*已选路径，从一级分类开始*/
    private List<RelicBean> chose = new ArrayList<>();
    /*每一层显示过的列表，返回上一级时取回*/
    private List<List<RelicBean>> levels = new ArrayList<>();

    public static TypePop newIntence() {
        if (typePop == null) {
            typePop = new TypePop();
        }
        return typePop;
    }

    public void showPop(Activity activity, View dropView, List<RelicBean> data, final IChose iChose) {
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_typedata, null);
        final LinearLayout pop_type_lay = view.findViewById(R.id.pop_type_lay);
        pop_type_back = view.findViewById(R.id.pop_type_back);
        RecyclerView recycle = view.findViewById(R.id.pop_type_recycle);
        chose.clear();
        levels.clear();

        // MATCH_PARENT height lets Solve7PopupWindow trim the popup to the space below the anchor
        // on Android N and later; focusable is true so the popup takes touches.
        mPopupWindow = new Solve7PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setContentView(view);
        mPopupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.color.partTranslucent));
        mPopupWindow.setOutsideTouchable(true);
        // 点到列表下方的半透明区域关闭，不选任何分类
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Coordinates are relative to the popup content, so a touch below pop_type_lay's
                // bottom lands in the translucent area; returning false still passes the event on.
                if (event.getY() > pop_type_lay.getBottom()) {
                    mPopupWindow.dismiss();
                }
                return false;
            }
        });

        adapter = new TypeDataAdapter(activity, new IItemClickListener() {
            @Override
            public void onItemClickLiastener(View v, int pos) {
                // A null bean for this position returns early, so nothing is marked or added to
                // the path.
                RelicBean bean = adapter.getSelect(pos);
                if (bean == null) {
                    return;
                }
                // The bean is marked and added to the path before branching, so a leaf's IChose
                // list ends with the leaf itself, e.g. tapping A and then leaf A1 delivers [A,
                // A1].
                adapter.setSelectData(pos);
                chose.add(bean);
                if (adapter.getDataMore(pos)) {
                    showLevel(getChildList(bean));
                } else {
                    mPopupWindow.dismiss();
                    if (iChose != null) {
                        // A copy is handed over, so the next showPop clearing chose does not
                        // change the caller's list.
                        iChose.chose(new ArrayList<>(chose));
                    }
                }
            }
        });
        pop_type_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the first level chose is empty and the back row is hidden anyway. Removing
                // the last entry of both lists keeps levels one longer than chose: path [A] with
                // levels [root, children of A] becomes path [] with levels [root], and root is
                // shown again.
                if (!chose.isEmpty()) {
                    chose.remove(chose.size() - 1);
                    levels.remove(levels.size() - 1);
                    adapter.setData(levels.get(levels.size() - 1));
                    showBack();
                }
            }
        });
        recycle.setLayoutManager(new LinearLayoutManager(activity));
        recycle.setAdapter(adapter);
        showLevel(data);
        mPopupWindow.showAsDropDown(dropView);
    }

    /**
     * Pushing onto levels here, and only here, is what lets the back handler restore the previous
     * list.
     */
    private void showLevel(List<RelicBean> list) {
        levels.add(list);
        adapter.setData(list);
        showBack();
    }

    /*一级时隐藏返回；下级时显示已选路径*/
    private void showBack() {
        if (chose.isEmpty()) {
            pop_type_back.setVisibility(View.GONE);
        } else {
            // Names are joined with "-", e.g. path A then B gives "< 返回上一级  A-B".
            String path = "";
            for (int i = 0; i < chose.size(); i++) {
                path += (i == 0 ? "" : "-") + ToolUtils.getString(chose.get(i).getName());
            }
            pop_type_back.setText("< 返回上一级  " + path);
            pop_type_back.setVisibility(View.VISIBLE);
        }
    }

    /*下级分类：vs 与 kvs 合在一起（TypeDataAdapter.getDataMore 也是两者任一非空即有下级）*/
    private List<RelicBean> getChildList(RelicBean bean) {
        // Entries from vs come before entries from kvs in the next level list.
        List<RelicBean> list = new ArrayList<>();
        if (ToolUtils.isList(bean.getVs())) {
            list.addAll(bean.getVs());
        }
        if (ToolUtils.isList(bean.getKvs())) {
            list.addAll(bean.getKvs());
        }
        return list;
    }
}

/*
 * Receives the layout, the tapped tag view and that tag's adapter position.
 */
package com.alvitra.collection.view;

import android.view.View;

/**
 * FlowTagLayout 标签点击回调
 */
public interface OnTagClickListener {
    void onItemClick(FlowTagLayout parent, View view, int position);
}

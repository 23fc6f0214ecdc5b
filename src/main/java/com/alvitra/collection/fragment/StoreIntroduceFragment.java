/*
 * Shows a store's profile in a fixed set of text views. initViews binds the views, and an outside
 * caller passes StoreData into showData, which fills each view and turns the shop type code into a
 * label. The fragment loads nothing itself, since initData is empty.
 */
package com.alvitra.collection.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.StoreData;
import com.alvitra.collection.utils.ToolUtils;

public class StoreIntroduceFragment extends MVPFragment {
    private TextView storeIntr_num, storeIntr_address, storeIntr_state, storeIntr_class, storeIntr_overNum, storeIntr_paiNum, storeIntr_shopNum, storeIntr_indro;

    /**
     * Factory that attaches the given bundle as the fragment's arguments, though this fragment
     * never reads them.
     */
    public static StoreIntroduceFragment newIntence(Bundle bundle) {
        StoreIntroduceFragment fragment = new StoreIntroduceFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_storeintroduce;
    }

    @Override
    public void initViews() {
        storeIntr_num = (TextView) findView(R.id.storeIntr_num);
        storeIntr_address = (TextView) findView(R.id.storeIntr_address);
        storeIntr_state = (TextView) findView(R.id.storeIntr_state);
        storeIntr_class = (TextView) findView(R.id.storeIntr_class);
        storeIntr_overNum = (TextView) findView(R.id.storeIntr_overNum);
        storeIntr_paiNum = (TextView) findView(R.id.storeIntr_paiNum);
        storeIntr_shopNum = (TextView) findView(R.id.storeIntr_shopNum);
        storeIntr_indro = (TextView) findView(R.id.storeIntr_indro);
    }

    /**
     * Must run after initViews, because every view field is null until then; a null data argument
     * leaves all views unchanged.
     */
    public void showData(StoreData data) {
        if (data != null) {
            storeIntr_num.setText(ToolUtils.getString(data.shopNumber));
            storeIntr_address.setText(ToolUtils.getString(data.address));
            // The numeric counts become strings by concatenation with an empty string before they
            // are passed to ToolUtils.getString.
            storeIntr_overNum.setText(ToolUtils.getString(data.dealCount + ""));
            storeIntr_paiNum.setText(ToolUtils.getString(data.auctionGoodsCount + ""));
            storeIntr_shopNum.setText(ToolUtils.getString(data.shopGoodsCount + ""));
            storeIntr_indro.setText(ToolUtils.getString(data.shopIntroduction));
            String shopType = data.shopType;
            // Type "2" shows 企业 and "1" shows 个人; null, empty or any other value falls through to
            // 自营.
            if (!TextUtils.isEmpty(shopType) && shopType.equals("2")) {
                storeIntr_state.setText("企业");
            } else if (!TextUtils.isEmpty(shopType) && shopType.equals("1")) {
                storeIntr_state.setText("个人");
            } else {

                storeIntr_state.setText("自营");
            }
        }
    }

    @Override
    public void initData() {

    }


}

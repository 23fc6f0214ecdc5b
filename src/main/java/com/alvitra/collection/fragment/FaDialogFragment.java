/*
 * Full-screen dialog with four action rows and a close icon. A click turns the row into a numeric
 * code, passes it to the listener and dismisses the dialog. An outside touch does not close it.
 * Closing with the back key dismisses it without calling the listener.
 */
package com.alvitra.collection.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.intef.IFaLiastener;

public class FaDialogFragment extends DialogFragment implements View.OnClickListener {
    private IFaLiastener listener;


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_fa, null);
        LinearLayout fa_jsjd = v.findViewById(R.id.fa_jsjd);
        LinearLayout fa_xxsj = v.findViewById(R.id.fa_xxsj);
        LinearLayout fa_pai = v.findViewById(R.id.fa_pai);
        LinearLayout fa_shop = v.findViewById(R.id.fa_shop);
        ImageView fa_close = v.findViewById(R.id.fa_close);

        fa_jsjd.setOnClickListener(this);
        fa_xxsj.setOnClickListener(this);
        fa_pai.setOnClickListener(this);
        fa_shop.setOnClickListener(this);
        fa_close.setOnClickListener(this);

        dialog.setContentView(v);
        // Outside touches are ignored, so the user leaves through an action row, the close icon or
        // the back key.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.dialogAnim);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        return dialog;
    }

    public IFaLiastener getListener() {
        return listener;
    }

    public void setListener(IFaLiastener listener) {
        this.listener = listener;
    }

    int num;//1:鉴宝定价
    //2:联系拍卖行协拍
    //3:信息上架
    //4:官方商城上架
    //0:关闭


    @Override
    public void onClick(View v) {
        // The codes follow the meaning list on num, not the order of the row ids: fa_pai gives 2
        // and fa_xxsj gives 3.
        switch (v.getId()) {
            case R.id.fa_jsjd:
                num = 1;
                break;
            case R.id.fa_xxsj:
                num = 3;
                break;
            case R.id.fa_pai:
                num = 2;
                break;
            case R.id.fa_shop:
                num = 4;
                break;
            case R.id.fa_close:
                num = 0;
                break;
        }

        // With no listener set, a click only dismisses the dialog.
        if (listener != null) {
            listener.onClick(num);
        }
        dismiss();
    }
}

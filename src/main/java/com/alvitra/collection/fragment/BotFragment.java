/*
 * Bottom sheet dialog with up to three text options whose labels come from the arguments set by
 * newIntence. A click maps the option to 1, 2 or 3, passes that number to the listener and
 * dismisses the sheet. The listener is not kept in the arguments, so a recreated instance has no
 * listener until setListener is called again; clicks then only dismiss.
 */
package com.alvitra.collection.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.intef.IImageListener;

public class BotFragment extends DialogFragment implements View.OnClickListener {

    /**
     * These defaults are overwritten in onCreateDialog from the arguments and become null when a
     * key is absent.
     */
    private String one="";
    private String two="";
    private String thr = "";
    private boolean isShow;


    private TextView photo;
    private TextView carmer;
    private TextView quxiao;
    private IImageListener listener;

    public IImageListener getListener() {
        return listener;
    }

    public void setListener(IImageListener listener) {
        this.listener = listener;
    }

    /**
     * This form stores no "thr" key, so the third label falls back to 取消.
     */
    public static BotFragment newIntence(String one,String two,boolean isShow) {
        BotFragment fragment = new BotFragment();
        Bundle bundle = new Bundle();
        bundle.putString("one",one);
        bundle.putString("two",two);
        bundle.putBoolean("isShow",isShow);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static BotFragment newIntence(String one,String two,String thr,boolean isShow){
        BotFragment fragment = new BotFragment();
        Bundle bundle = new Bundle();
        bundle.putString("one",one);
        bundle.putString("two",two);
        bundle.putString("thr",thr);
        bundle.putBoolean("isShow",isShow);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Bundle arguments = getArguments();
         // getArguments must be non-null, so the fragment has to be built through newIntence; a
         // plain constructor call fails here.
         one = arguments.getString("one");
        two = arguments.getString("two");
        thr = arguments.getString("thr");
        isShow = arguments.getBoolean("isShow");
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.bot_dialog, null);
        photo = v.findViewById(R.id.photo);
        carmer = v.findViewById(R.id.carmer);
        quxiao = v.findViewById(R.id.quxiao);

        // A null label becomes empty text and a null third label becomes 取消, but an empty third
        // label is shown as empty.
        photo.setText(one==null?"":one);
        carmer.setText(two ==null?"":two);
        quxiao.setText(thr ==null?"取消":thr);
        // Only the first option is hidden; the second and third stay visible and keep their codes
        // 2 and 3.
        if (!isShow){
            photo.setVisibility(View.GONE);
        }
        photo.setOnClickListener(this);
        carmer.setOnClickListener(this);
        quxiao.setOnClickListener(this);

        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.dialogAnim);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Anchors the sheet to the bottom edge at full screen width.
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        return dialog;
    }
     /**
      * Overwritten on every click; for example, tapping the second option sends 2 to the listener.
      */
     int num=1;
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.photo:
                num = 1;
                break;
            case R.id.carmer:
                num = 2;
                break;
            case R.id.quxiao:
                num = 3;
                break;
        }

        // The listener runs before dismiss, and with no listener the click only closes the sheet.
        if (listener !=null){
            listener.onClickNum(num);
        }
        dismiss();
    }
}

/*
 * Base fragment that inflates the layout named by getLayoutId, calls initViews, and then runs
 * initData once, only when the view exists and the fragment is visible to the user. Views are
 * cached by id for findView. onResume and onPause report page start and end to two analytics
 * services. The class also offers a login gate that opens an activity or offers to log in, and two
 * progress dialogs.
 */
package com.alvitra.collection.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.alvitra.collection.activity.LoginActivity;
import com.alvitra.collection.intef.IClick;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.Contexts;
import com.alvitra.collection.utils.EditUtils;
import com.alvitra.collection.utils.PopUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseFragment extends Fragment {


    /**
     * Becomes true only after initViews has run in onCreateView; lazyLoad needs it so that
     * initData never runs against views that are not yet bound.
     */
    private boolean isInitView = false;//是否与View建立起映射关系
    private boolean isVisible = false;//是不是用户能看见的fragment
    public FragmentActivity activity;
    private ProgressDialog dialog;
    protected String TAG = getClass().getSimpleName();
    /**
     * Cleared after the first initData and never reset here, so initData runs at most once per
     * fragment instance, even if onCreateView runs again.
     */
    private boolean isFiastLoad = true;
    private View contView;
    /**
     * Replaced with a new cache in each onCreateView, so views from an earlier inflation are not
     * returned.
     */
    private SparseArray<View> mView;
    /**
     * Paging state for subclasses: PAGE starts at 1 and SIZE at 10, and BaseListFragment reads
     * PAGE == 1 to tell a refresh from a load-more.
     */
    public int PAGE = 1;
    public int SIZE = 10;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // If the visibility hint arrives before onCreateView, isInitView is still false and
        // lazyLoad does nothing; the lazyLoad call in onCreateView then loads the data if the
        // fragment is still visible.
        if (isVisibleToUser) {
            isVisible = true;
            lazyLoad();
        } else {
            isVisible = false;
        }
    }

    protected boolean  isRese = false;
    protected boolean  isPou = false;


    /**
     * All three flags must hold: this is the first load, the view is bound, and the latest
     * visibility hint was true. Because isVisible starts false, a fragment that never gets
     * setUserVisibleHint(true) never calls initData.
     */
    private void lazyLoad() {
        if (isFiastLoad && isInitView && isVisible) {
            initData();
            isFiastLoad = false;
        }

    }

    public abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = new SparseArray<>();
        activity = getActivity();
        // contView must be set before initViews, because findView returns null while contView is
        // null.
        contView = inflater.inflate(getLayoutId(), container, false);
        initViews();
        isInitView = true;
        lazyLoad();
        return contView;
    }

    public abstract void initViews();

    public abstract void initData();

    /**
     * Returns the cached view for the id, or looks it up with findViewById and stores it on a
     * miss. It returns null before onCreateView, and the unchecked cast throws ClassCastException
     * at the caller if the requested type does not match.
     */
    public <T extends View> T findView(int viewId) {
        View view = null;
        if (contView != null) {
            view = mView.get(viewId);
            if (view == null) {
                view = contView.findViewById(viewId);
                mView.put(viewId, view);
            }

        }
        return (T) view;
    }

    /**
     * Returns a new empty mutable map on each call, so two callers never share one.
     */
    protected Map<String,String> getMap(){
        return new HashMap<>();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name is the runtime subclass's simple name, so each subclass is reported as its
        // own page; the start here pairs with the end in onPause.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        StatService.onPageStart(getContext(), getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        StatService.onPageEnd(getContext(), getClass().getSimpleName());
    }


    protected void isLogin(Class clazz) {
        isLogin(clazz, null);
    }

    protected void isLogin(Class clazz, Bundle bundle) {
        // A non-empty session id counts as logged in. In that case the target activity starts with
        // request code 1, and a given bundle is nested under ContantParmer.DATA.
        String sessionId = Contexts.getSessionId();
        if (!TextUtils.isEmpty(sessionId)) {
            Intent intent = new Intent(getContext(), clazz);
            if (bundle != null) {
                intent.putExtra(ContantParmer.DATA, bundle);
            }
            startActivityForResult(intent, 1);
        } else {
            // When the session id is null or empty, a dialog offers to log in. Confirming starts
            // LoginActivity, also with request code 1, and cancelling does nothing.
            PopUtils.newIntence().showNormalDialog(activity, "提示", "您还未登录,是否登录?", false, new IClick() {
                @Override
                public void onConfig() {
                    startActivityForResult(new Intent(getContext(), LoginActivity.class), 1);
                }

                @Override
                public void onCancle() {

                }
            });
        }

    }

    private ProgressDialog mLoadDialog;

    /**
     * Reuses one lazily created upload dialog that cannot be closed by an outside touch; hiding it
     * has an effect only while it is showing.
     */
    public void showLoadProgress(boolean show) {
        if (show) {
            if (mLoadDialog == null) {
                mLoadDialog = new ProgressDialog(activity);
                mLoadDialog.setCanceledOnTouchOutside(false);
                mLoadDialog.setMessage("正在上传文件，请稍等！");
            }
            mLoadDialog.show();
        } else if (mLoadDialog != null && mLoadDialog.isShowing()) {
            mLoadDialog.dismiss();
        }
    }

    /**
     * On each text change that contains an emoji, the field is replaced with the stripped text and
     * the cursor is moved to the end. The setText call re-enters this watcher, and the recursion
     * stops once isEmojiCharacter no longer matches.
     */
    protected void showEditNoEmoji(final EditText text) {

        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (EditUtils.isEmojiCharacter(s)) {
                    text.setText(EditUtils.removeEmoji(s));
                    text.setSelection(EditUtils.removeEmoji(s).length());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * Each show call builds a new dialog and overwrites the dialog field, so showProgress(false)
     * dismisses only the latest one; show and hide calls need to be paired.
     */
    public void showProgress(boolean show) {
        if (show) {
            dialog = new ProgressDialog(activity);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setMessage("正在加载 ...");
            dialog.show();
        } else if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

    }


}

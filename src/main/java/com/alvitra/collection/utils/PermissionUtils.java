/*
 * Runtime-permission helper. It calls success right away when nothing needs asking; otherwise it
 * hands the request to a headless fragment. requestPerssion copies the permissions, code and
 * callback into a new PermissionFragment and adds it with the tag TAG. The fragment requests the
 * permissions in onCreate, receives the result, removes itself, and calls success only when every
 * permission was granted. No callback exists for a denial.
 */
package com.alvitra.collection.utils;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限: 已全部授予时直接回调 success(code); 否则申请, 结果由一个无界面的Fragment接收
 * (页面自己不用转发 onRequestPermissionsResult)
 */
public class PermissionUtils {
    private static final String TAG = "PermissionUtils";

    /**
     * PermissionUtils holds no state, so every instance behaves the same.
     */
    public static PermissionUtils newIntence() {
        return new PermissionUtils();
    }

    public void requestPerssion(Activity activity, String[] perms, int requestCode, IPermission iPermission) {
        if (activity == null || iPermission == null) return;
        // Before Android M, permissions are granted at install time. A null perms array also
        // counts as all granted, so success fires without a fragment.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || hasAll(activity, perms)) {
            iPermission.success(requestCode);
            return;
        }
        FragmentManager manager = activity.getFragmentManager();
        PermissionFragment fragment = new PermissionFragment();
        fragment.perms = perms;
        fragment.requestCode = requestCode;
        fragment.iPermission = iPermission;
        // The fields must be set before this commit, because the fragment reads them in onCreate
        // once the transaction runs. Allowing state loss lets the add go through even after the
        // activity has saved its state.
        manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    private static boolean hasAll(Activity activity, String[] perms) {
        if (perms == null) return true;
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 无界面Fragment: 发起申请并接收结果, 结束后移除自己
     */
    public static class PermissionFragment extends Fragment {
        /**
         * These fields are set directly by requestPerssion and never written to a Bundle, so they
         * are null in a fragment the system re-creates.
         */
        String[] perms;
        int requestCode;
        IPermission iPermission;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (perms == null || iPermission == null) {
                // 页面重建后回调已丢失
                remove();
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Only the low 16 bits of the code are passed on, e.g. 0x10001 becomes 1. success
                // still receives the full stored requestCode.
                requestPermissions(perms, requestCode & 0xffff);
            }
        }

        @Override
        public void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults) {
            // An empty result array, as when the request is interrupted, counts as not granted.
            // Any single denial also clears granted.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            // The fragment is removed before the callback, so a callback that asks again adds a
            // fresh fragment.
            remove();
            if (iPermission == null) return;
            // On denial nothing is called.
            if (granted) {
                iPermission.success(requestCode);
            }
        }

        private void remove() {
            // Once the fragment is detached there is no manager, and removal is skipped.
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }

    public interface IPermission {
        void success(int code);
    }
}

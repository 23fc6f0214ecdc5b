/*
 * Picker results are built from the system intent plus the static fields that create and forResult
 * set. PictureSelector itself reads the chosen list from its own picker activity. Here,
 * obtainMultipleResult depends on the last forResult call in the process.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for PictureSelector 2.x (com.github.LuckSiege.PictureSelector, not served on Maven Central).
 * openGallery / openCamera start the system picker or camera (see PictureSelectionModel);
 * obtainMultipleResult turns the result intent (data URI, clip data, or the camera's "data" bitmap) into
 * LocalMedia whose path is a local file (content is copied into the app's cache dir, since the app uploads
 * getPath() as a file). externalPicturePreview shows the images full screen in a dialog, swipe between
 * them, tap to close.
 */
public class PictureSelector {

    /** 读结果时用的应用 Context 与最多张数(由 create / forResult 记下) */
    static Context appContext;
    static int maxResult = Integer.MAX_VALUE;
    /** selectionMedia 交来的已选图, 结果里排在前面 */
    static List<LocalMedia> selected = new ArrayList<>();

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        appContext = activity.getApplicationContext();
        return new PictureSelector(activity);
    }

    /** mimeType: PictureMimeType.ofImage() */
    public PictureSelectionModel openGallery(int mimeType) {
        // mimeType is ignored, so every call opens the image picker built in
        // PictureSelectionModel. In PictureSelector the argument chooses the kind of media.
        return new PictureSelectionModel(activity, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(activity, true);
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        if (data == null) return new ArrayList<>();
        List<LocalMedia> result = new ArrayList<>(selected.subList(0, Math.min(selected.size(), maxResult)));
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (int i = 0; i < uris.size() && result.size() < maxResult; i++) {
            String path = toFile(uris.get(i), i);
            if (path != null) result.add(media(path));
        }
        Bundle extras = data.getExtras();
        // No output file is given to the camera, so a photo comes back only as the small "data"
        // thumbnail. The library keeps the full-size image.
        Bitmap thumb = extras != null ? (Bitmap) extras.getParcelable("data") : null;
        if (uris.isEmpty() && thumb != null && result.size() < maxResult) {
            String path = saveBitmap(thumb);
            if (path != null) result.add(media(path));
        }
        return result;
    }

    private static LocalMedia media(String path) {
        LocalMedia m = new LocalMedia();
        m.setPath(path);
        return m;
    }

    private static File newFile(String ext) {
        File dir = new File(appContext.getCacheDir(), "picture");
        dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 10000) + "." + ext);
    }

    /** file: 直接用路径; content: 复制到缓存目录 */
    private static String toFile(Uri uri, int index) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) return uri.getPath();
        if (appContext == null) return uri.toString();
        ContentResolver resolver = appContext.getContentResolver();
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
        File file = newFile(ext == null ? "jpg" : ext);
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) return null;
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 相机未指定输出文件时返回的小图 */
    private static String saveBitmap(Bitmap bitmap) {
        if (appContext == null) return null;
        File file = newFile("jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 全屏看图, 从 position 开始, 左右滑动切换, 点图关闭.
     * directoryPath: 原库保存图片的目录名, 这里不保存图片, 不使用.
     */
    public void externalPicturePreview(int position, String directoryPath, final List<LocalMedia> medias) {
        if (medias == null || medias.isEmpty()) return;
        // The preview is a dialog over the caller's activity, so the back key closes only the
        // dialog. PictureSelector opens a separate preview activity.
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(activity);
        root.addView(pager);
        final TextView index = new TextView(activity);
        index.setTextColor(Color.WHITE);
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        index.setPadding(pad, pad, pad, pad);
        root.addView(index, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return medias.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int pos) {
                ImageView iv = new ImageView(activity);
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                String path = medias.get(pos).getPath();
                if (path != null) Glide.with(activity).load(path).into(iv); // 文件路径或网址
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int pos, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                index.setText((pos + 1) + "/" + medias.size());
            }
        });
        int start = Math.max(0, Math.min(medias.size() - 1, position));
        pager.setCurrentItem(start, false);
        index.setText((start + 1) + "/" + medias.size());
        dialog.setContentView(root);
        dialog.show();
    }
}

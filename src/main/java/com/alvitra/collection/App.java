/*
 * Sets up process-wide services once, before any activity starts. It keeps the application as a
 * static context and creates the QQ Tencent instance. It starts JPush and hands the registration
 * ID to Contexts, then installs the Weibo and Fresco SDKs and lets Contexts set up its paths. It
 * then registers the WeChat API, starts Baidu statistics and clears the launcher badge. The public
 * static fields mContext, mTencent and api are filled only in onCreate, so they stay null until it
 * has run.
 */
package com.alvitra.collection;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.alvitra.collection.utils.Contexts;
import com.alvitra.collection.utils.ToolUtils;
import com.alvitra.collection.utils.WXUtils;

import me.leolin.shortcutbadger.ShortcutBadger;

public class App extends Application {
	public static Context mContext;
	public static Tencent mTencent;
	public static IWXAPI api;

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = this;
		// Guarded so an existing Tencent instance is reused instead of being replaced.
		if (mTencent == null) {
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		}
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
		String registrationID = JPushInterface.getRegistrationID(this);
		Contexts.setRegistrationID(registrationID);
		Log.d("111111", "id------>" + ToolUtils.getString(registrationID));
		//微博初始化
		WbSdk.install(this,new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"));
		//图片框架初始化
		Fresco.initialize(this);
		Contexts.initPath(this);
		// Turns off Umeng's automatic activity duration tracking, so page timing is not collected
		// per activity.
		MobclickAgent.openActivityDurationTrack(false);
		//微信
		api = WXAPIFactory.createWXAPI(this, WXUtils.mAppId, true);
		// Registers with the same app id used to create the API object.
		api.registerApp(WXUtils.mAppId);
		//百度统计
		StatService.start(this);
		//打开调试模式
		StatService.setDebugOn(true);
		//角标清0
		Contexts.setmNum(0);
		ShortcutBadger.removeCount(this);
	}
	
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Runs before onCreate, so classes in secondary dex files can be loaded by the time the
		// SDKs above are initialised.
		MultiDex.install(base);
	}
}

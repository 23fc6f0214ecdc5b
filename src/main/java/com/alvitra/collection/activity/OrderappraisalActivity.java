/*
 * Lets an appraiser submit a verdict for one order: a result chosen from a popup, a category path
 * chosen from a type popup, and an opinion that is either typed text or a recorded MP3 voice note.
 * Start-up reads the intent extras and asks the presenter for order detail or Qian detail; either
 * reply also requests OSS upload parameters and may show a picture banner and description.
 * Recording runs while ordd_lu is held, with a one-second Timer feeding a main-thread Handler
 * counter, and ends on release or after 1800 ticks. Commit sends text directly, but a voice note
 * is uploaded to OSS first and its object key is sent. Fields such as index, filePath, resultId
 * and typeId are shared by the click handlers, and showCommit re-checks them after each input
 * change to enable or gray out the commit button.
 */
package com.alvitra.collection.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.czt.mp3recorder.MP3Recorder;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.shuyu.waveview.AudioPlayer;
import com.shuyu.waveview.FileUtils;
import com.alvitra.collection.OSSSImple.PutObjectSamples;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.CommonType;
import com.alvitra.collection.bean.OSSBean;
import com.alvitra.collection.bean.OrderDetail;
import com.alvitra.collection.bean.QianDetail;
import com.alvitra.collection.bean.RelicBean;
import com.alvitra.collection.bean.ResultBean;
import com.alvitra.collection.body.Fast;
import com.alvitra.collection.intef.IChose;
import com.alvitra.collection.intef.IOption;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.Contexts;
import com.alvitra.collection.utils.EditUtils;
import com.alvitra.collection.utils.GlideImageLoader;
import com.alvitra.collection.utils.Md5Utils;
import com.alvitra.collection.utils.OSSConfig;
import com.alvitra.collection.utils.PermissionUtils;
import com.alvitra.collection.utils.PopUtils;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;
import com.alvitra.collection.utils.TypePop;
import com.alvitra.collection.view.MyLinearLayout;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Requests go out through mPresenter, and the overridden methods that take a BaseModel body
 * receive the replies and update the views.
 */
public class OrderappraisalActivity extends MVPActivity implements View.OnClickListener {
    private TextView ord_again, ord_res, ord_type, ord_time, ord_text, ord_yu, ordd_lu, ord_commit;
    private LinearLayout lay_res, lay_type, lay_select, lay_wang, ord_lay_des;
    private RelativeLayout lay_yu;
    private EditText ord_content;
    private List<RelicBean> data = new ArrayList<>();
    private Banner ord_banner;
    private TextView ord_des;
    /**
     * Opinion mode: 1 for text (the ord_text click), 2 for voice (the ord_yu click after
     * permission). It decides what showCommit checks, which branch commit takes, and the
     * opinionType and opinion that getBean sends.
     */
    private int index = 1;
    /**
     * Read from the intent with a default of 1; 1 loads order detail, any other value loads the
     * Qian detail.
     */
    private int type = 1;
    private String id = "";
    private String orderid = "";
    /**
     * Id of the result picked in showResultData; it stays empty until a non-empty name is chosen.
     */
    private String resultId = "";
    /**
     * OSS object key, set in uploadData before the upload starts, so getBean can send it as the
     * voice opinion once the upload succeeds.
     */
    private String oosPath = "";

    @Override
    protected int getLayoutId() {
        return R.layout.alactivity_orderapprais;
    }

    /**
     * Created anew on each touch-down and in cancleTimer, because a cancelled Timer cannot be
     * scheduled again.
     */
    private Timer timer;
    private MediaPlayer player;
    /**
     * Local path of the current recording. It is cleared on a recording error or a re-record,
     * which blocks voice commit and makes a play attempt show the failure toast.
     */
    private String filePath;
    /**
     * Length in seconds of the last finished recording, copied from time before the counter is
     * reset.
     */
    private int localTime = 0;
    MP3Recorder mRecorder;
    AudioPlayer audioPlayer;
    boolean mIsRecord = false;//是否录音
    /**
     * Seconds counted by the handler during the current recording; cancleTimer sets it back to 0.
     */
    private int time = 0;

    @Override
    protected void initView() {
        findTopBar();
        setTopTitle("鉴定");
        id = getIntent().getStringExtra(ContantParmer.ID);
        type = getIntent().getIntExtra(ContantParmer.ITYPE, 1);
        orderid = getIntent().getStringExtra(ContantParmer.ORDER_ID);
        lay_res = findViewById(R.id.lay_res);
        lay_type = findViewById(R.id.lay_type);
        ord_res = findViewById(R.id.ord_res);
        ord_type = findViewById(R.id.ord_type);
        lay_select = findViewById(R.id.lay_select);
        lay_wang = findViewById(R.id.lay_wang);
        lay_yu = findViewById(R.id.lay_yu);
        ord_yu = findViewById(R.id.ord_yu);
        ord_text = findViewById(R.id.ord_text);
        ordd_lu = findViewById(R.id.ordd_lu);
        ord_time = findViewById(R.id.ord_time);
        ord_again = findViewById(R.id.ord_again);
        ord_content = findViewById(R.id.ord_content);
        ord_commit = findViewById(R.id.ord_commit);
        ord_lay_des = findViewById(R.id.ord_lay_des);
        ord_banner = findViewById(R.id.ord_banner);
        ord_des = findViewById(R.id.ord_des);
        ScrollView ord_scroll = findViewById(R.id.ord_scroll);
        MyLinearLayout ord_lay_content = findViewById(R.id.ord_lay_content);
        ord_lay_content.setParentScrollview(ord_scroll);
        ord_lay_content.setEditeText(ord_content);
        lay_res.setOnClickListener(this);
        lay_type.setOnClickListener(this);
        ord_commit.setOnClickListener(this);
        ord_yu.setOnClickListener(this);
        ord_time.setOnClickListener(this);
        ord_again.setOnClickListener(this);
        ord_text.setOnClickListener(this);
        // Checks the commit button once with the starting field values, before any listener has
        // fired.
        showCommit();
        showEdit();
        showLuData();
        // Only one detail request is made, chosen by the intent type; the matching callback then
        // requests the OSS parameters.
        if (type == 1) {
            mPresenter.getThrOrderDetail(orderid, "5");
        } else {
            mPresenter.getQian(orderid);
        }
    }

    @Override
    public void getQian(BaseModel<QianDetail> body) {
        // The OSS parameters are requested before the code is checked, so they are fetched even
        // when the detail call reports failure.
        mPresenter.getOSSparameter("audio");
        if (ToolUtils.isSuccess(body.getCode())) {
            QianDetail data = body.getData();
            if (data != null) {
                QianDetail.AppraisalFastInfo appraisalFast = data.appraisalFast;
                List<String> list = data.list;
                // The description area is shown even if the image list is empty or no
                // fast-appraisal info came back.
                ord_lay_des.setVisibility(View.VISIBLE);
                if (ToolUtils.isList(list)) {
                    setBanner(list);
                }
                if (appraisalFast != null) {
                    ord_des.setText(ToolUtils.getString(appraisalFast.description));
                }
            }
        }
    }

    @Override
    public void getThrOrderDetail(BaseModel<OrderDetail> body) {
        mPresenter.getOSSparameter("audio");
        if (ToolUtils.isSuccess(body.getCode())) {
            OrderDetail data = body.getData();
            if (data != null) {
                String type = data.type;
                // Only orders whose type is "1" show the description area and banner; for other
                // types its visibility is left as it was.
                if (!TextUtils.isEmpty(type) && type.equals("1")) {
                    ord_lay_des.setVisibility(View.VISIBLE);
                    List<String> list = data.list;
                    if (ToolUtils.isList(list)) {
                        setBanner(list);
                    }
                    OrderDetail.AppraisalFastInfo appraisalFast = data.appraisalFast;
                    if (appraisalFast != null) {
                        ord_des.setText(ToolUtils.getString(appraisalFast.description));
                    }
                }
            }
        }
    }

    /**
     * Each banner tap opens a full-screen preview at the tapped position, built from the same URL
     * list.
     */
    private void setBanner(final List<String> mList) {
        ord_banner.setImageLoader(new GlideImageLoader());
        ord_banner.setImages(mList);
        ord_banner.setBannerStyle(2);
        ord_banner.setIndicatorGravity(BannerConfig.CENTER);
        ord_banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                PictureSelector.create(activity)
                        .externalPicturePreview(position, getString(R.string.photo_name), getPicData(mList));
            }
        });
        ord_banner.start();
    }

    /**
     * Wraps each URL in a LocalMedia with only the path set. If ToolUtils.isList rejects the
     * input, an empty list is returned.
     */
    private List<LocalMedia> getPicData(List<String> mList) {
        List<LocalMedia> local = new ArrayList<>();
        if (ToolUtils.isList(mList)) {
            for (int i = 0; i < mList.size(); i++) {
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(mList.get(i));
                local.add(localMedia);
            }
        }
        return local;
    }

    /**
     * Stores the upload parameters in Contexts only when the code reports success; otherwise
     * nothing is stored.
     */
    @Override
    public void getOSSparameter(BaseModel<OSSBean> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            OSSBean data = body.getData();
            Contexts.setBean(data);
            Log.d("111111uploadData", data.toString());
        }
    }

    /**
     * Returning true consumes ACTION_DOWN, so the ACTION_UP of the same gesture is delivered here
     * and stops the recording. The timer is created before resolveRecord because resolveRecord
     * schedules its tick task on it.
     */
    private void showLuData() {
        ordd_lu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ordd_lu.setText("正在录音。。。");
                        timer = new Timer();
                        resolveRecord();
                        break;
                    case MotionEvent.ACTION_UP:
                        resolveStopRecord();
                        try {
                            initMediaPlayer();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Any previous player is released first. The data source is set and prepared only when the
     * file exists and is not empty; otherwise the new player stays unprepared.
     */
    private void initMediaPlayer() throws IOException {
        if (player != null) {
            player.release();
        }
        player = new MediaPlayer();
        File fileVoice = new File(filePath);
        if (fileVoice.exists()) {
            if (fileVoice.length() > 0) {
                player.setDataSource(filePath);
                player.prepare();
            }
        }
    }

    /**
     * Besides releasing the player, it clears the static TypePop.typePop reference so that popup
     * is not held after this screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
        }
        if (TypePop.typePop != null) {
            TypePop.typePop = null;
        }
    }

    /**
     * The app folder must exist before the recorder writes into it; if it cannot be created the
     * method returns early with a toast.
     */
    private void resolveRecord() {
        filePath = FileUtils.getAppPath();
        File file = new File(filePath);

        if (!file.exists() && !file.mkdirs()) {
            Toast.makeText(this, "创建文件失败", Toast.LENGTH_SHORT).show();
            return;
        }

        // A random UUID gives every recording its own file, so a re-record never overwrites an
        // earlier file.
        filePath = FileUtils.getAppPath() + UUID.randomUUID().toString() + ".mp3";
        //开始录音
        mRecorder = new MP3Recorder(new File(filePath));
        mRecorder.setDataList(new ArrayList<Short>(), 180000);
        // Message 22 from the recorder is handled as a missing microphone permission: a toast is
        // shown and resolveError deletes the partial file.
        mRecorder.setErrorHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 22) {
                    Toast.makeText(activity, "没有麦克风权限", Toast.LENGTH_SHORT).show();
                    resolveError();
                }
            }
        });
        try {
            // The first tick comes after one second and then every second. Each tick posts message
            // 1 to handler, which counts the seconds on the main thread.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Log.d("result", "=====1");
                    Message message = new Message();
                    message.what = 1;
                    //使用Handler修改UI
                    handler.sendMessage(message);
                }
            }, 1000, 1000);
            mRecorder.start();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "录音出现异常", Toast.LENGTH_SHORT).show();
            resolveError();
            return;
        }

        // Set only when start did not throw; the failure path has already returned.
        mIsRecord = true;
    }

    /**
     * Created on the thread that builds the activity, so timer ticks posted from the Timer thread
     * are handled where views can be updated.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // 判断是哪个消息对象
            if (msg.what == 1) {
                time += 1;
                Log.d("111111time", "" + time);
                // Each tick is one second, so recording stops by itself after 1800 ticks (30
                // minutes). As on touch-up, it stops first and then prepares the player.
                if (time == 1800) {
                    // 录音达到最长时长时自动停止
                    resolveStopRecord();
                    try {
                        initMediaPlayer();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Log.d("111111120", "voiceLocalPath" + filePath);
                }
            }
            return false;
        }
    });


    //停止录音
    private void resolveStopRecord() {
        // The recorder is stopped only if it is still recording, so a second stop call (for
        // example after the 1800-tick auto stop and then touch-up) does nothing to it.
        if (null != mRecorder && mRecorder.isRecording()) {
            mRecorder.setPause(false);
            mRecorder.stop();
        }
        mIsRecord = false;
        // The order matters: time is copied into localTime before cancleTimer resets it to 0. For
        // example, 75 ticks display getTimeShort(75000).
        localTime = time;
        Log.d("111111time", "" + time);
        ord_time.setText(ToolUtils.getTimeShort(localTime * 1000));
        cancleTimer();
        // filePath is set by now, so in voice mode the commit button can turn active once result
        // and type are filled in.
        showCommit();
        Log.d("111111up", filePath);
        ordd_lu.setText("按住录音");
        ordd_lu.setVisibility(View.GONE);
        lay_wang.setVisibility(View.VISIBLE);
        // Drops any tick already queued, so a late message cannot advance the counter after it was
        // reset.
        handler.removeCallbacksAndMessages(null);
    }

    //录音出错，删除文件并停止录音
    private void resolveError() {
        // Clearing filePath keeps voice commit disabled until a new recording succeeds.
        FileUtils.deleteFile(filePath);
        filePath = "";
        if (null != mRecorder && mRecorder.isRecording()) {
            mRecorder.stop();
        }
    }

    /**
     * Resets the second counter, then cancels and replaces the timer so the next touch-down gets a
     * usable, non-null instance.
     */
    private void cancleTimer() {
        time = 0;
        timer.purge();
        timer.cancel();
        timer = new Timer();
    }

    //停止播放
    private void resolveResetPlay() {
        // Only the path reference is cleared and the player stopped; the recorded file itself
        // stays on disk.
        filePath = "";
        if (player != null) {
            player.stop();
        }
    }

    /**
     * edittext
     **/
    private void showEdit() {
        // Every change to the typed text re-runs showCommit, so the button follows the content as
        // it is typed.
        EditUtils.showEditNoEmoji(ord_content);
        //内容监听
        ord_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showCommit();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_res:
                // The result list cached in Contexts is reused; a network request is made only
                // when no usable list is cached.
                if (ToolUtils.isList(Contexts.getResultList())) {
                    showResultData(getData(Contexts.getResultList()));
                } else {
                    mPresenter.getResultType("1", false);
                }
                break;
            case R.id.ord_text:
                index = 1;
                lay_select.setVisibility(View.GONE);
                ord_content.setVisibility(View.VISIBLE);
                break;
            case R.id.lay_type:
                if (ToolUtils.isList(data)) {
                    showType(data);
                } else {
                    // Categories are fetched only the first time; gethometypelist fills data, and
                    // later clicks reuse it.
                    mPresenter.gethometypelist(true);
                }
                break;
            case R.id.ord_yu:
                /**
                 * 申请录音权限
                 */

                PermissionUtils.newIntence().requestPerssion(activity, ContantParmer.PERSSION_RECORD, ContantParmer.PERSSION_PHOTO_CODE, new PermissionUtils.IPermission() {
                    @Override
                    public void success(int code) {
                        // Voice mode is entered only after the recording permission is granted; if
                        // it is denied, the selection panel stays as it was.
                        index = 2;
                        lay_select.setVisibility(View.GONE);
                        lay_yu.setVisibility(View.VISIBLE);
                    }
                });
                break;
            case R.id.ord_time:
                // A playing note restarts from the beginning and a stopped one starts. The
                // "started" toast also appears when player is null.
                if (!TextUtils.isEmpty(filePath)) {
                    if (player != null) {
                        if (player.isPlaying()) {
                            player.seekTo(0);
                        } else {
                            player.start();
                        }
                    }
                    ToastUtils.showLong(activity, "播放开始");
                } else {
                    ToastUtils.showLong(activity, "播放失败");
                }
                break;
            case R.id.ord_again:
                // Clears the recording path, then showCommit disables voice commit and the
                // hold-to-record button is shown again.
                resolveResetPlay();
                showCommit();
                ordd_lu.setVisibility(View.VISIBLE);
                lay_wang.setVisibility(View.GONE);
                break;
            case R.id.ord_commit:
                // Text mode submits at once; voice mode first uploads the file, and uploadData
                // submits after the upload succeeds.
                if (index == 1) {
                    mPresenter.getMavinJian(getBean(), getmap());
                } else {
                    uploadFile(filePath);
                }

                break;
        }
    }


    private void uploadFile(String path) {
        showLoadProgress(true);
        File file = new File(path);
        String name = file.getName();
        // Remote name is "<current millis>_<random number>.<type>", with the type taken by
        // Md5Utils.getFileType from the local file name.
        String pathName = System.currentTimeMillis() + "_" + ToolUtils.getRandomNum() + "." + Md5Utils.getFileType(name);
        uploadData(pathName, path, 0);
    }


    private void uploadData(String path, String localPath, int index) {
        // oosPath is set before the upload starts, so the getBean call in the success path sends
        // this key as the opinion.
        oosPath = OSSConfig.ossnoteFolder + path;
        PutObjectSamples putObjectSamples = new PutObjectSamples(OSSConfig.getInstance(getApplicationContext()), OSSConfig.testBucket, OSSConfig.ossnoteFolder + path, localPath);
        putObjectSamples.asyncPutObjectFromLocalFile(new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The OSS callbacks are moved onto the UI thread before they touch views or call
                // the presenter.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLong(activity, "上传语音成功");
                        showLoadProgress(false);
                        mPresenter.getMavinJian(getBean(), getmap());
                    }
                });

            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the spinner is hidden and nothing is submitted, so the user
                        // can press commit again to retry.
                        showLoadProgress(false);
                        ToastUtils.showLong(activity, "上传语音失败");
                    }
                });
            }
        });
    }


    @Override
    public void getMavinJian(BaseModel body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            // On success it returns a result code to the calling screen and closes; the server
            // message is shown as a toast in both cases.
            setResult(ContantParmer.LOGIN_RESULT_CODE, new Intent());
            finish();
        }
        ToastUtils.showShort(activity, body.getMessage());
    }


    /**
     * opinionType is index as text ("1" or "2"); opinion is the typed text in mode 1 and the OSS
     * key in mode 2.
     */
    private Fast getBean() {
        Fast fast = new Fast();
        fast.setId(id);
        fast.setResult(resultId);
        fast.setOpinionType("" + index);
        if (index == 1) {
            fast.setOpinion(ord_content.getText().toString());
        } else {
            fast.setOpinion(oosPath);
        }
        Log.d("111111fast", fast.toString());
        return fast;
    }

    /**
     * A typeId such as "12-34-56" adds classId 12, classKeyId 34 and classValId 56. With fewer
     * than three parts no class fields are added, and any parts after the third are ignored.
     */
    private Map<String, String> getmap() {
        HashMap<String, String> parameter = getMapParameter();
        if (!TextUtils.isEmpty(typeId)) {
            String[] split = typeId.split("-");
            if (split != null && split.length > 2) {
                parameter.put("classId", split[0]);
                parameter.put("classKeyId", split[1]);
                parameter.put("classValId", split[2]);
            }
        }

        Log.d("111111fast", typeId);
        return parameter;
    }

    /**
     * Both modes need a result and a type shown. Text mode also needs content and voice mode a
     * recording path; if any is missing the button is grayed and made unclickable.
     */
    private void showCommit() {
        String res = ord_res.getText().toString();
        String type = ord_type.getText().toString();

        if (index == 1) {
            String content = ord_content.getText().toString();
            if (TextUtils.isEmpty(res) || TextUtils.isEmpty(type) || TextUtils.isEmpty(content)) {
                ord_commit.setClickable(false);
                ord_commit.setBackground(ToolUtils.showBackground(activity, R.drawable.login_gray));
            } else {
                ord_commit.setClickable(true);
                ord_commit.setBackground(ToolUtils.showBackground(activity, R.drawable.home_item_yellow));
            }
        } else {
            if (TextUtils.isEmpty(res) || TextUtils.isEmpty(type) || TextUtils.isEmpty(filePath)) {
                ord_commit.setClickable(false);
                ord_commit.setBackground(ToolUtils.showBackground(activity, R.drawable.login_gray));
            } else {
                ord_commit.setClickable(true);
                ord_commit.setBackground(ToolUtils.showBackground(activity, R.drawable.home_item_yellow));
            }
        }
    }


    @Override
    public void gethometypelist(BaseModel<List<RelicBean>> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            // The cached list is replaced, not appended to, so repeated loads do not duplicate
            // categories.
            data.clear();
            data.addAll(body.getData());
            showType(data);
        } else {
            // On failure the server message is shown and the cache stays empty, so the next click
            // asks again.
            ToastUtils.showShort(activity, body.getMessage());
        }
    }

    /**
     * Display name and id path of the chosen category chain, both joined with "-" by showType and
     * read by getmap.
     */
    String name = "";
    String typeId = "";

    /**
     * Selecting A(id 3), B(id 7), C(id 9) gives name "A-B-C" and typeId "3-7-9". An empty
     * selection clears both, which blanks ord_type and disables commit.
     */
    private void showType(List<RelicBean> data) {
        TypePop.newIntence().showPop(activity, lay_type, data, new IChose() {
            @Override
            public void chose(List<RelicBean> data) {
                name = "";
                typeId = "";
                if (ToolUtils.isList(data)) {
                    for (int i = 0; i < data.size(); i++) {
                        if (i == data.size() - 1) {
                            name += data.get(i).name;
                            typeId += data.get(i).id;
                        } else {
                            name += data.get(i).name + "-";
                            typeId += data.get(i).id + "-";
                        }
                    }
                }
                ord_type.setText(name);
                showCommit();

                if (!TextUtils.isEmpty(typeId)) {
                    String[] split = typeId.split("-");
                    if (split != null && split.length > 2) {
                        Log.d("111111fast0", split[0]);
                        Log.d("111111fast1", split[1]);
                        Log.d("111111fast2", split[2]);
                    }
                }
                Log.d("111111fast3", typeId);

            }
        });
    }

    private void showResultData(ArrayList<CommonType> data) {
        PopUtils.newIntence().ShowPopList(activity, data, new IOption() {
            @Override
            public void showChoseData(String name, String id) {
                // An empty name leaves the previous result and resultId unchanged; the button is
                // re-checked either way.
                if (!TextUtils.isEmpty(name)) {
                    ord_res.setText(name);
                    resultId = id;
                }
                showCommit();
            }
        });
    }

    @Override
    public void getResultType(BaseModel<List<ResultBean>> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            List<ResultBean> data = body.getData();
            // The list is cached in Contexts so later result clicks open the popup without a
            // request; on failure nothing is shown.
            Contexts.setResultList(data);
            showResultData(getData(data));
        }
    }

    /**
     * Maps each non-null entry's label and value to a CommonType, keeping list order and skipping
     * null entries.
     */
    private ArrayList<CommonType> getData(List<ResultBean> resultList) {
        ArrayList<CommonType> commonTypes = new ArrayList<>();
        if (ToolUtils.isList(resultList)) {
            for (int i = 0; i < resultList.size(); i++) {
                ResultBean resultBean = resultList.get(i);
                if (resultBean != null) {
                    CommonType commonType = new CommonType(resultBean.label, resultBean.value);
                    commonTypes.add(commonType);
                }
            }
        }
        return commonTypes;
    }

}

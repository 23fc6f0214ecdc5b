/*
 * Lets the user file a complaint against an order: pick a reason from a server-supplied list, type
 * an explanation, attach up to four images, and submit. On open it reads the order id, type and
 * state from the intent and asks the presenter for upload parameters, which getOSSparameter stores
 * in Contexts. Submitting validates the form, uploads every image asynchronously to the OSS
 * bucket, and only when each upload of the current round has succeeded sends the joined object
 * paths with the form fields through mPresenter.getPaiOrderComplaint. ossPhotoPath, successList
 * and uploadBatch are the shared state tying upload callbacks to one submission round.
 */
package com.alvitra.collection.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.alvitra.collection.OSSSImple.PutObjectSamples;
import com.alvitra.collection.adapter.OrderImgAdapter;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.CommonType;
import com.alvitra.collection.bean.OSSBean;
import com.alvitra.collection.bean.ResultBean;
import com.alvitra.collection.body.Complaint;
import com.alvitra.collection.fragment.BotFragment;
import com.alvitra.collection.intef.IImageListener;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.intef.IOption;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.Contexts;
import com.alvitra.collection.utils.EditUtils;
import com.alvitra.collection.utils.Md5Utils;
import com.alvitra.collection.utils.OSSConfig;
import com.alvitra.collection.utils.PermissionUtils;
import com.alvitra.collection.utils.PhotoUtils;
import com.alvitra.collection.utils.PopUtils;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;
import com.alvitra.collection.view.MyLinearLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own permission callback and as the listener for the album/camera chooser sheet, so
 * photo selection flows through onClickNum, then success, then onActivityResult.
 */
public class ComplainPaiActivity extends MVPActivity implements View.OnClickListener, PermissionUtils.IPermission ,IImageListener {

    private TextView complain_cause;
    private EditText complain_explain;
    private TextView complain_num;
    private TextView complain_config;
    private RecyclerView complain_recycle;
    /**
     * Cached reason options, filled by getResultType and reused on later taps, so the list is
     * fetched only while this cache fails ToolUtils.isList.
     */
    private ArrayList<CommonType> commonTypes = new ArrayList<>();
    private OrderImgAdapter adapter;
    private ScrollView complain_scroll;
    private MyLinearLayout complain_my_lay;
    /**
     * causeId stays empty until a reason is picked, and config refuses to submit while it is
     * empty.
     */
    private String id="",causeId="";
    /**
     * type picks which reason list is requested; both type and state default to 2 when the intent
     * lacks them and are sent as strings in getBean.
     */
    private int type,state;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_complainpai;
    }

    @Override
    protected void initView() {
        findTopBar();
        setTopTitle("投诉");
        id=getIntent().getStringExtra(ContantParmer.ID);
        type=getIntent().getIntExtra(ContantParmer.ITYPE,2);
        state=getIntent().getIntExtra(ContantParmer.STATE,2);
        complain_cause=(TextView)findViewById(R.id.complain_cause);
        complain_explain=(EditText)findViewById(R.id.complain_explain);
        complain_num=(TextView)findViewById(R.id.complain_num);
        complain_config =(TextView)findViewById(R.id.complain_config);
        complain_recycle =(RecyclerView)findViewById(R.id.complain_recycle);
        complain_scroll=(ScrollView)findViewById(R.id.complain_scroll);
        complain_my_lay =(MyLinearLayout)findViewById(R.id.complain_my_lay);
        complain_my_lay.setParentScrollview(complain_scroll);
        complain_my_lay.setEditeText(complain_explain);
        complain_recycle.setLayoutManager(new GridLayoutManager(this,4));
        adapter =new OrderImgAdapter(this,iItemClickListener);
        complain_recycle.setAdapter(adapter);
        complain_cause.setOnClickListener(this);
        complain_config.setOnClickListener(this);
        EditUtils.showTextNum(complain_explain,complain_num);
        // Upload parameters are requested up front so they are stored in Contexts before the first
        // upload starts.
        mPresenter.getOSSparameter("complaint");
    }

    @Override
    public void getOSSparameter(BaseModel<OSSBean> body) {
        if(ToolUtils.isSuccess(body.getCode())){
            OSSBean data = body.getData();
            Contexts.setBean(data);
            Log.d("111111uploadData",data.toString());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.complain_cause:
                if(ToolUtils.isList(commonTypes)){
                    showResultData(commonTypes);
                }else{
                    // Type 1 requests the reason list with key "11", any other type with "10".
                    if(type==1){
                        mPresenter.getResultType("11",true);
                    }else{
                        mPresenter.getResultType("10",true);
                    }
                }
                break;
            case R.id.complain_config:
                config();
                break;
        }
    }

    /**
     * Checks run in the order reason, explanation, images, and only the first missing item is
     * reported; nothing is uploaded until all three are present.
     */
    private void config(){
        String explain=complain_explain.getText().toString();
        if(!TextUtils.isEmpty(causeId)){
            if(!TextUtils.isEmpty(explain)){
                if(ToolUtils.isList(adapter.getData())){
                    uploadImage(adapter.getData());
                }else{
                    ToastUtils.showShort(activity,"请上传凭证");
                }
            }else{
                ToastUtils.showShort(activity,"请输入投诉说明");
            }
        }else{
            ToastUtils.showShort(activity,"请选择投诉原因");
        }
    }

    /**
     * Starting a round clears the previous results and bumps uploadBatch, so callbacks still
     * pending from an earlier round see a different batch number and are dropped. Each remote name
     * is the current millis, a random number and the image index joined by underscores plus the
     * file's extension, so the third image a.jpg becomes millis_random_2.jpg.
     */
    private void uploadImage(List<LocalMedia> resultList){
        ossPhotoPath.clear();
        successList.clear();
        uploadBatch++;
        showLoadProgress(true);
        for(int i=0;i<resultList.size();i++){
            String path=resultList.get(i).getPath();
            File file=new File(path);
            String name=file.getName();
            String pathName= System.currentTimeMillis()+"_"+ToolUtils.getRandomNum()+"_"+i+"."+ Md5Utils.getFileType(name);
            uploadData(pathName,path,i,resultList.size());
        }

    }

    /**
     * Holds one entry per finished upload of the current round, true or false, in completion
     * order.
     */
    List<Boolean> successList=new ArrayList<>();

    private int uploadBatch;

    /**
     * Returns false as soon as any recorded upload failed; an empty list counts as success.
     */
    private boolean getSucee(){
        for(int i=0;i<successList.size();i++){
            Boolean aBoolean = successList.get(i);
            if(!aBoolean){
                return false;
            }
        }
        return true;
    }

    /**
     * path is the remote name, i the image's position and index the total number of images in the
     * round. Callbacks are posted back with runOnUiThread so the shared lists are only touched on
     * the main thread.
     */
    private void uploadData(final String path , String localpath, final int i, final int index){
        Log.d("1111111",OSSConfig.OSSPATH+ OSSConfig.ossnoteFolder+path);
        // Captured so each callback can tell whether its round is still the current one.
        final int batch=uploadBatch;
        PutObjectSamples putObjectSamples = new PutObjectSamples(OSSConfig.getInstance(getApplicationContext()), OSSConfig.testBucket, OSSConfig.ossnoteFolder+path,localpath);
        putObjectSamples.asyncPutObjectFromLocalFile(new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(batch!=uploadBatch){
                            return;
                        }
                        Log.d("111111uploadData","onSuccess："+i+"上传图片成功");
                        // Paths are appended in completion order, so the submitted list need not
                        // follow the on-screen image order.
                        ossPhotoPath.add(OSSConfig.ossnoteFolder+path);
                        successList.add(true);
                        // Submission fires once, on the callback that brings the count up to the
                        // total with no failure recorded; with three images where one fails, the
                        // count still reaches three but getSucee is false, so nothing is sent and
                        // the user must tap submit again, starting a new round.
                        if(successList.size()==index&&getSucee()){
                            showLoadProgress(false);
                            mPresenter.getPaiOrderComplaint(getPics(),getBean());
                        }
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, final ClientException clientException, final ServiceException serviceException) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(batch!=uploadBatch){
                            return;
                        }
                        // The progress indicator is hidden on the first failure even if other
                        // uploads of the round are still running.
                        showLoadProgress(false);
                        successList.add(false);
                        ToastUtils.showLong(activity,"上传图片失败");
                        Log.d("111111uploadData","onFailure："+i+"上传图片失败");
                    }
                });
            }
        });
    }
    @Override
    public void getPaiOrderComplaint(BaseModel body) {
        if(ToolUtils.isSuccess(body.getCode())){
            finish();
        }
        ToastUtils.showShort(activity,body.getMessage());
    }

    /**
     * Builds the request body from the current screen: explanation text, chosen reason id, and
     * state and type converted to strings, with state going into the style field.
     */
    private Complaint getBean(){
        Complaint complaint=new Complaint();
        String explain=complain_explain.getText().toString();
        complaint.setDescription(explain);
        complaint.setReasonType(causeId);
        complaint.setStyle(state+"");
        complaint.setType(type+"");
        complaint.setOrderId(id);
        return complaint;
    }

    /**
     * Joins the uploaded object paths with commas and no trailing separator, e.g.
     * ["a.jpg","b.jpg"] gives "a.jpg,b.jpg"; an empty list gives "".
     */
    private String getPics(){
        String s="";
        if(ToolUtils.isList(ossPhotoPath)){
            for(int i=0;i<ossPhotoPath.size();i++){
                if(i==ossPhotoPath.size()-1){
                    s=s+ossPhotoPath.get(i);
                }else{
                    s=s+ossPhotoPath.get(i)+",";
                }
            }
        }
        return s;
    }

    private List<String> ossPhotoPath =new ArrayList<>();

    @Override
    public void getResultType(BaseModel<List<ResultBean>> body) {
        if(ToolUtils.isSuccess(body.getCode())){
            List<ResultBean> data = body.getData();
            commonTypes.clear();
            if(ToolUtils.isList(data)){
                for(int i=0;i<data.size();i++){
                    commonTypes.add(new CommonType(data.get(i).label,data.get(i).value));
                }
                showResultData(commonTypes);
            }else{
                commonTypes.add(new CommonType("",""));
            }
        }
    }

    private boolean isSuccess=true;

    /**
     * Set by success before a picker opens and read in onActivityResult to decide between merging
     * and replacing the image list.
     */
    private boolean fromCamera;

    private IItemClickListener iItemClickListener =new IItemClickListener() {
        @Override
        public void onLookItemLiastener(int pos) {
            PictureSelector.create(activity).externalPicturePreview(pos,getString(R.string.photo_name), adapter.getData());
        }

        @Override
        public void onAddItemLiastener() {
            // The four-image cap is checked before the chooser opens; both pickers are also passed
            // 4 as their limit.
            if(adapter.getData().size()>=4){
                ToastUtils.showShort(activity,"你最多可以上传4张图片");
            }else{
                BotFragment fragment=BotFragment.newIntence("相册上传","拍照上传",true);
                fragment.setListener(ComplainPaiActivity.this);
                fragment.show(getSupportFragmentManager(),TAG);
            }
        }
    };

    @Override
    public void success(int code) {
        // Request code 101 means the album was chosen; any other code is treated as the camera.
        fromCamera=code!=101;
        if(code==101){
            // The album receives the current images, and its result later replaces the adapter
            // data rather than being appended.
            PhotoUtils.openPhoto(activity,4,ContantParmer.PHOTO_CODE,adapter.getData());
        }else{
            PhotoUtils.openCamera(activity,4,ContantParmer.PHOTO_CODE);
        }
    }

    @Override
    public void onClickNum(int num) {
        // Choice 1 requests photo permissions with code 101 and choice 2 with 102, the codes
        // success branches on.
        if(num==1){
            PermissionUtils.newIntence().requestPerssion(activity,ContantParmer.PERSSION_PHOTO,101,this);
        }else if(num==2){
            PermissionUtils.newIntence().requestPerssion(activity,ContantParmer.PERSSION_PHOTO,102,this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data!=null&&resultCode==RESULT_OK&&requestCode==ContantParmer.PHOTO_CODE){
            // 图片选择结果回调
            List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
            // Camera results hold only the new shots, so they are appended to the images already
            // shown.
            if(fromCamera){
                List<LocalMedia> merged=new ArrayList<>(adapter.getData());
                merged.addAll(list);
                list=merged;
            }
            adapter.setData(list);
        }
    }

    /**
     * A picked entry updates both the label and causeId; an entry with an empty name is ignored
     * and the previous choice stays in place.
     */
    private void showResultData(ArrayList<CommonType> data){
        PopUtils.newIntence().ShowPopList(activity, data, new IOption() {
            @Override
            public void showChoseData(String name,String id) {
                if(!TextUtils.isEmpty(name)){
                    complain_cause.setText(name);
                    causeId=id;
                }
            }
        });
    }
}

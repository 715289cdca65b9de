/*
 * Receives WeChat SDK callbacks: on creation the activity builds an IWXAPI and hands it each
 * launching intent, and the SDK then calls onReq or onResp. A successful response reports a
 * finished share for the content type stored by Utils, then tries to read a login code and pass it
 * to the presenter. Denied, cancelled or other failed responses close the activity. The share
 * report goes through Utils.sharedSuccess, and a true server status is broadcast as a ShareEvent
 * on RxBus.
 */
package com.android.zhixing.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.android.zhixing.R;
import com.android.zhixing.event.ShareEvent;
import com.android.zhixing.model.RxBus;
import com.android.zhixing.presenter.activity_presenter.WeixinPresenter;
import com.android.zhixing.utils.Utils;
import com.android.zhixing.view.MVPBaseActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends MVPBaseActivity<WeixinPresenter> implements IWXAPIEventHandler {



    /**
     * Created in onCreate and reused by onNewIntent, so onCreate must run before any new intent is
     * handled.
     */
    private IWXAPI api;
    private boolean progressShow;
    @Override
    public void onClickListener(int id) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.entry);
        // 通过WXAPIFactory工厂获取IWXApI的示例
        api = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID",false);
        // handleIntent parses the intent and dispatches to onReq or onResp on this handler.
        api.handleIntent(getIntent(), this);

    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent() calls see the newest one, not the one
        // that first launched the activity.
        setIntent(intent);
        api.handleIntent(intent, this);

    }

    /**
     * 微信发送请求到第三方应用时，会回调到该方法
     */
    @Override
    public void onReq(BaseReq req) {
        // Only request types 3 and 4 produce a toast showing that number; other types are ignored.
        switch (req.getType()) {
            case 3:

                Toast.makeText(WXEntryActivity.this,"3",Toast.LENGTH_SHORT).show();



                break;
            case 4:
                Toast.makeText(WXEntryActivity.this,"4",Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    // 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    @Override
    public void onResp(BaseResp resp) {

        Log.e("resp",resp.errStr+resp.errCode);
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                String shareType = Utils.getShareType(this);
                // Branch code for the second switch; it stays 0 for the exhibition prefix, and an
                // unknown prefix gives -1, which matches no case there.
                int i=0;
                // When the stored type is the archives URL, no share is reported and control goes
                // straight to the auth-code step.
                if (!"http://share-host.example/share/archives/".equals(shareType)) {
                    switch (shareType){
                        case "http://share-host.example/share/exInformation/":
                            i=2;
                            break;
                        case "http://share-host.example/share/gallery/":
                            i=3;
                            break;
                        case "http://share-host.example/share/archives/":
                            i=1;
                            break;
                        case "http://share-host.example/share/exhibition/":
                            break;
                        default:
                            i=-1;
                            break;
                    }

                    switch (i){
                        case 0:
                            //展览
                            weixinShare(Utils.getShareObjectId(this),"http://share-host.example/share/exhibition/");
                            break;
                        case 1:
                            //档案
                            weixinShare(Utils.getShareObjectId(this),"http://share-host.example/share/archives/");
                            break;
                        case 2:
                            //资讯
                            weixinShare(Utils.getShareObjectId(this),"http://share-host.example/share/exInformation/");
                            break;
                        case 3:
                            //画廊
                            weixinShare(Utils.getShareObjectId(this),"http://share-host.example/share/gallery/");
                            break;
                    }
                }
                try{
                    // If resp is not a SendAuth.Resp, this cast throws and the catch below
                    // finishes the activity.
                    String code=((SendAuth.Resp)resp).code;
                    if(code != null) {
                    // The activity stays open here, and the presenter takes over the login with
                    // the code.
                    getPresenter().initWeChatData(code);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    finish();
                }
                break;
            // 错误
            case BaseResp.ErrCode.ERR_AUTH_DENIED:

                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // 提示用户操作“取消”
                Toast.makeText(WXEntryActivity.this,"操作取消",Toast.LENGTH_SHORT).show();
                finish();
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * Builds the share URL as type plus objectId; an unmatched type leaves shareUrl null, and it
     * is still passed on.
     */
    private void weixinShare(String objectId,final String type){

        String shareUrl=null;
        switch (type){
            case "http://share-host.example/share/exhibition/":
                shareUrl="http://share-host.example/share/exhibition/"+objectId;
                break;
            case "http://share-host.example/share/archives/":
                //档案
                shareUrl="http://share-host.example/share/archives/"+objectId;
                break;
            case "http://share-host.example/share/exInformation/":
                //资讯
                shareUrl="http://share-host.example/share/exInformation/"+objectId;
                break;
            case "http://share-host.example/share/gallery/":
                shareUrl="http://share-host.example/share/gallery/"+objectId;
                break;
            default:
                break;
        }
        // The callback parses the reply as JSON and posts a ShareEvent only when its "status"
        // field is true; bad JSON or a missing field is only printed.
        Utils.sharedSuccess(shareUrl, "wx_moment", new Utils.ShareSuccess() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    boolean status=jsonObject.getBoolean("status");
                    if(status){
                        RxBus.getDefault().post(new ShareEvent(type));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Shown right after the report is started, not after its result arrives.
        Toast.makeText(WXEntryActivity.this,"分享完成",Toast.LENGTH_SHORT).show();
    }
    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    public Class<WeixinPresenter> getPresenterClass() {
        return WeixinPresenter.class;
    }
}

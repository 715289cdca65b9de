/*
 * Shows the signed-in user's profile and lets each field be edited one at a time. Each row opens
 * an editing screen with startActivityForResult. onActivityResult puts the returned value on
 * screen at once and hands it to upLoadImage, which sends one form POST carrying that field and
 * the sessionToken taken from the launching Intent. On success the server's reply is stored in
 * place of the local UserInfoBean rows; on a network error, refreshUserData redraws the rows from
 * the stored record. initViews must run before refreshUserData and initListeners, because both use
 * the views it looks up.
 */
package com.android.zhixing.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.zhixing.R;
import com.android.zhixing.model.UserIModel;
import com.android.zhixing.model.bean.UserInfoBean;
import com.android.zhixing.utils.ImageTools;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class UserInfoActivity extends BaseActivity {
    private SharedPreferences loginPreference;
    private RelativeLayout relativeUserhead;
    private RelativeLayout relativeUsername;
    private RelativeLayout relativeUsersex;
    private RelativeLayout relativeUsercity;
    private RelativeLayout relativeUserbir;
    private RelativeLayout relativeUserpasswd;
    private TextView tvUsername;
    private TextView tvUsersex;
    private TextView tvUsercity;
    private TextView tvUserbir;
    private SimpleDraweeView iv_head;
    /**
     * Request codes passed to startActivityForResult, matched against requestCode in
     * onActivityResult.
     */
    public static final int TO_SELECT_PHOTO = 3;
    public static final int TO_MODIFY_NAME = 5;
    public static final int TO_MODIFY_SEX = 7;
    public static final int TO_MODIFY_CITY = 9;
    public static final int TO_MODIFY_BIRTHDAY = 11;
    public static final int TO_MODIFY_PASSWORD = 13;


    /**
     * Field selectors for upLoadImage. Values 11 and 13 also appear among the request codes above,
     * which does no harm because each group is only compared inside its own switch.
     */
    public static final int UP_LOAD_IMAGE = 10;
    public static final int UP_LOAD_NAME = 11;
    public static final int UP_LOAD_SEX = 12;
    public static final int UP_LOAD_CITY = 13;
    public static final int UP_LOAD_BIRTHDAY = 14;
    public static final int UP_LOAD_PASSWORD = 15;


    /**
     * Added to every upload request; it is null if the launching Intent carried no "sessionToken"
     * extra.
     */
    String sessionToken;

    @Override
    public void onClickListener(int id) {
        // Each profile row starts its own editor under its own request code. Every editor except
        // the head-image one also gets the slide-left transition.
        switch (id) {
            case R.id.back_btn:
                finish();
                // Called right after finish so that this screen leaves with the slide-right
                // animation instead of the default one.
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.relative_userhead:
                startActivityForResult(new Intent(UserInfoActivity.this, UserHeadModifyActivity.class), TO_SELECT_PHOTO);
                break;
            case R.id.relative_username:
                startActivityForResult(new Intent(UserInfoActivity.this, UserNameModifyActivity.class), TO_MODIFY_NAME);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.relative_usersex:
                startActivityForResult(new Intent(UserInfoActivity.this, UserSexModifyActivity.class), TO_MODIFY_SEX);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.relative_usercity:
                startActivityForResult(new Intent(UserInfoActivity.this, UserCityModifyActivity.class), TO_MODIFY_CITY);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.relative_userbir:
                startActivityForResult(new Intent(UserInfoActivity.this, UserBirthdayModifyActivity.class), TO_MODIFY_BIRTHDAY);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.relative_userpasswd:
                startActivityForResult(new Intent(UserInfoActivity.this, UserPasswordModifyActivity.class), TO_MODIFY_PASSWORD);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        loginPreference = getSharedPreferences("LOGIN_MODE", Context.MODE_PRIVATE);
        // Read here, before any listener is attached, so the token is already set when the first
        // upload can happen.
        sessionToken = getIntent().getStringExtra("sessionToken");
        // initViews fills the view fields, and the two calls after it would dereference null
        // without it.
        initViews();
        refreshUserData();
        initListeners();
    }

    public void initListeners() {
        relativeUserhead.setOnClickListener(this);
        relativeUsername.setOnClickListener(this);
        relativeUsersex.setOnClickListener(this);
        relativeUserbir.setOnClickListener(this);
        relativeUsercity.setOnClickListener(this);
        relativeUserpasswd.setOnClickListener(this);
    }

    /**
     * Looks up the rows and their value labels, applies the app typeface to the labels and wires
     * the back button. The password row has no value label.
     */
    public void initViews() {
        TextView tvUser = (TextView) findViewById(R.id.tv_user);
        tvUser.setTypeface(MyApplication.getTf());
        relativeUserhead = (RelativeLayout) findViewById(R.id.relative_userhead);
        relativeUsername = (RelativeLayout) findViewById(R.id.relative_username);
        tvUsername = (TextView) findViewById(R.id.tv_username);
        tvUsername.setTypeface(MyApplication.getTf());
        relativeUsersex = (RelativeLayout) findViewById(R.id.relative_usersex);
        tvUsersex = (TextView) findViewById(R.id.tv_usersex);
        tvUsersex.setTypeface(MyApplication.getTf());
        relativeUsercity = (RelativeLayout) findViewById(R.id.relative_usercity);
        tvUsercity = (TextView) findViewById(R.id.tv_usercity);
        tvUsercity.setTypeface(MyApplication.getTf());
        relativeUserbir = (RelativeLayout) findViewById(R.id.relative_userbir);
        tvUserbir = (TextView) findViewById(R.id.tv_userbir);
        tvUserbir.setTypeface(MyApplication.getTf());
        relativeUserpasswd = (RelativeLayout) findViewById(R.id.relative_userpasswd);
        iv_head = (SimpleDraweeView) findViewById(R.id.iv_head);
        ImageView back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
    }

    /**
     * When no user record is stored, every field keeps its layout default. A sex value of 0 shows
     * 男, -1 shows 保密 and any other value shows 女.
     */
    public void refreshUserData() {
        UserInfoBean iUserInfo = UserIModel.getUserInfo();
        if (iUserInfo != null) {
            tvUsername.setText(iUserInfo.getNickname());
            tvUsersex.setText(iUserInfo.getSex() == 0 ? "男" : (iUserInfo.getSex() == -1 ? "保密" : "女"));
            tvUserbir.setText(iUserInfo.getBirthday());
            tvUsercity.setText(iUserInfo.getLocation());
            iv_head.setImageURI(ImageTools.getHeadImageUrl(iUserInfo.getHeadimgurl()));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled editor changes neither the screen nor the server, and data is only read
        // after this check.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case TO_SELECT_PHOTO:
                // The picked file is decoded and shown locally before the upload starts, so the
                // new head appears without waiting for the server.
                String picPath = data.getStringExtra("photo_path");
                Bitmap bm = BitmapFactory.decodeFile(picPath);
                iv_head.setImageBitmap(bm);
                upLoadImage(UP_LOAD_IMAGE, picPath);
                break;
            case TO_MODIFY_NAME:
                tvUsername.setText(data.getStringExtra("username"));
                upLoadImage(UP_LOAD_NAME, data.getStringExtra("username"));
                break;
            case TO_MODIFY_SEX:
                // The sex editor returns 0, 1 or 2, and 1 is used when the extra is missing. These
                // are sent as "0", "1" and "-1", the same codes refreshUserData decodes; any other
                // value changes nothing.
                switch (data.getIntExtra("sex", 1)) {
                    case 0:
                        tvUsersex.setText("男");
                        upLoadImage(UP_LOAD_SEX, "0");
                        break;
                    case 1:
                        tvUsersex.setText("女");
                        upLoadImage(UP_LOAD_SEX, "1");
                        break;
                    case 2:
                        tvUsersex.setText("保密");
                        upLoadImage(UP_LOAD_SEX, "-1");
                        break;
                }
                break;
            case TO_MODIFY_CITY:
                tvUsercity.setText(data.getStringExtra("city"));
                upLoadImage(UP_LOAD_CITY, data.getStringExtra("city"));
                break;
            case TO_MODIFY_BIRTHDAY:
                upLoadImage(UP_LOAD_BIRTHDAY, data.getStringExtra("bir"));
                tvUserbir.setText(data.getStringExtra("bir"));
                break;
            case TO_MODIFY_PASSWORD:
                // old and new password are passed on as "<length of old>-" followed by old and new
                String oldPassword = String.valueOf(data.getStringExtra("oldpassword"));
                String password = oldPassword.length()+"-"+oldPassword+data.getStringExtra("newpassword");
                // upLoadImage reads the length before the first "-" to separate old from new, so
                // either password may itself contain "-".
                upLoadImage(UP_LOAD_PASSWORD, password);
                break;
        }

        // The base class sees the result only after this screen has handled it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends one changed profile field. Here value is a file path for the image, the length-prefixed
     * old and new pair for the password, and the plain text for the other types.
     */
    private void upLoadImage(int type, String value) {
        // Holds the field's label for the toasts. It is final so the callback can read it, and the
        // callback also compares it to tell name and password uploads apart.
        final StringBuffer context = new StringBuffer();
        // The default endpoint serves every field except the password.
        String url = "https://userapi.example/Api/user/modify";
        PostFormBuilder iPost = OkHttpUtils.post();
        switch (type) {
            case UP_LOAD_IMAGE:
                context.append("头像");
                // The picked file goes out as a multipart part named headimgurl, always under the
                // file name image.jpg.
                iPost.addFile("headimgurl", "image.jpg", new File(value));
                break;
            case UP_LOAD_NAME:
                context.append("名字");
                iPost.addParams("nickname", value);
                break;
            case UP_LOAD_SEX:
                context.append("性别");
                iPost.addParams("sex", value);
                break;
            case UP_LOAD_CITY:
                context.append("城市");
                iPost.addParams("location", value);
                break;
            case UP_LOAD_BIRTHDAY:
                Log.e("bir", value);
                context.append("生日");
                iPost.addParams("birthday", value);
                break;
            case UP_LOAD_PASSWORD:
                // The password goes to its own endpoint with two parameters instead of one.
                url = "https://userapi.example/Api/user/resetPassword";
                context.append("密码");
                // For old "ab" and new "cd-e", value is "2-abcd-e". sep is 1 and oldLen is 2, so
                // oldpwd is the substring from 2 to 4, "ab", and newpwd is the rest, "cd-e".
                int sep = value.indexOf('-');
                int oldLen = Integer.parseInt(value.substring(0, sep));
                iPost.addParams("oldpwd", value.substring(sep + 1, sep + 1 + oldLen));
                iPost.addParams("newpwd", value.substring(sep + 1 + oldLen));
                break;
        }

        // sessionToken is added to every request, whichever field was set above.
        iPost.addParams("sessionToken", sessionToken)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Network failures are reported, and the screen is reset to the stored
                        // profile.
                        e.printStackTrace();
                        Toast.makeText(UserInfoActivity.this,
                                context.toString() + "修改失败", Toast.LENGTH_SHORT).show();
                        refreshUserData();
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("aaaa", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            boolean status = jsonObject.getBoolean("status");
                            // A rejected name shows the server's own message from "results". Every
                            // other rejection shows the generic failure toast.
                            if (!status&&context.toString().equals("名字")) {
                                Toast.makeText(UserInfoActivity.this,
                                        jsonObject.getString("results"), Toast.LENGTH_SHORT).show();
                            } else if (!status) {
                                Toast.makeText(UserInfoActivity.this,
                                        context.toString() + "修改失败", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(UserInfoActivity.this,
                                        context.toString() + "修改成功", Toast.LENGTH_SHORT).show();
                                // Password replies are not stored, because saveInfo parses
                                // whatever it receives as profile data.
                                if(!context.toString().equals("密码")) {
                                    saveInfo(response);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void saveInfo(String result) {
        // Every stored UserInfoBean row is deleted before the profile parsed from the reply is
        // saved, so older records are not kept beside it.
        DataSupport.deleteAll(UserInfoBean.class);
        UserIModel.saveUserInfo(UserIModel.parseUserData(result).getResults(), "");
    }
}

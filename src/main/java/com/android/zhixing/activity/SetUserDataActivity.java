/*
 * Collects a nickname, a sex choice and an optional avatar, uploads them as one multipart form
 * post, then caches the returned user record locally. Tapping the avatar opens the system content
 * picker. onActivityResult and doPhoto then turn the chosen content Uri into a file path in
 * picPath and preview it. The submit handler reads picPath to decide whether to attach the image,
 * so a picture must be resolved before submit for the file to be sent.
 */
package com.android.zhixing.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.zhixing.R;
import com.android.zhixing.model.bean.UserInfoBean;
import com.android.zhixing.model.bean.UserInfoParseBean;
import com.android.zhixing.utils.Utils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class SetUserDataActivity extends BaseActivity {
    ImageView ivhead;
    EditText etinputusername;
    LinearLayout linearusername, linearsex;
    RadioButton radio1, radio2;
    RadioGroup radiogroup;
    Button btnlogin;
    private ImageView iv_back;
    private ProgressDialog progressDialog;
    private File cameraFile;
    private SharedPreferences login_mode;
    private Activity context;
    private Uri photoUri;
    private String picPath;
    /**
     * Request code for the picker; doPhoto reads the returned Uri only when the result carries
     * this code.
     */
    public static final int SELECT_PIC_BY_PICK_PHOTO = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_user_data);
        context = this;
        initView();
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        login_mode = context.getSharedPreferences("LOGIN_MODE", MODE_PRIVATE);
        ivhead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                /* 开启Pictures画面Type设定为image */
                intent.setType("image/*");
                /* 使用Intent.ACTION_GET_CONTENT这个Action */
                intent.setAction(Intent.ACTION_GET_CONTENT);
                /* 取得相片后返回本画面 */
                startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
            }
        });
        btnlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The upload starts only when Utils.judgeStringLength accepts the typed nickname;
                // otherwise nothing is sent from here.
                if (Utils.judgeStringLength(etinputusername.getText().toString(), SetUserDataActivity.this)) {
                    // sessionToken comes from the intent that opened this screen. Sex is sent as
                    // "1" when radio1 is checked and "0" otherwise, including when neither button
                    // is selected.
                    PostFormBuilder postFormBuilder = OkHttpUtils.post()
                            .url("https://app-server.example/Api/user/modify")
                            .addParams("sessionToken", getIntent().getStringExtra("sessionToken"))
                            .addParams("nickname", etinputusername.getText().toString())
                            .addParams("sex", (radio1.isChecked() ? 1 : 0) + "");
                    // The avatar part is added only after a picture path has been resolved, so
                    // skipping the picker sends the text fields alone.
                    if (!TextUtils.isEmpty(picPath)) {
                        postFormBuilder.addFile("headimgurl", "image.jpg", new File(picPath));
                    }
                    postFormBuilder.build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Toast.makeText(context, "信息上传失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response) {
                            Log.e("aaaaaaa", response);
                            try {
                                // A reply whose "status" key is missing or not a boolean throws
                                // JSONException, which is only printed, so the user sees no toast.
                                JSONObject jsonObject = new JSONObject(response);
                                boolean s = jsonObject.getBoolean("status");
                                if (!s) {
                                    Toast.makeText(context, "信息上传失败", Toast.LENGTH_SHORT).show();
                                } else {
                                    Gson gSon = new Gson();
                                    UserInfoParseBean bean = gSon.fromJson(response, UserInfoParseBean.class);
                                    // Deleting every UserInfoBean before saving the parsed result
                                    // leaves the server's returned record as the only cached user
                                    // data.
                                    DataSupport.deleteAll(UserInfoBean.class);
                                    bean.getResults().saveFast();
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }

    private void initView() {
        ivhead = (ImageView) findViewById(R.id.iv_head);
        etinputusername = (EditText) findViewById(R.id.et_input_user_name);
        linearusername = (LinearLayout) findViewById(R.id.linear_user_name);
        radio1 = (RadioButton) findViewById(R.id.radio1);
        radio2 = (RadioButton) findViewById(R.id.radio2);
        radiogroup = (RadioGroup) findViewById(R.id.radio_group);
        linearsex = (LinearLayout) findViewById(R.id.linear_sex);
        btnlogin = (Button) findViewById(R.id.btn_login);
        ImageView iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        TextView tv_jump = (TextView) findViewById(R.id.tv_jump);
        // "Jump" skips the profile step by closing the screen without uploading anything.
        tv_jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onClickListener(int id) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK updates the preview; a cancelled picker leaves picPath and the current
        // image as they were.
        switch (resultCode) {
            case RESULT_OK:
                doPhoto(requestCode, data);
                // The preview is decoded from whatever picPath holds after doPhoto. When
                // resolution fails, that is the previous pick, or nothing yet.
                ivhead.setImageBitmap(BitmapFactory.decodeFile(picPath));
                break;
            case RESULT_CANCELED:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /* 取得图片路径 */
    private void doPhoto(int requestCode, Intent data) {
        // A missing intent or Uri aborts with a toast before any query, leaving picPath unchanged.
        if (requestCode == SELECT_PIC_BY_PICK_PHOTO)  //从相册取图片
        {
            if (data == null) {
                Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
                return;
            }
            photoUri = data.getData();
            if (photoUri == null) {
                Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
                return;
            }
        }
        // Querying the MediaStore DATA column maps the picked content Uri to a filesystem path,
        // which both new File(picPath) in the upload and BitmapFactory.decodeFile need.
        String[] pojo = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(photoUri, pojo, null, null, null);
        if (cursor != null) {
            int colunm_index = cursor.getColumnIndex(pojo[0]);
            // A missing column (index -1) and an empty cursor both count as failure and show the
            // error toast; the cursor is closed in either case.
            if (colunm_index >= 0 && cursor.moveToFirst()) {
                picPath = cursor.getString(colunm_index);
            } else {
                Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
            }
            cursor.close();
        }
        Log.i(picPath, "imagePath = " + picPath);
    }

}

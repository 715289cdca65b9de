/*
 * Offers two ways to get a picture, a gallery pick or a camera capture. Both are launched through
 * startForPhoto with their own request code. Both return to onActivityResult. There, a gallery
 * image is downsampled by decodeUri, while the camera's thumbnail is taken from the result extra
 * as it is. Either bitmap is written as a JPEG at quality 90 into a new cache file, and the file's
 * path is returned with RESULT_OK. Camera permission is checked through PermissionUtils first. A
 * later grant or denial arrives in onRequestPermissionsResult, which starts the camera or shows a
 * toast.
 */
package com.android.zhixing.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.zhixing.R;
import com.android.zhixing.utils.PermissionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 修改头像：从相册选一张或拍一张，缩小后存成缓存里的 jpg，把文件路径放进 "photo_path" 以 RESULT_OK 返回。
 */
public class UserHeadModifyActivity extends BaseActivity {

    /**
     * These request codes tell the two results apart in onActivityResult, and they also pick the
     * toast text in startForPhoto.
     */
    private static final int PICK_PHOTO = 1;
    private static final int TAKE_PHOTO = 2;
    /**
     * 头像最长边的像素上限
     */
    private static final int MAX_SIDE = 1024;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_head_modify);
        ImageView back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("修改头像");
        findViewById(R.id.tv_pick_photo).setOnClickListener(this);
        findViewById(R.id.tv_take_photo).setOnClickListener(this);
    }

    @Override
    public void onClickListener(int id) {
        switch (id) {
            case R.id.back_btn:
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.tv_pick_photo:
                Intent pick = new Intent(Intent.ACTION_PICK);
                pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startForPhoto(pick, PICK_PHOTO);
                break;
            case R.id.tv_take_photo:
                // 清单里声明了相机权限，没授权时系统不让启动相机，所以先申请
                PermissionUtils.CheckPermission(this, Manifest.permission.CAMERA,
                        new PermissionUtils.PermissionControl() {
                            @Override
                            public void onCheckPermissionPre() {
                                // When the check lets the capture go ahead straight away, the
                                // camera is started here with the same request code.
                                startForPhoto(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
                            }
                        }, Manifest.permission.CAMERA);
                break;
        }
    }

    private void startForPhoto(Intent intent, int requestCode) {
        // ActivityNotFoundException means no installed app handles the intent. The toast then
        // names the camera or the gallery by request code.
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, requestCode == TAKE_PHOTO ? "没有可用的相机" : "没有可用的相册",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked, so any permission result whose first entry is granted
        // starts the camera. An empty array, as after an interrupted request, counts as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startForPhoto(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
        } else {
            Toast.makeText(this, "没有相机权限", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel or an empty result returns without a toast and leaves the screen open.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap bitmap = null;
        if (requestCode == PICK_PHOTO && data.getData() != null) {
            // A pick with no data Uri, or an image that cannot be decoded, leaves bitmap null and
            // leads to the error toast below.
            bitmap = decodeUri(data.getData());
        } else if (requestCode == TAKE_PHOTO) {
            // 没给相机输出地址时，它把照片的缩略图放在 "data" 里返回
            bitmap = (Bitmap) data.getParcelableExtra("data");
        }
        if (bitmap == null) {
            Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_SHORT).show();
            return;
        }
        // A timestamped name gives every save a new file. Earlier files are not removed here.
        File file = new File(getCacheDir(), "head_" + System.currentTimeMillis() + ".jpg");
        try {
            // The stream is closed in finally even if compress throws. An IOException from opening
            // or closing the file shows a toast and keeps the screen open.
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "保存图片出错", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, UserInfoActivity.class);
        intent.putExtra("photo_path", file.getAbsolutePath());
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * 按 MAX_SIDE 缩小读入相册里的图片；读不出来时返回 null。
     */
    private Bitmap decodeUri(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image size and allocates no pixels.
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inSampleSize = 1;
            // The sample size doubles until the longer side fits MAX_SIDE. For example, a
            // 4000x3000 image gives 4000 > 1024 at 1, 2000 > 1024 at 2, and 1000 at 4, so it
            // decodes to about 1000x750. Only powers of two are used, since the decoder rounds
            // other values down.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            in = getContentResolver().openInputStream(uri);
            // The stream is opened again because the first pass already consumed the previous one.
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }
}

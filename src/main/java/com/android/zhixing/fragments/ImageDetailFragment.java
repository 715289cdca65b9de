/*
 * Shows one image with zoom gestures and saves it to public storage on request. newInstance puts
 * the url, file name and page into the arguments; onCreate reads them together with the shared
 * loader, onCreateView sets up the gestures, and onActivityCreated loads the image. A tap finishes
 * the host and returns the page number as its result. A long press opens SavePictureActivity, and
 * an OK result from it passes a storage check and a permission check before DownloadFileService is
 * started.
 */
package com.android.zhixing.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.zhixing.R;
import com.android.zhixing.activity.DisplayPictureActivity;
import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.activity.SavePictureActivity;
import com.android.zhixing.service.DownloadFileService;
import com.android.zhixing.utils.PermissionUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图集查看大图
 */
public class ImageDetailFragment extends Fragment {

    public int page;
    private String mImageUrl;
    private ImageView mImageView;
    private ProgressBar progressBar;
    /**
     * Request code for SavePictureActivity; onActivityResult acts only on this code when it comes
     * back with RESULT_OK.
     */
    public static final int SAVE_PIC = 10000;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private PhotoViewAttacher mAttacher;
    private String imageName;
    /**
     * Public external directory that saved images go into. It is created on demand when a save is
     * confirmed.
     */
    private File file;

    public static ImageDetailFragment newInstance(String imageUrl, String name, int page) {
        final ImageDetailFragment f = new ImageDetailFragment();

        final Bundle args = new Bundle();
        args.putString("url", imageUrl);
        args.putString("name", name);
        args.putInt("page", page);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageLoader = MyApplication.getInstance().imageLoader;
        options = MyApplication.getInstance().options;

        // With no arguments, the url and name are null and the page is 0.
        mImageUrl = getArguments() != null ? getArguments().getString("url") : null;
        imageName = getArguments() != null ? getArguments().getString("name") : null;
        page = getArguments() != null ? getArguments().getInt("page") : 0;
        String FILE_DIR = "/\u77e5\u4ea6\u884c";
        // Resolves the fixed folder name under public external storage; this does not create the
        // folder.
        file = Environment.getExternalStoragePublicDirectory(FILE_DIR);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);

        mImageView = (ImageView) v.findViewById(R.id.image);
        Log.e("type", getImageType(mImageUrl));
        // The attacher is kept in a field so that onLoadingComplete can refresh it and onDestroy
        // can release it.
        mAttacher = new PhotoViewAttacher(mImageView);
        mAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                // Returns the current page under "number" with RESULT_OK, finishes the host, and
                // then plays the zoom transition.
                Intent intent = new Intent();
                intent.putExtra("number", page);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.display_zoomin, R.anim.display_image_zoomout);
            }
        });
        mAttacher.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Intent intent = new Intent(getActivity(), SavePictureActivity.class);
                // Started from the fragment, not from the activity, so the result arrives in this
                // fragment's onActivityResult.
                startActivityForResult(intent, SAVE_PIC);
                return true;
            }
        });
        progressBar = (ProgressBar) v.findViewById(R.id.loading);
        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == SAVE_PIC) {
            // If external storage is not mounted, the save stops with a toast.
            if (!android.os.Environment.getExternalStorageState().equals(
                    android.os.Environment.MEDIA_MOUNTED)) {
                Toast.makeText(getActivity(), "存储卡安装不正确,下载失败", Toast.LENGTH_SHORT).show();
            } else if (file.mkdir() || file.isDirectory()) {
                // The onCheckPermissionPre callback starts the download.
                // onRequestPermissionsResult also starts it when a grant comes back with request
                // code 13107.
                PermissionUtils.CheckPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionUtils.PermissionControl() {
                    @Override
                    public void onCheckPermissionPre() {
                        downLoadPic();
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
    }

    /**
     * Sends the url, a file name and the full target path to DownloadFileService. Inside
     * DisplayPictureActivity the name comes from MyApplication.name instead of the argument. For
     * example, the name "cat" with the url "h/x.png" gives the folder path plus "/cat.png".
     */
    private void downLoadPic() {
        Intent downloadIntent = new Intent(getActivity(), DownloadFileService.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", mImageUrl);
        String path;
        if (getActivity() instanceof DisplayPictureActivity) {
            bundle.putString("name", MyApplication.name);
            path = file.getAbsolutePath() + File.separator + MyApplication.name
                    + getImageType(mImageUrl);
        } else {
            bundle.putString("name", imageName);
            path = file.getAbsolutePath() + File.separator + imageName + getImageType(mImageUrl);
        }
        bundle.putString("path", path);
        Log.e("path",path);
        downloadIntent.putExtras(bundle);
        getActivity().startService(downloadIntent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 13107:
                // Downloads only when the first result is a grant; an empty result array does
                // nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    downLoadPic();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The memory cache belongs to the loader shared through MyApplication, so clearing it
        // affects every screen that uses that loader.
        imageLoader.clearMemoryCache();
        imageLoader.displayImage(mImageUrl, mImageView, options, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                // The progress bar is visible while loading and hidden on failure or completion.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view,
                                        FailReason failReason) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {
                progressBar.setVisibility(View.GONE);
                // update() makes the attacher recompute its zoom base for the newly set bitmap.
                mAttacher.update();
            }

            // A cancelled load leaves the progress bar as it is.
            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * Returns the extension including its dot. "x/b.png" gives ".png", "x/b.jpg?s=1" gives ".jpg",
     * and a url with no dot at all gives ".jpg". In the "?" case the extension is taken from the
     * part before the "?", and ".jpg" is used if that part has no dot.
     */
    public String getImageType(String mImageUrl) {
        Log.e("image_url", mImageUrl);
        String s;
        int i = mImageUrl.lastIndexOf(".");
        if (i == -1) {
            s = ".jpg";
        } else if (mImageUrl.contains("?")) {
            int get = mImageUrl.indexOf("?");
            // Searching backwards from the "?" skips any dot in the query, so "p/a.png?v=1.2"
            // gives ".png" and not ".2".
            i = mImageUrl.lastIndexOf(".", get);
            s = i == -1 ? ".jpg" : mImageUrl.substring(i, get);
        } else {
            s = mImageUrl.substring(i);
        }
        return s;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the attacher that was created in onCreateView.
        mAttacher.cleanup();
    }
}

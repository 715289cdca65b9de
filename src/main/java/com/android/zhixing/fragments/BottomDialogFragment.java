/*
 * Shows a full-width share dialog anchored to the bottom of the screen, with a four-column grid
 * filled by VideoShareAdapter. Callers create it through one of the two getInstance factories, and
 * both leave a PassObject in the arguments. onCreateDialog builds and positions the window, binds
 * the recycler with ButterKnife, and then hands that object to the adapter.
 */
package com.android.zhixing.fragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.zhixing.R;
import com.android.zhixing.adapter.VideoShareAdapter;
import com.android.zhixing.event.PassObject;

/**
 * 视频界面底部分享Dialog
 */

public class BottomDialogFragment extends DialogFragment {

    @Bind(R.id.recycler)
    RecyclerView recycler;

    /**
     * Builds the PassObject from the separate values and fixes its type to 4. Each value is also
     * stored under its own argument key, but onCreateDialog reads only the object.
     */
    public static BottomDialogFragment getInstance(String shareUrl, String ShareImageUrl, String objectId, boolean isFavor) {
        BottomDialogFragment fragment = new BottomDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("shareUrl", shareUrl);
        bundle.putString("ShareImageUrl", ShareImageUrl);
        bundle.putString("objectId", objectId);
        bundle.putBoolean("collected", isFavor);
        PassObject obj = new PassObject();
        obj.shareUrl = shareUrl;
        obj.shareImageUrl = ShareImageUrl;
        obj.objectId = objectId;
        obj.isFavor = isFavor;
        obj.type = 4; // 视频
        bundle.putSerializable("obj", obj);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Passes the caller's PassObject through unchanged, so its type and flags are whatever the
     * caller set.
     */
    public static BottomDialogFragment getInstance(PassObject obj) {
        BottomDialogFragment fragment = new BottomDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("obj", obj);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        // The no-title feature must be requested before setContentView, otherwise Android throws
        // when the feature is requested.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_bottom_dialog);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // Gravity and width are changed on the window's attributes and then written back with
        // setAttributes. The dialog then sits on the bottom edge and spans the full width.
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        // Binding must follow setContentView, because the recycler is looked up inside the
        // dialog's view tree.
        ButterKnife.bind(this, dialog);

        // Both factories store the share data under "obj".
        PassObject obj = (PassObject) getArguments().getSerializable("obj");

        VideoShareAdapter adapter = new VideoShareAdapter(obj, getActivity());
        // The grid shows four items per row.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
        recycler.setLayoutManager(manager);
        recycler.setAdapter(adapter);

        return dialog;
    }

}

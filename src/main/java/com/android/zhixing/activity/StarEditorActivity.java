/*
 * Shows one star editor's profile header and the exhibitions linked to that editor in a list. The
 * editor's id, avatar URL and name arrive as intent extras. The id goes to
 * MLHttpConnect.getStarEditor together with a parser and UserCentreHandler, and a message with
 * what 200 moves the parsed results into GalleryAdapter. Location fixes are forwarded to the same
 * adapter. Tapping a row opens the exhibition detail for the matching parsed result.
 */
package com.android.zhixing.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.android.zhixing.R;
import com.android.zhixing.adapter.GalleryAdapter;
import com.android.zhixing.entity.StarEditorExhibitionEntitiy;
import com.android.zhixing.net.MLHttpConnect;
import com.android.zhixing.parser.StarEditorParser;
import com.android.zhixing.utils.LocationUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StarEditorActivity extends BaseActivity implements AMapLocationListener {
    private String objectId;
    private StarEditorParser starEditorParser;
    GalleryAdapter mGalleryAdapter;
    /**
     * Built by the field initializer so it already exists when onCreate passes it to the request
     * in getStarEditorData.
     */
    UserCentreHandler mHandler = new UserCentreHandler(this);
    List<StarEditorExhibitionEntitiy.ResultsEntity> results;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_editor);
        LocationUtils.getInstance().initLocationClient(this);
        results = new ArrayList<>();
        ListView starEditorListView = (ListView) findViewById(R.id.lv_star_editor);
        View view = initHeaderView();
        // The header is added before setAdapter and marked unselectable, but it still occupies
        // list position 0, which gotoExhibitionDetail accounts for.
        starEditorListView.addHeaderView(view, null, false);
        objectId = getIntent().getStringExtra("objectId");
        // The request starts before the adapter is created, and initDataList dereferences
        // mGalleryAdapter. The adapter therefore has to exist by the time the 200 message is
        // handled.
        getStarEditorData();
        mGalleryAdapter = new GalleryAdapter(this);
        starEditorListView.setAdapter(mGalleryAdapter);
        starEditorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                gotoExhibitionDetail(position);
            }
        });
    }

    @Override
    public void onClickListener(int id) {
        switch (id) {
            case R.id.back_btn:
                finish();
                break;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Null fixes are ignored; each non-null fix is passed to the adapter.
        if (aMapLocation != null) {
            mGalleryAdapter.setLocation(aMapLocation);
        }
    }

    @NonNull
    private View initHeaderView() {
        View listview_header = View.inflate(this, R.layout.star_editor_listview_header, null);
        SimpleDraweeView headImageView = (SimpleDraweeView) listview_header.findViewById(R.id.iv_head);
        final String headUrl = getIntent().getStringExtra("head");
        String name = getIntent().getStringExtra("name");
        TextView nameTextView = (TextView) listview_header.findViewById(R.id.tv_name);
        headImageView.setImageURI(Uri.parse(headUrl));
        // Tapping the avatar opens it full screen, using the same "head" URL the header image was
        // loaded from.
        headImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DisplayPictureActivity.start(StarEditorActivity.this, headUrl);
            }
        });
        nameTextView.setText(name);
        listview_header.findViewById(R.id.back_btn).setOnClickListener(this);
        // This second listener replaces the activity-wide one set just above, so the back button
        // finishes with the push-right transition instead of going through onClickListener.
        listview_header.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        return listview_header;
    }

    private void getStarEditorData() {
        starEditorParser = new StarEditorParser();
        Map<String, String> params = new HashMap<>();
        // Without an objectId, the request goes out with no editor_id parameter.
        if (!TextUtils.isEmpty(objectId)) {
            params.put("editor_id", objectId);
        }

        MLHttpConnect.getStarEditor(this, params, starEditorParser, mHandler);
    }

    static class UserCentreHandler extends Handler {
        WeakReference<StarEditorActivity> mActivityWeakReference;

        public UserCentreHandler(StarEditorActivity activity) {
            mActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            StarEditorActivity activity = mActivityWeakReference.get();
            if (activity != null) {
                super.handleMessage(msg);
                // Only status 200 is acted on; any other code leaves the list as it was.
                switch (msg.what) {
                    case 200:
                        activity.initDataList();
                        break;
                }
            }
        }
    }

    private void initDataList() {
        results.clear();
        // The adapter receives the parser's results list, and gotoExhibitionDetail later indexes
        // that same list, so row order in the list depends on both staying in step.
        mGalleryAdapter.addList(starEditorParser.entity.results);
    }

    // position counts the list header, hence the offset of one
    private void gotoExhibitionDetail(int position) {
        Intent intent = new Intent(this, GalleryDetailActivity.class);
        // Tapping the first exhibition row gives position 1, which reads results.get(0).
        intent.putExtra("objectId", starEditorParser.entity.results.get(position - 1).objectId);
        startActivity(intent);
    }

}

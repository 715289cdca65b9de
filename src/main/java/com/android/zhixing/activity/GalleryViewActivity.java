/*
 * The entity extra is read once in onCreate. Its results list is shared by reference with the
 * inner adapter, which draws one grid cell per item. A tap sets the result and finishes. The back
 * button finishes without setting any result, so the caller receives the default canceled code.
 */
package com.android.zhixing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.android.zhixing.R;
import com.android.zhixing.entity.GalleryAllItemEntity;
import com.android.zhixing.utils.ImageTools;
import com.android.zhixing.utils.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 展览全部作品的缩略图，由作品页 startActivityForResult 打开（extras "title"、"entity"）。
 * 点一张作品返回 resultCode 20 和它的位置 "index"，作品页据此翻到那一页。
 */
public class GalleryViewActivity extends BaseActivity {

    /**
     * This is a custom result code rather than RESULT_OK, so the caller must compare against 20
     * itself.
     */
    private static final int RESULT_INDEX = 20;

    private List<GalleryAllItemEntity.GalleryDetail> results;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_view);
        findViewById(R.id.back_btn).setOnClickListener(this);
        String title = getIntent().getStringExtra("title");
        // 作品页自己也常常没有 title，这时保留布局里的“全部作品”
        if (title != null) {
            ((TextView) findViewById(R.id.title)).setText(title);
        }
        // The extra must be present, because entity.results is read without a null check. getCount
        // also needs results to be non-null.
        GalleryAllItemEntity entity = (GalleryAllItemEntity) getIntent().getSerializableExtra("entity");
        results = entity.results;
        GridView grid = (GridView) findViewById(R.id.grid);
        grid.setAdapter(new ItemAdapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position is used as the index because the adapter maps position n to
                // results.get(n), one to one.
                setResult(RESULT_INDEX, new Intent().putExtra("index", position));
                finish();
            }
        });
    }

    @Override
    public void onClickListener(int id) {
        switch (id) {
            case R.id.back_btn:
                finish();
                Utils.animPushRight(this);
                break;
            default:
                break;
        }
    }

    private class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return results.size();
        }

        @Override
        public Object getItem(int position) {
            return results.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A view is inflated only when none can be recycled. Both the image and the name are
            // set on every call, so a recycled cell never keeps an earlier item's data.
            if (convertView == null) {
                convertView = View.inflate(GalleryViewActivity.this, R.layout.item_gallery_view, null);
            }
            GalleryAllItemEntity.GalleryDetail item = results.get(position);
            SimpleDraweeView iv_cover = (SimpleDraweeView) convertView.findViewById(R.id.iv_cover);
            iv_cover.setImageURI(ImageTools.getSimpleSizeUrl(item.coverUrl.url, 300));
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.nameBase);
            return convertView;
        }
    }
}

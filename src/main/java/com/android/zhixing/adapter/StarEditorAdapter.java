/*
 * Fills a list with exhibition rows, each showing a cropped cover image, a name, a subtitle, up to
 * four tag markers and an end marker. The constructor reads the screen size once and derives the
 * row size and the image query suffix, which every row then shares. getView reuses a recycled row
 * only when its tag is an ExhibitionHolder; otherwise it inflates a new row and attaches a holder.
 * It then binds the entity at that position through the holder. ExhibitionHolder applies the
 * shared size and the app typeface once per inflated row, so getView only sets the content.
 */
package com.android.zhixing.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.zhixing.R;
import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.activity.UserCommentTrashActivity;
import com.android.zhixing.entity.StarEditorExhibitionEntitiy;
import com.android.zhixing.entity.UserCommentedEntity;
import com.android.zhixing.utils.ScreenInfo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class StarEditorAdapter extends BaseAdapter {
    /**
     * Row size shared by every holder: full screen width by one third of the screen height, with
     * integer division, so 1080x1920 gives 1080x640.
     */
    private final AbsListView.LayoutParams mLayoutParams;
    Activity context;
    List<StarEditorExhibitionEntitiy.ResultsEntity> results;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    private final String last;
    boolean isSelf = false;
    private List<String> commentTimeList = new ArrayList<String>();
    /**
     * Tag labels in the same order as the children of the tag row; label i decides the visibility
     * of child i.
     */
    List<String> list = new ArrayList<String>();

    public StarEditorAdapter(List<StarEditorExhibitionEntitiy.ResultsEntity> results, Activity context, ImageLoader imageLoader, DisplayImageOptions options) {
        this.results = results;
        this.context = context;
        this.imageLoader = imageLoader;
        this.options = options;
        DisplayMetrics screenInfo = ScreenInfo.getScreenInfo(context);
        int width = screenInfo.widthPixels;
        int heigh = screenInfo.heightPixels;
        mLayoutParams = new AbsListView.LayoutParams(width, heigh / 3);
        // Query suffix added to each cover URL: a thumbnail width of width/1.8 and a crop height
        // of (height/3)/1.8. Both are doubles, so for 1080x1920 the text reads 600.0 and about
        // 355.56.
        last = "?imageMogr2/thumbnail/" + width / 1.8 + "/gravity/NorthEast/crop/!x" + (heigh / 3.0) / 1.8;
        list.add("室内定位");
        list.add("实地展览");
        list.add("线上展览");
        list.add("展览资讯");
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return results == null ? 0 : results.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExhibitionHolder viewHolder;
        StarEditorExhibitionEntitiy.ResultsEntity resultsEntity = results.get(position);
        // A recycled view is kept only if its tag is an ExhibitionHolder; any other view is
        // dropped so the branch below inflates a fresh row.
        if (convertView != null && convertView.getTag() instanceof ExhibitionHolder) {

        } else {
            convertView = null;
        }
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.zhanlan_list, null);
            viewHolder = new ExhibitionHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ExhibitionHolder) convertView.getTag();
        }
        viewHolder.image.setImageURI(Uri.parse(resultsEntity.coverUrl.url + last));
        viewHolder.desc
                .setText(resultsEntity.subName);
        viewHolder.name
                .setText(resultsEntity.nameBase);

        // The tag field must be an ArrayList or null for this cast; null hides every tag marker.
        ArrayList<String> tagList = (ArrayList<String>) resultsEntity.tag;
        int childCount = viewHolder.linertags.getChildCount();
        // The loop runs over the layout's children, so the tag row must hold no more children than
        // the four labels in list, or list.get throws.
        for (int i = 0; i < childCount; i++) {
            if (tagList != null && tagList.contains(list.get(i))) {
                viewHolder.linertags.getChildAt(i).setVisibility(View.VISIBLE);
            } else {
                viewHolder.linertags.getChildAt(i).setVisibility(View.GONE);
            }
        }

        // end must not be null. INVISIBLE rather than GONE keeps the marker's space, so the row
        // layout does not shift.
        if (resultsEntity.end.equals("1")) {
            viewHolder.timetype.setVisibility(View.VISIBLE);
        } else {
            viewHolder.timetype.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * On click, opens UserCommentTrashActivity with the comment's objectId and list position,
     * started for a result with request code 10 on the hosting activity.
     */
    class ExhibitionClickListener implements View.OnClickListener {

        UserCommentedEntity.ResultsEntity resultsEntity;
        int position;

        public ExhibitionClickListener(UserCommentedEntity.ResultsEntity resultsEntity, int position) {
            this.resultsEntity = resultsEntity;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, UserCommentTrashActivity.class);
            intent.putExtra("objectId", resultsEntity.objectId);
            intent.putExtra("position", position);
            context.startActivityForResult(intent, 10);
        }
    }

    /**
     * Looks up the row's views once, gives the background the shared row size and gives name and
     * subtitle the app typeface.
     */
    public class ExhibitionHolder {

        public final ImageView timetype;
        public final TextView desc;
        public final LinearLayout linertags;
        public final RelativeLayout relativezhanlan;
        public final TextView name;
        public final RelativeLayout background;
        public final SimpleDraweeView image;
        public final View root;

        public ExhibitionHolder(View root) {
            this.name = (TextView) root.findViewById(R.id.name);
            this.timetype = (ImageView) root.findViewById(R.id.time_type);
            this.desc = (TextView) root.findViewById(R.id.desc);
            this.relativezhanlan = (RelativeLayout) root
                    .findViewById(R.id.relative_zhanlan);
            this.linertags = (LinearLayout) root.findViewById(R.id.liner_tags);
            background = (RelativeLayout) root.findViewById(R.id.background);
            background
                    .setLayoutParams(mLayoutParams);
            this.image = (SimpleDraweeView) root.findViewById(R.id.image);
            name.setTypeface(MyApplication.getTf());
            desc.setTypeface(MyApplication.getTf());
            this.root = root;
        }
    }

}

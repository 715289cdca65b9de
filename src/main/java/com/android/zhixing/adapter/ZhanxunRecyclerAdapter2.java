/*
 * Shows exhibition-news entries as cover thumbnails with names, on top of the pavilion base
 * adapter's list and holder. Instead of overriding binding, the constructor hands the base a
 * callback. The callback reads the entity at the bound position, loads its cover thumbnail, sets
 * its name and sends taps on either view to jump.
 */
package com.android.zhixing.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.zhixing.R;
import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.entity.ZhanxunEntity;
import com.facebook.drawee.view.SimpleDraweeView;

public class ZhanxunRecyclerAdapter2 extends BasePavilionRecyclerAdapter
{

    public ZhanxunRecyclerAdapter2(final Context pContext)
    {
        super(pContext);
        // The callback casts both the list item and the holder, so the base list must hold
        // ResultsEntity items and the holders must be the base's ViewHolder type; anything else
        // throws ClassCastException.
        setBindView(new BindViewOnCommon()
        {
            @Override
            public void bind(RecyclerView.ViewHolder holder, int position)
            {

                // Kept final so both click listeners can capture it. The listeners are set again
                // on each bind, so a recycled row opens the entry it now shows. The thumbnail URL
                // appends the screen width as a double, for example 1080.0.
                final ZhanxunEntity.ResultsEntity iResultsEntity = (ZhanxunEntity.ResultsEntity) mEList.get(position);
                ((BasePavilionRecyclerAdapter.ViewHolder) holder).image.setImageURI(Uri.parse(iResultsEntity.cover.url + "?imageMogr2/thumbnail/" + MyApplication.getScreenWidth() / 1.0 + "/interlace/1"));
                ((BasePavilionRecyclerAdapter.ViewHolder) holder).mTextView.setText(iResultsEntity.nameBase);
                ((BasePavilionRecyclerAdapter.ViewHolder) holder).image.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View pView)
                    {
                        jump(iResultsEntity);
                    }
                });
                ((BasePavilionRecyclerAdapter.ViewHolder) holder).mTextView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View pView)
                    {
                        jump(iResultsEntity);
                    }
                });

            }
        });
    }

    Context mContext;

    //ViewHolder
    static class ViewHolder extends RecyclerView.ViewHolder
    {
        final SimpleDraweeView image;
        final TextView mTextView;

        /**
         * Finds the cover and name views by id and sets the application typeface on the name when
         * the holder is built.
         */
        public ViewHolder(View itemView)
        {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            mTextView = (TextView) itemView.findViewById(R.id.tv_name);
            mTextView.setTypeface(MyApplication.getTf());
        }
    }

}

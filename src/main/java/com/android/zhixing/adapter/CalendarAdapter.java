/*
 * Shows calendar list entries as rows holding only an image, loaded from each entry's
 * display_image URI. Holder creation and binding are supplied through getCommonHolder and
 * setCommonImp for the BaseAutoLoadAdapter parent to call.
 */
package com.android.zhixing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.zhixing.R;
import com.android.zhixing.adapter.base.BaseAutoLoadAdapter;
import com.android.zhixing.model.bean.CalendarListBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 档期列表
 */
public class CalendarAdapter extends BaseAutoLoadAdapter<CalendarListBean.ResultsBean, CalendarAdapter.Holder> {
    public CalendarAdapter(Context context) {
        super(context);
    }

    @Override
    public Holder getCommonHolder() {
        return new Holder(View.inflate(getContext(), R.layout.item_calendar_list, null));
    }

    @Override
    public void setCommonImp(Holder header, int position, List<CalendarListBean.ResultsBean> dataList) {
        // position indexes dataList directly; the parameter named header is the data row's holder.
        header.image.setImageURI(dataList.get(position).display_image);
    }

    static class Holder extends RecyclerView.ViewHolder {
        @Bind(R.id.image)
        SimpleDraweeView image;
        Holder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }
}

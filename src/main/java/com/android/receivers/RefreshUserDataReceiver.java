/*
 * Refreshes a user header when a broadcast with the Filter action arrives: it reads saved user
 * rows from the "USER_INFO" database and shows the first row's avatar and nickname in the views
 * given to the constructor. With no rows, it shows a default image and a login prompt instead. It
 * has no no-argument constructor, so it is created and registered in code.
 */
package com.android.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.entity.DBUserInfoEntity;
import com.android.zhixing.R;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class RefreshUserDataReceiver extends BroadcastReceiver {
	public static final String Filter="com.android.receivers.RefreshUserDataReceiver";
	ImageView imageView;
	TextView textView;
	ImageLoader imageLoader;
	Context context;
	
	public RefreshUserDataReceiver(ImageView imageView,TextView textView,Context context,ImageLoader imageLoader){
		this.imageView=imageView;
		this.textView=textView;
		this.imageLoader=imageLoader;
		this.context=context;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Other actions the receiver may be registered for are ignored.
		if(intent.getAction().equals(Filter)){
			DbUtils dbUtils=DbUtils.create(context, "USER_INFO");
			try {
				List<DBUserInfoEntity> dbUtilsAll=dbUtils.findAll(DBUserInfoEntity.class);
				// The avatar is drawn with rounded corners of radius 90 and cached in memory and
				// on disk.
				DisplayImageOptions option = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.showImageOnLoading(R.color.gray)
				.displayer(new RoundedBitmapDisplayer(90))
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
				.cacheOnDisk(true)
				.resetViewBeforeLoading(true).build();// 配置显示图片的相关参数
				// Only the first row counts; null or empty means logged out.
				if(dbUtilsAll!=null&&dbUtilsAll.size()>0){
					imageLoader.displayImage(dbUtilsAll.get(0).headimgurl, imageView, option);
					textView.setText(dbUtilsAll.get(0).nickname);
				}else{
					imageView.setImageResource(R.drawable.man);
					textView.setText("请登录");
				}
			} catch (DbException e) {
				// On a database error the views keep their earlier content.
				e.printStackTrace();
			}
		}
	}

}

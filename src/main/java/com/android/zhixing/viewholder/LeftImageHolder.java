/*
 * Shows a received image message in a chat list; bindData fills the time, sender name and
 * thumbnail, plus the peer's avatar taken from the bundle passed at construction.
 * LeftImageHolder$$ViewBinder sets the view fields under the same ids. A tap on the thumbnail
 * posts a PhotoEvent and a tap on the name posts a LeftChatItemClickEvent, both on the default
 * EventBus.
 */
package com.android.zhixing.viewholder;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.zhixing.R;
import com.android.zhixing.event.LeftChatItemClickEvent;
import com.android.zhixing.event.PhotoEvent;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;

public class LeftImageHolder extends AVCommonViewHolder {

  @Bind(R.id.chat_left_text_tv_time)
  protected TextView timeView;
  @Bind(R.id.chat_left_text_tv_name)
  protected TextView nameView;
  @Bind(R.id.left_image)
  protected SimpleDraweeView imageView;
  @Bind(R.id.avatar)
  protected SimpleDraweeView avatar;
  /**
   * May be null; bindData reads its "yourHeadImage" string for the avatar and skips the avatar
   * when either is missing.
   */
  Bundle mBundle;

  public LeftImageHolder(Context context, ViewGroup root, Bundle pBundle) {
    super(context, root, R.layout.chat_left_image_view);
    mBundle = pBundle;
  }


  @OnClick(R.id.chat_left_text_tv_name)
  public void onNameClick(View view) {
    LeftChatItemClickEvent event = new LeftChatItemClickEvent();
    // The name text is the sender id that bindData copied from message.getFrom(), so the event
    // carries that id.
    event.userId = nameView.getText().toString();
    EventBus.getDefault().post(event);
  }

  @Override
  public void bindData(Object object) {
    final AVIMMessage message = (AVIMMessage) object;
    SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
    String date = df.format(message.getTimestamp());
    // Messages that are not image messages only get time and name, and image, avatar and click
    // listener keep their earlier state.
    if (message instanceof AVIMImageMessage) {
      String fileUrl =((AVIMImageMessage) message).getFileUrl();
      final String finalFileUrl = fileUrl;
      if (fileUrl.contains("http://")) {
        fileUrl = fileUrl.concat("?imageView2/2/w/150/150");
      }
      imageView.setImageURI(Uri.parse(fileUrl));
      if (mBundle!=null&&mBundle.containsKey("yourHeadImage")) {
        String imageUrl = mBundle.getString("yourHeadImage");
        if (imageUrl != null) {
          RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
          roundingParams.setBorder(avatar.getResources().getColor(R.color.transparent), 1.0f);
          roundingParams.setRoundAsCircle(true);
          avatar.getHierarchy().setRoundingParams(roundingParams);
          avatar.setImageURI(Uri.parse(imageUrl.contains("?")?imageUrl:imageUrl.concat("?imageView/2/w/100/")));
        }
      }
      imageView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Posts the URL captured before the suffix was added.
          EventBus.getDefault().post(new PhotoEvent(finalFileUrl));
        }
      });
    }
    timeView.setText(date);
    nameView.setText(message.getFrom());
  }

  public void showTimeView(boolean isShow){
    timeView.setVisibility(isShow? View.VISIBLE:View.GONE);
  }

}

/*
 * Shows an image message sent by the current user in a chat list, together with its sending state.
 * bindData keeps the bound message in a field, so that a tap on the error icon can post it in an
 * ImTypeMessageResendEvent. A tap on the picture posts a PhotoEvent with the URL as it was before
 * any suffix. RightImageHolder$$ViewBinder sets the view fields.
 */
package com.android.zhixing.viewholder;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.zhixing.R;
import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.event.ImTypeMessageResendEvent;
import com.android.zhixing.event.PhotoEvent;
import com.android.zhixing.utils.ImageTools;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;

public class RightImageHolder extends AVCommonViewHolder {

  @Bind(R.id.chat_right_text_tv_time)
  protected TextView timeView;
  @Bind(R.id.chat_right_image_iv_content)
  protected SimpleDraweeView contentView;
  @Bind(R.id.chat_right_text_tv_name)
  protected TextView nameView;
  @Bind(R.id.chat_right_text_layout_status)
  protected FrameLayout statusView;
  @Bind(R.id.chat_right_text_progressbar)
  protected ProgressBar loadingBar;
  @Bind(R.id.chat_right_text_tv_error)
  protected ImageView errorView;
  @Bind(R.id.avatar)
  protected SimpleDraweeView avatar;

  /**
   * Last message passed to bindData; null until the first bind, and read by onErrorClick.
   */
  private AVIMMessage message;
  private String headImage;

  public RightImageHolder(Context context, ViewGroup root) {
    super(context, root, R.layout.chat_right_image_view);
  }

  @OnClick(R.id.chat_right_text_tv_error)
  public void onErrorClick(View view){
    ImTypeMessageResendEvent event=new ImTypeMessageResendEvent();
    event.message=message;
    EventBus.getDefault().post(event);
  }

  @Override public void bindData(Object object) {
    message = (AVIMMessage) object;
    // Clears the earlier picture first, so it does not stay on screen while the new URL loads or
    // when this message has no URL.
    contentView.setImageBitmap(null);
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    String date = df.format(message.getTimestamp());
    if (message instanceof AVIMImageMessage) {
      String fileUrl = ((AVIMImageMessage) message).getFileUrl();
      // With an empty or null URL the picture stays cleared and neither the avatar nor the click
      // listener is set in this bind.
      if (!TextUtils.isEmpty(fileUrl)) {
        final String finalFileUrl = fileUrl;
        if(fileUrl.contains("http://")) {
          fileUrl = fileUrl.concat("?imageView2/2/w/150/150");
        }
        contentView.setImageURI(Uri.parse(fileUrl));
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
        roundingParams.setBorder(avatar.getResources().getColor(R.color.transparent), 1.0f);
        roundingParams.setRoundAsCircle(true);
        avatar.getHierarchy().setRoundingParams(roundingParams);
        // Unlike the left holder, the avatar here comes from MyApplication.getMyHeadImage through
        // ImageTools.getHeadImageUrl, not from a bundle.
        avatar.setImageURI(ImageTools.getHeadImageUrl(MyApplication.getMyHeadImage()));
        contentView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            EventBus.getDefault().post(new PhotoEvent(finalFileUrl));
          }
        });
      }
    }
    timeView.setText(date);
    nameView.setText(message.getFrom());
    // Failed shows the frame with the error icon and no spinner, and Sending shows it with the
    // spinner and no icon. Any other status hides the whole frame and leaves its children as they
    // were.
    if (AVIMMessage.AVIMMessageStatus.AVIMMessageStatusFailed == message.getMessageStatus()) {
      errorView.setVisibility(View.VISIBLE);
      loadingBar.setVisibility(View.GONE);
      statusView.setVisibility(View.VISIBLE);
    } else if (AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSending == message.getMessageStatus()) {
      errorView.setVisibility(View.GONE);
      loadingBar.setVisibility(View.VISIBLE);
      statusView.setVisibility(View.VISIBLE);
    } else {
      statusView.setVisibility(View.GONE);
    }
  }

  public void showTimeView(boolean isShow){
    timeView.setVisibility(isShow? View.VISIBLE:View.GONE);
  }
}

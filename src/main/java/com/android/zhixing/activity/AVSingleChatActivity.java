package com.android.zhixing.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.zhixing.AVImClientManager;
import com.android.zhixing.Constants;
import com.android.zhixing.MessageHandler;
import com.android.zhixing.R;
import com.android.zhixing.event.ImTypeMessageEvent;
import com.android.zhixing.event.ImTypeMessageResendEvent;
import com.android.zhixing.event.LeftChatItemClickEvent;
import com.android.zhixing.event.PhotoEvent;
import com.android.zhixing.model.UserIModel;
import com.android.zhixing.model.bean.UnreadMessageBean;
import com.android.zhixing.model.bean.UserInfoBean;
import com.android.zhixing.utils.ImageTools;
import com.android.zhixing.utils.Utils;
import com.android.zhixing.viewholder.AVCommonViewHolder;
import com.android.zhixing.viewholder.LeftImageHolder;
import com.android.zhixing.viewholder.RightImageHolder;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.facebook.drawee.view.SimpleDraweeView;

import org.litepal.crud.DataSupport;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 私信聊天：与 Constants.MEMBER_ID 那位用户的单聊。打开(或取得)两人的会话，载入历史，
 * 发送文字私信(attrs 带自己的 "username"/"headimage")，显示新到的私信；打开期间把该会话的未读数清零。
 */
public class AVSingleChatActivity extends BaseActivity {

    private static final int HISTORY_LIMIT = 50;
    private static final long TIME_GAP = 5 * 60 * 1000;
    private static final int LEFT_IMAGE = 0, RIGHT_IMAGE = 1, LEFT_TEXT = 2, RIGHT_TEXT = 3;

    private static AVSingleChatActivity instance;

    /**
     * 对方的昵称
     */
    public String name;
    private String memberId;
    private String memberHead;
    private AVIMConversation conversation;

    private TextView tv_title;
    private EditText et_content;
    private RecyclerView recyclerView;
    private final List<AVIMMessage> messages = new ArrayList<>();
    private ChatAdapter adapter;
    private final Handler handler = new Handler();

    /**
     * 正在运行的聊天页，没有时为 null
     */
    public static AVSingleChatActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_av_single_chat);
        instance = this;
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.tv_send).setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        et_content = (EditText) findViewById(R.id.et_content);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_chat);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ChatAdapter();
        recyclerView.setAdapter(adapter);
        EventBus.getDefault().register(this);
        initMember(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!TextUtils.equals(memberId, intent.getStringExtra(Constants.MEMBER_ID))) {
            initMember(intent);
        }
    }

    private void initMember(Intent intent) {
        memberId = intent.getStringExtra(Constants.MEMBER_ID);
        name = intent.getStringExtra("the_name");
        memberHead = intent.getStringExtra("member_head");
        tv_title.setText(name);
        conversation = null;
        messages.clear();
        adapter.notifyDataSetChanged();
        final String selfId = MyApplication.getUserId_2();
        if (TextUtils.isEmpty(selfId)) {
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        if (TextUtils.isEmpty(memberId) || memberId.equals(selfId)) {
            Toast.makeText(this, TextUtils.isEmpty(memberId) ? "找不到该用户" : "不能给自己发私信", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        AVIMClient client = AVImClientManager.getInstance().getClient();
        if (client != null && client.isOpen() && selfId.equals(client.getClientId())) {
            openConversation(client);
        } else {
            AVImClientManager.getInstance().open(selfId, new AVIMClientCallback() {
                @Override
                public void done(AVIMClient avimClient, AVIMException e) {
                    if (e == null) {
                        openConversation(avimClient);
                    } else {
                        Toast.makeText(AVSingleChatActivity.this, "连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    private void openConversation(AVIMClient client) {
        final String forMember = memberId;
        client.createConversation(Collections.singletonList(memberId), name, null, new AVIMConversationCreatedCallback() {
            @Override
            public void done(AVIMConversation avimConversation, AVIMException e) {
                if (isFinishing() || !TextUtils.equals(forMember, memberId)) {
                    return;
                }
                if (e != null) {
                    Toast.makeText(AVSingleChatActivity.this, "连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                conversation = avimConversation;
                clearUnread();
                loadHistory();
            }
        });
    }

    private void loadHistory() {
        final AVIMConversation current = conversation;
        current.queryMessages(HISTORY_LIMIT, new AVIMMessagesQueryCallback() {
            @Override
            public void done(List<AVIMMessage> list, AVIMException e) {
                if (current != conversation) {
                    return;
                }
                if (e != null) {
                    Toast.makeText(AVSingleChatActivity.this, "私信加载失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // 载入期间已显示的新私信和正在发送的私信留在历史之后
                List<AVIMMessage> shown = new ArrayList<>(messages);
                messages.clear();
                messages.addAll(list);
                for (AVIMMessage m : shown) {
                    if (indexOf(m.getMessageId()) < 0) {
                        messages.add(m);
                    }
                }
                adapter.notifyDataSetChanged();
                scrollToBottom();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        clearUnread();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onClickListener(int id) {
        switch (id) {
            case R.id.back_btn:
                finish();
                Utils.animPushRight(this);
                break;
            case R.id.tv_send:
                sendText();
                break;
            default:
                break;
        }
    }

    private void sendText() {
        String text = et_content.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
            return;
        }
        if (conversation == null) {
            Toast.makeText(this, "正在连接，请稍候", Toast.LENGTH_SHORT).show();
            return;
        }
        AVIMTextMessage message = new AVIMTextMessage();
        message.setText(text);
        UserInfoBean me = UserIModel.getUserInfo();
        if (me != null) {
            message.getAttrs().put("username", me.getNickname());
            message.getAttrs().put("headimage", me.getHeadimgurl());
        }
        et_content.setText(null);
        send(message);
        messages.add(message);
        adapter.notifyItemInserted(messages.size() - 1);
        scrollToBottom();
    }

    private void send(final AVIMMessage message) {
        final AVIMConversation current = conversation;
        current.sendMessage(message, new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                if (e == null) {
                    saveChatRecord(current.getConversationId(), message.getTimestamp());
                } else {
                    Toast.makeText(AVSingleChatActivity.this, "发送失败，点击感叹号重发", Toast.LENGTH_SHORT).show();
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 发出的私信也记入私信列表(未读数不变)，好让对方出现在列表里
     */
    private void saveChatRecord(String conversationId, long time) {
        UnreadMessageBean bean = DataSupport.where("conversationId = ?", conversationId).findFirst(UnreadMessageBean.class);
        if (bean == null) {
            bean = new UnreadMessageBean();
            bean.setConversationId(conversationId);
        }
        bean.setUserId(memberId);
        if (!TextUtils.isEmpty(name)) {
            bean.setUserName(name);
        }
        if (!TextUtils.isEmpty(memberHead)) {
            bean.setUserHeadImage(memberHead);
        }
        bean.setTime(time);
        bean.save();
        sendBroadcast(new Intent(MessageHandler.NEW_MESSAGE_ACTION));
    }

    /**
     * 把本会话的未读数清零，重算未读人数 "person" 并通知消息中心和私信列表
     */
    private void clearUnread() {
        if (conversation == null) {
            return;
        }
        UnreadMessageBean bean = DataSupport.where("conversationId = ?", conversation.getConversationId()).findFirst(UnreadMessageBean.class);
        if (bean == null || bean.getUnReadCount() == 0) {
            return;
        }
        bean.setUnReadCount(0);
        bean.save();
        int person = DataSupport.where("unReadCount > ?", "0").count(UnreadMessageBean.class);
        getSharedPreferences("NewCountTime", Context.MODE_PRIVATE).edit().putInt("person", person).apply();
        sendBroadcast(new Intent(MessageHandler.NEW_MESSAGE_ACTION));
        sendBroadcast(new Intent(MessageHandler.NEW_PERSON_ACTION));
    }

    public void onEventMainThread(ImTypeMessageEvent event) {
        if (conversation == null || event.conversation == null || event.message == null
                || !conversation.getConversationId().equals(event.conversation.getConversationId())) {
            return;
        }
        if (indexOf(event.message.getMessageId()) < 0) {
            messages.add(event.message);
            adapter.notifyItemInserted(messages.size() - 1);
            scrollToBottom();
        }
        // MessageHandler 在发出事件之后才记未读，所以等它做完再清零
        handler.post(new Runnable() {
            @Override
            public void run() {
                clearUnread();
            }
        });
    }

    public void onEventMainThread(ImTypeMessageResendEvent event) {
        if (conversation != null && event.message != null && messages.contains(event.message)
                && event.message.getMessageStatus() == AVIMMessage.AVIMMessageStatus.AVIMMessageStatusFailed) {
            send(event.message);
            adapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(LeftChatItemClickEvent event) {
        if (!TextUtils.isEmpty(event.userId)) {
            startActivity(new Intent(this, UserDetailActivity.class).putExtra("userId", event.userId));
            Utils.animPushLeft(this);
        }
    }

    public void onEventMainThread(PhotoEvent event) {
        if (!TextUtils.isEmpty(event.url)) {
            DisplayPictureActivity.start(this, event.url);
        }
    }

    private int indexOf(String messageId) {
        if (messageId == null) {
            return -1;
        }
        for (int i = 0; i < messages.size(); i++) {
            if (messageId.equals(messages.get(i).getMessageId())) {
                return i;
            }
        }
        return -1;
    }

    private void scrollToBottom() {
        if (!messages.isEmpty()) {
            recyclerView.scrollToPosition(messages.size() - 1);
        }
    }

    private boolean isMine(AVIMMessage message) {
        return message.getFrom() == null || message.getFrom().equals(MyApplication.getUserId_2());
    }

    /**
     * 与上一条隔了五分钟以上(或是第一条)才显示时间
     */
    private boolean showTime(int position) {
        return position == 0 || messages.get(position).getTimestamp() - messages.get(position - 1).getTimestamp() > TIME_GAP;
    }

    class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            AVIMMessage message = messages.get(position);
            boolean image = message instanceof AVIMImageMessage;
            if (isMine(message)) {
                return image ? RIGHT_IMAGE : RIGHT_TEXT;
            }
            return image ? LEFT_IMAGE : LEFT_TEXT;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case LEFT_IMAGE:
                    Bundle bundle = new Bundle();
                    bundle.putString("yourHeadImage", memberHead);
                    return new LeftImageHolder(AVSingleChatActivity.this, parent, bundle);
                case RIGHT_IMAGE:
                    return new RightImageHolder(AVSingleChatActivity.this, parent);
                case LEFT_TEXT:
                    return new TextHolder(parent, false);
                default:
                    return new TextHolder(parent, true);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            AVIMMessage message = messages.get(position);
            if (holder instanceof AVCommonViewHolder) {
                ((AVCommonViewHolder) holder).bindData(message);
            }
            if (holder instanceof LeftImageHolder) {
                ((LeftImageHolder) holder).showTimeView(showTime(position));
            } else if (holder instanceof RightImageHolder) {
                ((RightImageHolder) holder).showTimeView(showTime(position));
            } else {
                ((TextHolder) holder).bind(message, showTime(position));
            }
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }

    /**
     * 文字私信一行：左边是对方，右边是自己(带发送中/失败状态，点感叹号重发)
     */
    class TextHolder extends RecyclerView.ViewHolder {

        final boolean mine;
        final TextView tv_time;
        final TextView tv_content;
        final SimpleDraweeView avatar;
        FrameLayout statusView;
        ProgressBar loadingBar;
        ImageView errorView;
        AVIMMessage message;

        TextHolder(ViewGroup parent, boolean mine) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(mine ? R.layout.chat_right_text_view : R.layout.chat_left_text_view, parent, false));
            this.mine = mine;
            tv_time = (TextView) itemView.findViewById(mine ? R.id.chat_right_text_tv_time : R.id.chat_left_text_tv_time);
            tv_content = (TextView) itemView.findViewById(mine ? R.id.chat_right_text_tv_content : R.id.chat_left_text_tv_content);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.avatar);
            if (mine) {
                statusView = (FrameLayout) itemView.findViewById(R.id.chat_right_text_layout_status);
                loadingBar = (ProgressBar) itemView.findViewById(R.id.chat_right_text_progressbar);
                errorView = (ImageView) itemView.findViewById(R.id.chat_right_text_tv_error);
                errorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImTypeMessageResendEvent event = new ImTypeMessageResendEvent();
                        event.message = message;
                        EventBus.getDefault().post(event);
                    }
                });
            } else {
                avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LeftChatItemClickEvent event = new LeftChatItemClickEvent();
                        event.userId = message.getFrom();
                        EventBus.getDefault().post(event);
                    }
                });
            }
        }

        void bind(AVIMMessage message, boolean showTime) {
            this.message = message;
            tv_time.setVisibility(showTime ? View.VISIBLE : View.GONE);
            tv_time.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(message.getTimestamp()));
            tv_content.setText(message instanceof AVIMTextMessage ? ((AVIMTextMessage) message).getText() : "[暂不支持的消息]");
            avatar.setImageURI(ImageTools.getHeadImageUrl(mine ? MyApplication.getMyHeadImage() : memberHead));
            if (mine) {
                AVIMMessage.AVIMMessageStatus status = message.getMessageStatus();
                boolean failed = status == AVIMMessage.AVIMMessageStatus.AVIMMessageStatusFailed;
                boolean sending = status == AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSending;
                statusView.setVisibility(failed || sending ? View.VISIBLE : View.GONE);
                errorView.setVisibility(failed ? View.VISIBLE : View.GONE);
                loadingBar.setVisibility(sending ? View.VISIBLE : View.GONE);
            }
        }
    }
}

/*
 * Renders a live chat list in a RecyclerView, drawing each ChatContent as styled text.
 * getItemViewType maps each message's chatMsgType to one of five view types. onCreateViewHolder
 * inflates a portrait or landscape layout for that type, and onBindViewHolder hands the item to
 * the matching holder's setData, which builds a SpannableStringBuilder. The isPortrait flag is
 * read both when a layout is inflated and again on every bind and draw. So setPortraitScreen
 * should run before holders are created, because holders that already exist keep the layout they
 * were inflated with.
 */
package com.quavovik.aiqiu.player.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.custom.UrlImageSpan;
import com.quavovik.aiqiu.player.bean.ChatContent;
import com.quavovik.aiqiu.player.utils.BanUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天列表
 *
 */
public class RecyclerChatListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for resources in dp2px, as the context for UrlImageSpan and as the activity passed to
     * BanUtil when a nickname is clicked.
     */
    private Activity mOwner;
    /**
     * The adapter holds the list passed to setChatList itself, not a copy. If it is null,
     * getItemCount throws a NullPointerException.
     */
    private List<ChatContent> chatsList;
    private boolean isPortrait;
    /**
     * These values are produced only by getItemViewType and are consumed only by
     * onCreateViewHolder, so the two methods must stay in step.
     */
    private final static int VIEW_TYPE_CHAT = 0;
    private final static int VIEW_TYPE_SYSTEM_NOTE = 1;
    private final static int VIEW_TYPE_GIFT = 2;
    private final static int VIEW_TYPE_RED_PACKET = 3;
    private final static int VIEW_TYPE_GIFT_HEARTBEAT = 4;
    /**
     * These three values are not used for rendering. They are passed unchanged to
     * BanUtil.checkRole at click time, so a later setMyRole call affects spans that are already
     * drawn.
     */
    private int mRole = 0;
    private String mCid;
    private int mType = 0;

    public RecyclerChatListAdapter(Activity owner) {
        mOwner = owner;
        // Starting with an empty list lets getItemCount return 0 before setChatList is first
        // called.
        chatsList = new ArrayList<>();
    }

    public void setPortraitScreen(boolean isPortrait) {
        this.isPortrait = isPortrait;
    }

    public void setMyRole(int role, String cid, int type) {
        mRole = role;
        mCid = cid;
        mType = type;
    }

    public void setChatList(List<ChatContent> chatList) {
        chatsList = chatList;
        // This is the only place the adapter refreshes itself. Edits the caller makes to the
        // shared list later are not shown until the next notify call.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        if (viewType == VIEW_TYPE_CHAT) {
            if (isPortrait) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_port_chat_text, parent, false);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_chat_text, parent, false);
            }
            holder = new ChatViewHolder(view);
        } else if (viewType == VIEW_TYPE_GIFT) {
            if (isPortrait) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_port_chat_text, parent, false);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_chat_text, parent, false);
            }
            holder = new GiftViewHolder(view);
        } else if (viewType == VIEW_TYPE_GIFT_HEARTBEAT) {
            if (isPortrait) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_port_chat_text, parent, false);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_gift_heart_text, parent, false);
            }
            holder = new GiftHeartBeatViewHolder(view);
        } else if (viewType == VIEW_TYPE_SYSTEM_NOTE) {
            if (isPortrait) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_port_chat_text, parent, false);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_chat_text, parent, false);
            }
            holder = new SystemViewHolder(view);
        } else if (viewType == VIEW_TYPE_RED_PACKET) {
            if (isPortrait) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_port_chat_text, parent, false);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_chat_text, parent, false);
            }
            holder = new RedPacketViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class rather than by view type. Because the five holder classes
        // are unrelated subclasses, the order of the checks does not matter.
        if (holder instanceof ChatViewHolder) {
            ((ChatViewHolder) holder).setData(chatsList.get(position));
        } else if (holder instanceof GiftViewHolder) {
            ((GiftViewHolder) holder).setData(chatsList.get(position));
        } else if (holder instanceof GiftHeartBeatViewHolder) {
            ((GiftHeartBeatViewHolder) holder).setData(chatsList.get(position));
        } else if (holder instanceof SystemViewHolder) {
            ((SystemViewHolder) holder).setData(chatsList.get(position));
        } else if (holder instanceof RedPacketViewHolder) {
            ((RedPacketViewHolder) holder).setData(chatsList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return chatsList.size();
    }


    @Override
    public int getItemViewType(int position) {
        // For example, chatMsgType 5 gives a system note, 7 gives a red packet and 8 gives a
        // heartbeat gift. Any value not listed, such as 0, 4 or 6, falls through to an ordinary
        // chat line.
        switch (chatsList.get(position).chatMsgType) {
            case 2:
                return VIEW_TYPE_GIFT;
            case 1:
            case 5:
                return VIEW_TYPE_SYSTEM_NOTE;
            case 8:
                return VIEW_TYPE_GIFT_HEARTBEAT;
            case 3:
            case 7:
                return VIEW_TYPE_RED_PACKET;
            default:
                return VIEW_TYPE_CHAT;
        }
    }

    /**
     * 普通聊天消息，昵称可点击，首行按用户信息宽度缩进
     */
    class ChatViewHolder extends RecyclerView.ViewHolder {
        private TextView chatText;
        private LinearLayout ll_chat_user_info;
        private ImageView img_chat_role_icon;

        public ChatViewHolder(View itemView) {
            super(itemView);
            chatText = (TextView) itemView.findViewById(R.id.chat_text);
            ll_chat_user_info = (LinearLayout) itemView.findViewById(R.id.ll_chat_user_info);
            img_chat_role_icon = (ImageView) itemView.findViewById(R.id.img_chat_role_icon);
        }

        public void setData(ChatContent chatContent) {
            // A message without attrs is not bound at all.
            if (chatContent.attrs == null) return;

            // The length of this prefix becomes the range of the clickable nickname span. For a
            // name "Ann", userNote is "Ann: " and the span covers characters 0 to 5. If there is
            // no user, only ": " is clickable.
            String userNote = (chatContent.attrs.user != null ? chatContent.attrs.user.name : "") + ": ";

            String newText = userNote + chatContent.chatContent;

            if (chatContent.attrs != null && chatContent.attrs.user != null) {
                // Icon visibility must be settled before ll_chat_user_info is measured below, so
                // that a GONE icon adds no width to the indent.
                if (chatContent.attrs.user.role == 1) { // 1房间管理员
                    img_chat_role_icon.setVisibility(View.VISIBLE);
                    img_chat_role_icon.setBackgroundResource(R.drawable.icon_room_manager);
                } else if (chatContent.attrs.user.role == 2) { // 2主播
                    img_chat_role_icon.setVisibility(View.VISIBLE);
                    img_chat_role_icon.setBackgroundResource(R.drawable.icon_role_anchor);
                } else if (chatContent.attrs.user.role == 9) { // 9超级管理员
                    img_chat_role_icon.setVisibility(View.VISIBLE);
                    img_chat_role_icon.setBackgroundResource(R.drawable.icon_super_manager);
                } else {
                    img_chat_role_icon.setVisibility(View.GONE);
                }
            } else {
                img_chat_role_icon.setVisibility(View.GONE);
            }
            int wholdOffset = 0;
            // A MeasureSpec of 0 is UNSPECIFIED with size 0, so the layout reports its natural
            // width no matter how large the parent is. If the user info block measures 60 px, the
            // first text line is indented 80 px, leaving a 20 px gap after it. A width of 0 means
            // no indent.
            ll_chat_user_info.measure(0, 0);
            int width = ll_chat_user_info.getMeasuredWidth();
            if (width > 0) {
                wholdOffset = width + 20;
            }

            // The leading-margin span is applied first, then the clickable nickname span is
            // layered over the same builder.
            SpannableStringBuilder stext = new SpannableStringBuilder(getSpannableString(wholdOffset, newText));
            SpannableStringBuilder span = setNikNameSpan(stext, userNote, chatContent);
            //使昵称的点击事件生效
            chatText.setMovementMethod(LinkMovementMethod.getInstance());
            chatText.setText(span);
        }
    }

    /**
     * 用 LeadingMarginSpan.Standard 实现首行缩进、其余行顶格的效果
     */
    private SpannableString getSpannableString(int wholdOffset, String msg) {
        SpannableString ss = new SpannableString(msg);
        // 首行缩进wholdOffset距离，其余行顶格
        LeadingMarginSpan lms = new LeadingMarginSpan.Standard(wholdOffset, 0);
        ss.setSpan(lms, 0, msg.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return ss;
    }

    /**
     * The span covers the nickname together with its ": " suffix.
     */
    public SpannableStringBuilder setNikNameSpan(SpannableStringBuilder spannable, String userNote, ChatContent chatContent) {
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                if (isPortrait) {
                    ds.setColor(Color.parseColor("#FFFFD16D"));
                } else {
                    ds.setColor(Color.parseColor("#FF999999"));
                }
                ds.setUnderlineText(false); //去除超链接的下划线
            }

            // The listener captures chatContent. mRole, mCid and mType are read from the adapter
            // fields when the click happens.
            @Override
            public void onClick(View widget) {
                Log.e("api2", "点击禁言");
                //判断用户角色，完成禁言功能
                BanUtil.getInstance().checkRole(mOwner, chatContent, mRole, mCid, mType);
            }
        }, 0, userNote.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    class SystemViewHolder extends RecyclerView.ViewHolder {
        private TextView chatText;

        public SystemViewHolder(View itemView) {
            super(itemView);
            chatText = (TextView) itemView.findViewById(R.id.chat_text);
        }

        public void setData(ChatContent chatContent) {
            if (chatContent.attrs == null) return;

            // A default of 3 is used for chatMsgType 5 and for any message without sm, which gives
            // #F64C70. For example, chatMsgType 1 with sm.type 0 is drawn in #F03D37.
            int type = 3;
            if (chatContent.chatMsgType != 5 && chatContent.attrs.sm != null)
                type = chatContent.attrs.sm.type;

            String strContent = chatContent.chatContent;
            SpannableStringBuilder span = new SpannableStringBuilder(strContent);
            // The span end is taken from the same string used to build the text, so it covers the
            // whole message.
            span.setSpan(new ForegroundColorSpan(Color.parseColor(getSystemTextColor(isPortrait, type))), 0,
                    chatContent.chatContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            chatText.setText(span);
        }
    }

    class GiftViewHolder extends RecyclerView.ViewHolder {
        private TextView chatText;
        private RelativeLayout chat_bg;

        public GiftViewHolder(View itemView) {
            super(itemView);
            chat_bg = (RelativeLayout) itemView.findViewById(R.id.chat_bg);
            chatText = (TextView) itemView.findViewById(R.id.chat_text);
        }

        public void setData(ChatContent chatContent) {
            if (chatContent.attrs == null) return;

            // This method requires attrs.user and attrs.gift to be present whenever attrs is.
            String strNickName = chatContent.attrs.user.name;
            String strUserNote = strNickName + "  赠送给主播 ";
            String strGiftName = chatContent.attrs.gift.name;
            // The gift name is appended a second time so that the image span below has a run of
            // characters to replace. The visible text reads as the name, then the gift picture,
            // then the count.
            String strOffset = chatContent.attrs.gift.name;
            String strNumner = " x " + chatContent.attrs.gift.number;
            String newGiftText = strUserNote + strGiftName + strOffset + strNumner;
            // index is where the " x N" count begins. For name "Bo", gift "Rose" and number 3,
            // strUserNote "Bo  赠送给主播 " has 10 characters, so the image covers 14 to 18 and the
            // bold count covers 18 to 22.
            int index = strUserNote.length() + strGiftName.length() + strOffset.length();
            SpannableStringBuilder span = new SpannableStringBuilder(newGiftText);
            span.setSpan(new StyleSpan(Typeface.BOLD), index, newGiftText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            //添加礼物图片
            span.setSpan(new UrlImageSpan(mOwner, chatContent.attrs.gift.picture, chatText, dp2px(16)),
                    strUserNote.length() + strGiftName.length(),
                    index,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // This span colours everything after the nickname and is applied further down.
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor((isPortrait ? "#FF96E5EE" : "#ff333333")));
            // In portrait, every gift gets bg_chat_port whatever its type. Only gift type 3 in
            // landscape gets the heartbeat background.
            if (chatContent.attrs.gift.type == 3 && !isPortrait) {
                chat_bg.setBackgroundResource(R.drawable.bg_chat_heartbeat);
            } else if (isPortrait) {
                chat_bg.setBackgroundResource(R.drawable.bg_chat_port);
            } else {
                chat_bg.setBackgroundResource(R.color.transparent);
            }
            // In landscape the nickname is grey and the rest is dark. The span at the end of this
            // method colours the count range again and overlaps the previous span.
            span.setSpan(new ForegroundColorSpan(Color.parseColor((isPortrait ? "#FF96E5EE" : "#FF999999"))), 0,
                    strNickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            span.setSpan(foregroundColorSpan, strNickName.length(),
                    newGiftText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            span.setSpan(new ForegroundColorSpan(Color.parseColor((isPortrait ? "#FF96E5EE" : "#FF999999"))), index,
                    newGiftText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            chatText.setText(span);
        }
    }

    class GiftHeartBeatViewHolder extends RecyclerView.ViewHolder {
        private TextView chatText;
        private RelativeLayout chat_bg;

        public GiftHeartBeatViewHolder(View itemView) {
            super(itemView);
            chat_bg = (RelativeLayout) itemView.findViewById(R.id.chat_bg);
            chatText = (TextView) itemView.findViewById(R.id.chat_text);
        }

        public void setData(ChatContent chatContent) {
            if (chatContent.attrs == null) return;

            // The text is built as "name :  ", then the gift name, then a space and the gift
            // content. The characters of the gift name are replaced by its picture.
            String strNickName = chatContent.attrs.user.name;
            String strUserNote = strNickName + " :  ";
            String strGiftName = chatContent.attrs.gift.name;
            String strOffset = " " + chatContent.attrs.gift.content;
            String newGiftText = strUserNote + strGiftName + strOffset;

            SpannableStringBuilder span = new SpannableStringBuilder(newGiftText);
            // For a name "Bo", strUserNote "Bo :  " has 6 characters. With a gift named "Kiss",
            // the picture spans 6 to 10.
            span.setSpan(new UrlImageSpan(mOwner, chatContent.attrs.gift.picture, chatText, dp2px(16)),
                    strUserNote.length(), //开始
                    strUserNote.length() + strGiftName.length(), //结束
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor((isPortrait ? "#FF96E5EE" : "#ff333333")));
            if (chatContent.attrs.gift.type == 3 && !isPortrait) {
                chat_bg.setBackgroundResource(R.drawable.bg_chat_heartbeat);
            } else if (isPortrait) {
                chat_bg.setBackgroundResource(R.drawable.bg_chat_port);
            } else {
                chat_bg.setBackgroundResource(R.color.transparent);
            }
            // The name and colon are purple in landscape and cyan in portrait. Everything after
            // them uses foregroundColorSpan.
            span.setSpan(new ForegroundColorSpan(Color.parseColor(!isPortrait ? "#A068F1" : "#FF96E5EE")), 0,
                    strUserNote.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(foregroundColorSpan, strUserNote.length(),
                    newGiftText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            chatText.setText(span);
        }
    }

    class RedPacketViewHolder extends RecyclerView.ViewHolder {
        private TextView chatText;

        public RedPacketViewHolder(View itemView) {
            super(itemView);
            chatText = (TextView) itemView.findViewById(R.id.chat_text);
        }

        public void setData(ChatContent chatContent) {
            // A red packet message is bound only when it carries rpGrab, whose text is shown
            // whole.
            if (chatContent.attrs != null && chatContent.attrs.rpGrab != null) {

                int type = 0;
                // rpGrab.type selects the colour through getSystemTextColor, using the same
                // palette as system notes.
                if (chatContent.attrs.rpGrab != null) type = chatContent.attrs.rpGrab.type;

                String strRpPacket = chatContent.attrs.rpGrab.text;
                SpannableStringBuilder span = new SpannableStringBuilder(strRpPacket);
                span.setSpan(new ForegroundColorSpan(Color.parseColor(getSystemTextColor(isPortrait, type))), 0,
                        chatContent.attrs.rpGrab.text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                chatText.setText(span);
            }
        }
    }

    /**
     * 将dp转为px
     */
    private int dp2px(float dp) {
        final float scale = mOwner.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel. With 16 dp at density 1.33,
        // 21.28 plus 0.5 gives 21.78, which casts to 21.
        int px = (int) (dp * scale + 0.5f);
        return px;
    }

    /**
     * Types 1 and 2 depend on orientation, while 0 and 3 do not. Any other type returns the
     * initial value, which is type 3's hue with an explicit opaque alpha. Color.parseColor accepts
     * both the six-digit and the eight-digit forms returned here.
     */
    public String getSystemTextColor(boolean isPortrait, int type) {
        String defaultColor = "#FFF64C70";
        switch (type) {
            case 0:
                defaultColor = "#F03D37";
                break;
            case 1:
                defaultColor = isPortrait ? "#FFD16D" : "#E85A3E";
                break;
            case 2:
                defaultColor = isPortrait ? "#FFD16D" : "#E85A3E";
                break;
            case 3:
                defaultColor = "#F64C70";
                break;
        }
        return defaultColor;
    }
}

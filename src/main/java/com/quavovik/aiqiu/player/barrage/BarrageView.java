/*
 * Scrolls chat messages across the view from right to left as bullet comments. Incoming
 * ChatContent items queue in barrages. checkBarrage picks one at random, and showBarrage inflates
 * a row, places it on a free horizontal lane chosen by getRandomTopMargin, styles it with
 * setBarrageData and slides it from the right screen edge until it is past the left edge. When an
 * animation ends, the row is removed, its lane is released from existMarginValues and checkBarrage
 * runs again. So besides each add, the queue drains one item per finished animation.
 */
package com.quavovik.aiqiu.player.barrage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.custom.UrlImageSpan;
import com.quavovik.aiqiu.player.bean.ChatContent;
import com.quavovik.aiqiu.player.bean.ChatGift;
import com.quavovik.aiqiu.player.utils.BanUtil;
import com.quavovik.aiqiu.utils.CommonParams;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BarrageView extends RelativeLayout {

    /**
     * Top margins of the rows now on screen. A margin is added when a row is placed and removed in
     * onAnimationEnd, so no two visible rows share a lane.
     */
    private Set<Integer> existMarginValues = new HashSet<>();

    /**
     * Height inside the padding, cached once it is nonzero. It stays 0, and is recomputed, while
     * the view has not been laid out.
     */
    private int validHeightSpace;

    /**
     * Upper bound on child rows at once, from the maxBarrageSize attribute or 50.
     */
    private int maxBarrageSize;
    /**
     * Lane height in pixels, from the lineHeight attribute or 40dp converted to pixels.
     */
    private int lineHeight;
    private final int DEFAULT_BARRAGESIZE= 50;
    private final int DEFAULT_LINEHEIGHT = 40;
    /**
     * Number of lanes, set once from validHeightSpace / lineHeight. While it is 0, the lane limit
     * in showBarrage is skipped.
     */
    private int linesCount;
    /**
     * Only addBarrage checks this; setBarrages queues items even when it is false.
     */
    private boolean isOpen = true;
    /**
     * 当前用户角色
     */
    private int mRole = 0;
    private String mCid;
    private List<ChatContent> barrages = new ArrayList<ChatContent>();
    private static final int VIEW_TYPE_CHAT = 0;
    private static final int VIEW_TYPE_SYSTEM_NOTE = 1;
    private static final int VIEW_TYPE_GIFT = 2;  //礼物
    private static final int VIEW_TYPE_RED_PACKET = 3;//红包
    private static final int VIEW_TYPE_GIFT_HEARTBEAT = 4;

    public BarrageView(Context context) {
        this(context, null);
    }

    public BarrageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarrageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BarrageView, 0, 0);
        try {
            maxBarrageSize = a.getInt(R.styleable.BarrageView_maxBarrageSize, DEFAULT_BARRAGESIZE);
            lineHeight = a.getDimensionPixelSize(R.styleable.BarrageView_lineHeight, CommonParams.dip2px(context, DEFAULT_LINEHEIGHT));
        } finally {
            a.recycle(); //获取TypeArray后一定要执行recycle方法
        }
    }

    public void setShowMode(boolean ishow) {
        this.isOpen = ishow;
    }

    /**
     * Replaces the queue with the given list and tries to show one item. An empty list is ignored
     * and the current queue is kept.
     */
    public void setBarrages(List<ChatContent> list) {
        if (!list.isEmpty()) {
            barrages.clear();
            barrages.addAll(list);
            checkBarrage();
        }
    }

    public void addBarrage(ChatContent content) {
        //判断房间的弹幕开关
        if (!isOpen) return;
        barrages.add(content);
        checkBarrage();
    }

    /**
     * The role and cid are passed on to BanUtil when a chat row is tapped.
     */
    public void setMyRole(int myRole, String cid) {
        this.mRole = myRole;
        this.mCid = cid;
    }

    /**
     * Tries one queued item chosen at random, not in arrival order. The item leaves the queue only
     * if showBarrage accepted it, so a full view keeps it for a later call. With 5 queued items
     * and Math.random() = 0.62, index (int) 3.1 = 3 is tried.
     */
    public void checkBarrage() {
        if (barrages != null && barrages.size() > 0) {
            int random =  (int)(Math.random() * barrages.size());
            ChatContent barrage = barrages.get(random);
            if (showBarrage(barrage)) {
                barrages.remove(random);
            }
        }
    }

    /**
     * Returns false with no side effects when the lanes or maxBarrageSize are used up. Each
     * visible row holds one recorded margin, so having fewer children than lanes leaves a free
     * margin for the retry loop in getRandomTopMargin to find.
     */
    private boolean showBarrage(final ChatContent chatContent) {

        if (linesCount != 0 && getChildCount() >= linesCount)
            return false;

        if (getChildCount() >= maxBarrageSize)//数量达到最大值
            return false;

        int marginTop = getRandomTopMargin();

        final View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_full_chat_text,null,false);
        // The margin is stored on the view so that onAnimationEnd can release the same lane.
        view.setTag(marginTop);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.topMargin = marginTop;
        view.setLayoutParams(params);

        setBarrageData(view, chatContent);

        // measure(0, 0) passes UNSPECIFIED specs and yields the row's natural width once its text
        // is set. The animation ends at minus that width, so the row leaves fully past the left
        // edge.
        view.measure(0, 0);

        Animation anim = AnimationHelper.createTranslateAnim(getContext(),
                (int)CommonParams.getScreenWidth(getContext()),
                -view.getMeasuredWidth());

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removing the view and freeing its lane before calling checkBarrage makes room
                // for the next queued item.
                removeView(view);

                int tag = (int) view.getTag();
                existMarginValues.remove(tag);

                checkBarrage();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(anim);
        addView(view);
        return true;
    }

    /**
     * Picks a random lane that is not in existMarginValues and records it. Lane k gets margin k *
     * (validHeightSpace / linesCount): with 400 px of usable height and 40 px lines, linesCount is
     * 10, and Math.random() = 0.37 gives lane 3 and margin 120. Before the view has any height, a
     * fixed 10 is returned and not recorded.
     */
    private int getRandomTopMargin() {
        if (validHeightSpace == 0)
            validHeightSpace = getBottom() - getTop() - getPaddingTop() - getPaddingBottom();
        if (linesCount == 0)
            linesCount = validHeightSpace / lineHeight;

        if (linesCount == 0) return 10;

        double ran;
        int margin;
        do {
            ran = Math.random();
            margin = (int) (ran * linesCount) * (validHeightSpace / linesCount);
        } while (existMarginValues.contains(margin));

        existMarginValues.add(margin);

        return margin;
    }

    /**
     * Fills the row's chat_text according to the row kind from getItemViewType. Each branch builds
     * a Spannable and does nothing when the attrs it needs are null.
     */
    public void setBarrageData(View textV, final ChatContent chatContent){
        TextView mytxt = (TextView) textV.findViewById(R.id.chat_text);

        ImageView chatRoleIcon = textV.findViewById(R.id.img_chat_role_icon);
        LinearLayout userInfoLayout = textV.findViewById(R.id.ll_chat_user_info);

        int itemType = getItemViewType(chatContent.chatMsgType);
        switch (itemType) {
            case VIEW_TYPE_CHAT://普通
                if(chatContent.attrs != null && chatContent.attrs.user != null){
                    String string = chatContent.attrs.user.name + ": ";
                    final String mystring = string + chatContent.chatContent;

                    //根据发送者角色显示角色图标
                    if (chatContent.attrs != null && chatContent.attrs.user != null) {
                        if (chatContent.attrs.user.role == 1) {
                            chatRoleIcon.setVisibility(View.VISIBLE);
                            chatRoleIcon.setBackgroundResource(R.drawable.icon_room_manager);
                        } else if (chatContent.attrs.user.role == 2) {
                            chatRoleIcon.setVisibility(View.VISIBLE);
                            chatRoleIcon.setBackgroundResource(R.drawable.icon_role_anchor);
                        }else if (chatContent.attrs.user.role == 9) {
                            chatRoleIcon.setVisibility(View.VISIBLE);
                            chatRoleIcon.setBackgroundResource(R.drawable.icon_super_manager);
                        } else {
                            chatRoleIcon.setVisibility(View.GONE);
                        }
                    }else {
                        chatRoleIcon.setVisibility(View.GONE);
                    }

                    //测量用户信息栏宽度，作为文字首行缩进
                    userInfoLayout.measure(0,0);
                    int userViewWidth = userInfoLayout.getMeasuredWidth();
                    // A nonzero width gets 20 px of gap. A row with no visible user info gets no
                    // indent.
                    if (userViewWidth > 0) {
                        userViewWidth += 20;
                    }else {
                        userViewWidth = 0;
                    }

                    SpannableStringBuilder style = new SpannableStringBuilder(getSpannableString(userViewWidth, mystring));
                    ForegroundColorSpan fSpan = new ForegroundColorSpan(Color.parseColor("#FFFFD16D"));
                    ForegroundColorSpan fSpanContent = new ForegroundColorSpan(Color.parseColor("#ffffff"));
                    // The "name: " prefix and the message body get separate colors, split at
                    // string.length().
                    style.setSpan(fSpan,0,string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    style.setSpan(fSpanContent,string.length(),mystring.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mytxt.setMovementMethod(LinkMovementMethod.getInstance());
                    mytxt.setText(style);

                    // Tapping a chat row hands the message, this viewer's role and cid, and the
                    // value 1 to BanUtil.checkRole.
                    mytxt.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("api2" , "点击禁言");
                            BanUtil.getInstance().checkRole(ActivityUtils.getTopActivity(), chatContent, mRole, mCid,1);
                        }
                    });
                }
                break;
            case VIEW_TYPE_SYSTEM_NOTE:
                if (chatContent.attrs != null) {
                    // Type 5 always uses color type 3. Other system notes take attrs.sm.type when
                    // present and otherwise 3.
                    int sysType = 3;
                    if (chatContent.chatMsgType == 5) {
                        sysType = 3;
                    }else if (chatContent.attrs != null && chatContent.attrs.sm != null) {
                        sysType = chatContent.attrs.sm.type;
                    }

                    SpannableStringBuilder style = new SpannableStringBuilder(chatContent.chatContent);
                    ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor(getSystemTextColor(sysType)));
                    style.setSpan(span,0, chatContent.chatContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mytxt.setText(style);
                }
                break;
            case VIEW_TYPE_GIFT:
                if(chatContent.attrs != null){
                    String string = chatContent.attrs.user.name + "  " + "赠送给主播 ";
                    ChatGift chatGift = chatContent.attrs.gift;
                    // The gift name is appended twice. The first copy stays as text and the second
                    // is covered by the picture span, followed by " x " and the count.
                    String mystring = string + chatGift.name + chatGift.name + " x " + chatGift.number + "";

                    SpannableStringBuilder style = new SpannableStringBuilder(mystring);
                    ForegroundColorSpan fSpan = new ForegroundColorSpan(Color.parseColor("#FF96E5EE"));

                    StyleSpan blackSpan = new StyleSpan(android.graphics.Typeface.BOLD);

                    UrlImageSpan mySpannable = new UrlImageSpan(getContext(),chatGift.picture, mytxt, SizeUtils.dp2px(16));

                    // lastStart is the end of the second name copy. The picture span covers that
                    // copy and the bold span covers " x N" after it. With a 12-character prefix
                    // and a 4-character name, the picture spans 16..20 and bold runs from 20 to
                    // the end.
                    int lastStart = string.length() + chatGift.name.length() + chatGift.name.length();
                    style.setSpan(blackSpan,lastStart,mystring.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    style.setSpan(mySpannable,string.length() + chatGift.name.length(),lastStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    style.setSpan(fSpan,0,mystring.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    mytxt.setText(style);

                }
                break;
            case VIEW_TYPE_RED_PACKET:
                if (chatContent.attrs != null && chatContent.attrs.rpGrab != null) {
                    // The red-packet text color follows rpGrab.type through getSystemTextColor.
                    int sysType = 0;
                    if (chatContent.attrs.rpGrab != null) {
                        sysType = chatContent.attrs.rpGrab.type;
                    }

                    SpannableStringBuilder style = new SpannableStringBuilder(chatContent.attrs.rpGrab.text);
                    ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor(getSystemTextColor(sysType)));
                    style.setSpan(span,0, style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mytxt.setText(style);
                }
                break;
            case VIEW_TYPE_GIFT_HEARTBEAT:
                if(chatContent.attrs != null){
                    String string = chatContent.attrs.user.name + " : ";
                    ChatGift chatGift = chatContent.attrs.gift;
                    String mystring = string + chatGift.name + chatGift.content;
                    SpannableStringBuilder style = new SpannableStringBuilder(mystring);
                    UrlImageSpan mySpannable = new UrlImageSpan(getContext(),chatGift.picture, mytxt, SizeUtils.dp2px(16));
                    // The picture span covers the gift name, so the picture shows between the " :
                    // " prefix and the gift content.
                    style.setSpan(mySpannable,string.length(),string.length() + chatGift.name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    ForegroundColorSpan fSpan = new ForegroundColorSpan(Color.parseColor("#FF96E5EE"));
                    style.setSpan(fSpan,0,mystring.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    mytxt.setText(style);
                }

                break;
        }
    }

    /**
     * Indents only the first line, by userViewWidth, with 0 for the rest. The message therefore
     * starts beside the user info block, while wrapped lines use the full width.
     */
    private SpannableString getSpannableString(int userViewWidth, String mystring) {
        SpannableString ss = new SpannableString(mystring);
        LeadingMarginSpan.Standard standard = new LeadingMarginSpan.Standard(userViewWidth, 0);
        ss.setSpan(standard, 0, mystring.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Any message type not listed falls back to a plain chat row.
     */
    public int getItemViewType(int chatMsgType) {
        int viewThpe;
        switch (chatMsgType) {
            case 1:
            case 5:
                viewThpe = VIEW_TYPE_SYSTEM_NOTE;
                break;
            case 2:
                viewThpe = VIEW_TYPE_GIFT;
                break;
            case 3:
            case 7:
                viewThpe = VIEW_TYPE_RED_PACKET;
                break;
            case 8:
                viewThpe = VIEW_TYPE_GIFT_HEARTBEAT;
                break;
            default:
                viewThpe = VIEW_TYPE_CHAT;
        }
        return viewThpe;
    }

    /**
     * Any type outside 0 to 3 gets the default color string.
     */
    public String getSystemTextColor(int type){
        switch (type){
            case 1:
            case 2:
                return "#FFD16D"; //金黄色
            case 0:
                return "#F03D37"; //红色
            case 3:
                return "#F64C70"; //粉色
            default:
                return "#FFF64C70";
        }

    }

    /**
     * 释放内存
     */
    public void destroy() {
        // Only the queue is cleared. Rows already animating stay until their animations end, and
        // each end still calls checkBarrage on the now empty queue.
        barrages.clear();
    }

}

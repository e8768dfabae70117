/*
 * Hosts the landscape chat panel, which has three parts: a RecyclerView of chat messages backed by
 * a list this class owns, a gift-animation area driven by GiftControl, and a full-panel gift
 * picture overlay. The constructor inflates the layout and then wires the chat list before the
 * gift area. Incoming messages are appended through updateChatsData. Gift messages become animated
 * entries through addChatGiftView or a two-second overlay through showGiftBig, and
 * clearChatGiftView empties the animation area.
 */
package com.quavovik.aiqiu.player.proxy.land;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.player.LandPlayerActivity;
import com.quavovik.aiqiu.player.adapter.RecyclerChatListAdapter;
import com.quavovik.aiqiu.player.bean.ChatContent;
import com.quavovik.aiqiu.player.bean.ChatGift;
import com.quavovik.aiqiu.player.bean.ChatUser;
import com.quavovik.aiqiu.player.bean.PlayChannel;
import com.zc.giftlibrary.GiftControl;
import com.zc.giftlibrary.widget.CustormAnim;
import com.zc.giftlibrary.widget.GiftModel;

import java.util.ArrayList;
import java.util.List;

public class ChatListView {
    private LandPlayerActivity mOwner;
    private View mContentView;
    private PlayChannel mChannel;

    private RecyclerView chatListView;

    /**
     * One list instance for the panel's lifetime; it only grows, one message per updateChatsData
     * call.
     */
    private List<ChatContent> chatsList;
    private RecyclerChatListAdapter rca;

    private GiftControl giftControl;
    private LinearLayout giftParent;
    private View ll_show_gift_big;
    private ImageView ivShowGIftBig;

    public ChatListView(LandPlayerActivity owner, PlayChannel channel, ViewGroup container) {
        this.mOwner = owner;
        this.mChannel = channel;
        mContentView = LayoutInflater.from(owner).inflate(R.layout.layout_player_chat_list,container,false);
        chatsList = new ArrayList<>();
        initChatView();
        initGiftAnimateView();
    }

    public void initChatView(){
        this.chatListView = (RecyclerView) mContentView.findViewById(R.id.chat_content_recycle_list);
        this.ll_show_gift_big = mContentView.findViewById(R.id.ll_show_gift_big);
        this.ivShowGIftBig = (ImageView) mContentView.findViewById(R.id.ivShowGIftBig);
        rca = new RecyclerChatListAdapter(mOwner);
        rca.setPortraitScreen(false);
        chatListView.setLayoutManager(new LinearLayoutManager(mOwner));
        chatListView.setAdapter(rca);

        // The adapter is given this class's own list, so later appends in updateChatsData are made
        // to the same object it already holds.
        rca.setChatList(chatsList);
        chatListView.scrollToPosition(chatsList.size() - 1);
    }

    public void initGiftAnimateView(){
        giftParent = (LinearLayout) mContentView.findViewById(R.id.ll_gift_animate);
        giftControl = new GiftControl(mOwner);
        giftControl.setGiftLayout(giftParent, 3).setHideMode(false);
    }

    /**
     * Builds a GiftModel from the message's gift and sender, starting with no combo hit. It then
     * picks how long the entry stays and whether the combo jumps straight to the gift count.
     */
    public void addChatGiftView(ChatContent content){
        ChatGift gift = content.attrs.gift;
        ChatUser user = content.attrs.user;
        GiftModel giftModel = new GiftModel();
        giftModel.setGiftName(gift.name)
                .setGiftCount(Integer.valueOf(gift.number))
                .setGiftPic(gift.picture)
                .setSendUserId(user.id)
                .setSendUserName(user.name)
                .setSendUserPic(user.avatar)
                .setSendGiftTime(System.currentTimeMillis())
                .setCurrentStart(true);
        giftModel.setHitCombo(0);

        // The unit price uses integer division of the total fee by the count; for example,
        // totalFee 3000 with number 2 gives price 1500 and count 2.
        int price = gift.totalFee / Integer.valueOf(gift.number);
        int count = Integer.valueOf(gift.number);

        // The branches are tested in order, and a unit price above 10000 wins first. With totalFee
        // 3000 and count 2, the second branch gives 60000 ms. With totalFee 500 and count 50, the
        // last branch gives 500*3+3000 = 4500 ms.
        if(price > 10000){
            giftModel.setDuration(1000*120);
        }else if(gift.totalFee > 1000 && gift.totalFee < 5000 && count < 10){
            giftModel.setDuration(1000*60);
        }else if(gift.totalFee >= 5000 && count < 10){
            giftModel.setDuration(1000*90);
        }else {
            giftModel.setDuration(gift.totalFee * 3 + 3000);
        }

        // Small batches of pricier gifts (count at most 100 and unit price at least 100) get jump
        // combo 0. Anything else jumps to the full count, so 50 gifts at price 10 get 50.
        if(count <= 100 && price >= 100){
            giftModel.setJumpCombo(0);
        }else{
            giftModel.setJumpCombo(Integer.valueOf(gift.number));
        }

        // A fresh CustormAnim is set on the shared GiftControl before each load.
        giftControl.setCustormAnim(new CustormAnim());
        giftControl.loadGift(giftModel);
    }
    /**
     * 礼物全屏显示
     * @param content
     */
    public void showGiftBig(ChatContent content){
        ChatGift gift = content.attrs.gift;

        ll_show_gift_big.setVisibility(View.VISIBLE);
        ivShowGIftBig.setVisibility(View.VISIBLE);
        Glide.with(mOwner).load(gift.picture).asBitmap().into(ivShowGIftBig);
        // After 2000 ms both views are hidden and the bitmap is cleared, so the overlay needs no
        // separate dismissal call.
        ivShowGIftBig.postDelayed(() -> {
            ll_show_gift_big.setVisibility(View.GONE);
            ivShowGIftBig.setVisibility(View.GONE);
            ivShowGIftBig.setImageBitmap(null);
        }, 2000);
   }

    public void clearChatGiftView(){
        // The null check turns this into a no-op when no GiftControl has been created.
        if(giftControl != null){
            giftControl.cleanAll();
        }
    }

    /**
     * Appends one message, sets the same list on the adapter again and scrolls to the last index,
     * so the newest message stays in view.
     */
    public void updateChatsData(ChatContent content){
        chatsList.add(content);
        rca.setChatList(chatsList);
        chatListView.scrollToPosition(chatsList.size() - 1);
    }

    public void setMyRole(int chatRole){
        // Uses the channel captured at construction; nothing in this class replaces mChannel.
        rca.setMyRole(chatRole, mChannel.id,0);
    }

    public View getContentView(){
        return mContentView;
    }

    /**
     * Clears only this class's activity reference.
     */
    public void destory(){
        mOwner = null;
    }

}

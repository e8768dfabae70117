/*
 * Binds a list of channels to grid cells showing name, viewer count, cover image, optional avatar,
 * uploader name, a category badge and an optional live marker. The host supplies the list with
 * setData, which keeps the reference and redraws every row, and receives cover taps through
 * OnItemClick with the bound position. The two display flags are read at bind time, so they take
 * effect on rows bound after they are set.
 */
package com.quavovik.aiqiu.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.custom.view.CircleImageView;
import com.quavovik.aiqiu.custom.view.OvalImageView;
import com.quavovik.aiqiu.player.bean.PlayChannel;

import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.HomeHolder> {
    private List<PlayChannel> data;
    private Context mContext;
    private boolean isShowLiving = true; // 是否要显示tvRoomLive控件
    private boolean isShowAvatar = false; // 是否要显示ivAnchorAvatar控件
    private OnItemClick onItemClick;

    public HomeAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Stores the caller's list reference and refreshes all rows; passing null shows no rows
     * because getItemCount then returns 0.
     */
    public void setData(List<PlayChannel> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    // 设置监听器
    public void setOnItemClickListener(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public void setShowLiving(boolean showLiving) {
        isShowLiving = showLiving;
    }

    public void setShowAvatar(boolean showAvatar) {
        isShowAvatar = showAvatar;
    }

    @Override
    public HomeHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_live_room_item, viewGroup, false);
        return new HomeHolder(view);
    }

    @Override
    public void onBindViewHolder(HomeHolder homeHolder, int i) {
        // For a null list or null entry the cell is not updated.
        if (data == null || data.get(i) == null) {
            return;
        }
        PlayChannel channel = data.get(i);

        // The live marker needs both the adapter flag and the channel's living field;
        // HomeTabFragment and HomeMainAdapter set the flag to false, so there it never shows.
        homeHolder.tvRoomLive.setVisibility(isShowLiving && data.get(i).living ? View.VISIBLE : View.GONE);
        homeHolder.name.setText(channel.name);
        // onlinescore is a numeric string: below 10000 it is shown as is, otherwise divided by
        // 10000 to one decimal with the 万 suffix, e.g. "12345" gives 1.2345 and shows "1.2万",
        // while "9999" shows "9999".
        if (channel.onlinescore != null) {
            if (Integer.parseInt(channel.onlinescore) < 10000) {
                homeHolder.roomHeat.setText(channel.onlinescore);
            } else {
                homeHolder.roomHeat.setText(String.format("%.1f", Double.parseDouble(channel.onlinescore) / 10000) + "万");
            }
        } else {
            homeHolder.roomHeat.setText("");
        }
        // The listener reports the position i captured at bind time.
        homeHolder.iv.setOnClickListener(v -> {
            if (onItemClick != null) {
                onItemClick.onItemClick(i);
            }
        });
        // Cover images skip both the memory and disk caches, so each bind loads the image again;
        // the placeholder shows until it arrives.
        Glide.with(mContext)
                .load(channel.imageUrl)
                .asBitmap()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.mipmap.icon_channel_default)
                .into(homeHolder.iv);

        // The avatar is loaded even when hidden; only its visibility depends on the flag.
        homeHolder.ivAnchorAvatar.setVisibility(isShowAvatar ? View.VISIBLE : View.GONE);
        Glide.with(mContext)
                .load(channel.avatarUrl)
                .asBitmap()
                .placeholder(R.mipmap.ic_default_head)
                .into(homeHolder.ivAnchorAvatar);

        homeHolder.roomTitle.setText(channel.uname);
        // Every branch shows the badge with typeName; only the background and text colour vary,
        // and any type other than basketball or football gets the other styling.
        if ("other".equals(channel.type)) {
            homeHolder.roomType.setText(channel.typeName);
            homeHolder.roomType.setBackgroundResource(R.drawable.bg_live_room_type_other);
            homeHolder.roomType.setTextColor(mContext.getApplicationContext().getResources().getColor(R.color.live_room_type_other));
            homeHolder.roomType.setVisibility(View.VISIBLE);
        } else if ("basketball".equals(channel.type)) {
            homeHolder.roomType.setText(channel.typeName);
            homeHolder.roomType.setBackgroundResource(R.drawable.bg_live_room_type_basketball);
            homeHolder.roomType.setTextColor(mContext.getApplicationContext().getResources().getColor(R.color.live_room_type_basketball));
            homeHolder.roomType.setVisibility(View.VISIBLE);
        } else if ("football".equals(channel.type)) {
            homeHolder.roomType.setText(channel.typeName);
            homeHolder.roomType.setBackgroundResource(R.drawable.bg_live_room_type_football);
            homeHolder.roomType.setTextColor(mContext.getApplicationContext().getResources().getColor(R.color.live_room_type_football));
            homeHolder.roomType.setVisibility(View.VISIBLE);
        } else {
            homeHolder.roomType.setText(channel.typeName);
            homeHolder.roomType.setBackgroundResource(R.drawable.bg_live_room_type_other);
            homeHolder.roomType.setTextColor(mContext.getApplicationContext().getResources().getColor(R.color.live_room_type_other));
            homeHolder.roomType.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    class HomeHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView roomHeat;
        TextView roomTitle;
        OvalImageView iv;
        CircleImageView ivAnchorAvatar;
        TextView roomType;
        TextView tvRoomLive;

        public HomeHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.live_room_name);
            roomHeat = itemView.findViewById(R.id.live_heat);
            roomTitle = itemView.findViewById(R.id.live_room_title);
            roomType = itemView.findViewById(R.id.live_room_type);
            tvRoomLive = itemView.findViewById(R.id.tvRoomLive);
            iv = itemView.findViewById(R.id.live_iv);
            ivAnchorAvatar = itemView.findViewById(R.id.anchor_iv);
        }
    }

    /**
     * Receives the position of a tapped cover image.
     */
    public interface OnItemClick {
        void onItemClick(int i);
    }
}

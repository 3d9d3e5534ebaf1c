/*
 * Renders the list of payment channels for a RecyclerView, building each row in code rather than
 * from XML. onCreateViewHolder assembles the view tree and tags the views that ChannelViewHolder
 * later finds by tag. onBindViewHolder fills those views from a ChannelItemBean: the name text,
 * the icon and corner badges loaded with Glide, and an optional red description line. Every size
 * passes through getFp, which scales from a 1080-pixel design base. Row taps are reported by
 * position through ItemClickCallback.
 */
package com.dalvevo.tw.pay.union.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalvevo.tw.R;
import com.dalvevo.tw.pay.union.PurchaseUiHelper;
import com.dalvevo.tw.pay.union.bean.ChannelItemBean;

import java.util.List;

public class PurchaseChannelAdapter extends RecyclerView.Adapter<PurchaseChannelAdapter.ChannelViewHolder> {

    private Activity mActivity;
    /**
     * The list is held by reference, not copied, so changes to it must be followed by a matching
     * notify call on this adapter.
     */
    private List<ChannelItemBean> mChannelItemList;
    private ItemClickCallback mItemClickCallback;

    public PurchaseChannelAdapter(Activity activity,
                                  List<ChannelItemBean> channelItemList,
                                  ItemClickCallback itemClickCallback
    ) {
        mActivity = activity;
        mChannelItemList = channelItemList;
        mItemClickCallback = itemClickCallback;
    }

    @NonNull
    @Override
    public ChannelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Builds a fresh row on each call and ignores viewType. The row is a FrameLayout around a
        // vertical column. The column holds a horizontal strip (the icon-and-name box, 547 by 123
        // design units, beside a 304 by 142 badge area) and a one-line content text below it.
        FrameLayout rootContainer = new FrameLayout(mActivity);

        LinearLayout itemContainer = new LinearLayout(mActivity);
        itemContainer.setOrientation(LinearLayout.VERTICAL);

        LinearLayout itemTagContainer = new LinearLayout(mActivity);
        itemTagContainer.setOrientation(LinearLayout.HORIZONTAL);
        itemTagContainer.setBackgroundResource(R.drawable.e_tw_purchase_item_bg);

        LinearLayout itemIconNameContainer = new LinearLayout(mActivity);
        itemIconNameContainer.setBackgroundResource(R.drawable.e_tw_purchase_icon_name_bg);
        itemIconNameContainer.setOrientation(LinearLayout.HORIZONTAL);

        ImageView itemIconImg = new ImageView(mActivity);
        // The tag strings set here must match the ones ChannelViewHolder looks up, or its fields
        // stay null.
        itemIconImg.setTag("iconImg");
        LinearLayout.LayoutParams itemIconParams = new LinearLayout.LayoutParams(getFp(200), getFp(60));
        itemIconParams.leftMargin = getFp(25);
        itemIconParams.gravity = Gravity.CENTER_VERTICAL;
        itemIconNameContainer.addView(itemIconImg, itemIconParams);


        TextView itemNameTv = new TextView(mActivity);
        itemNameTv.setTag("nameTv");
        itemNameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFp(30));
        itemNameTv.setTextColor(Color.BLACK);
        TextPaint tp = itemNameTv.getPaint();
        // Fake bold draws the name heavier without needing a bold typeface.
        tp.setFakeBoldText(true);
        LinearLayout.LayoutParams itemNameParams = new LinearLayout.LayoutParams(getFp(290), ViewGroup.LayoutParams.WRAP_CONTENT);
        itemNameParams.leftMargin = getFp(25);
        itemNameParams.gravity = Gravity.CENTER_VERTICAL;
        itemIconNameContainer.addView(itemNameTv, itemNameParams);

        LinearLayout.LayoutParams itemIconNameParams = new LinearLayout.LayoutParams(getFp(547), getFp(123));
        itemIconNameParams.leftMargin = getFp(25);
        itemIconNameParams.gravity = Gravity.CENTER_VERTICAL;
        itemTagContainer.addView(itemIconNameContainer, itemIconNameParams);

        LinearLayout itemCornerImgContainer = new LinearLayout(mActivity);
        itemCornerImgContainer.setTag("cornerImgLl");
        itemCornerImgContainer.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams itemImgParams = new LinearLayout.LayoutParams(getFp(304), getFp(142));
        itemTagContainer.addView(itemCornerImgContainer, itemImgParams);

        LinearLayout.LayoutParams itemContainerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getFp(142));
        itemContainer.addView(itemTagContainer, itemContainerParams);

        TextView itemContentTv = new TextView(mActivity);
        itemContentTv.setTag("contentTv");
        itemContentTv.setMaxLines(1);
        itemContentTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFp(30));
        itemContentTv.setTextColor(Color.RED);
        LinearLayout.LayoutParams itemContentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getFp(36));
        itemContentParams.topMargin = getFp(10);
        itemContainer.addView(itemContentTv, itemContentParams);

        FrameLayout.LayoutParams rootContainerImgParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 15-unit bottom margin leaves a gap between consecutive rows.
        rootContainerImgParams.bottomMargin = getFp(15);
        rootContainer.addView(itemContainer, rootContainerImgParams);

        // RecyclerView.LayoutParams make the row span the list's width while its height follows
        // its content.
        rootContainer.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));


        return new ChannelViewHolder(rootContainer);
    }

    @Override
    public void onBindViewHolder(@NonNull ChannelViewHolder holder, int position) {
        ChannelItemBean channelItemBean = mChannelItemList.get(position);

        holder.nameTv.setText(channelItemBean.getName());

        // 图片
        Glide.with(mActivity).asBitmap().load(channelItemBean.getIcon()).into(holder.iconImg);

        // 角标
        holder.cornerImgLl.removeAllViews();
        // Holders are recycled, so the badge area was cleared just above; otherwise badges from an
        // earlier item would pile up. A non-empty cornerIconList wins and gives one 149 by 78
        // badge per entry. The single corner image, at 254 by 84, is shown only when the list is
        // empty and corner is non-empty.
        if (!channelItemBean.getCornerIconList().isEmpty()) {
            for (ChannelItemBean.CornerIconBean cornerIconBean : channelItemBean.getCornerIconList()) {
                ImageView itemImageView = new ImageView(mActivity);
                // Only badges with a title become clickable, showing the title in a cancelable
                // dialog. Badges without a title get no listener.
                if (!TextUtils.isEmpty(cornerIconBean.getTitle())) {
                    itemImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                            builder.setMessage(cornerIconBean.getTitle()).setCancelable(true);
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        }
                    });
                }

                LinearLayout.LayoutParams itemImgParams = new LinearLayout.LayoutParams(getFp(149), getFp(78));
                itemImgParams.leftMargin = getFp(6);
                itemImgParams.gravity = Gravity.CENTER_VERTICAL;
                holder.cornerImgLl.addView(itemImageView, itemImgParams);

                // Glide.with(mActivity) ties the load to the activity's lifecycle, so it is
                // dropped when the activity is destroyed.
                Glide.with(mActivity).asBitmap().load(cornerIconBean.getIcon()).into(itemImageView);
            }
        } else if (!TextUtils.isEmpty(channelItemBean.getCorner())) {
            ImageView itemImageView = new ImageView(mActivity);

            LinearLayout.LayoutParams itemImgParams = new LinearLayout.LayoutParams(getFp(254), getFp(84));
            itemImgParams.leftMargin = getFp(25);
            itemImgParams.gravity = Gravity.CENTER_VERTICAL;

            holder.cornerImgLl.addView(itemImageView, itemImgParams);

            Glide.with(mActivity).asBitmap().load(channelItemBean.getCorner()).into(itemImageView);
        }

        // Both branches set visibility because a recycled holder may still carry the state from
        // its previous item.
        if (TextUtils.isEmpty(channelItemBean.getContent())) {
            holder.contentTv.setVisibility(View.GONE);
        } else {
            holder.contentTv.setVisibility(View.VISIBLE);
            holder.contentTv.setText(channelItemBean.getContent());
        }

        // The listener is set on every bind and reads the position at click time, so it stays
        // correct after items move. If the row has been removed, getBindingAdapterPosition yields
        // RecyclerView.NO_POSITION, which is passed on unchanged.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickCallback != null) {
                    mItemClickCallback.onClick(holder.getBindingAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mChannelItemList.size();
    }

    /**
     * Scales a design value by the smaller of PurchaseUiHelper's pixel width and height over 1080,
     * then truncates. With a 720-pixel smaller side, getFp(30) gives 20 and getFp(547) gives 364
     * (364.67 truncated). Using the smaller side keeps sizes the same in portrait and landscape.
     */
    private int getFp(int value) {
        return (int) (Math.min(PurchaseUiHelper.getInstance(mActivity).getPxWidth(), PurchaseUiHelper.getInstance(mActivity).getPxHeight()) / 1080d * value);
    }

    /**
     * Looks up its views once, by the tags set in onCreateViewHolder, so binding does no tree
     * search.
     */
    static class ChannelViewHolder extends RecyclerView.ViewHolder {
        ImageView iconImg;
        TextView nameTv;
        LinearLayout cornerImgLl;
        TextView contentTv;

        ChannelViewHolder(@NonNull View itemView) {
            super(itemView);

            nameTv = itemView.findViewWithTag("nameTv");
            iconImg = itemView.findViewWithTag("iconImg");
            cornerImgLl = itemView.findViewWithTag("cornerImgLl");
            contentTv = itemView.findViewWithTag("contentTv");
        }
    }

    /**
     * Receives the adapter position of the tapped row, which may be RecyclerView.NO_POSITION.
     */
    public interface ItemClickCallback {
        void onClick(int position);
    }
}

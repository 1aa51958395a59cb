/*
 * Backs a list of gift rows with an in-memory list kept sorted by Gift.compareTo, and draws each
 * row's avatar as a round letter tile. While a contextual action mode is active, rows show a
 * selection display instead. Imports merge new gifts into the list, skip any equal to existing
 * entries, save the new ones in an asynchronous database transaction and report the counts in a
 * toast. Selection is a set of adapter positions that deleteSelectedGifts reads to delete rows
 * from the database and the list. Single inserts keep the order only when callers pass
 * getInsertLocation as the position.
 */
package com.garnorio.timingbu.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.github.promeg.pinyinhelper.Pinyin;
import com.garnorio.indexablerecyclerview.LetterSectionIndexer;
import com.garnorio.timingbu.R;
import com.garnorio.timingbu.database.AppDatabase;
import com.garnorio.timingbu.database.Gift;
import com.garnorio.timingbu.util.Utils;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.GiftHolder>
        implements LetterSectionIndexer.IndexerAdapterListener{

    private final TextDrawable.IShapeBuilder mShapeBuilder;
    private Context mContext;
    private List<Gift> mGifts = new ArrayList<>();
    /**
     * Keys are adapter positions and a present key always maps to true, so size() equals the
     * number of selected rows.
     */
    private SparseBooleanArray mSelectedItems = new SparseBooleanArray();

    private boolean mIsCabMode;
    private int mReturnedColor;
    private int mDefaultColor;
    private int mBackgroundResource;

    public GiftAdapter(Context context) {
        mContext = context;
        // Both tile dimensions are 60dp converted to pixels for the current screen density.
        int dp = (int) Utils.convertDpToPixel(60, context);
        mShapeBuilder = TextDrawable.builder().beginConfig().width(dp).height(dp).endConfig();
        mReturnedColor = ContextCompat.getColor(mContext, R.color.colorPrimaryDark);
        mDefaultColor = ContextCompat.getColor(mContext, R.color.item_tv_color);
        TypedValue typedValue = new TypedValue();
        // Resolving with true follows attribute references, so resourceId holds the drawable used
        // as the row background outside selection mode.
        context.getTheme().resolveAttribute(R.attr.selectableItemBackground, typedValue, true);
        mBackgroundResource = typedValue.resourceId;
    }

    @Override
    public GiftHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.gift_item_layout, parent, false);
        return new GiftHolder(view);
    }

    @Override
    public void onBindViewHolder(GiftHolder holder, int position) {
        Gift gift = mGifts.get(position);
        holder.mTvItemName.setText(gift.getName());
        holder.mTvItemMoney.setText(String.format(
                mContext.getResources().getString(R.string.format_money),
                gift.getMoney()));
        holder.mTvItemName.setTextColor(
                gift.isHasReturned() ? mReturnedColor : mDefaultColor);
        // A zero color counts as unassigned. The random color is stored on the gift, so later
        // binds of the same object keep the same tile color.
        if (gift.getColor() == 0) {
            gift.setColor(ColorGenerator.MATERIAL.getRandomColor());
        }
        if (mIsCabMode) {
            // Selected rows show a fixed glyph on the tile and a highlight background. Unselected
            // rows show the name's first character, which requires a non-empty name.
            if (mSelectedItems.get(position, false)) {
                holder.mIvItemAvatar.setImageDrawable(
                        mShapeBuilder.buildRound(
                                "\u2714",
                                gift.getColor()
                        ));
                holder.itemView.setBackgroundResource(R.color.item_selected_color);
            } else {
                holder.mIvItemAvatar.setImageDrawable(
                        mShapeBuilder.buildRound(
                                gift.getName().substring(0, 1),
                                gift.getColor()
                        ));
                holder.itemView.setBackgroundResource(android.R.color.transparent);
            }
        } else {
            holder.mIvItemAvatar.setImageDrawable(
                    mShapeBuilder.buildRound(
                            gift.getName().substring(0, 1),
                            gift.getColor()
                    ));
            holder.itemView.setBackgroundResource(mBackgroundResource);
        }
    }

    @Override
    public int getItemCount() {
        return mGifts.size();
    }

    public void setIsCabMode(boolean isCabMode) {
        // Selections are cleared only when leaving the mode, and the refresh this triggers is
        // processed after the flag below is set, so rows redraw with the normal look. Entering the
        // mode triggers no refresh here.
        if (!isCabMode) {
            clearSelections();
        }
        mIsCabMode = isCabMode;
    }

    public void initAll(List<Gift> items) {
        // Appends without any duplicate check, then sorts the whole list.
        mGifts.addAll(items);
        Collections.sort(mGifts);
        notifyItemRangeInserted(0, mGifts.size());
    }

    public void addAll(List<Gift> items) {
        List<Gift> newGifts = new ArrayList<>();
        int pos = getItemCount();
        int existCount = 0;
        // With an empty list every item counts as new without an equality check, so the whole
        // input is saved.
        if (pos == 0) {
            newGifts = items;
            mGifts.addAll(items);
            Collections.sort(mGifts);
            notifyItemRangeInserted(pos, mGifts.size());
        } else {
            for (Gift item: items) {
                // contains uses Gift.equals (name, money and description) and compares only
                // against rows already present, not against earlier items of the same batch.
                // Example: existing {A} and items {A, B} add only B, with existCount 1.
                if (!mGifts.contains(item)) {
                    newGifts.add(item);
                } else {
                    existCount++;
                }
            }
            mGifts.addAll(newGifts);
            Collections.sort(mGifts);
            // Uses a full refresh because the sort can move old rows to any position.
            notifyDataSetChanged();
        }
        // Only the new gifts are saved; existCount feeds the toast text.
        asyncSaveGifts(newGifts, existCount);
    }

    private void asyncSaveGifts(List<Gift> items, int existCount) {
        DatabaseDefinition database = FlowManager.getDatabase(AppDatabase.class);
        Transaction transaction = database.beginTransactionAsync(new ITransaction() {
            @Override
            public void execute(DatabaseWrapper databaseWrapper) {
                for (Gift item : items){
                    item.save();
                }
            }
        }).success(new Transaction.Success() {
                    @Override
                    public void onSuccess(Transaction transaction) {
                        // Example: 3 saved and 2 already present gives the import message for 3, a
                        // full-width comma, then the existing message for 2. When both counts are
                        // zero the toast text stays empty.
                        String prompt = "";
                        if (items.size() > 0) {
                            prompt = mContext.getString(
                                    R.string.success_import_prompt,
                                    items.size());
                        }

                        if (existCount > 0) {
                            if (!TextUtils.isEmpty(prompt)) {
                                prompt += "，";
                            }
                            prompt += mContext.getString(
                                    R.string.has_existed, existCount);
                        }
                        Toast.makeText(mContext, prompt, Toast.LENGTH_LONG).show();
                    }
                }).build();
        // Starts the transaction; onSuccess reports only after every save in execute has run.
        transaction.execute();
    }

    public void addItem(int location, Gift gift) {
        // A negative location is moved to the front, but there is no upper clamp, so a location
        // beyond size throws from List.add.
        if (location < 0)
            location = 0;
        mGifts.add(location, gift);
        notifyItemInserted(location);
    }

    public Gift getItemByPosition(int position) {
        return mGifts.get(position);
    }

    /**
     * Flips membership and rebinds only that row, so its tile and background change.
     */
    public void toggleSelection(int position) {
        if (mSelectedItems.get(position, false)) {
            mSelectedItems.delete(position);
        } else {
            mSelectedItems.put(position, true);
        }
        notifyItemChanged(position);
    }

    public int getSelectedItemCount() {
        return mSelectedItems.size();
    }

    private void clearSelections() {
        mSelectedItems.clear();
        notifyDataSetChanged();
    }

    public void deleteSelectedGifts() {
        // executeTransaction runs on the calling thread. Gifts are collected inside the loop and
        // removed after it, so the selected positions still index the unchanged list while rows
        // are deleted. removeAll drops every entry equal to a selected gift.
        FlowManager.getDatabase(AppDatabase.class).executeTransaction(new ITransaction() {
            @Override
            public void execute(DatabaseWrapper databaseWrapper) {
                List<Gift> selectedGift = new ArrayList<>();
                for (int i = 0; i < mSelectedItems.size(); i++) {
                    Gift gift = mGifts.get(mSelectedItems.keyAt(i));
                    selectedGift.add(gift);
                    gift.delete();
                }
                mGifts.removeAll(selectedGift);
            }
        });
    }

    public void deleteItem(Gift gift) {
        // indexOf matches by equals, so the first gift with the same name, money and description
        // is removed, not necessarily this exact object.
        int index = mGifts.indexOf(gift);
        if (index > -1) {
            mGifts.remove(index);
            notifyItemRemoved(index);
        }
    }

    /**
     * Scans linearly for the first element not less than gift and returns size when all are
     * smaller. Example: names sorting as [A, C, D] with gift B give 1. An equal element gives its
     * own index, placing the new gift before it.
     */
    public int getInsertLocation(Gift gift) {
        int i = 0;
        for (i=0; i<mGifts.size(); i++) {
            Gift item = mGifts.get(i);
            if (item.compareTo(gift) >= 0) {
                return i;
            }
        }
        return i;
    }

    public List<Gift> getGifts() {
        // Returns the live list, so changes made through it bypass the notify calls.
        return mGifts;
    }

    @Override
    public String getKeyWordByPosition(int position) {
        // Uses only the name's first character, so an empty name throws here.
        return Pinyin.toPinyin(mGifts.get(position).getName().charAt(0));
    }

    public static class GiftHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_item_avatar)
        ImageView mIvItemAvatar;
        @BindView(R.id.tv_item_name)
        TextView mTvItemName;
        @BindView(R.id.tv_item_money)
        TextView mTvItemMoney;

        public GiftHolder(View itemView) {
            super(itemView);
            // Fills the three annotated fields from itemView, so they are set before any bind.
            ButterKnife.bind(this, itemView);
        }
    }
}

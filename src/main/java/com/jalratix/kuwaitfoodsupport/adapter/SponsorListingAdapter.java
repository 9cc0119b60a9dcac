/*
 * Adapts a list of sponsor JSON objects to a RecyclerView of logo rows; tapping a row opens that
 * sponsor's website through HomeActivity. The adapter keeps the caller's list itself, so add,
 * remove and clear change that list and notify the RecyclerView. addLoadingFooter appends an empty
 * JSONObject as a loading row. While isLoadingAdded is true, the last position gets the spinner
 * layout and is not bound. Created and bound rows pass through RecyclerViewAnimator.
 */
package com.jalratix.kuwaitfoodsupport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalratix.kuwaitfoodsupport.HomeActivity;
import com.jalratix.kuwaitfoodsupport.R;
import com.jalratix.kuwaitfoodsupport.interfaces.OnClickListener;
import com.jalratix.kuwaitfoodsupport.utils.NLogger;
import com.jalratix.kuwaitfoodsupport.utils.RecyclerViewAnimator;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SponsorListingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    private static final int TYPE_LOADING = 3;
    private NumberFormat formatter = new DecimalFormat("#0.000");

    private List<JSONObject> mItemList = new ArrayList<JSONObject>();

    /**
     * True only while the last element of mItemList is the placeholder added by addLoadingFooter.
     */
    private boolean isLoadingAdded = false;
    /**
     * Must be a HomeActivity, because row clicks cast it to call openWebPage.
     */
    private Context mContext;
    private RecyclerViewAnimator mAnimator;
    private OnClickListener mOnClickListener;

    public SponsorListingAdapter(RecyclerView recyclerView, Context context, List<JSONObject> jsonObjectList, OnClickListener onClickListener) {
        this.mContext = context;
        // Overwrites the empty list from the field initializer with the caller's list, without
        // copying it.
        this.mItemList = jsonObjectList;
        mAnimator = new RecyclerViewAnimator(recyclerView);
        this.mOnClickListener = onClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        // Any view type other than TYPE_LOADING gets the sponsor row layout.
        if (viewType == TYPE_LOADING) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_more_listing_item, parent, false);
            mAnimator.onCreateViewHolder(v);
            return new LoadingViewHolder(v);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sponsors_list_item_view, parent, false);
            mAnimator.onCreateViewHolder(v);
            return new GenericViewHolder(v);
        }
    }

    public JSONObject getItem(int position) {
        return mItemList.get(position);
    }

    public void add(JSONObject item) {
        mItemList.add(item);
        // Reported at the new last index: a list of 3 becomes 4 and position 3 is announced.
        notifyItemInserted(mItemList.size() - 1);
    }

    public void addAll(List<JSONObject> menuItemList) {
        for (JSONObject item : menuItemList) {
            add(item);
        }
    }

    public void remove(JSONObject item) {
        // indexOf uses equals, which JSONObject does not override, so only the same instance is
        // found; -1 means it is absent and nothing changes.
        int position = mItemList.indexOf(item);
        if (position > -1) {
            mItemList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void addLoadingFooter() {
        isLoadingAdded = true;
        // The flag is set before adding so the new last position is already TYPE_LOADING when the
        // insertion is laid out.
        add(new JSONObject());
    }

    public void removeLoadingFooter() {
        if (!isLoadingAdded) return;

        isLoadingAdded = false;

        // With the flag set, the placeholder is expected to be last, so it is removed by position
        // and the whole list is refreshed.
        int position = mItemList.size() - 1;
        JSONObject item = getItem(position);

        if (item != null) {
            mItemList.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 elements and the flag set, position 4 is TYPE_LOADING and positions 0 to 3 are
        // TYPE_ITEM; without the flag every position is TYPE_ITEM.
        return (position == mItemList.size() - 1 && isLoadingAdded) ? TYPE_LOADING : TYPE_ITEM;
    }

    public void clear() {
        mItemList.clear();
        // The footer went with the rest of the list.
        isLoadingAdded = false;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof GenericViewHolder) {
            GenericViewHolder holder = (GenericViewHolder) viewHolder;
            // The holder keeps the bound object so its click handler can read the website of the
            // row it currently shows.
            holder.jsonObject = mItemList.get(i);
            holder.index = i;
            try {
                // The shared ImageLoader fetches logoURL asynchronously into the row's image. A
                // missing logoURL key throws JSONException, which is printed, and the row is then
                // not animated.
                ImageLoader.getInstance().displayImage(holder.jsonObject.getString("logoURL"), holder.imageView);
                mAnimator.onBindViewHolder(viewHolder.itemView, i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        // Logs on every call, and the RecyclerView asks for the count often during layout.
        NLogger.LOG("getItemCount", "" + mItemList.size());
        return mItemList.size();
    }

    private class GenericViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView;
        JSONObject jsonObject;
        int index;

        GenericViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.icon_img);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reads "website" from the last-bound object and hands it to HomeActivity.openWebPage;
            // a missing key is printed and the tap then does nothing.
            try {
                ((HomeActivity) mContext).openWebPage(jsonObject.getString("website"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar loadingProgressBar;
        JSONObject jsonObject;

        LoadingViewHolder(View itemView) {
            super(itemView);
            loadingProgressBar = itemView.findViewById(R.id.loading_pb);

        }

    }
}

/*
 * Adapts an ArrayList of T to a list or grid view. getCount and getItem read that list. getView
 * gets a row from the nested ViewHolder, either reused or newly inflated, and passes it with its
 * item to the subclass's bindView. The add, addmore, remove and clear methods change the list and
 * then call notifyDataSetChanged so the attached view redraws. ViewHolder stores itself as its row
 * view's tag, which is how a recycled convertView leads back to its holder and to its cache of
 * child views by id.
 */
package com.zaldetec.kaifaban.activity.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用的适配器，
 */

public abstract class MyGridAdapter<T> extends BaseAdapter {
    private ArrayList<T> mData;
    private int mLayoutRes;//布局id
    /**
     * Starts at 0 and changes only through setSeclection; this class just stores and returns it,
     * and changing it does not trigger a redraw, so callers whose rows depend on it must call
     * notifyDataSetChanged themselves.
     */
    private int clickStatus = 0;

    /**
     * Leaves mData null and mLayoutRes 0; getCount reports 0 until add, add(int, T) or addmore
     * creates the list.
     */
    public MyGridAdapter() {
    }

    public MyGridAdapter(ArrayList<T> data, int layoutRes) {
        Log.i("LXL---", "LXL---进入到MyGridAdapter初始化");
        // The list is kept by reference, not copied, so edits the caller makes to it directly
        // appear in the grid only after notifyDataSetChanged.
        mData = data;
        mLayoutRes = layoutRes;
    }
    public void setSeclection(int p){
        clickStatus = p;
    }
    public int getSeclection(){
        return  clickStatus;
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so an adapter made with the no-arg constructor shows no
        // rows instead of failing here.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself is the id, so ids are not stable: after add(0, x), every earlier
        // item's id goes up by one.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the holder behind convertView when the view recycles a row, otherwise inflates
        // mLayoutRes into a new one; either way the holder's position is set to this position
        // before binding.
        ViewHolder holder = ViewHolder.bind(parent.getContext(), convertView, parent, mLayoutRes, position);
        Log.i("LXL---", "LXL---进入到MyGridAdapter的getView");
        // Subclasses fill the row here and must set every view state they rely on, because a
        // recycled holder still shows whatever the previous item left on it.
        bindView(holder, getItem(position));
        bindView(holder, getItem(position));
        return holder.getItemView();
    }

    /**
     * 添加数据项
     *
     * @param item
     */
    public void add(T item) {
        if (mData == null) {
            mData = new ArrayList<T>();
        }
        mData.add(item);
        // Each mutator ends with notifyDataSetChanged, so like the rest of a BaseAdapter they
        // belong on the UI thread.
        notifyDataSetChanged();
    }
    public void add(int index,T item) {
        if (mData == null) {
            mData = new ArrayList<T>();
        }
        // index must lie between 0 and the current size; on a two-item list add(3, x) makes
        // ArrayList throw IndexOutOfBoundsException.
        mData.add(index,item);
        notifyDataSetChanged();
    }
    public void addmore(List<T> item) {
        if (mData == null) {
            mData = new ArrayList<T>();
        }
        // Appends in order and notifies once at the end, so a batch of n items causes one redraw
        // rather than n.
        for(int i=0; i<item.size();i++){
            mData.add(item.get(i));
        }

        notifyDataSetChanged();
    }
    /**
     * 删除项
     *
     * @param item
     */
    public void remove(T item) {
        if (mData != null) {
            // Removes only the first element equal to item by equals; an item not in the list
            // leaves it unchanged, but a redraw still follows.
            mData.remove(item);
        }
        notifyDataSetChanged();
    }
    public void remove(int index) {
        if (mData != null) {
            // Removes by position and shifts later items down by one; an index outside 0..size-1
            // throws.
            mData.remove(index);
        }
        notifyDataSetChanged();
    }
    /**
     * 清除所有项
     */
    public void clear() {
        if (mData != null) {
            mData.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * 绑定view
     *
     * @param holder   ViewHolder
     * @param itemData 当前条目数据
     */
    public abstract void bindView(ViewHolder holder, T itemData);

    /**
     * 通用的ViewHolder，只包含一个ViewHolder中的全部View
     */
    public static class ViewHolder {

        /**
         * Child views keyed by view id, filled lazily by getView so each id is looked up with
         * findViewById once per inflated row.
         */
        private SparseArray<View> mViews = new SparseArray<>();
        private View item;
        /**
         * Rewritten on every bind, so for a recycled row it holds the newest position, not the one
         * the row was inflated for.
         */
        private int position;
        private Context context;

        private ViewHolder(Context context, ViewGroup root, int layoutRes) {
            this.context = context;
            // Inflating against root with attachToRoot false gives the row the parent's layout
            // params while leaving the actual adding to the list view.
            View itemView = LayoutInflater.from(context).inflate(layoutRes, root, false);
            // This tag is the only way back from a recycled convertView to its holder, and bind
            // casts it, so setTag must not be used on the row's root view.
            itemView.setTag(this);
            this.item = itemView;
        }

        public static ViewHolder bind(Context context, View convertView, ViewGroup parent, int layoutRes, int position) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder(context, parent, layoutRes);
            } else {
                holder = (ViewHolder) convertView.getTag();
                // Reassigning item keeps getItemView returning the view that is actually being
                // reused.
                holder.item = convertView;
            }
            holder.position = position;
            return holder;
        }

        /**
         * 通过view的id获取对应的控件，如果没有则加入views
         *
         * @param viewId
         * @return
         */
        public <T extends View> T getView(int viewId) {
            View view = mViews.get(viewId);
            // An id not found in the row stores null, so the next call for it searches again
            // instead of using the cache.
            if (view == null) {
                view = item.findViewById(viewId);
                mViews.put(viewId, view);
            }
            // The cast is unchecked; a wrong type surfaces as a ClassCastException where the
            // caller assigns the result.
            return (T) view;
        }

        /**
         * 获取当前条目
         *
         * @return
         */
        public View getItemView() {
            return item;
        }

        /**
         * 获取当前位置
         *
         * @return
         */
        public int getItemPosition() {
            return position;
        }

        /**
         * 设置文字
         *
         * @param viewId
         * @param text
         * @return
         */
        public ViewHolder setText(int viewId, CharSequence text) {
            View view = getView(viewId);
            // Views that are not TextViews are skipped without error; setTextColor and
            // setImageDrawable follow the same pattern for their types.
            if (view instanceof TextView) {
                ((TextView) view).setText(text);
            }
            return this;
        }

        /**
         * 设置显示或隐藏
         *
         * @param viewId
         * @param sel
         * @return
         */
        public ViewHolder setScript(int viewId, boolean sel) {
            View view = getView(viewId);
            // Unlike setText there is no type check, and hiding uses GONE, so the view also gives
            // up its layout space.
            if(sel){
                view.setVisibility(View.VISIBLE);
            }else{
                view.setVisibility(View.GONE);
            }
            return this;
        }

        /**
         * 设置文字，文字为空则隐藏
         *
         * @param viewId
         * @param text
         * @return
         */
        public ViewHolder setRunText(int viewId, String text) {
            View view = getView(viewId);
            if (view instanceof TextView) {
                // Empty text hides the view and any other text shows it again, so a recycled row
                // that was hidden becomes visible once it gets text.
                if (text.equals("")) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                    ((TextView) view).setText(text);
                }
            }
            return this;
        }

        /**
         * 设置文字颜色
         *
         * @param viewId
         * @param textColor
         * @return
         */
        public ViewHolder setTextColor(int viewId, int textColor) {
            View view = getView(viewId);
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(textColor);
            }
            return this;
        }

        /**
         * 设置图片，若控件不是ImageView及其子类，则会最为背景设置
         *
         * @param viewId
         * @param resId
         * @return
         */
        public ViewHolder setImageResource(int viewId, int resId) {
            View view = getView(viewId);
            // Any view that is not an ImageView gets the resource as its background instead;
            // setBackground below behaves exactly the same.
            if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(resId);
            } else {
                view.setBackgroundResource(resId);
            }
            return this;
        }

        /**
         * 设置背景资源，ImageView则设置为图片
         *
         * @param viewId
         * @param backgroundRes
         * @return
         */
        public ViewHolder setBackground(int viewId, int backgroundRes) {
            View view = getView(viewId);
            if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(backgroundRes);
            } else {
                view.setBackgroundResource(backgroundRes);
            }
            return this;
        }

        /**
         * 设置ImageView的图片
         *
         * @param viewId
         * @param drawable
         * @return
         */
        public ViewHolder setImageDrawable(int viewId, Drawable drawable) {
            View view = getView(viewId);
            if (view instanceof ImageView) {
                ((ImageView) view).setImageDrawable(drawable);
            }
            return this;
        }

        /**
         * 设置点击事件
         *
         * @param viewId
         * @param listener
         * @return
         */
        public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
            // These setters use getView's result directly, so viewId must exist in the row layout.
            getView(viewId).setOnClickListener(listener);
            return this;
        }

        /**
         * 设置长按点击事件
         *
         * @param viewId
         * @param listener
         * @return
         */
        public ViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
            getView(viewId).setOnLongClickListener(listener);
            return this;
        }

        /**
         * 设置可见性
         *
         * @param viewId
         * @param visibility
         * @return
         */
        public ViewHolder setVisibility(int viewId, int visibility) {
            getView(viewId).setVisibility(visibility);
            return this;
        }

        /**
         * 设置标签内容
         *
         * @param viewId
         * @param obj
         * @return
         */
        public ViewHolder setTag(int viewId, Object obj) {
            getView(viewId).setTag(obj);
            return this;
        }

    }

}

/*
 * Generic list support. TemplateAdapter inflates one layout per row and hands each row view and
 * item to an ItemBinder. ScrollLoader creates such an adapter and attaches it to an AdapterView;
 * given a load listener, it also installs a scroll listener that asks for more items. The adapter
 * keeps the caller's list itself, so clear and addItems change that list and then notify the view.
 */
package com.netease.mpay.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import text.codec.StringDecoder;

import java.util.List;

public class ListViews {
    
    public static class TemplateAdapter<T> extends BaseAdapter {
    	/**
    	 * The constructor stores the caller's list itself, so clear and addItems modify that same
    	 * list.
    	 */
    	private List<T> items;
    	private Context context;
    	private LayoutInflater inflater;
    	private int layoutId;
    	private ItemBinder<T> binder;
    	private boolean notifyEnabled = true;
    	
    	public interface ItemBinder<T> {
    		public abstract void bindView(View view, T item, int position);
    	}
    	
    	public TemplateAdapter(Context context, List<T> items, int layoutId,
    			ItemBinder<T> binder) {
    		super();
    		this.context = context;
    		// The inflater is looked up through a decoded system-service name.
    		this.inflater = (LayoutInflater) context.getSystemService(StringDecoder.decode(""));
    		this.layoutId = layoutId;
    		this.items = items;
    		this.binder = binder;
    	}
    	
    	private View inflateView(int position, View convertView, ViewGroup parent,
    			int layoutId) {
    		// Recycled views are reused as they are, and the binder runs on every getView, so it
    		// must set every field of the row, not only those that differ from defaults.
    		if (convertView == null) {
    			convertView = inflater.inflate(layoutId, parent, false);
    		}

    		// getItem returns Object, so the item is cast back to T here.
    		binder.bindView(convertView, (T) getItem(position), position);

    		return convertView;
    	}
    	
    	public void clear() {
    		items.clear();
    		if (notifyEnabled) {
        		notifyDataSetChanged();
    		}
    	}
    	
    	public void addItems(List<T> items) {
    		this.items.addAll(items);
    		if (notifyEnabled) {
    			notifyDataSetChanged();
    		}
    	}
    	
    	@Override
    	public int getCount() {
    		return items.size();
    	}
    	
    	@Override
    	public Object getItem(int position) {
    		return items.get(position);
    	}
    	
    	@Override
    	public long getItemId(int position) {
    		// The position doubles as the id, so an item's id changes when items before it are
    		// inserted or removed.
    		return position;
    	}
    	
    	@Override
    	public View getView(int position, View convertView, ViewGroup parent) {
    		return inflateView(position, convertView, parent, layoutId);
    	}
    	
    	@Override
    	public void notifyDataSetChanged() {
    		super.notifyDataSetChanged();
    		notifyEnabled = true;
    	}

    }
    
    public static class ScrollLoader<T> {
        
        private TemplateAdapter<T> adapter;
        
        /**
         * Read and set by ScrollListenerAdapter to keep a second load from starting while one is
         * in progress.
         */
        boolean loading = false;
        
        /**
         * Declares no methods; an instance is handed to onLoadMore.
         */
        public interface LoadCompleteCallback {
        }

        public interface ScrollLoadListener {

            /**
             * Called on every scroll event with the AbsListView's raw counts; returning true
             * starts a load only when none is running.
             */
            public boolean shouldLoadMore(AdapterView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount);

            public void onLoadMore(final LoadCompleteCallback callback);
        }
        
        public ScrollLoader(Context context, final AdapterView scrollView,
                List<T> items, int layoutId, final TemplateAdapter.ItemBinder<T> binder) {
            this(context, scrollView, items, layoutId, binder, null);
        }
        
        public ScrollLoader(Context context, final AdapterView scrollView,
                List<T> items, int layoutId, final TemplateAdapter.ItemBinder<T> binder,
                final ScrollLoadListener loadListener) {
            adapter = new TemplateAdapter<T>(context, items, layoutId, binder);
            scrollView.setAdapter(adapter);
            
            // Without a listener no scroll listener is installed, so the view can be any
            // AdapterView.
            if (loadListener != null) {
                this.loading = false;
                
                // Scroll listening needs an AbsListView, so any other AdapterView given with a
                // listener throws, after the adapter has already been set on it.
                if (!(scrollView instanceof AbsListView)) {
                    throw new RuntimeException(StringDecoder.decode(""));
                }
                
                ((AbsListView) scrollView).setOnScrollListener(
                        new ScrollListenerAdapter(this, loadListener, scrollView));
            }
        }
        
        public TemplateAdapter<T> getAdapter() {
            return adapter;
        }
    }
}

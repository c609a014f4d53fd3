package com.lorverix.company.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorverix.company.webservice.AsyncLoadImg;

/**
 * Row views of a CommonAdapter: the inflated row, kept as its tag, with its child views looked up
 * once by id.
 */
public class ViewHolder {

	private final SparseArray<View> mViews = new SparseArray<View>();
	private View mConvertView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		mConvertView.setTag(this);
	}

	/** The holder of a recycled row, or a new row of layoutId. */
	static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId);
		}
		return (ViewHolder) convertView.getTag();
	}

	View getConvertView() {
		return mConvertView;
	}

	@SuppressWarnings("unchecked")
	private <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	public void setText(int viewId, String text) {
		TextView view = getView(viewId);
		view.setText(text);
	}

	public void setImageByUrl(int viewId, String url) {
		ImageView view = getView(viewId);
		AsyncLoadImg.LogdingImager(view, url);
	}

	/** width and height go to AsyncLoadImg's four-argument form. */
	public void setImageByUrl(int viewId, String url, int width, int height) {
		ImageView view = getView(viewId);
		AsyncLoadImg.LogdingImager(view, url, width, height);
	}

	public void setGridViewAdapter(int viewId, BaseAdapter adapter,
			AdapterView.OnItemClickListener listener) {
		GridView view = getView(viewId);
		view.setAdapter(adapter);
		view.setOnItemClickListener(listener);
	}

}

/*
 * Binds a list of Music entries to list_item rows, and the from string picks a mode for each row.
 * In "net" mode rows with a picture load it through a shared ImageHelper. In "native" mode each
 * row shows a delete control. Clicking that control posts a dodel message carrying the row
 * position to TitleActivity.handler. The adapter keeps the caller's list reference rather than a
 * copy, so getCount and getView always read its current contents.
 */
package com.zenvatro.babybook.adapter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderio.tingshu.R;
import com.baoyi.BaoyiApplication;
import com.by.itingnew.entity.Music;
import com.zenvatro.babybook.TitleActivity;
import com.zenvatro.babybook.constant.Constant;
import com.webimageloader.ImageLoader;
import com.webimageloader.ext.ImageHelper;

import java.util.ArrayList;
import java.util.List;

public class ListAdapter extends BaseAdapter {
	/**
	 * The initial ArrayList is replaced by the constructor argument.
	 */
	private List<Music> list = new ArrayList<Music>();
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Must be non-null, since getView calls from.equals on every row.
	 */
	private String from;

	private ImageLoader loader;
	private ImageHelper helper;

	public ListAdapter(Context context, List<Music> list, String from) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		this.from = from;
		// The loader comes from the application, and cancel later uses the same instance. Loading
		// and error states both show img_loading.
		loader = BaoyiApplication.getLoader(context);
		helper = new ImageHelper(context, loader);
		helper.setFadeIn(true);
		helper.setLoadingResource(R.drawable.img_loading);
		helper.setErrorResource(R.drawable.img_loading);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Music m = list.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item, null);
		}
		ImageView icon = (ImageView) convertView.findViewById(R.id.item_icon);
		TextView view=(TextView)convertView.findViewById(R.id.percent);
		
		// Only "net" rows with a non-empty pic show the percent view and load an image; the URL is
		// Constant.picurl followed by the pic value. Other rows hide both again, since a recycled
		// view may still show them for an earlier row.
		if (m.getPic() != null && !m.getPic().equals("") && from.equals("net")) {
			convertView.findViewById(R.id.percent).setVisibility(View.VISIBLE);
			helper.load(
					icon,
					Constant.picurl + m.getPic());
		} else {
			view.setVisibility(View.INVISIBLE);
			// Cancelling drops any pending load for a recycled icon, so a late image for an
			// earlier row cannot overwrite the placeholder.
			loader.cancel(icon);
			icon.setImageResource(R.drawable.img_loading);
		}
		
		if (from.equals("native")) {
			TextView right_view=(TextView)convertView.findViewById(R.id.del_img);
			// The position is stored in the tag because the single shared listener has no other
			// way to know which row was clicked.
			right_view.setTag(position);
			right_view.setVisibility(View.VISIBLE);
			right_view.setOnClickListener(ocl);
		}
		TextView name = (TextView) convertView.findViewById(R.id.item_name);
		name.setText(m.getName());
		return convertView;
	}
	
	private View.OnClickListener ocl = new View.OnClickListener() {
		  public void onClick(View v) {

		   // For example, tapping the control on row 3 sends what = dodel (-1) and arg1 = 3. The
		   // static TitleActivity.handler must already be set when a click arrives.
		   Message msg = new Message();
		   msg.what = Constant.dodel;
		   msg.arg1 = (Integer) v.getTag();
		   TitleActivity.handler.sendMessage(msg);
		  }
		 };
}

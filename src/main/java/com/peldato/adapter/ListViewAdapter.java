/*
 * Feeds a ListView from a list of maps, one map per row, read with the keys Img, Title, Add_Title
 * and Right_Img. getView inflates the item layout only when no recycled view is given, caching its
 * four child views in a ListItemView tag so scrolling reuses them. Rows whose map holds a
 * Right_Img value show the set_on or set_off picture, chosen by the Boolean at the same index in
 * listCount. Other rows show the item_right drawable.
 */
package com.peldato.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldato.QG_G06.R;

import java.util.List;
import java.util.Map;

public class ListViewAdapter extends BaseAdapter
{
	private LayoutInflater layoutInflater;
	private List<Map<String, Object>> listItem;
	/**
	 * Per-row switch states indexed like listItem; they are read only for rows with a Right_Img
	 * entry, so the two-argument constructor suits lists without such rows.
	 */
	private List<Boolean> listCount;
	public static final String Img = "Img";
	public static final String Title = "Title";
	public static final String Add_Title = "Add_Title";
	public static final String Right_Img = "Right_Img";

	public ListViewAdapter(Context context, List<Map<String, Object>> listItems)
	{
		this.layoutInflater = LayoutInflater.from(context);
		listItem = listItems;
	}

	public ListViewAdapter(Context context, List<Map<String, Object>> listItems, List<Boolean> listCount)
	{
		this.layoutInflater = LayoutInflater.from(context);
		listItem = listItems;
		this.listCount = listCount;
	}

	/**
	 * 組件集合，對應item.xml中的控件
	 * 
	 */
	public final class ListItemView
	{
		/** 左側圖標和右側圖標 */
		public ImageView img, right_img;
		/** 標題和附加文字 */
		public TextView title, add_title;
	}

	public int getCount()
	{
		return listItem.size();
	}

	public Object getItem(int position)
	{
		return listItem.get(position);
	}

	/**
	 * The row position doubles as its id.
	 */
	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		ListItemView listItemView;
		if (convertView == null)
		{
			listItemView = new ListItemView();
			// Inflated with no parent, so the layout params set below fix each row at full width
			// and 88 pixels high.
			convertView = layoutInflater.inflate(R.layout.item, null);
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.FILL_PARENT, 88);
			convertView.setLayoutParams(param);
			convertView.setBackgroundResource(R.drawable.item_sel);
			listItemView.img = (ImageView) convertView.findViewById(R.id.main_img);
			listItemView.title = (TextView) convertView.findViewById(R.id.main_text);
			listItemView.add_title = (TextView) convertView.findViewById(R.id.add_text);
			listItemView.right_img = (ImageView) convertView.findViewById(R.id.right_img);
			convertView.setTag(listItemView);
		}
		else
		{
			// 獲取ViewHolder實例
			listItemView = (ListItemView) convertView.getTag();
		}
		// Img must hold an Integer drawable resource id; a row with no Img entry keeps whatever
		// image its recycled view last showed.
		if (listItem.get(position).get(Img) != null)
			listItemView.img.setBackgroundResource((Integer) listItem.get(position).get(Img));
		listItemView.title.setText((String) listItem.get(position).get(Title));
		listItemView.add_title.setText((String) listItem.get(position).get(Add_Title));
		// Any non-null Right_Img value, whatever its type, turns the row into an on/off row; the
		// value itself is never displayed.
		if (listItem.get(position).get(Right_Img) != null)
		{
			if (listCount.get(position).booleanValue())
			{
				listItemView.right_img.setBackgroundResource(R.drawable.set_on);
			}
			else
			{
				listItemView.right_img.setBackgroundResource(R.drawable.set_off);
			}
		}
		else
		{
			listItemView.right_img.setBackgroundResource(R.drawable.item_right);
		}
		return convertView;
	}
}

/*
 * Lists weekly days from the local database, one row per day, each with its own nested list of
 * that day's items. The constructor runs a single grouped query, either for all days ordered by
 * day_ind or for one named day, and keeps the result for the adapter's lifetime. When a row's
 * preparation id is non-empty, a WeeklyItemsAdapter for that day fills the nested list; otherwise
 * a no-data label shows.
 */
package com.app.classera.adapting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.classera.R;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.Weekly;
import com.app.classera.util.ExpandableHeightListView;

import java.util.ArrayList;

public class WeeklyAdapter extends BaseAdapter
{
	private Context context;
	private ArrayList<Weekly> dates;
	private LayoutInflater layoutInflater;
	private DBHelper DB;
	//View
	private TextView day_titlex, no_data_in_weekly;
	private ExpandableHeightListView list_of_weekly_items;
	
	public WeeklyAdapter(Context context, String day)
	{
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		//Initializing the database helper
		DB = new DBHelper(context);
		// "all" (any case) selects every day; other values filter on day, with single quotes
		// doubled, so "Mon'x" becomes 'Mon''x' in the SQL literal.
		if (day.equalsIgnoreCase("all"))
			dates = DB.weekly_table(" group by day order by day_ind");
		else
			dates = DB.weekly_table(" WHERE day='"+day.replace("'", "''")+"' group by day order by day_ind");
	}

	@Override
	public int getCount()
	{
		return dates.size();
	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		if (convertView == null) 
		{
			convertView = layoutInflater.inflate(R.layout.custom_weekly, parent, false);
		}
		declare(convertView);
		
		day_titlex.setText(dates.get(position).getDay());
		// Both checks test for an empty string, and getPreparation_id must not return null here,
		// or this line throws.
		if (!dates.get(position).getPreparation_id().equalsIgnoreCase("") && !dates.get(position).getPreparation_id().isEmpty())
		{
			// A new nested adapter for the row's day is built on every bind, including recycled
			// rows.
			list_of_weekly_items.setAdapter(new WeeklyItemsAdapter(context, dates.get(position).getDay()));
			list_of_weekly_items.setVisibility(View.VISIBLE);
			no_data_in_weekly.setVisibility(View.GONE);
		}
		else
		{
			// Hiding the list and showing the label covers recycled rows that had items before.
			list_of_weekly_items.setVisibility(View.GONE);
			no_data_in_weekly.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
	
	//Declaring views here
	private void declare(View convertView)
	{
		day_titlex = (TextView) convertView.findViewById(R.id.day_titlex);
		no_data_in_weekly = (TextView) convertView.findViewById(R.id.no_data_in_weekly);
		list_of_weekly_items = (ExpandableHeightListView) convertView.findViewById(R.id.list_of_weekly_items);
		//Expanding the ListView
		list_of_weekly_items.setExpanded(true);
	}
}

/*
 * Shows dashboard counters as cards, each with a title, a number and a total taken from a
 * DataCont. The titles come from the data array, while a row's position picks which pair of
 * DataCont getters feeds its number and total. Positions 0 to 7 follow the fixed order messages,
 * questions, answers, files, assignments, submissions, vcrs and preparations, so the titles must
 * be passed in that same order. Each value is parsed as a double and shortened by formatValue, and
 * a value that fails to parse shows as 0.
 */
package com.app.classera.adapting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.classera.R;
import com.app.classera.database.dashboard.DataCont;

import java.text.DecimalFormat;

public class DataCountAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private ViewHolder holder;
    DataCont dataCont;
    String[] data;

    public DataCountAdapter(Context context, String[] data, DataCont dataCont) {
        // Save the context
        this.context = context;
        // Save layout inflater
        layoutInflater = LayoutInflater.from(context);
        this.data = data;
        this.dataCont = dataCont;

    }

    @Override
    public int getCount() {
        return data.length;
    }

    /**
     * Each position is its own view type, and getViewTypeCount equals the row count, so a recycled
     * row is only handed back to the position that created it.
     */
    @Override
    public int getItemViewType(int position) {

        return position;
    }

    @Override
    public int getViewTypeCount() {

        return getCount();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            // Get a new instance of the row layout view
            rowView = layoutInflater.inflate(R.layout.custom_d_ata, parent, false);

        }

        // A fresh ViewHolder is bound on every call, so the holder field only ever refers to the
        // row drawn last.
        holder = new ViewHolder(rowView);
        holder.dataTitle.setText(data[position]);

        // Positions past 7 get only their title; their number and total are left unchanged.
        switch (position) {
            case 0:
                try {
                    // A null or non-numeric string makes parseDouble throw, and the catch then
                    // shows 0 for both the number and the total of that card.
                    holder.dataNumber.setText(formatValue(Double.parseDouble(dataCont.getNumber_of_messages())));
                    holder.dataTotal.setText(formatValue(Double.parseDouble(dataCont.getTotal_messages())));
                } catch (Exception e) {
                    holder.dataNumber.setText("0");
                    holder.dataTotal.setText("0");
                }
                break;
            case 1:
                try {
                    holder.dataNumber.setText(formatValue(Double.parseDouble(dataCont.getNumber_of_questions())));
                    holder.dataTotal.setText(formatValue(Double.parseDouble(dataCont.getTotal_questions())));
                } catch (Exception e) {
                    holder.dataNumber.setText("0");
                    holder.dataTotal.setText("0");
                }
                break;
            case 2:
                try {
                    holder.dataNumber.setText(formatValue(Double.parseDouble(dataCont.getNumber_of_answers())));
                    holder.dataTotal.setText(formatValue(Double.parseDouble(dataCont.getTotal_question_answers())));
                } catch (Exception e) {
                    holder.dataNumber.setText("0");
                    holder.dataTotal.setText("0");
                }
                break;
            case 3:
                try {
                    holder.dataNumber.setText(formatValue(Double.parseDouble(dataCont.getNumber_of_files())));
                    holder.dataTotal.setText(formatValue(Double.parseDouble(dataCont.getTotal_attachments())));
                } catch (Exception e) {
                    holder.dataNumber.setText("0");
                    holder.dataTotal.setText("0");
                }
                break;
            case 4:
                try {
                    holder.dataNumber.setText(formatValue(Double.parseDouble(dataCont.getNumber_of_assignments())));
                    holder.dataTotal.setText(formatValue(Double.parseDouble(dataCont.getTotal_assignments())));
                } catch (Exception e) {
                    holder.dataNumber.setText("0");
                    holder.dataTotal.setText("0");
                }
                break;
            case 5:
                try {
                    holder.dataNumber.setText(formatValue(Double.parseDouble(dataCont.getNumber_of_submissions())));
                    holder.dataTotal.setText(formatValue(Double.parseDouble(dataCont.getTotal_submissions())));
                } catch (Exception e) {
                    holder.dataNumber.setText("0");
                    holder.dataTotal.setText("0");
                }
                break;
            case 6:
                try {
                    holder.dataNumber.setText(formatValue(Double.parseDouble(dataCont.getNumber_of_vcrs())));
                    holder.dataTotal.setText(formatValue(Double.parseDouble(dataCont.getTotal_vcrs())));
                } catch (Exception e) {
                    holder.dataNumber.setText("0");
                    holder.dataTotal.setText("0");
                }
                break;
            case 7:
                try {
                    holder.dataNumber.setText(formatValue(Double.parseDouble(dataCont.getNumber_of_preparations())));
                    holder.dataTotal.setText(formatValue(Double.parseDouble(dataCont.getTotal_preparations())));
                } catch (Exception e) {
                    holder.dataNumber.setText("0");
                    holder.dataTotal.setText("0");
                }
                break;
        }
        return rowView;
    }

    /**
     * Shortens a count with a k, m, b or t suffix. unitIdx is the digit count minus one, and
     * dividing by 10 to the power of (unitIdx / 3) * 3 leaves a value from 1 up to below 1000 for
     * inputs of 1 or more. For 1234, unitIdx is 3, pow is 1.234 and the result is 1.2k; for 12345,
     * pow is 12.345, which formats as 12.3k and, being longer than four characters, is cut to 12k.
     */
    public static String formatValue(double value) {
        String s = "";
        try {
            // Index 0 is a space, so values below 1000 get a trailing space, so 500 becomes "500
            // ". The string has nothing after t, so values of 10^15 or more make charAt throw and
            // the result is 0.
            String suffix = " kmbt";

            DecimalFormat f = new DecimalFormat("#,###.#");

            // For 0 the logarithm is negative infinity, which casts to the smallest int; the later
            // charAt then throws and the catch returns 0.
            int unitIdx = (int) StrictMath.log10(value);

            //Now divide by the thousands
            double pow = value / Math.pow(10, ((unitIdx / 3) * 3));

            s = f.format(pow) + suffix.charAt(unitIdx / 3);
            if (s.length() > 4) {

                // The separator is taken from the format's symbols because it follows the default
                // locale, which may use a comma instead of a point.
                int sepIdx = s.indexOf(f.getDecimalFormatSymbols().getDecimalSeparator());
                if (sepIdx >= 0) {
                    // Keeps the whole part plus the suffix letter, which is always the last
                    // character.
                    s = s.substring(0, sepIdx) + s.substring(s.length() - 1);
                }
            }

        } catch (Exception e) {
            s = "0";
        }
        return s;
    }

    /**
     * Holds one row's four views, filled by ButterKnife from the annotations when the holder is
     * constructed.
     */
    static class ViewHolder {
        @Bind(R.id.data_title)
        TextView dataTitle;
        @Bind(R.id.data_number)
        TextView dataNumber;
        @Bind(R.id.data_total)
        TextView dataTotal;
        @Bind(R.id.cardView)
        RelativeLayout cardView;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

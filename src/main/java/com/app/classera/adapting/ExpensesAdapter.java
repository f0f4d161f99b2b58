/*
 * Lists expenses from four parallel string lists, where row i shows entry i of each list. Only
 * paymentAmount sets the row count. The other three lists must be at least as long, or get(i)
 * throws IndexOutOfBoundsException. getItem returns the position itself rather than any stored
 * data.
 */
package com.app.classera.adapting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.classera.R;

import java.util.ArrayList;

public class ExpensesAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    ArrayList<String> paymentAmount;
    ArrayList<String> paymentDate;
    ArrayList<String> personName;
    ArrayList<String> memo;

    public ExpensesAdapter(Context context, ArrayList<String> paymentAmount, ArrayList<String> paymentDate, ArrayList<String> personName, ArrayList<String> memo) {
        this.context = context;
        this.paymentAmount = paymentAmount;
        this.paymentDate = paymentDate;
        this.personName = personName;
        this.memo = memo;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return paymentAmount.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled view is reused when one is offered. Otherwise the row is inflated with the
        // parent's layout params but is not attached to it, since the list attaches it.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.custom_expense, viewGroup, false);
        }
        // The holder is not stored on the view, so the ids are looked up again through ButterKnife
        // on every call, even for recycled views.
        ViewHolder holder = new ViewHolder(view);
        holder.amountText.setText(paymentAmount.get(i));
        holder.dateText.setText(paymentDate.get(i));
        holder.nameText.setText(personName.get(i));
        holder.memoText.setText(memo.get(i));
        return view;
    }

    static class ViewHolder {
        @Bind(R.id.amount_text)
        TextView amountText;
        @Bind(R.id.date_text)
        TextView dateText;
        @Bind(R.id.name_text)
        TextView nameText;
        @Bind(R.id.memo_text)
        TextView memoText;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

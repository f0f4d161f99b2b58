// Small working replacement for the searchablespinner library's SearchableSpinner: a Spinner whose tap opens a dialog
// with a search box over its items; picking an item selects it in the spinner.
package com.toptoche.searchablespinnerlibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The search dialog opens without a title. Unlike the library's SearchableSpinner, this stub has
 * no setTitle or setPositiveButton.
 */
public class SearchableSpinner extends Spinner {

    public SearchableSpinner(Context context) {
        super(context);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchableSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean performClick() {
        SpinnerAdapter adapter = getAdapter();
        if (adapter == null) {
            return super.performClick();
        }
        final List<String> labels = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            labels.add(String.valueOf(adapter.getItem(i)));
        }
        // positions.get(row) is the spinner position of the row shown in the filtered list.
        final List<Integer> positions = new ArrayList<>();
        final List<String> shown = new ArrayList<>();
        filter(labels, "", shown, positions);

        Context context = getContext();
        final ArrayAdapter<String> listAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, shown);
        EditText search = new EditText(context);
        search.setSingleLine(true);
        search.setHint(android.R.string.search_go);
        ListView list = new ListView(context);
        list.setAdapter(listAdapter);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(search);
        content.addView(list);

        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(content)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(labels, s.toString(), shown, positions);
                listAdapter.notifyDataSetChanged();
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int row, long id) {
                setSelection(positions.get(row));
                dialog.dismiss();
            }
        });
        dialog.show();
        return true;
    }

    /** Keeps the labels that contain query, ignoring case. */
    private static void filter(List<String> labels, String query, List<String> shown, List<Integer> positions) {
        String q = query.trim().toLowerCase(Locale.getDefault());
        shown.clear();
        positions.clear();
        for (int i = 0; i < labels.size(); i++) {
            if (labels.get(i).toLowerCase(Locale.getDefault()).contains(q)) {
                shown.add(labels.get(i));
                positions.add(i);
            }
        }
    }
}

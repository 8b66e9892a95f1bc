package com.example.lookaraiandroid;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** Reads screens for the tests. */
final class Ui {
    private Ui() {
    }

    /** The rows a list shows once it is laid out on a tall screen. */
    static List<View> rows(RecyclerView list) {
        Accounts.idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The row whose view with this id shows this text. */
    static View row(RecyclerView list, int id, String text) {
        for (View row : rows(list)) {
            if (text.equals(text(row, id))) {
                return row;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The text of a view of the activity's screen. */
    static String text(Activity activity, int id) {
        return text(activity.findViewById(android.R.id.content), id);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}

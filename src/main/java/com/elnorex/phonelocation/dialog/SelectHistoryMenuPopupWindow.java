/*
 * A focusable drop-down popup of three text rows, labelled from content in order, that reports
 * which row was tapped. The caller sets the anchor with setClickView and the listener with
 * setOnItemClickListener, then calls show. A tap dismisses the popup before the listener is
 * called.
 */
package com.elnorex.phonelocation.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnorex.phonelocation.R;

/**
 * The day menu of a track: today, yesterday and the day before, labelled by content.
 */
public class SelectHistoryMenuPopupWindow extends PopupWindow implements View.OnClickListener {

    public interface OnItemClickListener {
        void onTodayClick();

        void onYesterdayClick();

        void onDayBeforeYesterdayClick();
    }

    private View clickView;
    private OnItemClickListener onItemClickListener;

    public SelectHistoryMenuPopupWindow(Context context, String[] content) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_select_history, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        // content needs at least three strings: content[0] labels tvToday, content[1] labels
        // tvTomorrow and content[2] labels tvAcquired. A shorter array throws
        // ArrayIndexOutOfBoundsException here.
        int[] ids = {R.id.tvToday, R.id.tvTomorrow, R.id.tvAcquired};
        for (int i = 0; i < ids.length; i++) {
            TextView item = view.findViewById(ids[i]);
            item.setText(content[i]);
            item.setOnClickListener(this);
        }
        setOutsideTouchable(true);
    }

    public SelectHistoryMenuPopupWindow setClickView(View clickView) {
        this.clickView = clickView;
        return this;
    }

    public SelectHistoryMenuPopupWindow setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public void show() {
        showAsDropDown(clickView);
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means the popup is already closed when the listener runs.
        dismiss();
        if (v.getId() == R.id.tvToday) {
            onItemClickListener.onTodayClick();
        } else if (v.getId() == R.id.tvTomorrow) {
            // tvTomorrow is the second row, so it reports onYesterdayClick.
            onItemClickListener.onYesterdayClick();
        } else {
            // Any other clicked view falls here; of the three rows, that is tvAcquired.
            onItemClickListener.onDayBeforeYesterdayClick();
        }
    }
}

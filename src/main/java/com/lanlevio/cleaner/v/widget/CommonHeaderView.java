/*
 * Inflates its own header layout into itself and reads the title from XML attributes once at
 * construction. Icon taps go to a listener that can be set or replaced at any time.
 */
package com.lanlevio.cleaner.v.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dm.supercleaner.R;

/**
 * Page header: a back icon on the left and a title (attribute app:header_title). A tap on the
 * icon goes to the OnIconClickListener.
 */
public class CommonHeaderView extends FrameLayout {

    private final ImageView iconView;
    private final TextView titleView;
    private OnIconClickListener onIconClickListener;

    public CommonHeaderView(Context context) {
        // With null attributes, getString returns null and the title starts empty until set in
        // code.
        this(context, null);
    }

    public CommonHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_common_header, this, true);
        iconView = findViewById(R.id.iv_header_icon);
        titleView = findViewById(R.id.tv_header_title);
        // The TypedArray is recycled right after the one read, returning it to the shared pool.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonHeaderView);
        titleView.setText(a.getString(R.styleable.CommonHeaderView_header_title));
        a.recycle();
        // The listener is read at tap time, so setOnIconClickListener works whenever it is called;
        // with none set, a tap does nothing.
        iconView.setOnClickListener(v -> {
            if (onIconClickListener != null) {
                onIconClickListener.onIconClick(v);
            }
        });
    }

    public void setOnIconClickListener(OnIconClickListener listener) {
        this.onIconClickListener = listener;
    }

    /** Told when the header icon is tapped; the screen decides what follows. */
    public static class OnIconClickListener {
        /**
         * Callers subclass OnIconClickListener and override this method; the base does nothing.
         */
        public void onIconClick(View view) {
        }
    }
}

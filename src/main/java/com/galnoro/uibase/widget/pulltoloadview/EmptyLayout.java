package com.galnoro.uibase.widget.pulltoloadview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvetor.R;

/**
 * State view laid over a content area: a spinner while loading, a message with a retry button
 * (R.id.bt_refresh) on error, a message when there is nothing to show, or nothing at all.
 * Only the button takes touches, so a pull on the list below still reaches it.
 */
public class EmptyLayout extends FrameLayout {

    public static final int ERROR = 1;
    public static final int LOADING = 2;
    public static final int EMPTY = 3;
    public static final int HIDE = 4;

    private ProgressBar mProgress;
    private TextView mMessage;
    private Button mRefresh;

    private View.OnClickListener mOnRetryClick;
    /** Used when no retry listener is set; PullToLoadView asks its PullCallback to refresh. */
    private View.OnClickListener mDefaultRetryClick;

    public EmptyLayout(Context context) {
        super(context);
        init(context);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EmptyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_empty_layout, this, true);
        mProgress = (ProgressBar) findViewById(R.id.widget_empty_progress);
        mMessage = (TextView) findViewById(R.id.widget_empty_message);
        mRefresh = (Button) findViewById(R.id.bt_refresh);
        mRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View.OnClickListener listener = mOnRetryClick != null ? mOnRetryClick : mDefaultRetryClick;
                if (listener != null) {
                    // The retry is under way: the spinner replaces the error until its result.
                    setState(LOADING);
                    listener.onClick(v);
                }
            }
        });
        setState(LOADING);
    }

    /**
     * ERROR (1), LOADING (2), EMPTY (3) or HIDE (4).
     */
    public void setState(int state) {
        switch (state) {
            case ERROR:
                mProgress.setVisibility(View.GONE);
                mMessage.setText(R.string.widget_empty_error);
                mMessage.setVisibility(View.VISIBLE);
                mRefresh.setVisibility(View.VISIBLE);
                setVisibility(View.VISIBLE);
                break;
            case LOADING:
                mProgress.setVisibility(View.VISIBLE);
                mMessage.setVisibility(View.GONE);
                mRefresh.setVisibility(View.GONE);
                setVisibility(View.VISIBLE);
                break;
            case EMPTY:
                mProgress.setVisibility(View.GONE);
                mMessage.setText(R.string.widget_empty_no_data);
                mMessage.setVisibility(View.VISIBLE);
                mRefresh.setVisibility(View.GONE);
                setVisibility(View.VISIBLE);
                break;
            default:
                setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Listener of the retry button; it replaces the default retry of a PullToLoadView.
     */
    public void setOnRetryClick(View.OnClickListener listener) {
        mOnRetryClick = listener;
    }

    void setDefaultRetryClick(View.OnClickListener listener) {
        mDefaultRetryClick = listener;
    }
}

// Stands in for the pull-to-refresh layout of the SmartRefreshLayout library (com.scwang.smartrefresh 1.x API).
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/** Holds one list. Pulling down while the list is at its top and letting go past the header calls onRefresh. */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final TextView header;
    private final int headerHeight;
    private final int touchSlop;
    private OnRefreshListener listener;
    private boolean refreshing;
    private float downY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * The content view here is only the child after the header this stub adds, so a layout with
     * more than one child in XML gets the first one as its list. The library instead accepts a
     * header, content and footer among its children.
     */
    private View content() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        if (refreshing || content == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return ev.getY() - downY > touchSlop && !content.canScrollVertically(-1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        if (refreshing || content == null) {
            return false;
        }
        float offset = Math.max(0, (ev.getY() - downY) / 2);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationY(offset);
                header.setText(offset >= headerHeight ? "释放立即刷新" : "下拉可以刷新");
                return true;
            case MotionEvent.ACTION_UP:
                if (offset >= headerHeight) {
                    refreshing = true;
                    header.setText("正在刷新...");
                    content.animate().translationY(headerHeight);
                    if (listener != null) {
                        listener.onRefresh(this);
                    }
                } else {
                    finishRefresh();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                finishRefresh();
                return true;
            default:
                return true;
        }
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        header.setText("");
        View content = content();
        if (content != null) {
            content.animate().translationY(0);
        }
        return this;
    }
}

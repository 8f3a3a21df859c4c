// Stand-in for the RadioRealButton library (not served): a segmented selector over its
// RadioRealButton children. A click selects the button and reports it with its position.
package co.ceryle.radiorealbutton;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class RadioRealButtonGroup extends LinearLayout {

    public interface OnClickedButtonListener {
        void onClickedButton(RadioRealButton button, int position);
    }

    private OnClickedButtonListener listener;
    private int position = -1;

    public RadioRealButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof RadioRealButton) {
            child.setOnClickListener(v -> {
                int clicked = indexOfChild(v);
                setPosition(clicked);
                if (listener != null) listener.onClickedButton((RadioRealButton) v, clicked);
            });
            select();
        }
    }

    public void setOnClickedButtonListener(OnClickedButtonListener listener) {
        this.listener = listener;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
        select();
    }

    /**
     * The animate flag is ignored here; in the library it decides whether the selector slides over
     * to the new button.
     */
    public void setPosition(int position, boolean animate) {
        setPosition(position);
    }

    private void select() {
        for (int i = 0; i < getChildCount(); i++) {
            View button = getChildAt(i);
            button.setSelected(i == position);
            // Fixed green and grey fills stand in for the selector and button colours that the
            // library takes from the layout's attributes.
            button.setBackgroundColor(i == position ? Color.rgb(67, 160, 71) : Color.rgb(224, 224, 224));
        }
    }
}

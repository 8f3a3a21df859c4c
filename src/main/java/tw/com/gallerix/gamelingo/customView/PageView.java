/*
 * Base for page views that do not draw anything themselves but hold an inflated layout in view and
 * place it in a host ViewGroup. Subclasses fill view during construction; setContainer then
 * records the host and adds view to it. The order matters: view must exist before setContainer is
 * called.
 */
package tw.com.gallerix.gamelingo.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

public class PageView extends View {

    protected Context context;
    protected View view;
    protected ViewGroup container;



    public PageView(Context context) {
        super(context);
        this.context = context;
    }

    public PageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public PageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public PageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    /**
     * addView throws IllegalStateException if view already has a parent, so each page can be given
     * to only one container.
     */
    public void setContainer(ViewGroup viewGroup){
        this.container = viewGroup;
        this.container.addView(this.view);
    }

    public ViewGroup getContainer(){
        return this.container;
    }

    public View getView() {
        return view;
    }

    /**
     * Replaces the reference only; the new view is not added to the container.
     */
    public void setView(View view) {
        this.view = view;
    }
}

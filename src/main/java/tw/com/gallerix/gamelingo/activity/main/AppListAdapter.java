/*
 * Binds each AppItem to a row showing its name and icon. A tap stores the item as the chosen app
 * in MainActivity's settings, opens MainActivity and closes the list screen. Name and icon are set
 * only if the row still shows the same position. The adapter relies on the static instances of
 * both activities being set.
 */
package tw.com.gallerix.gamelingo.activity.main;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import tw.com.gallerix.gamelingo.R;
import tw.com.gallerix.gamelingo.activity.item.AppItem;
import tw.com.gallerix.gamelingo.util.AppHelper;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.MyViewHolder> {
    private static String TAG = "AppListAdapter";
    /**
     * Read through get and size with no null check; the constructor already fails on a null list
     * when it logs the size.
     */
    private List<AppItem> appList;
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView appIcon;
        public TextView appTitle;

        /**
         * Stored on each bind but not read by this adapter.
         */
        public int currentPosition;

        public MyViewHolder(View v) {
            super(v);
            appIcon = v.findViewById(R.id.appIcon);
            appTitle = v.findViewById(R.id.appTitle);
        }
    }

    public AppListAdapter(List<AppItem> appList) {
        this.appList = appList;
        Log.v(TAG,"this.appList.size:"+this.appList.size());
    }
    // Create new views (invoked by the layout manager)
    @Override
    public AppListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
        // create a new view
        Log.v(TAG, "onCreateViewHolder");
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.app_item_layout, parent, false);

        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Log.v(TAG, "onBindViewHolder:" + position);
        holder.currentPosition = position;
        final AppHelper ah = new AppHelper();
        // The same AppItem stays in use in the click handler and the UI runnable below.
        final AppItem ai = appList.get(position);
        Log.v(TAG, "[CHECK 1]DisplayName: " + ai.getDisplayName());

        // the tag marks which list position this view currently shows
        holder.appIcon.setTag(Integer.valueOf(position));
        ai.setListPosition(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.v(TAG, "onClick:" + position);
                Log.i(TAG, "設定AppItem:" + ai.getPackageName());
                // Needs MainActivity.getInstance() to be non-null when the tap happens, since the
                // choice is stored on its userSetting.
                MainActivity.getInstance().userSetting.setChoseAppItem(ai);
                Intent intent = new Intent(AppListActivity.getInstance(), MainActivity .class);
                AppListActivity.getInstance().startActivity(intent);
                // The list screen finishes after the start request, so back navigation from
                // MainActivity does not return to it.
                AppListActivity.getInstance().finish();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The thread only hands work to the UI thread, so getDrawableFromAppItem and the
                // tag check both run on the main thread.
                AppListActivity.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String displayName = ai.getDisplayName();
                        Log.v(TAG, "[CHECK 2]DisplayName: " + displayName);
                        final Drawable icon = ah.getDrawableFromAppItem(ai);
                        Log.v(TAG, "  holder.appIcon.getTag():" + holder.appIcon.getTag());
                        Log.v(TAG, "  ai.getListPosition():" + ai.getListPosition());
                        // Skips stale updates. If a holder is bound at position 3 and rebound at
                        // 10 before this runs, the tag is 10 while the item's list position is 3,
                        // so item 3's name and icon are not written into the row now showing item
                        // 10.
                        if (((Integer) holder.appIcon.getTag()).intValue() == ai.getListPosition()) {
                            // The name and icon captured above are applied in later view posts.
                            holder.appTitle.post(new Runnable() {
                                @Override
                                public void run() {
                                    Log.v(TAG, "設定為:" + displayName);
                                    holder.appTitle.setText(displayName);
                                }
                            });
                            holder.appIcon.post(new Runnable() {
                                @Override
                                public void run() {
                                    holder.appIcon.setImageDrawable(icon);
                                }
                            });
                        }
                    }
                });
            }
        }).start();
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        Log.v(TAG, "getItemCount:" + appList.size());
        // The item count is read from the list on every call.
        return appList.size();
    }
}

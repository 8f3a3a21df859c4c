/*
 * Shows the installed-app list with a progress spinner while the list loads. The list is built on
 * a background thread from the application context, and the adapter is then attached on the UI
 * thread. The static instance lets the adapter start and finish this activity from its click
 * handler.
 */
package tw.com.gallerix.gamelingo.activity.main;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import tw.com.gallerix.gamelingo.R;
import tw.com.gallerix.gamelingo.activity.GlobalApplication;
import tw.com.gallerix.gamelingo.activity.item.AppItem;
import tw.com.gallerix.gamelingo.util.AppHelper;

public class AppListActivity extends AppCompatActivity {
    private static String TAG = "AppListActivity";
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Holds the most recently created instance; the adapter reaches the activity only through
     * this.
     */
    private static AppListActivity mInstance;
    private ProgressBar mAppListProgress;
    public static AppListActivity getInstance(){
        return mInstance;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_list);
        Log.v(TAG,"AppListActivity");
        this.initProcess();
    }

    private void initProcess() {
        Log.v(TAG, "initProcess");
        // Must be set before any row is bound, because the adapter calls getInstance() from
        // onBindViewHolder.
        mInstance = this;
        mAppListProgress = findViewById(R.id.appList_progress);
        mAppListProgress.bringToFront();
        mAppListProgress.setVisibility(View.VISIBLE);
        Toolbar myToolbar = findViewById(R.id.appList_toolbar);
        setSupportActionBar(myToolbar);
        // Not null here, because a support toolbar was installed on the line before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mAppListProgress.bringToFront();
        AppHelper ah = new AppHelper();

        mRecyclerView = findViewById(R.id.app_recycler_view);

        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAppListProgress.bringToFront();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread so that loading app data does not block the screen.
                List<AppItem> appItemList = ah.getAppItemList(GlobalApplication.getAppContext());

                // The adapter is only built on this thread; it is attached to the RecyclerView
                // inside the UI runnable below.
                mAdapter = new AppListAdapter(appItemList);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRecyclerView.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                        // Hidden only after the adapter is attached, so the spinner covers the
                        // whole loading time.
                        mAppListProgress.setVisibility(View.INVISIBLE);
                    }
                });

            }
        }).start();

    }
    @Override
    public boolean onSupportNavigateUp() {
        Log.v(TAG,"onSupportNavigateUp");
        // The toolbar's up arrow closes this screen instead of going to a declared parent.
        finish();
        return true;
    }
}

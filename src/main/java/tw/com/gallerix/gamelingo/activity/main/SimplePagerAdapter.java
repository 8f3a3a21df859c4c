/*
 * Feeds a ViewPager from the page list held by the MainActivity singleton. The page count and each
 * page come straight from that list. The view a page returns is both the instantiated item and its
 * key, so isViewFromObject matches them by identity.
 */
package tw.com.gallerix.gamelingo.activity.main;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import tw.com.gallerix.gamelingo.customView.PageView;

public class SimplePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return MainActivity.getInstance().pageViewList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "Item " + (position + 1);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PageView pageView = MainActivity.getInstance().pageViewList.get(position);
            pageView.setContainer(container);
            return pageView.getView();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view leaves the container. The PageView stays in the shared list and is
            // fetched again if the pager asks for that position later.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return object == view;
        }
    }

/*
 * Serves one BillPageFragment per month to a pager and keeps each in pages, indexed by month minus
 * one, so other code can reach a month's page directly. Pages are made lazily on first request. A
 * slot is overwritten with whatever instance the fragment manager attaches.
 */
package app.bill.list;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.bill.ui.BillPageFragment;

/**
 * The twelve month pages; page index 0 is January.
 */
public class MonthPagerAdapter extends FragmentPagerAdapter {
    /**
     * Entries stay null until a page is requested or restored, so callers reading a slot must
     * expect null.
     */
    public final Fragment[] pages = new Fragment[12];

    public MonthPagerAdapter(FragmentManager fragmentManager, int behavior) {
        super(fragmentManager, behavior);
    }

    @Override
    public Fragment getItem(int position) {
        if (pages[position] == null) {
            // Months are one-based, so position 0 builds month 1.
            pages[position] = new BillPageFragment(position + 1);
        }
        return pages[position];
    }

    /** A page that the system restored is not made by getItem, so it is kept here as well. */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        pages[position] = (Fragment) super.instantiateItem(container, position);
        return pages[position];
    }

    @Override
    public int getCount() {
        return pages.length;
    }
}

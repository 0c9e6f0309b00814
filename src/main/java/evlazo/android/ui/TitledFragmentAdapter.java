/*
 * Serves a fixed list of TitledFragment pages to a ViewPager and broadcasts arguments to them.
 * setArguments remembers the arguments and delivers them to every fragment, which bind them now or
 * on resume. onPageSelected delivers the remembered arguments again to the newly selected page.
 * getItem and getPageTitle wrap positions with modulo.
 */
package evlazo.android.ui;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.Iterator;
import java.util.List;

public class TitledFragmentAdapter extends FragmentPagerAdapter implements
        ViewPager.OnPageChangeListener {
    private int currentPosition;
    private List fragments;
    private Object[] pendingArguments;

    public TitledFragmentAdapter(FragmentManager fragmentManager,
                                 List fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    /**
     * Locks the adapter, so onPageSelected cannot deliver while this loop is running.
     */
    public void setArguments(Object... objects) {
        synchronized (this) {
            pendingArguments = objects;
            Iterator it = fragments.iterator();
            while (it.hasNext()) {
                TitledFragment t = (TitledFragment) it.next();
                t.deliverArguments(pendingArguments);
            }
        }
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Wraps with modulo: with three fragments, position 4 maps to index 1. An empty list makes
        // the modulo throw ArithmeticException.
        currentPosition = position % fragments.size();
        return (Fragment) fragments.get(position
                % fragments.size());
    }

    @SuppressLint("DefaultLocale")
    @Override
    public CharSequence getPageTitle(int position) {
        TitledFragment fragment = (TitledFragment) fragments
                .get(position % fragments.size());

        // Upper-cases with the default locale, the case the DefaultLocale suppression covers.
        return fragment.getTitle().toUpperCase();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        synchronized (this) {
            // Unlike getItem, the position is used without modulo. Before setArguments runs,
            // pendingArguments is null, so deliverArguments receives a null array.
            currentPosition = position;
            ((TitledFragment) fragments.get(currentPosition)).deliverArguments(pendingArguments);

        }
    }
}

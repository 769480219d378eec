/*
 * Keeps the lists of several pager pages scrolled together under a shared header. A page hands its
 * list to setupRecyclerView, which then adds up each scroll step in scrollOffset and reports it
 * with the page index to the activity, when the activity implements ScrollCallbacks. While the
 * fragment is started it listens for a local broadcast carrying an offset, and scrolls its own
 * list there with aligning set, so that move is not reported back. After changing adapters a page
 * calls onAdapterSet, so the new list is realigned once it is laid out.
 */
package com.zalrolio.zwibe.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewParent;

import com.zalrolio.zwibe.activities.WalletActivity;

/**
 * Base of the wallet's page fragments, whose lists scroll under WalletActivity's collapsing
 * header. It reports each list's scrolling to the host, and keeps the lists of the other pages at
 * the offset the host broadcasts, so that switching pages finds the header and the list in step.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * The host follows the page lists through these. page is the pager position of the list that
     * moved, t its scroll offset from the top and dy the last step.
     */
    public interface ScrollCallbacks {
        /**
         * This class always passes 0 for l.
         */
        void onScrollChanged(int page, int l, int t, int dy);

        void onScrollIdle(int page);
    }

    private RecyclerView recyclerView;
    /**
     * How far this page's list has scrolled from its top, the sum of its steps.
     */
    private int scrollOffset;
    /**
     * The offset last broadcast by the host, which the list is brought to.
     */
    private int broadcastOffset;
    /**
     * Set while the list is moved to broadcastOffset, so that move is not reported to the host.
     */
    private boolean aligning;
    /**
     * The pager position of this page, learnt when the user first drags its list; -1 before.
     */
    private int page = -1;

    /**
     * Only intents on the local action registered in onStart arrive here, and of those only the
     * type checked below carries an offset; a missing offset reads as 0.
     */
    private final BroadcastReceiver scrollReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("broadcast_lesson_update_module_scroll_position".equals(intent.getStringExtra("key_lesson_broadcast_type"))) {
                broadcastOffset = intent.getIntExtra("key_offset_position", 0);
                alignList();
            }
        }
    };

    /**
     * The height of the header spacer that the page's adapter puts above its rows: the host's
     * header height, so the first row starts under the header.
     */
    public int getHeaderHeight() {
        // Works only while attached to a WalletActivity; any other host makes the cast fail.
        return ((WalletActivity) getActivity()).getHeaderHeight();
    }

    /**
     * Called by a page after it set its list's adapter: the new rows start at the top, so the list
     * is moved to the last broadcast offset once it is laid out.
     */
    public void onAdapterSet() {
        scrollOffset = 0;
        if (recyclerView != null) {
            // Posting waits until the list has laid out the new rows; a scroll made before that
            // would not move it.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    alignList();
                }
            });
        }
    }

    /**
     * Gives the list a vertical layout and reports its scrolling to the host activity, when that
     * implements ScrollCallbacks.
     */
    public void setupRecyclerView(RecyclerView list) {
        recyclerView = list;
        // Offsets count from this list's top, so a new list starts again from zero.
        scrollOffset = 0;
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 1 is the dragging state: only the page shown can be dragged, so the pager's
                // current page is this one. 0 is the idle state.
                if (newState == 1) {
                    page = currentPagerPage();
                }
                if (newState == 0 && getActivity() instanceof ScrollCallbacks) {
                    ((ScrollCallbacks) getActivity()).onScrollIdle(getPage());
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The offset also grows during alignList's own scrollBy, so it keeps matching the
                // list even for moves that are not reported.
                scrollOffset += dy;
                if (!aligning && getActivity() instanceof ScrollCallbacks) {
                    ((ScrollCallbacks) getActivity()).onScrollChanged(getPage(), 0, scrollOffset, dy);
                }
            }
        });
    }

    public void initRecyclerView(RecyclerView list) {
        setupRecyclerView(list);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so a stopped page misses broadcasts and is
        // only aligned again by the next one.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(scrollReceiver, new IntentFilter("lesson_to_module_broadcast"));
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(scrollReceiver);
    }

    /**
     * Scrolls the list by the difference between its offset and the broadcast one, without
     * reporting it. For the page that sent the broadcast the two are the same and nothing moves.
     */
    private void alignList() {
        if (recyclerView == null || scrollOffset == broadcastOffset) {
            return;
        }
        // scrollBy reports through onScrolled before it returns, so clearing the flag right after
        // covers exactly this move. Example: list at 120 and broadcast 300 asks for a scroll of
        // 180.
        aligning = true;
        recyclerView.scrollBy(0, broadcastOffset - scrollOffset);
        aligning = false;
    }

    /**
     * The page of this fragment; before its list was first dragged, the pager's current page.
     */
    private int getPage() {
        return page != -1 ? page : currentPagerPage();
    }

    /**
     * The current page of the ViewPager that holds the list, or -1 when there is none.
     */
    private int currentPagerPage() {
        // Walks up from the list, because it may sit several levels below the ViewPager.
        ViewParent parent = recyclerView.getParent();
        while (parent != null && !(parent instanceof ViewPager)) {
            parent = parent.getParent();
        }
        return parent == null ? -1 : ((ViewPager) parent).getCurrentItem();
    }
}

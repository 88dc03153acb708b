/*
 * Builds a tab bar screen from a storyboard interface. Each visible tab relation gets a tab button
 * and, once selected, its own PushFragment stack in a shared content area. The factory only packs
 * the arguments. TabGroupFragment builds the views in onCreateView, selects the first or the
 * previously selected tab in onViewCreated, and switches tabs in selectTab. The stacks live in the
 * child fragment manager under per-index tags, so a tab's stack is shown and hidden rather than
 * rebuilt, and back presses and the current interface fragment come from the selected tab's stack.
 */
package tabgroup;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.ui.base.ChildFragment;

import cynelia.com.occasio.BaseOccasioApplication;
import cynelia.com.occasio.InterfaceTheme;
import cynelia.com.occasio.actions.segue.SegueConnections;
import cynelia.com.occasio.loaders.Request;
import cynelia.com.occasio.ui.PushFragment;
import cynelia.com.occasio.ui.interface_fragment.InterfaceFragment;

import java.util.ArrayList;
import java.util.List;

import relation.Relation;
import relation.TabRelation;

/**
 * Builds the screen of a "tab_group" storyboard interface: a tab bar with one tab per visible tab
 * relation, each tab its own stack of interfaces starting at the relation's target.
 */
public final class TabGroupFactory {

    private TabGroupFactory() {
    }

    public static ChildFragment newInstance(String parentSpotId, int storyboardInterfaceId, String pushFragmentId, SegueConnections segueConnections) {
        TabGroupFragment fragment = new TabGroupFragment();
        fragment.setArguments(ChildFragment.createArguments(parentSpotId, storyboardInterfaceId, pushFragmentId, segueConnections));
        return fragment;
    }

    public static class TabGroupFragment extends ChildFragment {

        /**
         * Parallel to tabs: the button at each index belongs to the relation at the same index.
         */
        private final List<CheckedTextView> tabViews = new ArrayList<>();
        private final List<TabRelation> tabs = new ArrayList<>();
        private int contentId = View.NO_ID;
        /**
         * -1 until a tab is chosen; it outlives a rebuilt view, so the same tab is shown again.
         */
        private int selectedIndex = -1;

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            LinearLayout layout = new LinearLayout(inflater.getContext());
            layout.setOrientation(LinearLayout.VERTICAL);

            FrameLayout content = new FrameLayout(inflater.getContext());
            // A fixed framework id, the same on every build, gives the content area the id that
            // the tabs' fragments are added to.
            contentId = android.R.id.tabcontent;
            content.setId(contentId);
            // Height 0 with weight 1 lets the content take all the height the tab bar leaves.
            layout.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

            LinearLayout tabBar = new LinearLayout(inflater.getContext());
            tabBar.setOrientation(LinearLayout.HORIZONTAL);
            // The tab bar takes its colours from the application's theme; the selected tab is the
            // checked one.
            final InterfaceTheme theme = BaseOccasioApplication.getAppearance();
            tabBar.setBackgroundColor(theme.getTabBarColor());
            layout.addView(tabBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // Both lists are cleared first because onCreateView runs again when the view is
            // rebuilt, and the tabs would otherwise be added twice.
            tabs.clear();
            tabViews.clear();
            for (Relation relation : getStoryboardInterface().getRelations()) {
                if (relation instanceof TabRelation && ((TabRelation) relation).isVisible()) {
                    // Taken before the add, so it is this tab's position, and the click listener
                    // keeps it.
                    final int index = tabs.size();
                    tabs.add((TabRelation) relation);
                    final CheckedTextView tab = new CheckedTextView(inflater.getContext());
                    tab.setText(((TabRelation) relation).getTitle());
                    tab.setTextColor(theme.getTabBarTitleColorStateList());
                    if (((TabRelation) relation).hasImage()) {
                        // The tab's image stands above its title, tinted like the title by state.
                        ((TabRelation) relation).getImage().load(null, getResources(), new Request.SuccessCallback<Drawable>() {
                            @Override
                            public void onSuccess(Drawable image) {
                                // mutate keeps the tint off other users of the same drawable, and
                                // wrap lets the tint list work on older platforms.
                                Drawable icon = DrawableCompat.wrap(image.mutate());
                                DrawableCompat.setTintList(icon, theme.getTabBarIconColorStateList());
                                // 24 dp in pixels, for example 48 at density 2.
                                int size = (int) (24 * tab.getResources().getDisplayMetrics().density);
                                icon.setBounds(0, 0, size, size);
                                tab.setCompoundDrawables(null, icon, null, null);
                            }
                        });
                    }
                    tab.setGravity(Gravity.CENTER);
                    // 12 dp on each side, for example 36 px at density 3.
                    int padding = (int) (12 * getResources().getDisplayMetrics().density);
                    tab.setPadding(padding, padding, padding, padding);
                    tab.setOnClickListener(view -> selectTab(index));
                    tabViews.add(tab);
                    // Width 0 with weight 1 gives every tab an equal share of the bar.
                    tabBar.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                }
            }
            return layout;
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            if (!tabs.isEmpty()) {
                // The first showing selects tab 0, and a rebuilt view selects the tab chosen
                // before.
                selectTab(selectedIndex < 0 ? 0 : selectedIndex);
            }
        }

        private String tabTag(int index) {
            // For example "main/tab2" when the push fragment id is "main"; each tab has its own
            // tag, so its stack can be found again.
            return getPushFragmentId() + "/tab" + index;
        }

        /**
         * Shows the stack of tab index; the other tabs keep theirs.
         */
        public void selectTab(int index) {
            // index must lie within the tab list, because it indexes both tabs and tabViews.
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            for (int other = 0; other < tabs.size(); other++) {
                Fragment fragment = getChildFragmentManager().findFragmentByTag(tabTag(other));
                if (other == index) {
                    if (fragment == null) {
                        // A stack is created only on the first selection, starting at the
                        // relation's target; later selections show the kept stack.
                        transaction.add(contentId, PushFragment.newInstance(tabTag(index), tabs.get(index).getTarget(), null), tabTag(index));
                    } else {
                        transaction.show(fragment);
                    }
                } else if (fragment != null) {
                    // Hidden rather than removed, so the other tabs keep their stacks and their
                    // place in them.
                    transaction.hide(fragment);
                }
                tabViews.get(other).setChecked(other == index);
                tabViews.get(other).setTypeface(BaseOccasioApplication.getAppearance().getTabBarTypeface(), other == index ? Typeface.BOLD : Typeface.NORMAL);
            }
            // commitNow makes an added stack findable at once, so getSelectedPushFragment works
            // right after this method returns.
            transaction.commitNow();
            selectedIndex = index;
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }

        private PushFragment getSelectedPushFragment() {
            return selectedIndex < 0 ? null : (PushFragment) getChildFragmentManager().findFragmentByTag(tabTag(selectedIndex));
        }

        /**
         * Back first goes back within the selected tab.
         */
        @Override
        public boolean consumeBackPress() {
            PushFragment pushFragment = getSelectedPushFragment();
            // False when no tab is selected yet or the stack is not ready.
            return pushFragment != null && pushFragment.isPushFragmentReady();
        }

        @Override
        public InterfaceFragment getInterfaceFragment() {
            PushFragment pushFragment = getSelectedPushFragment();
            return pushFragment == null ? null : pushFragment.getInterfaceFragment();
        }
    }
}

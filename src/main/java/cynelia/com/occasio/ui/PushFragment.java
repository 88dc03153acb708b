/*
 * Hosts a stack of storyboard interfaces as child fragments inside one frame, whose id is
 * generated once and then kept. Each interface gets a path made of the caller id, a slash and a
 * counter, and that path is its fragment tag and, when pushed, its back stack name. A static map
 * from caller id to a weak reference lets the static push method reach a live instance without
 * keeping it alive. The Parent queries are answered by whichever child is currently in the frame.
 */
package cynelia.com.occasio.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.segue2.AnalyticsTracker;
import app.ui.base.ChildFragment;

import cynelia.com.occasio.BaseOccasioApplication;
import cynelia.com.occasio.actions.segue.SegueConnections;
import cynelia.com.occasio.storyboard.StoryboardInterface;
import cynelia.com.occasio.ui.interface_fragment.InterfaceFragment;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * A stack of storyboard interfaces: the first is its root, a push puts another on top, back takes
 * the top one off again, and a switch replaces the whole stack with a new root.
 */
public class PushFragment extends Fragment implements Parent {

    private static final String ARGUMENT_TAG = "PUSH_FRAGMENT_ARGUMENT_TAG";
    private static final String ARGUMENT_TARGET = "PUSH_FRAGMENT_ARGUMENT_TARGET";
    private static final String ARGUMENT_CONNECTIONS = "PUSH_FRAGMENT_ARGUMENT_CONNECTIONS";

    /**
     * Keyed by the tag argument; a newer fragment with the same tag replaces the older entry when
     * it runs onCreate.
     */
    private static final Map<String, WeakReference<PushFragment>> pushFragments = new HashMap<>();

    private int containerId = View.NO_ID;
    /**
     * Only ever incremented, so paths never repeat within one instance, even after pops.
     */
    private int pathCount = 0;

    /**
     * The caller id, target and connections travel in the arguments bundle, which the system keeps
     * when it recreates the fragment.
     */
    public static PushFragment newInstance(String tag, int storyboardInterfaceId, SegueConnections segueConnections) {
        PushFragment fragment = new PushFragment();
        Bundle arguments = new Bundle();
        arguments.putString(ARGUMENT_TAG, tag);
        arguments.putInt(ARGUMENT_TARGET, storyboardInterfaceId);
        arguments.putParcelable(ARGUMENT_CONNECTIONS, segueConnections);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Takes the interface at path, and all above it, off the stack of the push fragment caller.
     */
    public static void push(String caller, String path) {
        WeakReference<PushFragment> reference = pushFragments.get(caller);
        // The entry may be missing or already collected, and a fragment that is not added has no
        // usable child manager; in any of these cases nothing happens.
        PushFragment pushFragment = reference == null ? null : reference.get();
        if (pushFragment != null && pushFragment.isAdded()) {
            // For example, with the root and then paths main/1 and main/2 pushed, passing main/1
            // pops both and leaves the root. A name that is not on the back stack, such as the
            // root's path, pops nothing.
            pushFragment.getChildFragmentManager().popBackStack(path, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    public String getCallerId() {
        return requireArguments().getString(ARGUMENT_TAG);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onDestroy removes the entry only if it still points to this fragment.
        pushFragments.put(getCallerId(), new WeakReference<>(this));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        // A view made again, as its stack comes back from a back stack, keeps the id its children
        // were added to.
        if (containerId == View.NO_ID) {
            containerId = View.generateViewId();
        }
        frame.setId(containerId);
        return frame;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The starting interface is shown only when the frame has no child yet, and push is false
        // so it becomes the root. A view made again over children that are still there therefore
        // keeps them.
        if (getCurrentChild() == null) {
            Bundle arguments = requireArguments();
            pushInterface(arguments.getInt(ARGUMENT_TARGET), arguments.getParcelable(ARGUMENT_CONNECTIONS), false);
        }
    }

    @Override
    public void onDestroy() {
        WeakReference<PushFragment> reference = pushFragments.get(getCallerId());
        if (reference != null && reference.get() == this) {
            pushFragments.remove(getCallerId());
        }
        super.onDestroy();
    }

    /**
     * Shows the storyboard interface target on top of the stack (push), or as the new root in place
     * of the whole stack; returns the path that names it in this stack.
     */
    public String pushInterface(int target, SegueConnections connections, boolean push) {
        FragmentManager fragmentManager = getChildFragmentManager();
        // Runs queued commits first, so the entry count and current child read below include
        // earlier pushes.
        fragmentManager.executePendingTransactions();
        if (!push && fragmentManager.getBackStackEntryCount() > 0) {
            // An inclusive pop back to the first entry empties the whole back stack at once. The
            // root is then back in the frame, and the replace below swaps it out.
            fragmentManager.popBackStackImmediate(fragmentManager.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        StoryboardInterface storyboardInterface = BaseOccasioApplication.getStoryboard().getStoryboardInterface(target);
        // Example: with caller id main and two paths already issued, this gives main/2 and
        // pathCount becomes 3.
        String path = getCallerId() + "/" + (pathCount++);
        ChildFragment child = storyboardInterface.createFragment(getCallerId(), path, connections);
        FragmentTransaction transaction = fragmentManager.beginTransaction().replace(containerId, child, path);
        // The first child is never put on the back stack, and neither is a new root from a switch,
        // so going back always stops at the root.
        if (push && getCurrentChild() != null) {
            transaction.addToBackStack(path);
        }
        // commit is asynchronous, so the new child may not yet be findable by the time the path is
        // returned.
        transaction.commit();
        return path;
    }

    public ChildFragment getCurrentChild() {
        // Null before the view has given containerId a value, or while the fragment is not added.
        if (!isAdded() || containerId == View.NO_ID) {
            return null;
        }
        Fragment child = getChildFragmentManager().findFragmentById(containerId);
        return child instanceof ChildFragment ? (ChildFragment) child : null;
    }

    /**
     * Whether the stack has an interface under the top one to go back to.
     */
    public boolean canGoBack() {
        // Only pushed interfaces create back stack entries, so this is true exactly when something
        // sits above the root.
        return isAdded() && getChildFragmentManager().getBackStackEntryCount() > 0;
    }

    /**
     * The back press: the top interface may take it itself; otherwise the top interface is taken
     * off the stack. False when the root is on top, so the back press goes on to the window.
     */
    public boolean isPushFragmentReady() {
        ChildFragment top = getCurrentChild();
        if (top != null && top.consumeBackPress()) {
            return true;
        }
        if (!canGoBack()) {
            return false;
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        // The top entry's name is the path of the interface about to be removed, so it must be
        // read before the pop and is then reported to the tracker.
        String path = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName();
        // The pop is immediate, so the uncovered interface is already in the frame when it is read
        // and refreshed below.
        fragmentManager.popBackStackImmediate();
        AnalyticsTracker.getInstance().notifyListener(this, path);
        ChildFragment newTop = getCurrentChild();
        if (newTop != null) {
            newTop.refreshContent();
        }
        return true;
    }

    @Override
    public Context getContext() {
        return super.getContext();
    }

    @Override
    public InterfaceFragment getInterfaceFragment() {
        ChildFragment top = getCurrentChild();
        return top == null ? null : top.getInterfaceFragment();
    }

    @Override
    public MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    @Override
    public ModalFragment getModalFragment() {
        Fragment parent = getParentFragment();
        return parent instanceof ModalFragment ? (ModalFragment) parent : null;
    }

    @Override
    public PushFragment getPushFragment() {
        return this;
    }

    @Override
    public StoryboardInterface getStoryboardInterface() {
        ChildFragment top = getCurrentChild();
        return top == null ? null : top.getStoryboardInterface();
    }
}

/*
 * Base for screens that live inside a push fragment. Everything that identifies the screen comes
 * from the argument bundle built by createArguments, so it survives recreation; the variable scope
 * and view context are built lazily on first use. Views register lifecycle callbacks here, and
 * each Fragment lifecycle method forwards to them: after the superclass on the way up, before it
 * on the way down.
 */
package app.ui.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cynelia.com.occasio.BaseOccasioApplication;
import cynelia.com.occasio.actions.segue.SegueConnections;
import cynelia.com.occasio.storyboard.StoryboardInterface;
import cynelia.com.occasio.ui.ActivityLifecycle2;
import cynelia.com.occasio.ui.PushFragment;
import cynelia.com.occasio.ui.interface_fragment.InterfaceFragment;
import cynelia.com.occasio.ui.presentation.ViewContext;
import cynelia.com.occasio.variables_scope.VariableScope;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen shown inside a PushFragment: it knows its storyboard interface, the variable scope the
 * segue's connections give it, and tells the views that asked about its lifecycle.
 */
public abstract class ChildFragment extends Fragment {

    private static final String ARGUMENT_PARENT_SPOT_ID = "CHILD_FRAGMENT_ARGUMENT_PARENT_SPOT_ID";
    private static final String ARGUMENT_PARENT_FRAME_ID = "CHILD_FRAGMENT_ARGUMENT_PARENT_FRAME_ID";
    private static final String ARGUMENT_PUSH_FRAGMENT_ID = "CHILD_FRAGMENT_ARGUMENT_PUSH_FRAGMENT_ID";
    private static final String ARGUMENT_CONNECTIONS = "CHILD_FRAGMENT_ARGUMENT_CONNECTIONS";

    /**
     * Views' lifecycle callbacks, notified in registration order; a callback added twice is
     * notified twice.
     */
    private final List<ActivityLifecycle2.FragmentCallback> callbacks = new ArrayList<>();
    private VariableScope variableScope;
    private ViewContext viewContext;

    /**
     * parentSpotId: the push fragment that shows this screen; parentFrameId: its storyboard
     * interface id; pushFragmentId: its path in that push fragment.
     */
    public static Bundle createArguments(String parentSpotId, int parentFrameId, String pushFragmentId, SegueConnections segueConnections) {
        // The connections are stored as a Parcelable, so a recreated fragment rebuilds the same
        // variables from them.
        Bundle bundle = new Bundle();
        bundle.putString(ARGUMENT_PARENT_SPOT_ID, parentSpotId);
        bundle.putInt(ARGUMENT_PARENT_FRAME_ID, parentFrameId);
        bundle.putString(ARGUMENT_PUSH_FRAGMENT_ID, pushFragmentId);
        bundle.putParcelable(ARGUMENT_CONNECTIONS, segueConnections);
        return bundle;
    }

    public String getPushFragmentId() {
        // requireArguments throws when the fragment was created without arguments, so every
        // accessor here needs the bundle from createArguments to have been set.
        return requireArguments().getString(ARGUMENT_PUSH_FRAGMENT_ID);
    }

    public StoryboardInterface getStoryboardInterface() {
        // Looks the interface up in the application's storyboard by the frame id stored in the
        // arguments.
        return BaseOccasioApplication.getStoryboard().getStoryboardInterface(requireArguments().getInt(ARGUMENT_PARENT_FRAME_ID));
    }

    /**
     * The connections the segue handed over become this screen's variables.
     */
    public VariableScope getVariableScope() {
        // Built once; with no connections in the arguments the screen gets an empty scope, and
        // later calls return that same scope object with any values set since.
        if (variableScope == null) {
            SegueConnections connections = requireArguments().getParcelable(ARGUMENT_CONNECTIONS);
            variableScope = connections != null ? connections.toVariableScope() : new VariableScope();
        }
        return variableScope;
    }

    public ViewContext getViewContext() {
        if (viewContext == null) {
            viewContext = new ViewContext();
        }
        return viewContext;
    }

    public PushFragment getPushFragment() {
        Fragment parent = getParentFragment();
        // The screen may sit inside intermediate fragments, so parents are walked until a
        // PushFragment is found. The result is null when there is none, which the methods below
        // treat as not active and not ready.
        while (parent != null && !(parent instanceof PushFragment)) {
            parent = parent.getParentFragment();
        }
        return (PushFragment) parent;
    }

    /**
     * True while the push fragment showing this screen is on screen and this screen is its top.
     */
    public boolean isParentActive() {
        PushFragment pushFragment = getPushFragment();
        // Identity comparison: this screen counts only when it is the very instance the push
        // fragment reports as current.
        return pushFragment != null && pushFragment.isResumed() && pushFragment.getCurrentChild() == this;
    }

    public boolean isPushFragmentReady() {
        PushFragment pushFragment = getPushFragment();
        return pushFragment != null && pushFragment.isAdded();
    }

    /**
     * Whether this screen takes the back press itself; by default it lets the push fragment go back.
     */
    public boolean consumeBackPress() {
        return false;
    }

    /**
     * Called when this screen is on top again after the one above it was popped.
     */
    public void refreshContent() {
    }

    public abstract InterfaceFragment getInterfaceFragment();

    public void addFragmentCallback(ActivityLifecycle2.FragmentCallback callback) {
        callbacks.add(callback);
    }

    /**
     * Same as addFragmentCallback; both names add to the one list.
     */
    public void registerCallback(ActivityLifecycle2.FragmentCallback callback) {
        addFragmentCallback(callback);
    }

    /**
     * Shows a view (such as a full-screen video) over the whole window.
     */
    public void addFullscreenView(View view) {
        // android.R.id.content is the activity's content root, so the view covers everything the
        // activity shows, not just this screen.
        ViewGroup content = requireActivity().findViewById(android.R.id.content);
        content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void removeFullscreenView(View view) {
        ViewGroup content = requireActivity().findViewById(android.R.id.content);
        // Removing a view that was never added leaves the content unchanged.
        content.removeView(view);
    }

    private List<ActivityLifecycle2.FragmentCallback> callbacks() {
        // Dispatch iterates a copy, so a callback that registers another during a lifecycle call
        // causes no ConcurrentModificationException; the new callback is first told at the next
        // event.
        return new ArrayList<>(callbacks);
    }

    @Override
    public void onAttach(@NonNull android.content.Context context) {
        super.onAttach(context);
        for (ActivityLifecycle2.FragmentCallback callback : callbacks()) callback.onAttach();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (ActivityLifecycle2.FragmentCallback callback : callbacks()) callback.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        for (ActivityLifecycle2.FragmentCallback callback : callbacks()) callback.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        for (ActivityLifecycle2.FragmentCallback callback : callbacks()) callback.onResume();
    }

    @Override
    public void onPause() {
        // On the way down callbacks run before the superclass, mirroring the order used from
        // onAttach through onResume.
        for (ActivityLifecycle2.FragmentCallback callback : callbacks()) callback.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        for (ActivityLifecycle2.FragmentCallback callback : callbacks()) callback.onStop();
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Callbacks write into the same bundle after the superclass has saved its state.
        for (ActivityLifecycle2.FragmentCallback callback : callbacks()) callback.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        for (ActivityLifecycle2.FragmentCallback callback : callbacks()) callback.onLowMemory();
    }

    @Override
    public void onDestroy() {
        for (ActivityLifecycle2.FragmentCallback callback : callbacks()) callback.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        for (ActivityLifecycle2.FragmentCallback callback : callbacks()) callback.onDetach();
        super.onDetach();
    }
}

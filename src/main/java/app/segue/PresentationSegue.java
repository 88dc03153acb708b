/*
 * Shows the destination of a segue as a fragment and returns an action bound to it. createAction
 * first calls presentFragment, which takes a fresh id from FragmentRegistry and then either puts a
 * tagged PushFragment into the base container or adds a ModalFragment over the activity's content
 * view. It then wraps that id in a PresentationAction, so the fragment and the action share one
 * registry id.
 */
package app.segue;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import cynelia.com.occasio.AnimIds;
import cynelia.com.occasio.ViewIds;
import cynelia.com.occasio.actions.ActionListener;
import cynelia.com.occasio.actions.segue.SegueConnections;
import cynelia.com.occasio.io.property.Property;
import cynelia.com.occasio.ui.ModalFragment;
import cynelia.com.occasio.ui.PushFragment;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;

import app.actions.ActionHolder;
import app.navigation.Segue;

class PresentationSegue extends Segue {

    protected PresentationSegue(final Property property, final SegueConnections segueConnections,
                                final int includedTabIndex) {
        // The base constructor takes the tab index before the connections, the reverse of this
        // constructor's parameter order.
        super(property, includedTabIndex, segueConnections);
    }

    // Pushes the fragment into the base container, or shows it as a modal sliding in from the bottom.
    private static int presentFragment(final Parent draw, final boolean doPush, final int tabId,
                                       final SegueConnections segueConnections) {
        // The id is drawn before either branch, so push and modal fragments take ids from one
        // sequence and the caller gets the id back in both cases.
        final int fragmentId = FragmentRegistry.INSTANCE.nextFragmentId();
        final FragmentActivity activity = draw.getMainActivity();
        if (doPush) {
            // Appending the id gives each pushed fragment its own tag, and replace removes
            // whatever fragment held the base container before.
            final String fragmentTag = "PUSH_FRAGMENT_TAG" + fragmentId;
            final PushFragment fragment = PushFragment.newInstance(fragmentTag, tabId, segueConnections);
            activity.getSupportFragmentManager().beginTransaction().replace(ViewIds.base_container, fragment, fragmentTag).commit();
        } else {
            // The modal receives the numeric id itself rather than a tag built from it.
            final ModalFragment bottomSheetDialogFragment =
                ModalFragment.newInstance(fragmentId, tabId, segueConnections);
            final FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            // Custom animations apply only to operations added after this call, so it must come
            // before add.
            ft.setCustomAnimations(AnimIds.slide_from_bottom_to_top, AnimIds.slide_from_top_to_bottom);
            // commit only schedules the transaction, so the fragment is not yet attached when the
            // id is returned.
            ft.add(android.R.id.content, bottomSheetDialogFragment).commit();
        }
        return fragmentId;
    }

    @Override
    public ActionHolder createAction(
        final Property property, final Parent drawInterface, boolean doPush,
                                     final ActionListener listener, final int includedTabIndex,
                                     final SegueConnections segueConnections) {
        // The fragment is shown while the action is being built, before the listener or anything
        // else receives the action.
        return new PresentationAction(property, listener,
                                      presentFragment(drawInterface, doPush, includedTabIndex,
                                                      segueConnections));
    }
}

/*
 * Lets an object reach its Android context, the enclosing interface, modal or push fragment, the
 * main activity and the storyboard interface without knowing what kind of holder it sits in. The
 * interface keeps no state; each implementation decides how it answers.
 */
package cynelia.com.occasio.ui.presentation.interface_objects;

import android.content.Context;

import cynelia.com.occasio.storyboard.StoryboardInterface;
import cynelia.com.occasio.ui.MainActivity;
import cynelia.com.occasio.ui.ModalFragment;
import cynelia.com.occasio.ui.PushFragment;
import cynelia.com.occasio.ui.interface_fragment.InterfaceFragment;

/**
 * Whatever holds an object: another object, or the fragment or activity at the root. Each lookup
 * goes up the chain to the root that answers it.
 */
public interface Parent {

    Context getContext();

    InterfaceFragment getInterfaceFragment();

    MainActivity getMainActivity();

    ModalFragment getModalFragment();

    PushFragment getPushFragment();

    StoryboardInterface getStoryboardInterface();
}

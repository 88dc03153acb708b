/*
 * Hosts one storyboard interface as a child fragment: the interface id stored in the arguments
 * bundle selects an InterfaceDefinition, and lazy loaders build from it the properties, the view
 * properties and the root view, and read the action map. On the first onCreateView it builds the
 * view properties and the view-less objects, runs the "open" actions, then clears the root-view
 * loader so the view given to InterfaceView is created after those actions. onViewCreated then
 * runs the applier, which builds the menu controls and wires the global toolbar. The "close"
 * actions run on destroy and "pop_stack" on refreshContent, while menu clicks are matched by id to
 * the controls.
 */
package cynelia.com.occasio.ui.interface_fragment;

import tracing.ScreenTrace;
import tracing.TraceType;
import tracing.Tracing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import cynelia.com.occasio.BaseOccasioApplication;
import cynelia.com.occasio.actions.ActionConstructor;
import cynelia.com.occasio.actions.segue.SegueConnections;
import cynelia.com.occasio.io.property.AbstractApplier;
import cynelia.com.occasio.io.property.ApplierContainer;
import cynelia.com.occasio.io.types.PrimitiveWrapper;
import cynelia.com.occasio.io.types.data.individual.Bool;
import cynelia.com.occasio.logging.Logger;
import cynelia.com.occasio.storyboard.StoryboardInterface;
import cynelia.com.occasio.ui.InterfaceView;
import cynelia.com.occasio.ui.MainActivity;
import cynelia.com.occasio.ui.ModalFragment;
import cynelia.com.occasio.ui.PushFragment;
import cynelia.com.occasio.ui.presentation.ObjectDefinition;
import cynelia.com.occasio.ui.presentation.interface_objects.Parent;
import cynelia.com.occasio.ui.presentation.interface_objects.views.IOccasioCompatible;
import cynelia.com.occasio.ui.presentation.interface_objects.views.IOccasioCompatibleProperties;
import cynelia.com.occasio.ui.presentation.interface_objects.widgets.FrameLayout;
import cynelia.com.occasio.ui.presentation.menu_controls.InterfaceControl;
import cynelia.com.occasio.ui.presentation.menu_controls.InterfaceControlProperties;
import cynelia.com.occasio.update_notifications.DefaultUpdatables;
import cynelia.com.occasio.update_notifications.IUpdatables;
import cynelia.com.occasio.utils.Analytics;
import cynelia.com.occasio.utils.LazyLoader;
import cynelia.com.occasio.variables_scope.VariableScope;

import actioncontext.ActionContext;

import app.ui.base.ChildFragment;
import app.ui.base.InterfaceDefinition;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InterfaceFragment extends ChildFragment implements Toolbar.OnMenuItemClickListener, Parent
{
	/**
	 * Adds the interface id to the base child-fragment bundle; interfaceLoader and onCreate read
	 * it back under the same key.
	 */
	public static Bundle createArguments(String parentSpotId, int id, int parentFrameId, String pushFragmentId, SegueConnections segueConnections)
	{
		Bundle bundle = ChildFragment.createArguments(parentSpotId, parentFrameId, pushFragmentId, segueConnections);
		bundle.putInt(INTERFACE_FRAGMENT_ARGUMENT_INTERFACE_ID, id);
		return bundle;
	}

	/**
	 * Arguments are set before the fragment is returned because every loader and onCreate read
	 * them through getArguments.
	 */
	public static InterfaceFragment newInstance(String parentSpotId, int interfaceId, int parentFrameId, String pushFragmentId, SegueConnections segueConnections)
	{
		InterfaceFragment fragment = new InterfaceFragment();
		Bundle args = createArguments(parentSpotId, interfaceId, parentFrameId, pushFragmentId, segueConnections);
		fragment.setArguments(args);
		return fragment;
	}
	private static final String INTERFACE_FRAGMENT_ARGUMENT_INTERFACE_ID = "INTERFACE_FRAGMENT_ARGUMENT_INTERFACE_ID";


	/**
	 * Set in onCreate and marked resumed in onResume, so onResume relies on onCreate having run
	 * first.
	 */
	private ScreenTrace screenTrace = null;
	/**
	 * Makes the setup in onCreateView run once, so a later view recreation neither adds the
	 * objects again nor reruns the "open" actions.
	 */
	private boolean needsInit = true;

	/**
	 * The other loaders reach the definition through this one, so it is looked up once per
	 * fragment.
	 */
	private final LazyLoader<InterfaceDefinition> interfaceLoader = new LazyLoader<InterfaceDefinition>() {
		@Override
		protected InterfaceDefinition getInstanceOf() {
			Bundle arguments = getArguments();
			return BaseOccasioApplication.getStoryboard().getInterfaceDefinition(
					arguments.getInt(INTERFACE_FRAGMENT_ARGUMENT_INTERFACE_ID)
			);
		}
	};

	private final LazyLoader<InterfaceProperties> propertiesLoader = new LazyLoader<InterfaceProperties>() {
		@Override
		protected InterfaceProperties getInstanceOf() {
			// Properties are bound to this fragment's variable scope, so their values follow that
			// scope.
			return interfaceLoader.get().createProperties(getVariableScope());
		}
	};

	private final LazyLoader<IOccasioCompatibleProperties> compatiblePropertiesLoader = new LazyLoader<IOccasioCompatibleProperties>() {
		@Override
		protected IOccasioCompatibleProperties getInstanceOf() {
			return interfaceLoader.get().createViewProperties(
					getVariableScope(),
					getViewContext()
			);
		}
	};

	private final LazyLoader<IOccasioCompatible> occasioViewLoader = new LazyLoader<IOccasioCompatible>() {
		@Override
		protected IOccasioCompatible getInstanceOf() {
			// Initializes the view properties with this fragment as parent; the cast relies on
			// init returning an IOccasioCompatible.
			return (IOccasioCompatible) compatiblePropertiesLoader.get().init(InterfaceFragment.this, null);
		}
	};

	private final LazyLoader<Map<String, List<ActionConstructor>>> actionsLoader = new LazyLoader<Map<String, List<ActionConstructor>>>() {
		@Override
		protected Map<String, List<ActionConstructor>> getInstanceOf() {
			// Maps an event key such as "open" or "close" to its ordered list of actions.
			return getStoryboardInterface().getInterfaceActions();
		}
	};

	/**
	 * Raw list of InterfaceControl objects; it stays null until the applier finds at least one
	 * menu control, and onMenuItemClick returns false while it is null.
	 */
	private List controls;
	/**
	 * The interface's objects that have no view (a beacon_listener): built once with the view
	 * properties, and kept as long as this fragment.
	 */
	private final List objects = new ArrayList();
	private final AbstractApplier.Holder applierHolder = new AbstractApplier.Holder(new AbstractApplier() {
		@Override
		public void apply(ApplierContainer container, IUpdatables updatables) {
			// Does nothing before a view exists, which is why onViewCreated is the point that
			// triggers it.
			if (getView() == null) {
				return;
			}

			// Each apply builds a new list when menu controls exist; otherwise the earlier list,
			// possibly null, is left as it is and bound again.
			if(interfaceLoader.get().getMenuControls() != null && !interfaceLoader.get().getMenuControls().isEmpty())
			{
				controls = new ArrayList();
				for (ObjectDefinition objectDefinition : interfaceLoader.get().getMenuControls())
				{
					controls.add(objectDefinition.init(
							getVariableScope(),
							getViewContext()
					).init(
							InterfaceFragment.this,
							null
					));
				}
			}

			getView().getGlobalToolbar().configureToolbar(InterfaceFragment.this, updatables);
			getView().getGlobalToolbar().bindInterfaceControls(controls);
			getView().getGlobalToolbar().setOnMenuItemClickListener(InterfaceFragment.this);
		}
	});

	/**
	 * The child that replaceContent took out of the root frame, kept so restoreContent can put it
	 * back.
	 */
	private View replacedView;

	public boolean isBackAllowed(IUpdatables iUpd) {
		// Back navigation is allowed only while the parent is active and the optional
		// forbid_back_navigation flag is not true.
		Bool forbidBackNavigation = (Bool) propertiesLoader.get().forbidBackNavigation.getOptionalValue(iUpd);
		return super.isParentActive() && (forbidBackNavigation == null || !forbidBackNavigation.getValue());
	}

	public void requestViewFocus()
	{
		final View view = getView();
		if(view != null)
		{
			view.requestFocus();
		}
	}

	public InterfaceProperties getProperties()
	{
		return propertiesLoader.get();
	}

	@Override
	public InterfaceView getView() {
		return (InterfaceView) super.getView();
	}

	/**
	 * Swaps the first child of the root frame for the given view; if the frame is empty nothing
	 * changes and replacedView keeps its old value. A second call before restoreContent records
	 * the first replacement as replacedView.
	 */
	public void replaceContent(View view) {

		FrameLayout cardViewOccasioViewFrame = (FrameLayout)(occasioViewLoader.get()).getAsAndroidView() ;
		View child = cardViewOccasioViewFrame.getChildAt(0);

		if (child != null) {
			replacedView = child;
			cardViewOccasioViewFrame.removeView(child);
			cardViewOccasioViewFrame.addView(view);
		}
	}

	public void runActions(String key)
	{
		// An unknown key gives null and an empty list gives size 0, and both cases do nothing.
		List<ActionConstructor> actionConstructors = actionsLoader.get().get(key);

		if(actionConstructors != null && actionConstructors.size() != 0)
		{
			VariableScope variableScope = getVariableScope();
			ActionContext actionContext = new ActionContext(this, variableScope);

			// All actions share one ActionContext, and each one is checked against the current
			// scope, so disabled actions are skipped without stopping the rest.
			for(ActionConstructor actionConstructor: actionConstructors)
			{
				if(actionConstructor.isEnabled(variableScope))
				{
					actionConstructor.run(actionContext, false);
				}
			}
		}
	}

	/**
	 * Adds the saved child back before removing the given view; if nothing was ever replaced, the
	 * call has no effect.
	 */
	public void restoreContent(View view) {

		FrameLayout cardViewOccasioViewFrame = (FrameLayout)(occasioViewLoader.get()).getAsAndroidView();

		if (replacedView != null) {
			cardViewOccasioViewFrame.addView(replacedView);
			cardViewOccasioViewFrame.removeView(view);
		}
	}

	@Override
	public MainActivity getMainActivity() {
		return (MainActivity)getActivity();
	}

	@Override
	public ModalFragment getModalFragment() {

		// The cast assumes the parent fragment is a PushFragment.
		return ((PushFragment)getParentFragment()).getModalFragment();
	}

	@Override
	public StoryboardInterface getStoryboardInterface() {
		return super.getStoryboardInterface();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Bundle arguments = getArguments();
		// With interface id 7, for example, the trace is named "InterfaceFragment-7".
		screenTrace = Tracing.createTrace(TraceType.FRAGMENT, "InterfaceFragment-" + arguments.getInt(INTERFACE_FRAGMENT_ARGUMENT_INTERFACE_ID));
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		if(needsInit)
		{
			needsInit = false;
			// Forces the view properties to be built before the objects below are initialized.
			compatiblePropertiesLoader.get();
			for (ObjectDefinition objectDefinition : interfaceLoader.get().getObjects())
			{
				// Each object is first created from the scope and view context, then initialized
				// with this fragment as parent.
				objects.add(objectDefinition.init(getVariableScope(), getViewContext()).init(InterfaceFragment.this, null));
			}
			runActions("open");
			occasioViewLoader.clear();
		}

		// A new InterfaceView wraps the root view on each call, while the root view itself stays
		// cached in the loader.
		return new InterfaceView(inflater.getContext(), occasioViewLoader.get());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// The "close" actions run after the superclass has handled the destroy.
		runActions("close");
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		if(controls == null) { return false; }

		for(final Object entity: controls)
		{
			final InterfaceControl control = (InterfaceControl)entity;
			// The first control whose property id equals the menu item id handles the click and
			// consumes it.
			if(item.getItemId() == ((InterfaceControlProperties)control.getProperties()).getId())
			{
				control.selected();
				return true;
			}
		}

		return false;
	}

	@Override
	public void onResume()
	{
		super.onResume();

		screenTrace.markResumed();

		// Leave a breadcrumb and report the screen view
		InterfaceProperties uiProperties = this.getProperties();
		// A missing title gives null, which is concatenated as the text "null".
		String title = uiProperties.getTitle(DefaultUpdatables.INSTANCE);
		Logger.leaveBreadcrumb("InterfaceFragment: " + title + ", id: " + getStoryboardInterface().getInterfaceId());

		// With definition id 3 and interface id 12, the class parameter is "Occasio.3.12".
		Analytics.getInstance().logEvent("screen", "viewed",
				new Analytics.AnalyticsParam("title", new PrimitiveWrapper.String(propertiesLoader.get().getTitle(DefaultUpdatables.INSTANCE))),
				new Analytics.AnalyticsParam("class", new PrimitiveWrapper.String("Occasio." + interfaceLoader.get().getId() + "." + getStoryboardInterface().getInterfaceId())));
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// Making the root focusable in touch mode lets requestViewFocus actually take focus.
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		requestViewFocus();

		// Runs the applier now, since its apply returns early while getView() is null.
		applierHolder.update();
	}

	@Override
	public boolean consumeBackPress() {

		// Unlike isBackAllowed, this reads the value directly rather than through an IUpdatables.
		// When the flag is true, the whole task is sent to the background and the back press
		// counts as consumed.
		Bool forbidBackNavigation = (Bool) propertiesLoader.get().forbidBackNavigation.getValueObject();
		if (forbidBackNavigation != null && forbidBackNavigation.getValue()) {

			getActivity().moveTaskToBack(true);
			return true;
		}
		return false;
	}

	@Override
	public void refreshContent() {

		runActions("pop_stack");
	}

	@Override
	public boolean isPushFragmentReady() {
		return super.isPushFragmentReady();
	}

	@Override
	public InterfaceFragment getInterfaceFragment() {
		return this;
	}
}
